/*
 * Renders each label as one text cell whose selected state mirrors the bean's select flag, so a
 * caller changes the highlight by setting the flag and notifying the adapter.
 */
package com.calvilor.xiaonuo.adapter;

import android.widget.TextView;

import com.calvilor.xiaonuo.R;
import com.calvilor.xiaonuo.bean.LabelBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

/**
 * Label picker cells: a label's name, highlighted while it is selected.
 */
public class ClassSignAdapter extends BaseQuickAdapter<LabelBean, BaseViewHolder> {

    public ClassSignAdapter(int layoutResId, List<LabelBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, LabelBean item) {
        TextView tvText = helper.getView(R.id.tv_text);
        tvText.setText(item.getLabelName());
        // Applied on every bind, so a recycled cell never keeps an earlier label's highlight.
        tvText.setSelected(item.isSelect());
    }
}
