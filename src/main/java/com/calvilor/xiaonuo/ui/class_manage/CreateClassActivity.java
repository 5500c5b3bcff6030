/*
 * Collects a class avatar, type, name, labels and description, and submits them as a ClassBean
 * through CreateClassPresenter. Each choice is made in a full-width bottom Dialog. Class types and
 * labels are fetched by the presenter and arrive in onClassTypeList and onLabelList. The avatar is
 * either taken by camera or gallery and uploaded through uploadImage, or picked in
 * SelectClassPhotoActivity and returned through the launcher. The choices are kept in
 * mClassTypeId, mClassLabelId and mAvatarUrl, which the create button checks before it submits.
 * Every presenter call is made after loading(), and each presenter callback, fail included, calls
 * dismissLoad().
 */
package com.calvilor.xiaonuo.ui.class_manage;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.calvilor.xiaonuo.R;
import com.calvilor.xiaonuo.adapter.ClassSignAdapter;
import com.calvilor.xiaonuo.adapter.ClassTypeAdapter;
import com.calvilor.xiaonuo.bean.ClassBean;
import com.calvilor.xiaonuo.bean.ClassTypeBean;
import com.calvilor.xiaonuo.bean.LabelBean;
import com.calvilor.xiaonuo.bean.UploadImageBean;
import com.calvilor.xiaonuo.common.util.UserInfoHelper;
import com.calvilor.xiaonuo.presenter.CreateClassPresenter;
import com.calvilor.xiaonuo.view.CreateClassUi;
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

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * 创建班级
 */
public class CreateClassActivity extends BaseActivity implements CreateClassUi {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_class_avatar)
    MyCircleImageView ivClassAvatar;
    @BindView(R.id.tv_class_type)
    TextView tvClassType;
    @BindView(R.id.et_class_name)
    AppCompatEditText etClassName;
    @BindView(R.id.tv_class_label)
    TextView tvClassLabel;
    @BindView(R.id.tv_des_num)
    TextView tvDesNum;
    @BindView(R.id.et_des)
    AppCompatEditText etDes;
    /**
     * Set only inside getPresenter, which stores the new presenter and returns that same instance.
     */
    private CreateClassPresenter presenter;

    /**
     * Cache of class types; while it is empty, a type tap fetches the list, and once it is filled,
     * taps reopen the dialog from it.
     */
    private List<ClassTypeBean> mClassTypeBeans = new ArrayList<>();
    /**
     * dictCode of the chosen type, sent as the bean's category; it is also used to re-mark the
     * chosen item each time the type dialog opens.
     */
    private String mClassTypeId;
    /**
     * Comma-joined ids of the chosen labels, for example "3,7", built by the label dialog's
     * confirm button.
     */
    private String mClassLabelId;
    private String mAvatarUrl;

    @Override
    protected BasePresenterCml getPresenter() {
        return presenter = new CreateClassPresenter(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_create_class;
    }

    @Override
    protected void logicBeforeInitView() {

    }

    @Override
    protected void logicAfterInitView() {
        tvTitle.setText(R.string.create_class);
        etDes.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows the current length over 46, so 12 characters read "12/46"; the text is
                // read again from the field rather than from s.
                tvDesNum.setText(Objects.requireNonNull(etDes.getText()).toString().length() + "/46");
            }
        });
    }

    @OnClick({R.id.iv_back, R.id.tv_create, R.id.iv_class_avatar, R.id.tv_class_label, R.id.tv_class_type})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_class_avatar:
                showSelectImage();
                break;
            case R.id.tv_class_type:
                // The first tap fetches the types and shows loading; later taps skip the request
                // and open the dialog from the cache.
                if (mClassTypeBeans.size() == 0) {
                    loading();
                    presenter.getClassTypeList();
                } else {
                    onClassTypeList(mClassTypeBeans);
                }
                break;
            case R.id.tv_class_label:
                // Labels are not cached, so each tap fetches a fresh list.
                loading();
                presenter.getLabelList();
                break;
            case R.id.tv_create:
                String name = Objects.requireNonNull(etClassName.getText()).toString();
                String des = Objects.requireNonNull(etDes.getText()).toString();
                // The fields are checked in this fixed order, and the first missing one shows its
                // toast and stops the submit, so only one message appears per tap.
                if (TextUtils.isEmpty(mAvatarUrl)) {
                    toastShort("缺少班级头像");
                    return;
                }
                if (TextUtils.isEmpty(mClassTypeId)) {
                    toastShort("缺少班级类型");
                    return;
                }
                if (TextUtils.isEmpty(name)) {
                    toastShort("缺少班级名称");
                    return;
                }
                if (TextUtils.isEmpty(mClassLabelId)) {
                    toastShort("缺少班级标签");
                    return;
                }
                if (TextUtils.isEmpty(des)) {
                    toastShort("缺少班级简介");
                    return;
                }
                // The avatar URL, type dictCode and joined label ids are sent as built above; name
                // and description are sent as typed.
                ClassBean classBean = new ClassBean();
                classBean.setName(name);
                classBean.setCategory(mClassTypeId);
                classBean.setBriefIntroduction(des);
                classBean.setHeadPortrait(mAvatarUrl);
                classBean.setLabel(mClassLabelId);
                loading();
                presenter.createClass(classBean);
                break;
            default:
                break;
        }
    }

    @Override
    public void onClassTypeList(List<ClassTypeBean> classTypeBeans) {
        // Kept so later taps reuse the same bean objects, whose select flags therefore last
        // between openings.
        this.mClassTypeBeans = classTypeBeans;
        dismissLoad();
        // With a type already chosen, only the matching dictCode is marked selected and all others
        // are cleared; before any choice, the flags are left as received.
        if (!TextUtils.isEmpty(mClassTypeId)) {
            for (ClassTypeBean classTypeBean : classTypeBeans) {
                classTypeBean.setSelect(TextUtils.equals(mClassTypeId, classTypeBean.getDictCode()));
            }
        }
        Dialog bottomDialog = new Dialog(this, R.style.date_picker);
        bottomDialog.setCancelable(false);//设置是否可以通过点击Back键取消
        bottomDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        bottomDialog.setContentView(R.layout.class_type_dialog_layout);
        bottomDialog.setCanceledOnTouchOutside(true);//设置点击Dialog外部任意区域关闭Dialog
        final Window window = bottomDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        WindowManager.LayoutParams windowLayoutParams = window.getAttributes();
        // Makes the dialog as wide as the screen in pixels, pinned to the bottom by the gravity
        // set above.
        windowLayoutParams.width = dm.widthPixels;
        window.setAttributes(windowLayoutParams);
        bottomDialog.show();

        RecyclerView rvData = bottomDialog.findViewById(R.id.rv_data);
        // Shows the choices in a three-column grid.
        rvData.setLayoutManager(new GridLayoutManager(this, 3));
        ClassTypeAdapter adapter = new ClassTypeAdapter(R.layout.item_class_type_layout, classTypeBeans);
        rvData.setAdapter(adapter);
        // A tap records the type's label and dictCode and closes the dialog; the select flags are
        // not changed here but are re-marked from mClassTypeId the next time the dialog opens.
        adapter.setOnItemClickListener((adapter1, view1, position) -> {
            ClassTypeBean classTypeBean = adapter.getItem(position);
            adapter.notifyDataSetChanged();
            tvClassType.setText(classTypeBean.getDictLabel());
            mClassTypeId = classTypeBean.getDictCode();
            bottomDialog.dismiss();
        });
        bottomDialog.findViewById(R.id.iv_close).setOnClickListener(view12 -> bottomDialog.dismiss());
    }

    @Override
    public void onLabelList(List<LabelBean> labelBeans) {
        dismissLoad();
        Dialog bottomDialog = new Dialog(this, R.style.date_picker);
        bottomDialog.setCancelable(false);//设置是否可以通过点击Back键取消
        bottomDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        bottomDialog.setContentView(R.layout.class_label_dialog_layout);
        bottomDialog.setCanceledOnTouchOutside(true);//设置点击Dialog外部任意区域关闭Dialog
        final Window window = bottomDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        WindowManager.LayoutParams windowLayoutParams = window.getAttributes();
        windowLayoutParams.width = dm.widthPixels;
        window.setAttributes(windowLayoutParams);
        bottomDialog.show();

        RecyclerView rvData = bottomDialog.findViewById(R.id.rv_data);
        rvData.setLayoutManager(new GridLayoutManager(this, 3));
        ClassSignAdapter adapter = new ClassSignAdapter(R.layout.item_class_type_layout, labelBeans);
        rvData.setAdapter(adapter);
        adapter.setOnItemClickListener((adapter1, view1, position) -> {
            // A tap toggles that label in place, so any number of labels can be selected before
            // confirming.
            adapter.getItem(position).setSelect(!adapter.getItem(position).isSelect());
            adapter.notifyItemChanged(position);
        });
        bottomDialog.findViewById(R.id.tv_cancel).setOnClickListener(view12 -> bottomDialog.dismiss());
        bottomDialog.findViewById(R.id.tv_confirm).setOnClickListener(view13 -> {
            StringBuilder sb = new StringBuilder();
            StringBuilder id = new StringBuilder();
            // Joins the selected labels in list order, with commas only between entries: selecting
            // "Math" (id 3) and "Art" (id 7) gives the text "Math,Art" and the id "3,7".
            for (LabelBean item : adapter.getData()) {
                if (item.isSelect()) {
                    if (TextUtils.isEmpty(sb)) {
                        sb.append(item.getLabelName());
                        id.append(item.getId());
                    } else {
                        sb.append(",").append(item.getLabelName());
                        id.append(",").append(item.getId());
                    }
                }
            }
            // With nothing selected, confirm does nothing: the dialog stays open and the earlier
            // label choice is kept.
            if (TextUtils.isEmpty(sb)) {
                return;
            }
            tvClassLabel.setText(sb.toString());
            mClassLabelId = id.toString();
            bottomDialog.dismiss();
        });
    }

    @Override
    public void onUploadImage(UploadImageBean uploadImageBean) {
        dismissLoad();
        // Replaces any earlier avatar with the uploaded file's address; the view then loads it
        // over http.
        this.mAvatarUrl = uploadImageBean.getUrl();
        Glide.with(this).load("http://" + mAvatarUrl).into(ivClassAvatar);

    }

    @Override
    public void onCreateClass() {
        dismissLoad();
        toastShort("班级创建成功");
        finish();
    }

    @Override
    public void fail(int code, String msg) {
        dismissLoad();
        // Every failure shows its message; code 401 also logs the user out through UserInfoHelper.
        toastShort(msg);
        if (code == 401) {
            UserInfoHelper.getInstance().loginOut401();
        }
    }

    /**
     * Offers three avatar sources in a bottom dialog: the camera, the gallery, or the default
     * photo screen opened through the launcher. Each choice closes the dialog first.
     */
    private void showSelectImage() {
        Dialog bottomDialog = new Dialog(this, R.style.date_picker);
        bottomDialog.setCancelable(false);//设置是否可以通过点击Back键取消
        bottomDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        bottomDialog.setContentView(R.layout.class_select_img_dialog_layout);
        bottomDialog.setCanceledOnTouchOutside(true);//设置点击Dialog外部任意区域关闭Dialog
        final Window window = bottomDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        WindowManager.LayoutParams windowLayoutParams = window.getAttributes();
        windowLayoutParams.width = dm.widthPixels;
        window.setAttributes(windowLayoutParams);
        bottomDialog.show();

        bottomDialog.findViewById(R.id.tv_pz).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomDialog.dismiss();
                // Camera capture with a circular crop, no crop frame or grid, and compression; the
                // chosen file is uploaded in onResult.
                PictureSelector.create(CreateClassActivity.this)
                        .openCamera(PictureMimeType.ofImage())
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

                                // Only the first result is read, as a single photo is expected.
                                LocalMedia localMedia = result.get(0);
                                // The compressed file is preferred, then the cropped one. The real
                                // path is used only when neither a compressed nor a cropped file
                                // exists. On API 29 (Android 10), the picker's Android Q path
                                // replaces it.
                                String picPath = TextUtils.isEmpty(localMedia.getCompressPath()) ? localMedia.getCutPath() : localMedia.getCompressPath();
                                if (TextUtils.isEmpty(picPath) && TextUtils.isEmpty(localMedia.getCutPath())) {
                                    picPath = localMedia.getRealPath();
                                    if (Build.VERSION.SDK_INT == Build.VERSION_CODES.Q) {
                                        picPath = localMedia.getAndroidQToPath();
                                    }
                                }
                                loading();
                                // The upload's address comes back in onUploadImage, or the error
                                // comes back in fail.
                                presenter.uploadImage(picPath);
                            }

                            @Override
                            public void onCancel() {

                            }
                        });

            }
        });
        bottomDialog.findViewById(R.id.tv_xc).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomDialog.dismiss();
                // Gallery pick of one still image, with no GIFs, shown through the Glide engine,
                // then cropped to a circle like the camera path.
                PictureSelector.create(CreateClassActivity.this)
                        .openGallery(PictureMimeType.ofImage())
                        .isCompress(false)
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

                                LocalMedia localMedia = result.get(0);
                                // Chooses the path by the same rules as the camera branch above.
                                String picPath = TextUtils.isEmpty(localMedia.getCompressPath()) ? localMedia.getCutPath() : localMedia.getCompressPath();
                                if (TextUtils.isEmpty(picPath) && TextUtils.isEmpty(localMedia.getCutPath())) {
                                    picPath = localMedia.getRealPath();
                                    if (Build.VERSION.SDK_INT == Build.VERSION_CODES.Q) {
                                        picPath = localMedia.getAndroidQToPath();
                                    }
                                }
                                loading();
                                presenter.uploadImage(picPath);
                            }

                            @Override
                            public void onCancel() {

                            }
                        });

            }
        });
        bottomDialog.findViewById(R.id.tv_mr).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomDialog.dismiss();
                // The chosen photo comes back through the launcher below.
                launcher.launch(new Intent(CreateClassActivity.this, SelectClassPhotoActivity.class));

            }
        });
        bottomDialog.findViewById(R.id.tv_cancel).setOnClickListener(view1 -> bottomDialog.dismiss());
    }

    /**
     * Registered as a field initializer, so the registration happens while the activity is being
     * created, before it starts. Only result code 1010 with data is accepted; its "url" extra
     * becomes the avatar. Any other result leaves the avatar as it was.
     */
    ActivityResultLauncher<Intent> launcher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
        @Override
        public void onActivityResult(ActivityResult activityResult) {
            if (activityResult.getResultCode() == 1010) {
                if (activityResult.getData() != null) {
                    mAvatarUrl = activityResult.getData().getStringExtra("url");
                    Glide.with(CreateClassActivity.this).load("http://" + mAvatarUrl).into(ivClassAvatar);
                }
            }
        }
    });
}
