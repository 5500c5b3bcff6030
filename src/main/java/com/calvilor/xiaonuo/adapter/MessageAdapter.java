package com.calvilor.xiaonuo.adapter;

import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.Toast;

import com.calvilor.xiaonuo.R;
import com.calvilor.xiaonuo.bean.MessageBean;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.solvanex.zorelib.utils.MyTimeUtils;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.util.List;

/**
 * 消息类别
 */
public class MessageAdapter extends BaseQuickAdapter<MessageBean, BaseViewHolder> {


    public MessageAdapter(int layoutResId, List<MessageBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MessageBean item) {
        // The row's item, so that a count arriving after the row was reused is dropped.
        helper.itemView.setTag(item);

        // The time is hidden when updateTime is empty.
        helper.setText(R.id.tv_title, item.getDictLabel())
                .setText(R.id.tv_time, MyTimeUtils.getFormatTime(item.getUpdateTime(), "yyyy-MM-dd HH:mm"))
                .setGone(R.id.tv_time, TextUtils.isEmpty(item.getUpdateTime()));

        // The row icon is loaded from remark.
        Glide.with(getContext()).load(item.getRemark()).into((ImageView) helper.getView(R.id.iv_image));
        // The 入班申请 row takes its unread count from dictSort; other rows ask the IM client for the
        // SYSTEM conversation whose target id is dictValue.
        if (TextUtils.equals(item.getDictLabel(), "入班申请")) {// 入班申请
            if (item.getDictSort() > 0) {
                helper.setVisible(R.id.rv_unread, true)
                        .setText(R.id.tv_unread_count, String.valueOf(item.getDictSort()));
            } else {
                helper.setVisible(R.id.rv_unread, false);
            }
        } else {
            RongIMClient.getInstance().getUnreadCount(Conversation.ConversationType.SYSTEM, item.getDictValue(), new RongIMClient.ResultCallback<Integer>() {
                @Override
                public void onSuccess(Integer count) {
                    if (helper.itemView.getTag() != item) {
                        return;
                    }
                    // A count of zero or less hides the badge.
                    if (count > 0) {
                        helper.setVisible(R.id.rv_unread, true)
                                .setText(R.id.tv_unread_count, String.valueOf(count));
                    } else {
                        helper.setVisible(R.id.rv_unread, false);
                    }

                }

                @Override
                public void onError(RongIMClient.ErrorCode e) {
                    // On error only a toast is shown; the badge is left as it was.
                    Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });
        }
    }
}
