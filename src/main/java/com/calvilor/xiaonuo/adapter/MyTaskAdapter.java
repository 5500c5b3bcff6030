package com.calvilor.xiaonuo.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.calvilor.xiaonuo.R;
import com.calvilor.xiaonuo.bean.ClassTaskBean;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.solvanex.zorelib.utils.MyHtmlUtils;
import com.solvanex.zorelib.utils.MyTimeUtils;

import java.util.List;

/**
 * 我的讨论任务
 */
public class MyTaskAdapter extends BaseQuickAdapter<ClassTaskBean, BaseViewHolder> implements LoadMoreModule {

    public MyTaskAdapter(int layoutResId, List<ClassTaskBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ClassTaskBean item) {
        // Only the first class is shown; with an empty list, avatar and class name are left unset.
        if (item.getClassList().size() > 0) {
            ClassTaskBean.TaskClassBean bean = item.getClassList().get(0);
            Glide.with(getContext()).load(bean.getClassAvatar()).into((ImageView) helper.getView(R.id.iv_avatar));
            helper.setText(R.id.tv_text, bean.getClassName());
        }
        helper.setText(R.id.tv_title, item.getTitle())
                .setText(R.id.tv_time, MyTimeUtils.getFormatTime(item.getEndTime(), "yyyy-MM-dd"))
                .setText(R.id.tv_num, MyHtmlUtils.fromHtml(getContext().getString(R.string.dynamic_count, item.getDynamicCount())));
        TextView tvType = helper.getView(R.id.tv_type);
        // A task counts as ended once now is past endTime parsed as "yyyy-MM-dd HH:mm:ss"; ended
        // tasks hide the update action.
        if ((System.currentTimeMillis() - MyTimeUtils.getLongTime("yyyy-MM-dd HH:mm:ss", item.getEndTime())) > 0) {
            tvType.setText("已结束");
            tvType.setSelected(true);
            helper.setVisible(R.id.tv_update, false);

        } else {
            tvType.setText("进行中");
            tvType.setSelected(false);
            helper.setVisible(R.id.tv_update, true);
        }

    }

}
