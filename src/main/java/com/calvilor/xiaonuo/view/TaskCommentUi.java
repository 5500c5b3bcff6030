/*
 * Single argument-free callback signalling that a task comment was submitted.
 */
package com.calvilor.xiaonuo.view;

import com.solvanex.zorelib.mvp.view.BaseUI;

public interface TaskCommentUi extends BaseUI {
    void onCommentSuccess();
}
