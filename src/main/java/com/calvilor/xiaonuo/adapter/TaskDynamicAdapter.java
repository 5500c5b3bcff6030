/*
 * Binds each task dynamic item to a list row. The URL field picks one of three media states: a
 * three-column image grid, a video preview, or nothing. Text, avatar and evaluation label are then
 * filled in. Rows are recycled, so each branch sets the visibility of both media views.
 */
package com.calvilor.xiaonuo.adapter;

import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calvilor.xiaonuo.R;
import com.calvilor.xiaonuo.bean.TaskDynamicListBean;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.Arrays;
import java.util.List;

public class TaskDynamicAdapter extends BaseQuickAdapter<TaskDynamicListBean.TaskDynamicBean, BaseViewHolder> implements LoadMoreModule {

    public TaskDynamicAdapter(int layoutResId, List<TaskDynamicListBean.TaskDynamicBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, TaskDynamicListBean.TaskDynamicBean item) {
        // An empty or null URL hides both media areas. Any non-empty URL whose urlType is not "1",
        // including a null type, takes the video branch.
        if(TextUtils.isEmpty(item.getUrl())) {
            helper.setGone(R.id.fl_video, true).setGone(R.id.rv_image, true);
        }else if(TextUtils.equals(item.getUrlType(), "1")){
            //图片
            helper.setGone(R.id.fl_video, true).setGone(R.id.rv_image, false);
            RecyclerView recyclerView = helper.getView(R.id.rv_image);
            recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
            // The URL holds comma-separated image addresses; for example "a.jpg,b.jpg" gives two
            // grid cells. A new layout manager and inner adapter are created on every bind.
            List<String> imageUrls = Arrays.asList(item.getUrl().split(","));
            DynamicImageAdapter adapter = new DynamicImageAdapter(R.layout.item_dynamic_image_layout, imageUrls);
            recyclerView.setAdapter(adapter);
        }else {
            //视频
            helper.setGone(R.id.fl_video, false).setGone(R.id.rv_image, true);
            // The whole URL string is loaded by Glide into iv_image as the video preview.
            Glide.with(getContext()).load(item.getUrl()).into((ImageView) helper.getView(R.id.iv_image));
        }

        helper.setText(R.id.tv_title, item.getContent())
                .setText(R.id.tv_name, item.getUserName())
                .setText(R.id.tv_time, item.getCreateTime());

        Glide.with(getContext())
                .load(item.getUserPhoto())
                .placeholder(R.mipmap.default_avatar_icon)
                .into((ImageView) helper.getView(R.id.iv_avatar));

        TextView tv_to_comment = helper.getView(R.id.tv_to_comment);
        // Status "0" shows the not-yet-evaluated text. Any other value, null included, shows the
        // evaluated text and marks the view selected so its appearance can change.
        if (TextUtils.equals(item.getStatus(), "0")){
            tv_to_comment.setText("评价");
            tv_to_comment.setSelected(false);
        }else {
            tv_to_comment.setText("已评价");
            tv_to_comment.setSelected(true);
        }
    }
}
