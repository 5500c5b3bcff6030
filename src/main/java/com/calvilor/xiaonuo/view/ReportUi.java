/*
 * Single argument-free callback signalling that a report was submitted successfully.
 */
package com.calvilor.xiaonuo.view;

import com.solvanex.zorelib.mvp.view.BaseUI;

public interface ReportUi extends BaseUI {
    void onSuccess();
}
