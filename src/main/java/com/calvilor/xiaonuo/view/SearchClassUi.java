/*
 * Single callback delivering search results as a ClassListBean, the type ClassSelectUi also
 * receives.
 */
package com.calvilor.xiaonuo.view;

import com.calvilor.xiaonuo.bean.ClassListBean;
import com.solvanex.zorelib.mvp.view.BaseUI;

public interface SearchClassUi extends BaseUI {
    void onClassList(ClassListBean content);
}
