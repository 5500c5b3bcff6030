package com.calvilor.xiaonuo.adapter;

import android.text.TextUtils;
import android.widget.TextView;

import com.calvilor.xiaonuo.R;
import com.calvilor.xiaonuo.bean.CommentBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.solvanex.zorelib.utils.MyHtmlUtils;
import com.solvanex.zorelib.utils.MyTimeUtils;

import java.util.List;

/**
 * 评论
 */
public class CommentAdapter extends BaseQuickAdapter<CommentBean, BaseViewHolder> {

    public CommentAdapter(int layoutResId, List<CommentBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CommentBean item) {
        // The divider is hidden only on the last row, so the list ends without a trailing line.
        helper.setText(R.id.tv_time, MyTimeUtils.getFormatTime(item.getCreateTime(), "yyyy-MM-dd HH:mm"))
                .setText(R.id.tv_name, item.getUserName())
                .setVisible(R.id.view_line, (helper.getLayoutPosition() + 1) != getData().size());

        TextView tvContent = helper.getView(R.id.tv_comment_text);
        // A comment with no target user shows its raw text; a reply is filled into the
        // comment_user string and rendered as HTML.
        if (TextUtils.isEmpty(item.getToUserName())) {
            tvContent.setText(item.getContent());
        } else {
            tvContent.setText(MyHtmlUtils.fromHtml(getContext().getString(R.string.comment_user, item.getToUserName(), item.getContent())));
        }
    }
}
