/*
 * Single argument-free callback signalling a successful login to the implementing view.
 */
package com.calvilor.xiaonuo.view;

import com.solvanex.zorelib.mvp.view.BaseUI;

public interface LoginUi extends BaseUI {
    void onLoginSuccess();
}
