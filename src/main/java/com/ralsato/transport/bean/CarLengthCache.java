/*
 * A greenDAO entity with one key and one text column. The full constructor fills both fields and
 * the empty one leaves them null; keeping id at 1 makes every save with that key point at the same
 * row.
 */
package com.ralsato.transport.bean;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * 车长字典缓存（id 固定为 1，content 为 getDic.do 返回的该字典 JSON）
 */
@Entity
public class CarLengthCache {
    @Id
    private Long id;
    private String content;

    public CarLengthCache(Long id, String content) {
        this.id = id;
        this.content = content;
    }

    public CarLengthCache() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getContent() {
        return this.content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
