/*
 * Single callback delivering selectable class photos as a list of SelectClassPhotoBean objects.
 */
package com.calvilor.xiaonuo.view;

import com.calvilor.xiaonuo.bean.SelectClassPhotoBean;
import com.solvanex.zorelib.mvp.view.BaseUI;

import java.util.List;

public interface SelectClassPhotoUi extends BaseUI {
    void onClassPhoto(List<SelectClassPhotoBean> content);
}
