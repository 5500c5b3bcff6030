/*
 * Single callback delivering version information as a CheckVersionBean, same as SplashUi.
 */
package com.calvilor.xiaonuo.view;

import com.calvilor.xiaonuo.bean.CheckVersionBean;
import com.solvanex.zorelib.mvp.view.BaseUI;

public interface SettingUi extends BaseUI {
    void onVersionInfo(CheckVersionBean content);
}
