/*
 * Callbacks for updating info: an uploaded image result and an argument-free success signal.
 */
package com.calvilor.xiaonuo.view;

import com.calvilor.xiaonuo.bean.UploadImageBean;
import com.solvanex.zorelib.mvp.view.BaseUI;

public interface UpdateInfoUi extends BaseUI {
    void onUploadImage(UploadImageBean content);
    void updateInfoSuccess();
}
