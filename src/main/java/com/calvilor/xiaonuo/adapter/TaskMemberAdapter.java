/*
 * Fills each member row with the user's name, a sentence with the completed check-in count, and
 * the head photo. The photo is loaded by Glide with the default avatar as placeholder.
 */
package com.calvilor.xiaonuo.adapter;

import android.widget.ImageView;

import com.calvilor.xiaonuo.R;
import com.calvilor.xiaonuo.bean.TaskMemberListBean;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class TaskMemberAdapter extends BaseQuickAdapter<TaskMemberListBean.TaskMemberBean, BaseViewHolder> implements LoadMoreModule {


    public TaskMemberAdapter(int layoutResId, List<TaskMemberListBean.TaskMemberBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, TaskMemberListBean.TaskMemberBean item) {
        // The count is concatenated into the text, so a count of 3 reads 共完成3次打卡.
        helper.setText(R.id.tv_name, item.getUserName())
                .setText(R.id.tv_num, "共完成" + item.getTaskCount() + "次打卡");

        Glide.with(getContext())
                .load(item.getHeadPhoto())
                .placeholder(R.mipmap.default_avatar_icon)
                .into((ImageView) helper.getView(R.id.iv_avatar));
    }


}
