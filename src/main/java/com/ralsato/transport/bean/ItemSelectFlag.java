package com.ralsato.transport.bean;

/**
 * One selectable dictionary entry of the chip pickers: key (the dictionary value id), content (its
 * label) and status (1 selected, 0 not).
 */
public class ItemSelectFlag {
    private String key;
    private String content;
    private int status;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
