/*
 * Fills member rows the same way as the completed-member list, but the text gives the unfinished
 * count. The reminder view tv_tixing is shown only while the task's end time has not yet passed.
 */
package com.calvilor.xiaonuo.adapter;

import android.view.View;
import android.widget.ImageView;

import com.calvilor.xiaonuo.R;
import com.calvilor.xiaonuo.bean.TaskMemberListBean;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.solvanex.zorelib.utils.MyTimeUtils;

import java.util.List;

public class TaskNotOverMemberAdapter extends BaseQuickAdapter<TaskMemberListBean.TaskMemberBean, BaseViewHolder> implements LoadMoreModule {


    public TaskNotOverMemberAdapter(int layoutResId, List<TaskMemberListBean.TaskMemberBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, TaskMemberListBean.TaskMemberBean item) {
        helper.setText(R.id.tv_name, item.getUserName())
                .setText(R.id.tv_num, "未完成" + item.getTaskCount() + "次打卡");

        Glide.with(getContext())
                .load(item.getHeadPhoto())
                .placeholder(R.mipmap.default_avatar_icon)
                .into((ImageView) helper.getView(R.id.iv_avatar));

        //判断时间显示
        long sinceEnd = System.currentTimeMillis() - MyTimeUtils.getLongTime("yyyy-MM-dd HH:mm:ss", item.getEndTime());
        // The end time is parsed with the pattern yyyy-MM-dd HH:mm:ss. A positive difference means
        // the end is already past, so the reminder is hidden. An end exactly equal to now keeps it
        // visible. For example, an end of 18:00 checked at 17:00 gives a negative value and shows
        // the reminder.
        if (sinceEnd > 0){
            helper.getView(R.id.tv_tixing).setVisibility(View.GONE);
        }else {
            helper.getView(R.id.tv_tixing).setVisibility(View.VISIBLE);
        }

    }


}
