/*
 * Screen for writing a class-circle post made of text and up to three images. The image grid holds
 * the chosen LocalMedia plus a trailing null entry that stands for an empty slot while fewer than
 * three are picked. selectImage removes that entry before opening the picker and puts it back
 * afterwards. Publishing takes two presenter steps: uploadImage sends the local paths, then
 * onUploadImages posts the class id, the text and the returned URLs. One loading dialog covers
 * both steps until onPushSuccess or fail.
 */
package com.calvilor.xiaonuo.ui.class_manage;

import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.calvilor.xiaonuo.R;
import com.calvilor.xiaonuo.adapter.PushClassInfoImageAdapter;
import com.calvilor.xiaonuo.bean.UploadImageBean;
import com.calvilor.xiaonuo.common.util.UserInfoHelper;
import com.calvilor.xiaonuo.presenter.PushClassDynamicPresenter;
import com.calvilor.xiaonuo.view.PushClassDynamicUi;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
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

public class PushClassDynamicActivity extends BaseActivity implements PushClassDynamicUi {

    @BindView(R.id.et_des)
    AppCompatEditText etDes;
    @BindView(R.id.rv_image)
    RecyclerView rvImage;
    @BindView(R.id.tv_title)
    TextView tvTitle;

    private PushClassInfoImageAdapter mImageAdapter;
    private PushClassDynamicPresenter presenter;
    private String mClassId;

    @Override
    protected BasePresenterCml getPresenter() {
        // Assigns the field as a side effect, and the click handler and upload callback later use
        // that field.
        return presenter = new PushClassDynamicPresenter(this);
    }

    @Override
    protected void logicBeforeInitView() {

    }

    @Override
    protected void logicAfterInitView() {
        tvTitle.setText("发布班级圈");
        // The class id comes from the launching intent and is null if the extra is missing.
        mClassId = getIntent().getStringExtra("classId");
        List<LocalMedia> list = new ArrayList<>();
        // The grid starts with the null placeholder alone, and the layout has three columns.
        list.add(null);
        rvImage.setLayoutManager(new GridLayoutManager(this,3));
        mImageAdapter = new PushClassInfoImageAdapter(R.layout.item_push_class_info_image_layout,list);
        rvImage.setAdapter(mImageAdapter);
        // Only taps on the add-image child are delivered to the listener below.
        mImageAdapter.addChildClickViewIds(R.id.iv_add_image);
        mImageAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                if (view.getId() == R.id.iv_add_image) {
                    selectImage();
                }
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_push_class_info;
    }

    @OnClick({R.id.iv_back, R.id.tv_push})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_push:
                // Only empty text is rejected, so text made of spaces still passes.
                if (TextUtils.isEmpty(Objects.requireNonNull(etDes.getText()).toString())) {
                    toastShort("请输入内容");
                    return;
                }
                if (mImageAdapter == null) {
                    return;
                }
                List<String> list = new ArrayList<>();
                // The null placeholder is skipped, so the list holds one path per chosen image.
                for (LocalMedia localMedia : mImageAdapter.getData()) {
                    if (localMedia != null) {
                        String useImagePath = TextUtils.isEmpty(localMedia.getCompressPath()) ? localMedia.getCutPath() : localMedia.getCompressPath();
                        // The compressed path wins, then the cropped one. The original path is used
                        // only when both the compressed and the cropped paths are empty.
                        if (TextUtils.isEmpty(useImagePath) && TextUtils.isEmpty(localMedia.getCutPath())) {
                            // 原图地址
                            useImagePath = localMedia.getRealPath();
                            // The Q-specific path replaces the real path only on API 29 itself.
                            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.Q) {
                                useImagePath = localMedia.getAndroidQToPath();
                            }
                        }
                        list.add(useImagePath);
                    }
                }
                // With no images chosen, an empty list is still uploaded before the post goes out.
                loading();
                presenter.uploadImage(list);
                break;
            default:
                break;
        }
    }

    private void selectImage() {
        List<LocalMedia> data = mImageAdapter.getData();
        // The placeholder is kept at the end, so removing the last entry drops it and the picker
        // gets only real selections.
        if (data.contains(null)) {
            data.remove(data.size() - 1);
        }
        // Multiple selection up to three images, no GIFs, with compression on and the current
        // picks preselected.
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .imageEngine(GlideImageEngine.createGlideEngine())
                .selectionMode(PictureConfig.MULTIPLE)
                .maxSelectNum(3)
                .selectionData(data)
                .isGif(false)
                .isCompress(true)
                .minimumCompressSize(1200)
                .forResult(new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(List<LocalMedia> result) {
                        // For example, two picks become three entries with the placeholder, while
                        // three picks leave no free slot.
                        if (result.size() < 3) {
                            result.add(null);
                        }
                        mImageAdapter.setNewInstance(result);
                    }

                    @Override
                    public void onCancel() {
                        // The placeholder removed before the picker opened is restored, unless
                        // three images are already chosen.
                        if (mImageAdapter.getData().size() < 3) {
                            mImageAdapter.getData().add(null);
                            mImageAdapter.notifyDataSetChanged();
                        }
                    }
                });
    }

    @Override
    public void fail(int code, String msg) {
        dismissLoad();
        toastShort(msg);
        // A 401 code also logs the user out, after the message is shown.
        if (code == 401) {
            UserInfoHelper.getInstance().loginOut401();
        }
    }

    @Override
    public void onUploadImages(List<UploadImageBean> uploadImageBeans) {
        // The URLs keep the order of the upload response.
        List<String> list = new ArrayList<>();
        for (UploadImageBean uploadImageBean : uploadImageBeans) {
            list.add(uploadImageBean.getUrl());
        }
        String text = Objects.requireNonNull(etDes.getText()).toString();
        // The text is read again here, so edits made during the upload are what gets posted.
        presenter.pushClassDynamic(mClassId, text, list);
    }

    @Override
    public void onPushSuccess() {
        dismissLoad();
        toastShort("发布成功");
        // Result code 1001 tells the caller that a post was published.
        setResult(1001);
        finish();
    }
}
