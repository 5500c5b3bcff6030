/*
 * Runs a three-step verification form. Step one takes a specialty field and a self-introduction,
 * step two a real name and two identity images, and step three a certificate image. Each step is
 * shown by making one of ll1, ll2 or ll3 visible. Tapping an image slot opens a single-image
 * gallery picker, whose file is uploaded through VerifiedPresenter; onUploadImage then stores the
 * returned URL in mImage1 to mImage3 and displays it. Submit packs the fields and URLs into a
 * VerifiedBean and sends it with putVerified. Every presenter call is preceded by loading(), and
 * each callback, success or fail, calls dismissLoad().
 */
package com.calvilor.xiaonuo.ui.user.verified;

import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.calvilor.xiaonuo.R;
import com.calvilor.xiaonuo.bean.UploadImageBean;
import com.calvilor.xiaonuo.bean.VerifiedBean;
import com.calvilor.xiaonuo.common.util.UserInfoHelper;
import com.calvilor.xiaonuo.presenter.VerifiedPresenter;
import com.calvilor.xiaonuo.view.VerifiedUi;
import com.bumptech.glide.Glide;
import com.solvanex.zorelib.mvp.presenter.BasePresenterCml;
import com.solvanex.zorelib.mvp.view.BaseActivity;
import com.solvanex.zorelib.utils.GlideImageEngine;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Implements VerifiedUi so the presenter can report back through fail, onUploadImage and
 * onPutVerified.
 */
public class VerifiedActivity extends BaseActivity implements VerifiedUi {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_1)
    TextView tv1;
    @BindView(R.id.tv_2)
    TextView tv2;
    @BindView(R.id.tv_3)
    TextView tv3;
    @BindView(R.id.tv_doctor)
    TextView tvDoctor;
    @BindView(R.id.tv_therapist)
    TextView tvTherapist;
    @BindView(R.id.et_good_at)
    AppCompatEditText etGoodAt;
    @BindView(R.id.et_des)
    AppCompatEditText etDes;
    @BindView(R.id.et_num)
    AppCompatEditText etNum;
    @BindView(R.id.et_hospital)
    AppCompatEditText etHospital;
    @BindView(R.id.ll_1)
    LinearLayoutCompat ll1;
    @BindView(R.id.et_name)
    AppCompatEditText etName;
    @BindView(R.id.iv_1)
    AppCompatImageView iv1;
    @BindView(R.id.iv_2)
    AppCompatImageView iv2;
    @BindView(R.id.ll_2)
    LinearLayoutCompat ll2;
    @BindView(R.id.iv_3)
    AppCompatImageView iv3;
    @BindView(R.id.ll_3)
    LinearLayoutCompat ll3;
    @BindView(R.id.tv_previous)
    TextView tvPrevious;
    @BindView(R.id.tv_next)
    TextView tvNext;
    @BindView(R.id.tv_submit)
    TextView tvSubmit;

    /**
     * Null until getPresenter runs; every upload and the final submit go through it.
     */
    private VerifiedPresenter presenter;

    @Override
    protected BasePresenterCml getPresenter() {
        // Assigns the field and returns the same instance to the base activity, so both refer to
        // one presenter.
        return presenter = new VerifiedPresenter(this);
    }

    @Override
    protected void logicBeforeInitView() {

    }

    @Override
    protected void logicAfterInitView() {
        tvTitle.setText("认证中心");
        // Starts on step one: the first panel and Next are shown, Previous and Submit are hidden,
        // and the first step marker is selected.
        tv1.setSelected(true);
        ll1.setVisibility(View.VISIBLE);
        ll2.setVisibility(View.GONE);
        ll3.setVisibility(View.GONE);
        tvPrevious.setVisibility(View.GONE);
        tvNext.setVisibility(View.VISIBLE);
        tvSubmit.setVisibility(View.GONE);
        // Preselecting doctor means exactly one of the two occupation options is selected from the
        // start. The tv_doctor and tv_therapist clicks keep it that way, and the submit branch
        // relies on this.
        tvDoctor.setSelected(true);
    }

    /**
     * One handler serves all clickable views, dispatched by id; Previous and Next work out which
     * step they leave by checking which panel is currently visible.
     */
    @OnClick({R.id.iv_back, R.id.iv_1, R.id.iv_2, R.id.iv_3, R.id.tv_doctor, R.id.tv_therapist, R.id.tv_previous, R.id.tv_next, R.id.tv_submit})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_1:
                // The number travels through the upload and comes back in onUploadImage to say
                // which slot, 1, 2 or 3, the URL fills.
                showSelectImage(1);
                break;
            case R.id.iv_2:
                showSelectImage(2);
                break;
            case R.id.iv_3:
                showSelectImage(3);
                break;
            case R.id.tv_doctor:
                tvDoctor.setSelected(true);
                tvTherapist.setSelected(false);
                break;
            case R.id.tv_therapist:
                tvDoctor.setSelected(false);
                tvTherapist.setSelected(true);
                break;
            case R.id.tv_previous:
                // Going back from step two hides Previous, since step one has nothing before it;
                // deselecting tv2 leaves only the markers up to the current step selected.
                if (ll2.getVisibility() == View.VISIBLE) {
                    tv2.setSelected(false);
                    ll1.setVisibility(View.VISIBLE);
                    ll2.setVisibility(View.GONE);
                    tvPrevious.setVisibility(View.GONE);
                } else if (ll3.getVisibility() == View.VISIBLE) {
                    // Going back from step three restores Next and hides Submit, undoing what the
                    // forward move from step two did.
                    tv3.setSelected(false);
                    ll2.setVisibility(View.VISIBLE);
                    ll3.setVisibility(View.GONE);
                    tvNext.setVisibility(View.VISIBLE);
                    tvSubmit.setVisibility(View.GONE);
                }
                break;
            case R.id.tv_next:
                // Each forward move checks only the current step's fields. On the first missing
                // one it shows a toast and returns before any panel changes.
                if (ll1.getVisibility() == View.VISIBLE) {
                    // requireNonNull throws at once if getText returns null, rather than passing a
                    // null on.
                    String goodAt = Objects.requireNonNull(etGoodAt.getText()).toString();
                    String des = Objects.requireNonNull(etDes.getText()).toString();
                    if (TextUtils.isEmpty(goodAt)) {
                        toastShort("缺少擅长领域");
                        return;
                    }
                    if (TextUtils.isEmpty(des)) {
                        toastShort("缺少自我简介");
                        return;
                    }
                    tv2.setSelected(true);
                    ll1.setVisibility(View.GONE);
                    ll2.setVisibility(View.VISIBLE);
                    tvPrevious.setVisibility(View.VISIBLE);
                } else if (ll2.getVisibility() == View.VISIBLE) {
                    String name = Objects.requireNonNull(etName.getText()).toString();
                    if (TextUtils.isEmpty(name)) {
                        toastShort("缺少真实姓名");
                        return;
                    }
                    // mImage1 and mImage2 are set only by onUploadImage, so this passes only after
                    // both identity images have finished uploading, not merely been picked.
                    if (TextUtils.isEmpty(mImage1) || TextUtils.isEmpty(mImage2)) {
                        toastShort("缺少身份信息");
                        return;
                    }

                    tv3.setSelected(true);
                    ll2.setVisibility(View.GONE);
                    ll3.setVisibility(View.VISIBLE);
                    // On step three Next gives way to Submit, which is the only path to
                    // putVerified.
                    tvNext.setVisibility(View.GONE);
                    tvSubmit.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.tv_submit:
                // Only the certificate is checked here, because every way onto step three goes
                // through the Next checks for steps one and two.
                if (TextUtils.isEmpty(mImage3)) {
                    toastShort("请上传证书");
                    return;
                }
                // Since exactly one option is selected, occupation ends up as one of the two
                // labels; the empty default would stay only if neither were selected.
                String occupation = "";
                if (tvDoctor.isSelected()) {
                    occupation = "医生";
                }
                if (tvTherapist.isSelected()) {
                    occupation = "治疗师";
                }
                VerifiedBean bean = new VerifiedBean();
                bean.setOccupation(occupation);
                bean.setField(Objects.requireNonNull(etGoodAt.getText()).toString());
                bean.setIntroduction(Objects.requireNonNull(etDes.getText()).toString());
                // etNum and etHospital are not checked in any step, so they are sent as they
                // stand, empty or not.
                bean.setCard(Objects.requireNonNull(etNum.getText()).toString());
                bean.setHospital(Objects.requireNonNull(etHospital.getText()).toString());
                bean.setUserName(Objects.requireNonNull(etName.getText()).toString());
                // The two identity URLs go into picture in slot order, and the certificate URL
                // goes alone into certificate; VerifiedStateActivity reads them back at those same
                // positions.
                List<String> picture = new ArrayList<>();
                picture.add(mImage1);
                picture.add(mImage2);
                bean.setPicture(picture);
                List<String> certificate = new ArrayList<>();
                certificate.add(mImage3);
                bean.setCertificate(certificate);
                // Paired with dismissLoad() in onPutVerified on success or in fail on error.
                loading();
                presenter.putVerified(bean);
                break;
        }
    }

    /**
     * Opens the gallery for one non-GIF image, with cropping off and compression on
     * (minimumCompressSize 1200 is passed to the library as given). The picked file is then
     * uploaded, tagged with type.
     */
    private void showSelectImage(int type) {
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .selectionMode(PictureConfig.SINGLE)
                .imageEngine(GlideImageEngine.createGlideEngine())
                .isGif(false)
                .isPreviewImage(true)
                .isEnableCrop(false)
                .isCompress(true)
                .minimumCompressSize(1200)
                .forResult(new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(List<LocalMedia> result) {
                        // Selection mode is SINGLE, so the first entry is the chosen image.
                        LocalMedia media = result.get(0);
                        String path;
                        String compressPath = media.getCompressPath();
                        // The compressed path wins when present. When there is neither a
                        // compressed nor a cut path, the real path is used, replaced on API 29 (Q)
                        // by the library's getAndroidQToPath.
                        if (TextUtils.isEmpty(compressPath) && TextUtils.isEmpty(media.getCutPath())) {
                            path = media.getRealPath();
                            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.Q) {
                                path = media.getAndroidQToPath();
                            }
                        } else {
                            path = compressPath;
                        }
                        loading();
                        presenter.uploadImage(type, path);
                    }

                    // Cancelling the picker does nothing; loading() has not been called yet, so
                    // there is nothing to dismiss.
                    @Override
                    public void onCancel() {

                    }
                });
    }

    /**
     * Shared error callback for both upload and submit. It clears the loading indicator, shows the
     * message, and for code 401 hands over to UserInfoHelper.loginOut401. Image URLs stored
     * earlier are kept.
     */
    @Override
    public void fail(int code, String msg) {
        dismissLoad();
        toastShort(msg);
        if (code == 401) {
            UserInfoHelper.getInstance().loginOut401();
        }
    }

    /**
     * URLs returned by the uploads for slots 1 to 3. Each is null until its upload succeeds, which
     * is how the step checks tell whether an upload has finished.
     */
    private String mImage1;
    private String mImage2;
    private String mImage3;

    @Override
    public void onUploadImage(int type, UploadImageBean uploadImageBean) {
        dismissLoad();
        switch (type) {
            case 1:
                mImage1 = uploadImageBean.getUrl();
                Glide.with(this).load("http://" + mImage1).into(iv1);
                break;
            case 2:
                mImage2 = uploadImageBean.getUrl();
                Glide.with(this).load("http://" + mImage2).into(iv2);
                break;
            case 3:
                mImage3 = uploadImageBean.getUrl();
                Glide.with(this).load("http://" + mImage3).into(iv3);
                break;
        }
    }

    /**
     * Called after putVerified succeeds: it confirms with a toast and closes the form.
     */
    @Override
    public void onPutVerified() {
        dismissLoad();
        toastShort("资料提交完成");
        finish();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_verified;
    }

}
