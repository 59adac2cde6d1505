/*
 * Exposes a single argument-free navigation callback for the presenter to call.
 */
package com.caltenex.band.my.ui.view;

/**
 * 数据主页
 */
public interface MainView {

    void skipUserDataParticulars();
}
