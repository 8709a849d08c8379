/*
 * Pairs a text with an int drawable value, both given in the constructor. The setters can replace
 * either one later; nothing is checked.
 */
package com.ralsato.transport.bean;

public class MainListBean {
    private  String conten;
    private int drawable;

    public MainListBean(String conten, int drawable) {
        this.conten = conten;
        this.drawable = drawable;
    }

    public String getConten() {
        return conten;
    }

    public void setConten(String conten) {
        this.conten = conten;
    }

    public int getDrawable() {
        return drawable;
    }

    public void setDrawable(int drawable) {
        this.drawable = drawable;
    }

}
