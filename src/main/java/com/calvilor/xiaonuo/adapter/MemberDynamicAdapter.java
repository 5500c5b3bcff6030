package com.calvilor.xiaonuo.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calvilor.xiaonuo.R;
import com.calvilor.xiaonuo.bean.CommentSignBean;
import com.calvilor.xiaonuo.bean.TaskDynamicListBean;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.solvanex.zorelib.utils.FlowLayoutManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 成员动态
 */
public class MemberDynamicAdapter extends BaseQuickAdapter<TaskDynamicListBean.TaskDynamicBean, BaseViewHolder> implements LoadMoreModule {

    public MemberDynamicAdapter(int layoutResId, List<TaskDynamicListBean.TaskDynamicBean> data) {
        super(layoutResId, data);
    }

    /**
     * Binds one member post: its media, the evaluate action and, when present, the evaluation
     * block.
     */
    @Override
    protected void convert(BaseViewHolder helper, TaskDynamicListBean.TaskDynamicBean item) {
        helper.setText(R.id.tv_title, item.getContent())
                .setText(R.id.tv_name, item.getUserName())
                .setText(R.id.tv_time, item.getCreateTime());
        // With no url both media areas are hidden; urlType "1" means a comma-separated image list
        // in a 3-column grid; any other type shows one image in the video frame.
        if (TextUtils.isEmpty(item.getUrl())) {
            helper.setGone(R.id.fl_video, true)
                    .setGone(R.id.rv_image, true);
        } else {
            if (TextUtils.equals(item.getUrlType(), "1")) {
                helper.setGone(R.id.fl_video, true)
                        .setGone(R.id.rv_image, false);
                RecyclerView rvImage = helper.getView(R.id.rv_image);
                rvImage.setLayoutManager(new GridLayoutManager(getContext(), 3));
                rvImage.setAdapter(new DynamicImageAdapter(R.layout.item_dynamic_image_layout,
                        Arrays.asList(item.getUrl().split(","))));
            } else {
                helper.setGone(R.id.fl_video, false)
                        .setGone(R.id.rv_image, true);
                Glide.with(getContext()).load(item.getUrl()).into((ImageView) helper.getView(R.id.iv_image));
            }
        }

        TextView tvToComment = helper.getView(R.id.tv_to_comment);
        // Status "0" shows the 评价 action unselected; any other value shows 已评价 as selected.
        if (TextUtils.equals(item.getStatus(), "0")) {
            tvToComment.setText("评价");
            tvToComment.setSelected(false);
        } else {
            tvToComment.setText("已评价");
            tvToComment.setSelected(true);
        }
        Glide.with(getContext()).load(item.getUserPhoto()).into((ImageView) helper.getView(R.id.iv_avatar));
        View llComment = helper.getView(R.id.ll_comment);
        // The evaluation block is shown only when evaluate is non-empty.
        if (TextUtils.isEmpty(item.getEvaluate())) {
            llComment.setVisibility(View.GONE);
        } else {
            llComment.setVisibility(View.VISIBLE);
            ImageView ivStar1 = helper.getView(R.id.iv_star1);
            ImageView ivStar2 = helper.getView(R.id.iv_star2);
            ImageView ivStar3 = helper.getView(R.id.iv_star3);
            ImageView ivStar4 = helper.getView(R.id.iv_star4);
            ImageView ivStar5 = helper.getView(R.id.iv_star5);
            TextView tvCommentStart = helper.getView(R.id.tv_comment_start);
            TextView tvCommentStartText = helper.getView(R.id.tv_comment_start_text);
            RecyclerView rvSign = helper.getView(R.id.rv_sign);
            // Values "1" to "5" light that many stars from the first and set the matching label;
            // any other value leaves stars and label as the recycled view had them.
            switch (item.getEvaluate()) {
                case "1":
                    ivStar1.setSelected(true);
                    ivStar2.setSelected(false);
                    ivStar3.setSelected(false);
                    ivStar4.setSelected(false);
                    ivStar5.setSelected(false);
                    tvCommentStart.setText("良好");
                    break;
                case "2":
                    ivStar1.setSelected(true);
                    ivStar2.setSelected(true);
                    ivStar3.setSelected(false);
                    ivStar4.setSelected(false);
                    ivStar5.setSelected(false);
                    tvCommentStart.setText("优秀");
                    break;
                case "3":
                    ivStar1.setSelected(true);
                    ivStar2.setSelected(true);
                    ivStar3.setSelected(true);
                    ivStar4.setSelected(false);
                    ivStar5.setSelected(false);
                    tvCommentStart.setText("卓越");
                    break;
                case "4":
                    ivStar1.setSelected(true);
                    ivStar2.setSelected(true);
                    ivStar3.setSelected(true);
                    ivStar4.setSelected(true);
                    ivStar5.setSelected(false);
                    tvCommentStart.setText("完美");
                    break;
                case "5":
                    ivStar1.setSelected(true);
                    ivStar2.setSelected(true);
                    ivStar3.setSelected(true);
                    ivStar4.setSelected(true);
                    ivStar5.setSelected(true);
                    tvCommentStart.setText("超凡");
                    break;
            }

            // Full completion is decided by plain string equality of getMissionCount() and
            // getMission().
            if (TextUtils.equals(item.getMissionCount(), item.getMission())) {
                tvCommentStartText.setText("已达成全部目标");
            } else {
                tvCommentStartText.setText("已达成部分目标");
            }
            List<CommentSignBean> signBeans = new ArrayList<>();
            // Each comma-separated mission becomes a tag, selected when getMissionCounts()
            // contains its name.
            for (String s : item.getMission().split(",")) {
                CommentSignBean bean = new CommentSignBean();
                bean.setName(s);
                bean.setSelect(item.getMissionCounts().contains(s));
                signBeans.add(bean);
            }
            CommentSignAdapter adapter = new CommentSignAdapter(R.layout.item_comment_sign_layout, signBeans);
            rvSign.setLayoutManager(new FlowLayoutManager(true));
            rvSign.setAdapter(adapter);
            Glide.with(getContext()).load(item.getToUserPhoto()).into((ImageView) helper.getView(R.id.iv_avatar_2));
            // The target user's name is followed by a colon, e.g. "Name:".
            helper.setText(R.id.tv_name_2, item.getToUserName() + ":")
                    .setText(R.id.tv_comment_des, item.getRemark());
        }
    }
}
