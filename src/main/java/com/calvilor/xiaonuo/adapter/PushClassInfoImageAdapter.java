package com.calvilor.xiaonuo.adapter;

import android.os.Build;
import android.text.TextUtils;
import android.widget.ImageView;

import com.calvilor.xiaonuo.R;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.solvanex.zorelib.utils.MyViewUtil;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.List;

public class PushClassInfoImageAdapter extends BaseQuickAdapter<LocalMedia, BaseViewHolder> {
    public PushClassInfoImageAdapter(int layoutResId, List<LocalMedia> data) {
        super(layoutResId, data);

    }


    @Override
    protected void convert(BaseViewHolder helper, LocalMedia localMedia) {
        // A null item is the add-image slot, so only the add button shows.
        if (localMedia == null) {
            helper.setGone(R.id.iv_add_image, false)
                    .setGone(R.id.iv_image, true);
        } else {
            helper.setGone(R.id.iv_add_image, true)
                    .setGone(R.id.iv_image, false);
            ImageView imageView = helper.getView(R.id.iv_image);
            // Posting waits for layout so the width is known and the cell can be made square.
            imageView.post(() -> {
                MyViewUtil.setViewRatio(imageView, imageView.getWidth(), 1, 1);
                String path = TextUtils.isEmpty(localMedia.getCompressPath()) ? localMedia.getCutPath() : localMedia.getCompressPath();
                // The compressed path is used when set, else the cut path; when both are empty,
                // the real path is used, replaced on API 29 only by getAndroidQToPath().
                if (TextUtils.isEmpty(path) && TextUtils.isEmpty(localMedia.getCutPath())) {
                    path = localMedia.getRealPath();
                    if (Build.VERSION.SDK_INT == Build.VERSION_CODES.Q) {
                        path = localMedia.getAndroidQToPath();
                    }
                }
                Glide.with(getContext()).load(path).into((ImageView) helper.getView(R.id.iv_image));

            });
        }
    }
}
