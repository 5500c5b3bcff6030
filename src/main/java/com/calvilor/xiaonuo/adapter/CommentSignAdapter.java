package com.calvilor.xiaonuo.adapter;

import android.widget.TextView;

import com.calvilor.xiaonuo.R;
import com.calvilor.xiaonuo.bean.CommentSignBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

/**
 * 评价标签
 */
public class CommentSignAdapter extends BaseQuickAdapter<CommentSignBean, BaseViewHolder> implements LoadMoreModule {


    public CommentSignAdapter(int layoutResId, List<CommentSignBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CommentSignBean item) {
        // The selected state drives the tag's highlighted look and is set on every bind, so
        // recycled views never keep an old state.
        TextView tvText = helper.getView(R.id.tv_text);
        tvText.setText(item.getName());
        tvText.setSelected(item.isSelect());
    }
}
