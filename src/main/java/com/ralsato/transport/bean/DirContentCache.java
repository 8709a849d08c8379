/*
 * A greenDAO entity holding one text value per key. A null id leaves the key for the database to
 * assign on insert, while the full constructor sets both fields at once.
 */
package com.ralsato.transport.bean;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * 字典内容缓存
 */
@Entity
public class DirContentCache {
    @Id
    private Long id;
    private String content;

    public DirContentCache(Long id, String content) {
        this.id = id;
        this.content = content;
    }

    public DirContentCache() {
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
