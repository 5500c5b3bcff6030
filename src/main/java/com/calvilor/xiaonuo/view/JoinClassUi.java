/*
 * Single argument-free callback signalling that joining a class completed.
 */
package com.calvilor.xiaonuo.view;

import com.solvanex.zorelib.mvp.view.BaseUI;

public interface JoinClassUi extends BaseUI {
    void onJoinClass();
}
