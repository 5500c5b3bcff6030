/*
 * Single callback handing the view a list of Message objects from the io.rong.imlib model package.
 */
package com.calvilor.xiaonuo.view;

import com.solvanex.zorelib.mvp.view.BaseUI;

import io.rong.imlib.model.Message;

import java.util.List;

public interface ApplicationListUi extends BaseUI {
    void onMessageType(List<Message> content);
}
