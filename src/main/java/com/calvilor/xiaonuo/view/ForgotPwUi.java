/*
 * Two argument-free callbacks: the code request succeeded, and the password reset succeeded.
 */
package com.calvilor.xiaonuo.view;

import com.solvanex.zorelib.mvp.view.BaseUI;

public interface ForgotPwUi extends BaseUI {
    void onCodeSuccess();
    void onForgotPwSuccess();
}
