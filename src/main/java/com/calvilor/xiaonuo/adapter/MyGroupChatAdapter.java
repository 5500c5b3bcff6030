package com.calvilor.xiaonuo.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import io.rong.imlib.model.Conversation;

import java.util.List;

/**
 * Adapter over IM Conversation items using the given row layout.
 */
public class MyGroupChatAdapter extends BaseQuickAdapter<Conversation, BaseViewHolder>  {

    public MyGroupChatAdapter(int layoutResId, List<Conversation> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Conversation item) {
    }
}
