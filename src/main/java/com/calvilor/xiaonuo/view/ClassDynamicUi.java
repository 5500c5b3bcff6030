/*
 * Callbacks for a class's dynamic feed: the loaded list and a newly added comment.
 */
package com.calvilor.xiaonuo.view;

import com.calvilor.xiaonuo.bean.ClassDynamicListBean;
import com.calvilor.xiaonuo.bean.CommentBean;
import com.solvanex.zorelib.mvp.view.BaseUI;

public interface ClassDynamicUi extends BaseUI {
    void onClassDynamic(ClassDynamicListBean content);
    void onAddComment(CommentBean content);
    /**
     * Like and unlike results carry no arguments, so the view must know the item from its own
     * state.
     */
    void onAddLike();
    void onDeleteLike();
}
