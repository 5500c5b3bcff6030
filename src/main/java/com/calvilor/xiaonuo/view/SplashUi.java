/*
 * Single callback delivering version check results as a CheckVersionBean, same as SettingUi.
 */
package com.calvilor.xiaonuo.view;

import com.calvilor.xiaonuo.bean.CheckVersionBean;
import com.solvanex.zorelib.mvp.view.BaseUI;

public interface SplashUi extends BaseUI {
    void onVersionInfo(CheckVersionBean content);
}
