package com.calvilor.xiaonuo.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.calvilor.xiaonuo.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.solvanex.zorelib.bean.ClassMemberBean;

import java.util.List;

/**
 * Class members under their group header (群主, 导师, or a pinyin letter); in select mode each
 * row shows its check mark.
 */
public class ClassMemberAdapter extends BaseQuickAdapter<ClassMemberBean, BaseViewHolder> {

    private boolean showSelect;

    public ClassMemberAdapter(int layoutResId, List<ClassMemberBean> data) {
        super(layoutResId, data);
    }

    public void setShowSelect(boolean showSelect) {
        this.showSelect = showSelect;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, ClassMemberBean item) {
        int position = helper.getLayoutPosition();
        // The header shows only above the first member of each group.
        boolean header = position == 0
                || !TextUtils.equals(getItem(position - 1).getSortLetters(), item.getSortLetters());
        helper.setText(R.id.tv_letter, item.getSortLetters())
                .setGone(R.id.tv_letter, !header)
                .setText(R.id.tv_name, item.getNickName())
                .setGone(R.id.iv_select, !showSelect);
        helper.getView(R.id.iv_select).setSelected(item.isSelect());
        Glide.with(getContext()).load(item.getHeadPhoto())
                .placeholder(R.mipmap.default_avatar_icon)
                .into((ImageView) helper.getView(R.id.iv_avatar));
    }
}
