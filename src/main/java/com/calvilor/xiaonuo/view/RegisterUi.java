/*
 * Same pair of argument-free callbacks as ForgotPwUi: code request and registration succeeded.
 */
package com.calvilor.xiaonuo.view;

import com.solvanex.zorelib.mvp.view.BaseUI;

public interface RegisterUi extends BaseUI {
    void onCodeSuccess();
    void onRegisterSuccess();
}
