/*
 * Binds each class found by a search into a paged result row, showing its name and class number,
 * mapping its status code to a join label and loading its avatar with Glide.
 */
package com.calvilor.xiaonuo.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.calvilor.xiaonuo.R;
import com.calvilor.xiaonuo.bean.ClassBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

/**
 * Class search results: avatar, name, class number and whether the user can join.
 */
public class ClassSearchAdapter extends BaseQuickAdapter<ClassBean, BaseViewHolder> implements LoadMoreModule {

    public ClassSearchAdapter(int layoutResId, List<ClassBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ClassBean item) {
        // classStatus "1" reads 可加入 and "2" reads 审核中; every other value, null included, falls
        // through to 已加入.
        String status = "1".equals(item.getClassStatus()) ? "可加入"
                : "2".equals(item.getClassStatus()) ? "审核中" : "已加入";
        helper.setText(R.id.tv_name, item.getName())
                .setText(R.id.tv_id, "班级号：" + item.getClassNum())
                .setText(R.id.tv_status, status);
        Glide.with(getContext()).load("http://" + item.getHeadPortrait()).into((ImageView) helper.getView(R.id.iv_avatar));
    }
}
