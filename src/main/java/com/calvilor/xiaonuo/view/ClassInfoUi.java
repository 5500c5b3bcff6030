/*
 * Single callback through which a view receives one class's details as a ClassBean.
 */
package com.calvilor.xiaonuo.view;

import com.calvilor.xiaonuo.bean.ClassBean;
import com.solvanex.zorelib.mvp.view.BaseUI;

public interface ClassInfoUi extends BaseUI {
    void onClassInfo(ClassBean bean);
}
