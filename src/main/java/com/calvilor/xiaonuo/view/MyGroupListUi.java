/*
 * Callback returning a join state paired with a conversation.
 */
package com.calvilor.xiaonuo.view;

import com.solvanex.zorelib.mvp.view.BaseUI;

import io.rong.imkit.conversationlist.model.BaseUiConversation;

public interface MyGroupListUi extends BaseUI {
    /**
     * joinState is a boxed Integer, so it may be null; compare by value.
     */
    void onIsJoin(Integer joinState,BaseUiConversation conversation);
}
