/*
 * Screen for creating a new knowledge entry or editing an existing one, made up of a cover image,
 * title, classification, keyword labels and a rich-text body. User actions call CreationPresenter
 * after showing a loading indicator, and each CreationUi callback below dismisses that indicator
 * before applying its result. The form state lives in mImageUrl, mClassificationId, inputText and
 * mKnowledgeBean. These are filled either by the user's picks or by onKnowledgeDetails when the
 * launching intent carries a "knowledgeId" extra. Saving a draft and submitting run the same
 * checks and build the same KnowledgeBean, differing only in which presenter method receives it.
 */
package com.calvilor.xiaonuo.ui.knowledge;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.calvilor.xiaonuo.R;
import com.calvilor.xiaonuo.adapter.ClassSignAdapter;
import com.calvilor.xiaonuo.bean.ClassificationBean;
import com.calvilor.xiaonuo.bean.KnowledgeBean;
import com.calvilor.xiaonuo.bean.LabelBean;
import com.calvilor.xiaonuo.bean.PushKnowledgeEvent;
import com.calvilor.xiaonuo.bean.UploadImageBean;
import com.calvilor.xiaonuo.common.util.UserInfoHelper;
import com.calvilor.xiaonuo.presenter.CreationPresenter;
import com.calvilor.xiaonuo.view.CreationUi;
import com.bumptech.glide.Glide;
import com.solvanex.zorelib.mvp.presenter.BasePresenterCml;
import com.solvanex.zorelib.mvp.view.BaseActivity;
import com.solvanex.zorelib.utils.GlideImageEngine;
import com.solvanex.zorelib.utils.StatusBarUtil;
import com.solvanex.zorelib.utils.view.ScrollPickerView;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import jp.wasabeef.richeditor.RichEditor;

import org.greenrobot.eventbus.EventBus;

public class CreateKnowledgeActivity extends BaseActivity implements CreationUi {

    @BindView(R.id.tv_right_text)
    TextView tvRightText;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_image)
    AppCompatImageView ivImage;
    @BindView(R.id.et_title)
    AppCompatEditText etTitle;
    @BindView(R.id.tv_classification)
    TextView tvClassification;
    @BindView(R.id.tv_key)
    TextView tvKey;
    @BindView(R.id.iv_jiacu)
    AppCompatImageView ivJiacu;
    @BindView(R.id.iv_xieti)
    AppCompatImageView ivXieti;
    @BindView(R.id.iv_xiahuaixan)
    AppCompatImageView ivXiahuaixan;
    @BindView(R.id.iv_zuoduiqi)
    AppCompatImageView ivZuoduiqi;
    @BindView(R.id.iv_youduiqi)
    AppCompatImageView ivYouduiqi;
    @BindView(R.id.iv_dianshunxu)
    AppCompatImageView ivDianshunxu;
    @BindView(R.id.iv_shuzishunxu)
    AppCompatImageView ivShuzishunxu;
    @BindView(R.id.editor)
    RichEditor mEditor;
    /**
     * Assigned inside getPresenter, so it is only usable after the base activity has called that
     * method; logicAfterInitView and the click handlers rely on this.
     */
    private CreationPresenter presenter;
    private String mImageUrl;
    /**
     * -1 is the "nothing chosen" sentinel tested by the save and submit checks; it is replaced by
     * a real id from the picker or from loaded details.
     */
    private long mClassificationId = -1;
    /**
     * Current HTML of the body, kept in step by the editor's text-change listener or set from
     * loaded details; empty blocks save and submit.
     */
    private String inputText;
    /**
     * Comma-joined ids of the selected labels, built in the same order as the names shown in
     * tvKey.
     */
    private String mKeyId;
    /**
     * Non-null only in edit mode; its id is copied into every bean sent from this screen so the
     * saved entry carries the existing id.
     */
    private KnowledgeBean mKnowledgeBean;

    @Override
    protected void logicBeforeInitView() {
        // The light-status-bar flag switches to dark icons so they stay visible on the white bar;
        // LAYOUT_FULLSCREEN lets the layout extend under the status bar.
        StatusBarUtil.setStatusBarColor(this, R.color.white);
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    @Override
    protected BasePresenterCml getPresenter() {
        // Stores the presenter in the field as well as returning it to the base class.
        return presenter = new CreationPresenter(this);
    }

    @Override
    protected void logicAfterInitView() {
        tvRightText.setText(R.string.save_draft);
        tvRightText.setVisibility(View.VISIBLE);
        tvTitle.setText(R.string.create_knowledge);
        // 设置输入框高度
        mEditor.setEditorHeight(200);
        // 设置输入框字体大小
        mEditor.setEditorFontSize(16);
        // 设置输入框字体颜色
        mEditor.setEditorFontColor(Color.BLACK);
        // 设置输入框提示 Hint
        mEditor.setPlaceholder("请输入内容详情（必填）");

        //监听输入框文本变化
        mEditor.setOnTextChangeListener(text -> inputText = text);
        //判断是编辑还是新增
        String knowledgeId = getIntent().getStringExtra("knowledgeId");
        // A non-empty "knowledgeId" extra means edit mode: the details are fetched and
        // onKnowledgeDetails fills the form. Without it the form starts blank for a new entry.
        if (!TextUtils.isEmpty(knowledgeId)) {
            loading();
            presenter.getknowledgeDetails(knowledgeId);
        }
    }

    @OnClick({R.id.iv_back, R.id.iv_image, R.id.tv_classification, R.id.tv_key, R.id.iv_jiacu, R.id.iv_xieti,
            R.id.iv_xiahuaixan, R.id.iv_tupian, R.id.iv_zuoduiqi, R.id.iv_youduiqi, R.id.iv_dianshunxu,
            R.id.iv_shuzishunxu, R.id.tv_right_text, R.id.tv_submit})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_image:
                // Cover picker: one still image (GIFs off), no crop, compression enabled with the
                // 1200 minimumCompressSize threshold.
                PictureSelector.create(this)
                        .openGallery(PictureMimeType.ofImage())
                        .imageEngine(GlideImageEngine.createGlideEngine())
                        .selectionMode(PictureConfig.SINGLE)
                        .isGif(false)
                        .isPreviewImage(true)
                        .isEnableCrop(false)
                        .isCompress(true)
                        .minimumCompressSize(1200)
                        .forResult(new OnResultCallbackListener<LocalMedia>() {
                            @Override
                            public void onResult(List<LocalMedia> result) {
                                // The upload path is taken from the compressed file first. Only
                                // when both the compressed and cut paths are empty does it fall
                                // back to the real path, and on API level 29 exactly to the
                                // Android Q copy path instead.
                                LocalMedia localMedia = result.get(0);
                                String path = localMedia.getCompressPath();
                                if (TextUtils.isEmpty(path) && TextUtils.isEmpty(localMedia.getCutPath())) {
                                    path = localMedia.getRealPath();
                                    if (Build.VERSION.SDK_INT == Build.VERSION_CODES.Q) {
                                        path = localMedia.getAndroidQToPath();
                                    }
                                }
                                loading();
                                // Tag 0 tells onUploadFile to treat the uploaded URL as the cover.
                                presenter.uploadFile(0, path);
                            }

                            @Override
                            public void onCancel() {

                            }
                        });
                break;
            case R.id.tv_classification:
                loading();
                presenter.getClassificationList();
                break;
            case R.id.tv_key:
                loading();
                presenter.getLabelList();
                break;
            case R.id.iv_jiacu:
                // Focus is given to the editor before the formatting command so the command acts
                // on it. The button's selected state is flipped locally rather than read back from
                // the editor.
                initEditorView();
                ivJiacu.setSelected(!ivJiacu.isSelected());
                mEditor.setBold();
                break;
            case R.id.iv_xieti:
                initEditorView();
                ivXieti.setSelected(!ivXieti.isSelected());
                mEditor.setItalic();
                break;
            case R.id.iv_xiahuaixan:
                mEditor.setUnderline();
                initEditorView();
                ivXiahuaixan.setSelected(!ivXiahuaixan.isSelected());
                break;
            case R.id.iv_tupian:
                // The soft keyboard is hidden before the gallery opens. The focus and window-token
                // null checks avoid calling hideSoftInputFromWindow with no focused view.
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if (imm.isActive() && getCurrentFocus() != null) {
                    if (getCurrentFocus().getWindowToken() != null) {
                        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                }
                PictureSelector.create(this)
                        .openGallery(PictureMimeType.ofImage())
                        .imageEngine(GlideImageEngine.createGlideEngine())
                        .selectionMode(PictureConfig.SINGLE)
                        .isGif(false)
                        .isPreviewImage(true)
                        .isEnableCrop(false)
                        .isCompress(true)
                        .minimumCompressSize(1200)
                        .forResult(new OnResultCallbackListener<LocalMedia>() {
                            @Override
                            public void onResult(List<LocalMedia> result) {
                                LocalMedia localMedia = result.get(0);
                                String path = localMedia.getCompressPath();
                                if (TextUtils.isEmpty(path) && TextUtils.isEmpty(localMedia.getCutPath())) {
                                    path = localMedia.getRealPath();
                                    if (Build.VERSION.SDK_INT == Build.VERSION_CODES.Q) {
                                        path = localMedia.getAndroidQToPath();
                                    }
                                }
                                loading();
                                // Tag 1 makes onUploadFile insert the uploaded image into the body
                                // at the cursor instead of replacing the cover.
                                presenter.uploadFile(1, path);
                            }

                            @Override
                            public void onCancel() {

                            }
                        });
                break;
            case R.id.iv_zuoduiqi:
                initEditorView();
                mEditor.setAlignLeft();
                ivZuoduiqi.setSelected(!ivZuoduiqi.isSelected());
                // Left and right alignment highlights are mutually exclusive: selecting one clears
                // the other.
                ivYouduiqi.setSelected(false);
                break;
            case R.id.iv_youduiqi:
                initEditorView();
                mEditor.setAlignRight();
                ivYouduiqi.setSelected(!ivYouduiqi.isSelected());
                ivZuoduiqi.setSelected(false);
                break;
            case R.id.iv_dianshunxu:
                initEditorView();
                mEditor.setBullets();
                // The bullet and numbered list highlights are likewise exclusive of each other.
                ivShuzishunxu.setSelected(false);
                ivDianshunxu.setSelected(!ivDianshunxu.isSelected());
                break;
            case R.id.iv_shuzishunxu:
                initEditorView();
                mEditor.setNumbers();
                ivDianshunxu.setSelected(false);
                ivShuzishunxu.setSelected(!ivShuzishunxu.isSelected());
                break;
            case R.id.tv_right_text:
                // requireNonNull throws if getText returns null. The checks then run in a fixed
                // order (cover, title, body, classification, keyword), and the first failure shows
                // a toast and returns, so only one message appears per tap.
                String title = Objects.requireNonNull(etTitle.getText()).toString();
                String keyword = Objects.requireNonNull(tvKey.getText()).toString();
                if (TextUtils.isEmpty(mImageUrl)) {
                    toastShort("缺少封面图片");
                    return;
                }
                if (TextUtils.isEmpty(title)) {
                    toastShort("缺少标题");
                    return;
                }
                if (TextUtils.isEmpty(inputText)) {
                    toastShort("缺少知识详情");
                    return;
                }
                if (mClassificationId == -1) {
                    toastShort("缺少分类");
                    return;
                }
                if (TextUtils.isEmpty(keyword)) {
                    toastShort("缺少关键词");
                    return;
                }
                KnowledgeBean knowledgeBean = new KnowledgeBean();
                knowledgeBean.setTitle(title);
                knowledgeBean.setClassificationId(mClassificationId);
                knowledgeBean.setContent(inputText);
                knowledgeBean.setUrl(mImageUrl);
                knowledgeBean.setKeyword(keyword);
                // In edit mode the existing id is kept; otherwise the bean goes out without an id.
                if (mKnowledgeBean != null) {
                    knowledgeBean.setId(mKnowledgeBean.getId());
                }
                loading();
                // A successful draft save comes back through onAddDraft.
                presenter.addDraft(knowledgeBean);
                break;
            case R.id.tv_submit:
                // Submit repeats the draft validation field for field; only the presenter call
                // differs, and its success arrives in onAddKnowledge.
                String title2 = Objects.requireNonNull(etTitle.getText()).toString();
                String keyword2 = Objects.requireNonNull(tvKey.getText()).toString();
                if (TextUtils.isEmpty(mImageUrl)) {
                    toastShort("缺少封面图片");
                    return;
                }
                if (TextUtils.isEmpty(title2)) {
                    toastShort("缺少标题");
                    return;
                }
                if (TextUtils.isEmpty(inputText)) {
                    toastShort("缺少知识详情");
                    return;
                }
                if (mClassificationId == -1) {
                    toastShort("缺少分类");
                    return;
                }
                if (TextUtils.isEmpty(keyword2)) {
                    toastShort("缺少关键词");
                    return;
                }
                KnowledgeBean knowledgeBean2 = new KnowledgeBean();
                knowledgeBean2.setTitle(title2);
                knowledgeBean2.setClassificationId(mClassificationId);
                knowledgeBean2.setContent(inputText);
                knowledgeBean2.setUrl(mImageUrl);
                knowledgeBean2.setKeyword(keyword2);
                if (mKnowledgeBean != null) {
                    knowledgeBean2.setId(mKnowledgeBean.getId());
                }
                loading();
                presenter.addKnowledge(knowledgeBean2);
                break;
        }
    }

    /**
     * Makes the RichEditor focusable, including in touch mode, and requests focus so formatting
     * and image insertion target it rather than the title field.
     */
    private void initEditorView() {
        mEditor.setFocusable(true);
        mEditor.setFocusableInTouchMode(true);
        mEditor.requestFocusFromTouch();
    }

    @Override
    public void onKnowledgeDetails(KnowledgeBean response) {
        dismissLoad();
        mKnowledgeBean = response;
        if (response != null) {
            tvTitle.setText(R.string.update_knowledge);
            etTitle.setText(mKnowledgeBean.getTitle());
            mImageUrl = mKnowledgeBean.getUrl();
            Glide.with(this).load("http://" + mImageUrl).into(ivImage);
            tvClassification.setText(mKnowledgeBean.getClassificationName());
            mClassificationId = mKnowledgeBean.getClassificationId();
            tvKey.setText(mKnowledgeBean.getKeyword());
            // inputText is set directly so the save checks see the loaded body even if the user
            // never edits it.
            inputText = mKnowledgeBean.getContent();
            mEditor.setHtml(inputText);
        }
    }

    @Override
    public void onUploadFile(int type, UploadImageBean response) {
        dismissLoad();
        //0封面
        if (type == 0) {
            mImageUrl = response.getUrl();
            Glide.with(this).load("http://" + mImageUrl).into(ivImage);
        } else if (type == 1) {
            initEditorView();
            // The second argument becomes the image's alt text. When it is placed inside
            // alt="...", its embedded quote ends the attribute and adds a style attribute that
            // caps the image at 90% of the width.
            mEditor.insertImage("http://" + response.getUrl()
                    , "isimage\" style=\"max-width:90%");
        }
    }

    @Override
    public void onAddKnowledge() {
        dismissLoad();
        toastShort("提交成功");
        EventBus.getDefault().post(new PushKnowledgeEvent());
        finish();
    }

    @Override
    public void onAddDraft() {
        dismissLoad();
        toastShort("保存草稿成功");
        startActivity(new Intent(this, DraftActivity.class));
        finish();
    }

    @Override
    public void onKeyList(List<LabelBean> list) {
        dismissLoad();
        Dialog dialog = new Dialog(this, R.style.date_picker);
        dialog.setCancelable(false);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.class_label_dialog_layout);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);

        WindowManager wm = (WindowManager) getSystemService(CreateKnowledgeActivity.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        WindowManager.LayoutParams params = window.getAttributes();
        // The window width is set to the display width so the bottom dialog spans the screen; the
        // attributes are applied before show.
        params.width = dm.widthPixels;
        window.setAttributes(params);
        dialog.show();

        RecyclerView rvData = dialog.findViewById(R.id.rv_data);
        rvData.setLayoutManager(new GridLayoutManager(this, 3));
        ClassSignAdapter signAdapter = new ClassSignAdapter(R.layout.item_class_type_layout, list);
        rvData.setAdapter(signAdapter);

        // Selection is toggled on the LabelBean itself, so any number of labels can be selected
        // and the confirm handler reads the flags straight from the adapter data.
        signAdapter.setOnItemClickListener((adapter, view, position) -> {
            signAdapter.getItem(position).setSelect(!signAdapter.getItem(position).isSelect());
            signAdapter.notifyItemChanged(position);
        });

        dialog.findViewById(R.id.tv_cancel).setOnClickListener(v -> dialog.dismiss());

        dialog.findViewById(R.id.tv_confirm).setOnClickListener(v -> {
            List<LabelBean> data = signAdapter.getData();
            StringBuilder nameBuilder = new StringBuilder();
            StringBuilder idBuilder = new StringBuilder();
            // Selected beans are joined in list order. For example, selecting labels A (id 3) and
            // C (id 7) gives "A,C" in tvKey and "3,7" in mKeyId.
            for (LabelBean bean : data) {
                if (bean.isSelect()) {
                    if (TextUtils.isEmpty(nameBuilder)) {
                        nameBuilder.append(bean.getLabelName());
                        idBuilder.append(bean.getId());
                    } else {
                        nameBuilder.append(",").append(bean.getLabelName());
                        idBuilder.append(",").append(bean.getId());
                    }

                }
            }
            // With nothing selected, confirm does nothing: the dialog stays open and the previous
            // keyword text is kept.
            if (TextUtils.isEmpty(nameBuilder)) return;
            tvKey.setText(nameBuilder.toString());
            mKeyId = idBuilder.toString();
            dialog.dismiss();
        });
    }

    @Override
    public void onClassificationList(List<ClassificationBean> list) {
        dismissLoad();
        String name = tvClassification.getText().toString();
        List<String> nameList = new ArrayList<>();
        for (ClassificationBean bean : list) {
            nameList.add(bean.getName());
        }
        Dialog dialog = new Dialog(this, R.style.date_picker);
        dialog.setCancelable(false);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.select_dialog_layout);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);

        WindowManager wm = (WindowManager) getSystemService(CreateKnowledgeActivity.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = dm.widthPixels;
        window.setAttributes(params);
        dialog.show();

        ScrollPickerView scrollPickerView = dialog.findViewById(R.id.scroll_data);
        scrollPickerView.setData(nameList);
        // The picker opens on the currently shown classification, or on the first entry when none
        // has been chosen yet.
        scrollPickerView.setSelected(TextUtils.isEmpty(name) ? nameList.get(0) : name);

        dialog.findViewById(R.id.tv_cancel).setOnClickListener(v -> dialog.dismiss());

        dialog.findViewById(R.id.tv_confirm).setOnClickListener(v -> {
            dialog.dismiss();
            // The picker index maps straight into list because nameList was built from it in the
            // same order.
            ClassificationBean bean = list.get(scrollPickerView.getCurrentSelected());
            // Both the id used for validation and the visible name are updated from the same bean,
            // so they stay consistent.
            mClassificationId = bean.getId();
            tvClassification.setText(bean.getName());
        });

    }

    @Override
    public void fail(int code, String msg) {
        dismissLoad();
        toastShort(msg);
        if (code == 401)
            UserInfoHelper.getInstance().loginOut401();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_create_knowledge;
    }
}
