package com.calvilor.xiaonuo.adapter;

import android.widget.TextView;

import com.calvilor.xiaonuo.R;
import com.calvilor.xiaonuo.bean.KnowledgeBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.solvanex.zorelib.utils.MyTimeUtils;

import java.util.List;

/**
 * 我的新作
 */
public class MyCreationAdapter extends BaseQuickAdapter<KnowledgeBean, BaseViewHolder> implements LoadMoreModule {


    public MyCreationAdapter(int layoutResId, List<KnowledgeBean> data) {
        super(layoutResId, data);

    }

    @Override
    protected void convert(BaseViewHolder helper, KnowledgeBean item) {

        helper.setText(R.id.tv_text, item.getTitle())
                .setText(R.id.tv_time, MyTimeUtils.getFormatTime(item.getCreateTime(), "yyyy-MM-dd"))
                .setText(R.id.tv_collect, item.getCollectCount() + "收藏");
        TextView tvType = helper.getView(R.id.tv_type);
        // Status "0" shows 待审核, "1" 已发布 and "3" 未通过, each with its own background; any other value
        // keeps the recycled view's text and background.
        switch (item.getStatus()){
            case "0":
                tvType.setText("待审核");
                tvType.setBackgroundResource(R.drawable.shape_fc7c00_2);
                break;
            case "1":
                tvType.setText("已发布");
                tvType.setBackgroundResource(R.drawable.shape_c1c1c1_2);
                break;
            case "3":
                tvType.setText("未通过");
                tvType.setBackgroundResource(R.drawable.shape_ff1f05_2);
                break;
        }
    }
}
