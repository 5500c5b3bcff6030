package com.calvilor.xiaonuo.adapter;

import android.text.TextUtils;

import com.calvilor.xiaonuo.R;
import com.calvilor.xiaonuo.bean.SystemMsgBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.gson.Gson;

import io.rong.imlib.model.Message;

import java.util.List;

/**
 * 入班申请列表: the request (SystemMsgBean JSON in the content extra) and its review state, held in
 * the message's own extra: "0" pending, "1" approved, "2" refused.
 */
public class ApplicationListAdapter extends BaseQuickAdapter<Message, BaseViewHolder> implements LoadMoreModule {
    public ApplicationListAdapter(int layoutResId, List<Message> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Message item) {
        SystemMsgBean msgBean = new Gson().fromJson(item.getContent().getExtra(), SystemMsgBean.class);
        helper.setText(R.id.tv_title, msgBean == null ? item.getContent().getContent() : msgBean.getInfo())
                .setText(R.id.tv_time, msgBean == null ? "" : msgBean.getTime());
        // No state (no review found): no label. Pending rows stand out (selected).
        String state = item.getExtra();
        helper.setText(R.id.tv_state, TextUtils.equals(state, "1") ? R.string.msg_approved
                        : TextUtils.equals(state, "2") ? R.string.msg_refused : R.string.msg_pending)
                .setGone(R.id.tv_state, state == null)
                .getView(R.id.tv_state).setSelected(TextUtils.equals(state, "0"));
    }
}
