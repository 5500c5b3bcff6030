/*
 * Callbacks reporting an upload as an integer type plus a string, and task creation.
 */
package com.calvilor.xiaonuo.view;

import com.solvanex.zorelib.mvp.view.BaseUI;

public interface CreateTaskUi extends BaseUI {
    void onUploadImage(int type, String content);
    void onCreateClassTask();
}
