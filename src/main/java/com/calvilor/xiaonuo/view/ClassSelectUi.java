/*
 * Single callback delivering a ClassListBean of classes to the implementing view.
 */
package com.calvilor.xiaonuo.view;

import com.calvilor.xiaonuo.bean.ClassListBean;
import com.solvanex.zorelib.mvp.view.BaseUI;

public interface ClassSelectUi extends BaseUI {
    void onClassList(ClassListBean content);
}
