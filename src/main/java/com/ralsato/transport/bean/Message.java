/*
 * A greenDAO entity for one push message: a numeric key and nine text columns, with every value,
 * including time, cash and oil, kept as a string.
 */
package com.ralsato.transport.bean;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * 推送消息（state "0" 为未读）
 */
@Entity
public class Message {
    /**
     * A null id leaves the key for the database to assign when the message is inserted.
     */
    @Id
    private Long id;
    private String content;
    private String style;
    private String title;
    private String time;
    private String cash;
    private String oil;
    private String provideId;
    private String sign;
    /**
     * Held as text, so an unread check must compare with the string "0", not a number.
     */
    private String state;

    /**
     * All nine values after id are Strings, so passing them in the wrong order still compiles. The
     * order is content, style, title, time, cash, oil, provideId, sign, state.
     */
    public Message(Long id, String content, String style, String title, String time, String cash, String oil, String provideId, String sign, String state) {
        this.id = id;
        this.content = content;
        this.style = style;
        this.title = title;
        this.time = time;
        this.cash = cash;
        this.oil = oil;
        this.provideId = provideId;
        this.sign = sign;
        this.state = state;
    }

    /**
     * Every field starts null, including state, so a message built this way carries no unread mark
     * until setState is called.
     */
    public Message() {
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

    public String getStyle() {
        return this.style;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTime() {
        return this.time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getCash() {
        return this.cash;
    }

    public void setCash(String cash) {
        this.cash = cash;
    }

    public String getOil() {
        return this.oil;
    }

    public void setOil(String oil) {
        this.oil = oil;
    }

    public String getProvideId() {
        return this.provideId;
    }

    public void setProvideId(String provideId) {
        this.provideId = provideId;
    }

    public String getSign() {
        return this.sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getState() {
        return this.state;
    }

    public void setState(String state) {
        this.state = state;
    }
}
