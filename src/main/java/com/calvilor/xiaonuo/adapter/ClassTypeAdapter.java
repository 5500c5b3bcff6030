/*
 * Renders each dictionary class type as a text cell showing its label, with the cell's selected
 * state following the bean's flag. Rules such as allowing only one choice are left to whoever sets
 * the flags.
 */
package com.calvilor.xiaonuo.adapter;

import android.widget.TextView;

import com.calvilor.xiaonuo.R;
import com.calvilor.xiaonuo.bean.ClassTypeBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

/**
 * Class type picker cells: a type's label, highlighted when it is the chosen one.
 */
public class ClassTypeAdapter extends BaseQuickAdapter<ClassTypeBean, BaseViewHolder> {

    public ClassTypeAdapter(int layoutResId, List<ClassTypeBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ClassTypeBean item) {
        TextView tvText = helper.getView(R.id.tv_text);
        tvText.setText(item.getDictLabel());
        // Reapplied on every bind, so recycled cells drop an earlier type's highlight.
        tvText.setSelected(item.isSelect());
    }
}
