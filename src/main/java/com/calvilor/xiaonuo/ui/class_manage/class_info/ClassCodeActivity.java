/*
 * Shows a class's join card: the avatar, name and member count passed in the launching Intent,
 * plus a QR code image generated from the "codeText" extra. It makes no requests of its own, so
 * everything it shows comes from the extras that ClassInfoActivity puts on the Intent.
 */
package com.calvilor.xiaonuo.ui.class_manage.class_info;

import android.graphics.Bitmap;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.calvilor.xiaonuo.R;
import com.bumptech.glide.Glide;
import com.solvanex.zorelib.mvp.presenter.BasePresenterCml;
import com.solvanex.zorelib.mvp.view.BaseActivity;
import com.solvanex.zorelib.utils.DensityTools;
import com.solvanex.zorelib.utils.EncodingUtils;
import com.solvanex.zorelib.utils.StatusBarUtil;
import com.solvanex.zorelib.utils.view.CustomRoundAngleImageView;
import com.solvanex.zorelib.utils.view.MyCircleImageView;

public class ClassCodeActivity extends BaseActivity {

    @BindView(R.id.iv_avatar)
    MyCircleImageView ivAvatar;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_num)
    TextView tvNum;
    @BindView(R.id.iv_code)
    CustomRoundAngleImageView ivCode;

    @Override
    protected void logicBeforeInitView() {
        StatusBarUtil.setTranslucentStatus(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_class_code;
    }

    /**
     * No presenter is returned because this screen never loads data; it only renders the Intent
     * extras.
     */
    @Override
    protected BasePresenterCml getPresenter() {
        return null;
    }

    @Override
    protected void logicAfterInitView() {
        String avatar = getIntent().getStringExtra("avatar");
        String name = getIntent().getStringExtra("name");
        String codeStr = getIntent().getStringExtra("codeText");
        // A missing "size" extra falls back to 0, so the member label then reads zero people.
        int size = getIntent().getIntExtra("size", 0);
        Glide.with(this).load(avatar).into(ivAvatar);
        tvName.setText(name);
        tvNum.setText("群成员：" + size + "人");

        // The QR bitmap is square, 240 dp on each side converted to pixels for this screen, and
        // encodes the codeText string unchanged.
        Bitmap bp = EncodingUtils.createQRCode(codeStr,
                DensityTools.dp2px(this, 240),
                DensityTools.dp2px(this, 240),
                null);
        ivCode.setImageBitmap(bp);
    }

    @OnClick(R.id.iv_back)
    public void onClick() {
        // Back simply closes the card and returns to the class screen.
        finish();
    }
}
