/*
 * Binds each class dynamic to a paged list row and builds two nested lists inside every bound row:
 * a three-column picture grid and a vertical comment list. Taps on a nested comment are relayed
 * outward together with the comment's index and the row's position. One screen-level listener can
 * therefore serve all rows. The listener field is read when the tap happens, so setting it after
 * rows are bound still takes effect.
 */
package com.calvilor.xiaonuo.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.calvilor.xiaonuo.R;
import com.calvilor.xiaonuo.bean.ClassDynamicListBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

/**
 * A class's dynamics: author, text, pictures, the task link of a check-in, likes and the
 * comments; a tap on a comment goes to the listener set with setMyOnItemChildClickListener.
 */
public class ClassDynamicAdapter extends BaseQuickAdapter<ClassDynamicListBean.ClassDynamicBean, BaseViewHolder> implements LoadMoreModule {

    /**
     * A tap on comment childPosition of the dynamic at position.
     */
    public interface OnMyItemChildClickListener {
        void onItemChildClick(CommentAdapter adapter, View view, int childPosition, int position);
    }

    /**
     * Read at tap time by the lambda in convert rather than captured at bind time, so a later call
     * to setMyOnItemChildClickListener reaches rows already on screen.
     */
    private OnMyItemChildClickListener mListener;

    public ClassDynamicAdapter(int layoutResId, List<ClassDynamicListBean.ClassDynamicBean> data) {
        super(layoutResId, data);
    }

    public void setMyOnItemChildClickListener(OnMyItemChildClickListener listener) {
        mListener = listener;
    }

    @Override
    protected void convert(BaseViewHolder helper, ClassDynamicListBean.ClassDynamicBean item) {
        // Only the exact string "1" counts as liked; null or any other value gets the 点赞 prefix.
        // For example, likeStatus "1" with likeCount 3 reads "已赞 3".
        boolean liked = "1".equals(item.getLikeStatus());
        // The task title line shows only when evaluationType is "2"; any other value, null
        // included, hides it.
        helper.setText(R.id.tv_name, item.getUserName())
                .setText(R.id.tv_time, item.getCreateTime())
                .setText(R.id.tv_content, item.getNeedTitle())
                .setText(R.id.tv_like_num, (liked ? "已赞 " : "点赞 ") + item.getLikeCount())
                .setGone(R.id.tv_task_title, !"2".equals(item.getEvaluationType()));
        Glide.with(getContext()).load(item.getUserPhoto())
                .placeholder(R.mipmap.default_avatar_icon)
                .into((ImageView) helper.getView(R.id.iv_avatar));

        // A fresh layout manager and adapter are set on every bind because rows are recycled, so
        // the nested lists always hold the item being bound, not a previous one.
        RecyclerView rvImage = helper.getView(R.id.rv_image);
        rvImage.setLayoutManager(new GridLayoutManager(getContext(), 3));
        rvImage.setAdapter(new DynamicImageAdapter(R.layout.item_dynamic_image_layout, item.getPictures()));

        RecyclerView rvComment = helper.getView(R.id.rv_comment);
        rvComment.setLayoutManager(new LinearLayoutManager(getContext()));
        CommentAdapter commentAdapter = new CommentAdapter(R.layout.item_comment_layout, item.getTbCommentVoList());
        rvComment.setAdapter(commentAdapter);
        // getLayoutPosition is evaluated when the tap happens, so the reported position follows
        // the row even if items moved after binding.
        commentAdapter.setOnItemClickListener((adapter, view, childPosition) ->
                mListener.onItemChildClick(commentAdapter, view, childPosition, helper.getLayoutPosition()));
    }
}
