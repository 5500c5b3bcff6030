/*
 * Callbacks a view implements to receive an integer message type and an examine status.
 */
package com.calvilor.xiaonuo.view;

import com.solvanex.zorelib.mvp.view.BaseUI;

public interface ApplicationClassUi extends BaseUI {
    void onMessageType(int type);
    void onClassExamine(int status);
}
