/*
 * Stand-in for Flyco Dialog's OnBtnClickL: hears a tap on one button of an alert dialog.
 */
package com.flyco.dialog.listener;

public interface OnBtnClickL {
    void onBtnClick();
}
