package com.calvilor.xiaonuo.adapter;

import com.calvilor.xiaonuo.R;
import com.calvilor.xiaonuo.bean.SystemMsgBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.gson.Gson;

import io.rong.imlib.model.Message;

import java.util.List;

public class SystemInfoListAdapter extends BaseQuickAdapter<Message, BaseViewHolder> implements LoadMoreModule {
    public SystemInfoListAdapter(int layoutResId, List<Message> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Message item) {
        // The message extra holds JSON that is parsed into SystemMsgBean for title and time; a
        // message without it shows its text.
        String msg = item.getContent().getExtra();
        SystemMsgBean msgBean = new Gson().fromJson(msg, SystemMsgBean.class);
        helper.setText(R.id.tv_title, msgBean == null ? item.getContent().getContent() : msgBean.getInfo())
                .setText(R.id.tv_time, msgBean == null ? "" : msgBean.getTime());
        // The title's selected state follows the read status, so read and unread rows look
        // different.
        helper.getView(R.id.tv_title).setSelected(item.getReceivedStatus().isRead());
    }
}
