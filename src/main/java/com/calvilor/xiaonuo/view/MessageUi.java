/*
 * Single callback delivering the message list as MessageBean objects to the implementing view.
 */
package com.calvilor.xiaonuo.view;

import com.calvilor.xiaonuo.bean.MessageBean;
import com.solvanex.zorelib.mvp.view.BaseUI;

import java.util.List;

public interface MessageUi extends BaseUI {
    void onMessageList(List<MessageBean> content);
}
