package com.calvilor.xiaonuo.adapter;

import android.widget.ImageView;

import com.calvilor.xiaonuo.R;
import com.calvilor.xiaonuo.bean.ClassBean;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class SelectClassAdapter extends BaseQuickAdapter<ClassBean, BaseViewHolder> implements LoadMoreModule {
    public SelectClassAdapter(int layoutResId, List<ClassBean> data) {
        super(layoutResId, data);

    }

    @Override
    protected void convert(BaseViewHolder helper, ClassBean item) {
        Glide.with(getContext()).load("http://" + item.getHeadPortrait()).into((ImageView) helper.getView(R.id.iv_avatar));
        helper.setText(R.id.tv_text,item.getName());
        // The select icon's state mirrors isSelect().
        helper.getView(R.id.iv_select).setSelected(item.isSelect());
    }
}
