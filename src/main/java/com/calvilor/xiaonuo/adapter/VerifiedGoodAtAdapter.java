package com.calvilor.xiaonuo.adapter;

import com.calvilor.xiaonuo.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

/**
 * Tag chips: one string each (a verification's fields of expertise, an article's keywords).
 */
public class VerifiedGoodAtAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public VerifiedGoodAtAdapter(int layoutResId, List<String> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        helper.setText(R.id.tv_text, item);
    }
}
