/*
 * Declares the two setup hooks a screen provides: building its views and loading its data.
 */
package com.ralsato.transport.interf;

public interface BaseViewInterface {
    void initView();
    void initData();
}
