/*
 * Edits the signed-in user's avatar and nickname. initData fills the form from the user held by
 * UserInfoHelper. Picking an image opens PictureSelector with a circular crop and compression,
 * uploads the chosen file through UpdateInfoPresenter and keeps the returned url in avatarUrl.
 * Saving writes the nickname, and the new avatar if one was uploaded, into the user object and
 * sends it to the presenter. Results come back through updateInfoSuccess, onUploadImage or fail,
 * and each of them dismisses the loading indicator.
 */
package com.calvilor.xiaonuo.ui.user;

import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.calvilor.xiaonuo.R;
import com.calvilor.xiaonuo.bean.MyUserInfo;
import com.calvilor.xiaonuo.bean.UploadImageBean;
import com.calvilor.xiaonuo.common.util.UserInfoHelper;
import com.calvilor.xiaonuo.presenter.UpdateInfoPresenter;
import com.calvilor.xiaonuo.view.UpdateInfoUi;
import com.bumptech.glide.Glide;
import com.solvanex.zorelib.mvp.presenter.BasePresenterCml;
import com.solvanex.zorelib.mvp.view.BaseActivity;
import com.solvanex.zorelib.utils.GlideImageEngine;
import com.solvanex.zorelib.utils.view.MyCircleImageView;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;

import java.util.List;

/**
 * 用户信息修改页面
 */
public class UpdateInfoActivity extends BaseActivity implements UpdateInfoUi {
    @BindView(R.id.iv_avatar)
    MyCircleImageView ivAvatar;
    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    /**
     * Path returned by the latest upload on this screen; it stays null until an upload succeeds.
     */
    private String avatarUrl;

    private UpdateInfoPresenter presenter;

    @Override
    protected BasePresenterCml getPresenter() {
        return presenter = new UpdateInfoPresenter(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_update_info;
    }

    @Override
    protected void logicBeforeInitView() {

    }

    @Override
    protected void logicAfterInitView() {
        tvTitle.setText("编辑信息");
    }

    @Override
    protected void initData() {
        // Assumes a logged-in user, because the result of getUser is used without a null check.
        MyUserInfo user = UserInfoHelper.getInstance().getUser();
        Glide.with(this).load(user.getHeadPhoto()).placeholder(R.mipmap.default_avatar_icon).into(ivAvatar);
        etName.setText(user.getNickName());
        tvPhone.setText(user.getMobile());
    }

    @OnClick({R.id.iv_back, R.id.ll_update_avatar, R.id.tv_save})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.ll_update_avatar: // 上传头像
                // One still image only, with a fixed-ratio crop and a circular dimmed overlay to
                // match the round avatar view; compression applies to files above the 1200
                // minimumCompressSize threshold.
                PictureSelector.create(this)
                        .openGallery(PictureMimeType.ofImage())
                        .imageEngine(GlideImageEngine.createGlideEngine())
                        .selectionMode(PictureConfig.SINGLE)
                        .isGif(false)
                        .isPreviewImage(true)
                        .isEnableCrop(true)
                        .freeStyleCropEnabled(false)
                        .circleDimmedLayer(true)
                        .setCircleStrokeWidth(8)
                        .showCropFrame(false)
                        .showCropGrid(false)
                        .isCompress(true)
                        .minimumCompressSize(1200)
                        .forResult(new OnResultCallbackListener<LocalMedia>() {
                            @Override
                            public void onResult(List<LocalMedia> result) {
                                // SINGLE selection mode means the result holds one item, so only
                                // index 0 is read.
                                LocalMedia media = result.get(0);
                                // The compressed path wins when present; for example, an empty
                                // compress path with a crop path of "/x/crop.jpg" uploads the
                                // crop.
                                String path = TextUtils.isEmpty(media.getCompressPath()) ? media.getCutPath() : media.getCompressPath();
                                // The cropped path stands in for a missing compressed one. Falls
                                // back to the original file only when neither path exists.
                                if (TextUtils.isEmpty(path) && TextUtils.isEmpty(media.getCutPath())) {
                                    path = media.getRealPath(); // 原图

                                    // On API level 29 only, the library's Android Q copy path
                                    // replaces the real path.
                                    if (Build.VERSION.SDK_INT == Build.VERSION_CODES.Q) {
                                        path = media.getAndroidQToPath();
                                    }
                                }
                                loading();
                                // The upload result arrives in onUploadImage, and fail handles an
                                // error.
                                presenter.uploadImage(path);
                            }

                            @Override
                            public void onCancel() {

                            }
                        });
                break;
            case R.id.tv_save:
                // isEmpty checks only length, so a name of a single space passes this check.
                String name = etName.getText().toString();
                if (TextUtils.isEmpty(name)) {
                    toastShort("请输入昵称");
                    return;
                }
                MyUserInfo user = UserInfoHelper.getInstance().getUser();
                user.setNickName(etName.getText().toString());
                // The head photo is overwritten only after an upload on this screen, so saving
                // just a new name keeps the old avatar.
                if (!TextUtils.isEmpty(avatarUrl))
                    user.setHeadPhoto(avatarUrl);
                loading();
                presenter.updateUserInfo(user);
                break;
        }
    }

    @Override
    public void updateInfoSuccess() {
        dismissLoad();
        toastShort("保存成功");
        finish();
    }

    @Override
    public void onUploadImage(UploadImageBean uploadImageBean) {
        dismissLoad();
        avatarUrl = uploadImageBean.getUrl();
        Glide.with(this).load("http://" + avatarUrl).into(ivAvatar);
    }

    @Override
    public void fail(int code, String msg) {
        dismissLoad();
        toastShort(msg);
        // Code 401 means the login has expired and triggers loginOut401; other codes only show the
        // message.
        if (code == 401) {
            UserInfoHelper.getInstance().loginOut401();
        }
    }

}
