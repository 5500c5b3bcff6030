/*
 * Binds one task per row, showing its title and its end time after the 截止时间 prefix, and supports
 * paged loading through LoadMoreModule.
 */
package com.calvilor.xiaonuo.adapter;

import com.calvilor.xiaonuo.R;
import com.calvilor.xiaonuo.bean.ClassTaskListBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

/**
 * A class's tasks: title and end time.
 */
public class ClassTaskAdapter extends BaseQuickAdapter<ClassTaskListBean.RowsBean, BaseViewHolder> implements LoadMoreModule {

    public ClassTaskAdapter(int layoutResId, List<ClassTaskListBean.RowsBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ClassTaskListBean.RowsBean item) {
        // The end time string is appended as received, with no date formatting.
        helper.setText(R.id.tv_title, item.getTitle())
                .setText(R.id.tv_time, "截止时间：" + item.getEndTime());
    }
}
