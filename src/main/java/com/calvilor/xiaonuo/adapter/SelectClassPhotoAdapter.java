package com.calvilor.xiaonuo.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import com.calvilor.xiaonuo.R;
import com.calvilor.xiaonuo.bean.SelectClassPhotoBean;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

/**
 * 成员相册
 */
public class SelectClassPhotoAdapter extends BaseQuickAdapter<SelectClassPhotoBean, BaseViewHolder> implements LoadMoreModule {
    public SelectClassPhotoAdapter(int layoutResId, List<SelectClassPhotoBean> data) {
        super(layoutResId, data);

    }

    @Override
    protected void convert(BaseViewHolder helper, SelectClassPhotoBean item) {
        Glide.with(getContext())
                .load(TextUtils.isEmpty(item.getPhoto()) || item.getPhoto().contains("http") ? item.getPhoto() : "http://" + item.getPhoto())
                .into((ImageView) helper.getView(R.id.iv_image));

    }
}
