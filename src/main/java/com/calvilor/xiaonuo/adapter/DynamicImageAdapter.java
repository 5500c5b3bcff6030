package com.calvilor.xiaonuo.adapter;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.calvilor.xiaonuo.R;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.solvanex.zorelib.utils.MyViewUtil;

import java.util.List;

public class DynamicImageAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public DynamicImageAdapter(int layoutResId, List<String> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        String url = item;
        if (!item.contains("http")) {
            url = "http://" + item;
        }
        ImageView imageView = helper.getView(R.id.iv_image);
        String finalUrl = url;
        // Posting waits for layout so getWidth() is known; the height is then matched to it for a
        // square cell before loading.
        imageView.post(() -> {
            MyViewUtil.setViewRatio(imageView, imageView.getWidth(), 1, 1);
            Glide.with(getContext()).load(finalUrl).into((ImageView) helper.getView(R.id.iv_image));
        });
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showImageDialog(getContext(), finalUrl);
            }
        });
    }

    /**
     * Shows the tapped image in a dialog as wide as the screen.
     */
    public void showImageDialog(Context context, String path) {
        Dialog dialog = new Dialog(context, R.style.date_picker);
        dialog.setCancelable(false);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.image_dialog_layout);
        // This call comes after setCancelable(false) and makes the dialog cancelable again, so a
        // tap outside closes it.
        dialog.setCanceledOnTouchOutside(true);

        Window window = dialog.getWindow();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = dm.widthPixels;
        window.setAttributes(layoutParams);
        dialog.show();
        ImageView imageView = dialog.findViewById(R.id.imageView);
        Glide.with(context).load(path).into(imageView);
    }

}
