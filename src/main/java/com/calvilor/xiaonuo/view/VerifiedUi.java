/*
 * Callbacks for verification: an upload result tagged with an integer type, and submission
 * success.
 */
package com.calvilor.xiaonuo.view;

import com.calvilor.xiaonuo.bean.UploadImageBean;
import com.solvanex.zorelib.mvp.view.BaseUI;

public interface VerifiedUi extends BaseUI {
    void onUploadImage(int type,UploadImageBean content);
    void onPutVerified();
}
