package com.calvilor.xiaonuo.adapter;

import com.calvilor.xiaonuo.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

/**
 * The task's targets on its details page, one target a cell.
 */
public class TaskDetailsMissionAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public TaskDetailsMissionAdapter(int layoutResId, List<String> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        helper.setText(R.id.tv_text, item);
    }
}
