/*
 * Callbacks for posting to a class feed: upload results for several images, and a separate success
 * signal.
 */
package com.calvilor.xiaonuo.view;

import com.calvilor.xiaonuo.bean.UploadImageBean;
import com.solvanex.zorelib.mvp.view.BaseUI;

import java.util.List;

public interface PushClassDynamicUi extends BaseUI {
    void onUploadImages(List<UploadImageBean> content);
    void onPushSuccess();
}
