/*
 * Callbacks for class creation: an uploaded image result, then the class type and label lists as
 * plain lists.
 */
package com.calvilor.xiaonuo.view;

import com.calvilor.xiaonuo.bean.ClassTypeBean;
import com.calvilor.xiaonuo.bean.LabelBean;
import com.calvilor.xiaonuo.bean.UploadImageBean;
import com.solvanex.zorelib.mvp.view.BaseUI;

import java.util.List;

public interface CreateClassUi extends BaseUI {
    void onUploadImage(UploadImageBean content);
    void onClassTypeList(List<ClassTypeBean> content);
    void onLabelList(List<LabelBean> content);
    /**
     * Carries no data about the created class; the view learns only that the request finished.
     */
    void onCreateClass();
}
