/*
 * Builds and submits a class task: title, rich-text details, mission, start and end dates, target
 * classes, an optional video and two on/off flags, all sent through
 * CreateTaskPresenter.createClassTask. When the intent carries a ClassTaskBean, the form is
 * prefilled and that task's id is sent, so the request edits it; otherwise an empty id is sent.
 * Picked images and videos go through PictureSelector and are uploaded by presenter.uploadFile
 * with request code 1 or 2. The URL comes back in onUploadImage, which puts an image into the
 * editor or sets the video. Classes picked in ClassSelectActivity come back through launcher, a
 * success ends in onCreateClassTask with result 100, and failures go to fail.
 */
package com.calvilor.xiaonuo.ui.task;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.calvilor.xiaonuo.R;
import com.calvilor.xiaonuo.bean.ClassTaskBean;
import com.calvilor.xiaonuo.common.util.UserInfoHelper;
import com.calvilor.xiaonuo.presenter.CreateTaskPresenter;
import com.calvilor.xiaonuo.view.CreateTaskUi;
import com.bumptech.glide.Glide;
import com.solvanex.zorelib.mvp.presenter.BasePresenterCml;
import com.solvanex.zorelib.mvp.view.BaseActivity;
import com.solvanex.zorelib.utils.GlideImageEngine;
import com.solvanex.zorelib.utils.MyTimeUtils;
import com.solvanex.zorelib.utils.SPtools;
import com.solvanex.zorelib.utils.StatusBarUtil;
import com.solvanex.zorelib.utils.view.CustomRoundAngleImageView;
import com.solvanex.zorelib.utils.view.MyRichEditor;
import com.solvanex.zorelib.utils.view.PerfactCustomDatePicker;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class CreateTaskActivity extends BaseActivity implements CreateTaskUi {

    @BindView(R.id.editor)
    MyRichEditor mEditor;
    @BindView(R.id.iv_video)
    CustomRoundAngleImageView ivVideo;
    @BindView(R.id.tv_class)
    TextView tvClass;
    @BindView(R.id.tv_start_time)
    TextView tvStartTime;
    @BindView(R.id.tv_end_time)
    TextView tvEndTime;
    @BindView(R.id.et_task_target)
    AppCompatEditText etTaskTarget;
    @BindView(R.id.iv_video_add)
    AppCompatImageView ivVideoAdd;
    @BindView(R.id.fl_video_show)
    FrameLayout flVideoShow;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.et_title)
    AppCompatEditText etTitle;
    @BindView(R.id.iv_dianshunxu)
    AppCompatImageView ivDianshunxu;
    @BindView(R.id.iv_zuoduiqi)
    AppCompatImageView ivZuoduiqi;
    @BindView(R.id.iv_jiacu)
    AppCompatImageView ivJiacu;
    @BindView(R.id.iv_shuzishunxu)
    AppCompatImageView ivShuzishunxu;
    @BindView(R.id.iv_youduiqi)
    AppCompatImageView ivYouduiqi;
    @BindView(R.id.iv_xieti)
    AppCompatImageView ivXieti;
    @BindView(R.id.iv_xiahuaixan)
    AppCompatImageView ivXiahuaixan;
    @BindView(R.id.tv_class_chat)
    TextView tvClassChat;
    @BindView(R.id.tv_class_group)
    TextView tvClassGroup;

    /**
     * Ids of the target classes, parsed from string ids to Long both when prefilling and on each
     * selection result; submit refuses to proceed while it is empty.
     */
    private final ArrayList<Long> mSelectClassId = new ArrayList<>();
    private CreateTaskPresenter presenter;
    private String mVideoUrl;
    /**
     * Latest editor content. The submit check and request read this field rather than the editor,
     * so it must stay in step with the editor's text.
     */
    private String inputText;
    /**
     * Non-null only in edit mode; its id is sent on submit so the presenter updates that task.
     */
    private ClassTaskBean mClassTaskBean;


    @Override
    protected void logicBeforeInitView() {
        StatusBarUtil.setStatusBarColor(this, R.color.white);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_create_task;
    }

    @Override
    protected BasePresenterCml getPresenter() {
        presenter = new CreateTaskPresenter(this);
        return presenter;
    }

    @Override
    protected void logicAfterInitView() {
        tvTitle.setText(R.string.create_task);
        mEditor.setEditorHeight(200);
        mEditor.setEditorFontSize(16);
        mEditor.setEditorFontColor(Color.BLACK);
        mEditor.setPlaceholder("请输入任务详情（必填）");
        // Every editor text change overwrites inputText, which keeps it current for submit.
        mEditor.setOnTextChangeListener(text -> inputText = text);
        // The group flag starts on for new tasks; in edit mode it is overwritten from the task's
        // taskStatus below.
        tvClassGroup.setSelected(true);


        Intent intent = getIntent();
        mClassTaskBean = (ClassTaskBean) intent.getSerializableExtra("classTaskBean");

        if (mClassTaskBean != null) {
            tvTitle.setText(R.string.update_task);

            // inputText is seeded here, so submitting an edited task without touching the details
            // still passes the details check.
            inputText = mClassTaskBean.getDetails();
            mEditor.setHtml(mClassTaskBean.getDetails());

            mVideoUrl = mClassTaskBean.getVideoUrl();
            if (!TextUtils.isEmpty(mVideoUrl)) {
                flVideoShow.setVisibility(View.VISIBLE);
                ivVideoAdd.setVisibility(View.GONE);
                Glide.with(this).load("http://" + mVideoUrl).into(ivVideo);
            }
            etTitle.setText(mClassTaskBean.getTitle());
            tvStartTime.setText(mClassTaskBean.getStartTime());
            tvEndTime.setText(mClassTaskBean.getEndTime());
            etTaskTarget.setText(mClassTaskBean.getMission());
            // Class names are joined with commas, so classes A and B show as "A,B"; Long.parseLong
            // throws if a class id is not numeric.
            StringBuilder sb = new StringBuilder();
            for (ClassTaskBean.TaskClassBean taskClassBean : mClassTaskBean.getClassList()) {
                mSelectClassId.add(Long.parseLong(taskClassBean.getClassId()));
                if (TextUtils.isEmpty(sb)) {
                    sb.append(taskClassBean.getClassName());
                } else {
                    sb.append(",").append(taskClassBean.getClassName());
                }
            }
            tvClass.setText(sb.toString());

            // Each flag is on only when the stored value is exactly "1"; any other value,
            // including null, leaves it off.
            tvClassGroup.setSelected(TextUtils.equals(mClassTaskBean.getTaskStatus(), "1"));
            tvClassChat.setSelected(TextUtils.equals(mClassTaskBean.getGroupChat(), "1"));
        }
    }


    @OnClick({R.id.tv_start_time, R.id.tv_end_time, R.id.iv_back, R.id.iv_dianshunxu, R.id.iv_zuoduiqi, R.id.iv_jiacu, R.id.iv_shuzishunxu, R.id.iv_youduiqi, R.id.iv_xieti, R.id.iv_xiahuaixan, R.id.iv_tupian, R.id.iv_video_add, R.id.tv_class, R.id.iv_video_delete, R.id.tv_submit, R.id.tv_class_chat, R.id.tv_class_group})
    public void onClick(View view) {
        InputMethodManager imm;
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_class_chat:
                // These toggles only change view state; submit turns them into "1" or "0".
                tvClassChat.setSelected(!tvClassChat.isSelected());
                break;
            case R.id.tv_class_group:
                tvClassGroup.setSelected(!tvClassGroup.isSelected());
                break;
            case R.id.iv_dianshunxu:
                // Each formatting button first focuses the editor so the command acts on it.
                // Bullets and numbers clear each other's icon, and so do left and right align, but
                // the icons follow taps only, not the editor's real format.
                initEditorView();
                mEditor.setBullets();
                ivShuzishunxu.setSelected(false);
                ivDianshunxu.setSelected(!ivDianshunxu.isSelected());
                break;
            case R.id.iv_zuoduiqi:
                initEditorView();
                mEditor.setAlignLeft();
                ivZuoduiqi.setSelected(!ivZuoduiqi.isSelected());
                ivYouduiqi.setSelected(false);
                break;
            case R.id.iv_jiacu:
                initEditorView();
                ivJiacu.setSelected(!ivJiacu.isSelected());
                mEditor.setBold();
                break;
            case R.id.iv_shuzishunxu:
                initEditorView();
                mEditor.setNumbers();
                ivDianshunxu.setSelected(false);
                ivShuzishunxu.setSelected(!ivShuzishunxu.isSelected());
                break;
            case R.id.iv_youduiqi:
                initEditorView();
                mEditor.setAlignRight();
                ivYouduiqi.setSelected(!ivYouduiqi.isSelected());
                ivZuoduiqi.setSelected(false);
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
                // The keyboard is hidden before the gallery opens, and only when a focused view
                // with a window token exists, which avoids a null dereference.
                imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if (imm.isActive() && getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
                    imm.hideSoftInputFromWindow(getCurrentFocus()
                            .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
                PictureSelector.create(this)
                        .openGallery(PictureMimeType.ofImage()).imageEngine(GlideImageEngine.createGlideEngine())
                        .selectionMode(PictureConfig.SINGLE).isGif(false).isPreviewImage(true).isEnableCrop(false)
                        .isCompress(true).minimumCompressSize(1200).forResult(new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(List<LocalMedia> result) {
                        LocalMedia localMedia = result.get(0);
                        // Path preference: the compressed file first; if there is none and no cut
                        // path either, the real path, replaced by the Android Q copy path on API
                        // 29 devices.
                        String path = localMedia.getCompressPath();
                        if (TextUtils.isEmpty(path)) {
                            if (TextUtils.isEmpty(localMedia.getCutPath())) {
                                path = localMedia.getRealPath();
                                if (Build.VERSION.SDK_INT == Build.VERSION_CODES.Q) {
                                    path = localMedia.getAndroidQToPath();
                                }
                            }
                        }
                        loading();
                        // Request code 1 makes onUploadImage insert the uploaded image into the
                        // editor.
                        presenter.uploadFile(CreateTaskActivity.this, 1, path);
                    }

                    @Override
                    public void onCancel() {
                    }
                });
                break;
            case R.id.iv_video_add:
                PictureSelector.create(this).openGallery(PictureMimeType.ofVideo())
                        .imageEngine(GlideImageEngine.createGlideEngine()).selectionMode(PictureConfig.SINGLE).videoMaxSecond(20)
                        .recordVideoSecond(15)
                        .forResult(new OnResultCallbackListener<LocalMedia>() {
                            @Override
                            public void onResult(List<LocalMedia> result) {
                                LocalMedia localMedia = result.get(0);
                                // For videos the compressed path is used when present, otherwise
                                // the real path; request code 2 routes the upload result to the
                                // video preview.
                                String path = localMedia.getCompressPath();
                                if (TextUtils.isEmpty(path)) {
                                    path = localMedia.getRealPath();
                                }
                                loading();
                                presenter.uploadFile(CreateTaskActivity.this, 2, path);
                            }

                            @Override
                            public void onCancel() {

                            }
                        });
                break;
            case R.id.iv_video_delete:
                // Clearing to "" rather than null means submit sends an empty video URL; the add
                // button comes back in place of the preview.
                mVideoUrl = "";
                ivVideoAdd.setVisibility(View.VISIBLE);
                flVideoShow.setVisibility(View.GONE);
                break;
            case R.id.tv_class:
                // The chosen classes return through launcher, which replaces the current
                // selection.
                launcher.launch(new Intent(this, ClassSelectActivity.class));
                break;
            case R.id.tv_start_time:
                // dates can be picked up to 21 days ahead
                PerfactCustomDatePicker timeSelector = new PerfactCustomDatePicker(this, timestamp -> {
                    try {
                        // The picked timestamp is shown as a yyyy-MM-dd date; a formatting error
                        // is printed and leaves the old text in place. The time-of-day part of the
                        // picker is hidden.
                        String time = MyTimeUtils.getTime("yyyy-MM-dd", timestamp);
                        tvStartTime.setText(time);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }, System.currentTimeMillis(), System.currentTimeMillis() + 1814400000L);
                timeSelector.show(System.currentTimeMillis());
                timeSelector.showSpecificTime(false);
                break;
            case R.id.tv_end_time:
                // The end-date picker depends on the start date, so it refuses to open until one
                // is set.
                if (TextUtils.isEmpty(tvStartTime.getText().toString())) {
                    toastShort("请先选择开始时间");
                    return;
                }
                // The start date is parsed back to milliseconds; the end picker then allows that
                // day up to start + 1814400000 ms, which is 21 × 86400000 ms, or 21 days.
                long longTime = MyTimeUtils.getLongTime("yyyy-MM-dd", tvStartTime.getText().toString());
                PerfactCustomDatePicker perfactCustomDatePicker = new PerfactCustomDatePicker(this, timestamp -> {
                    try {
                        String time = MyTimeUtils.getTime("yyyy-MM-dd", timestamp);
                        tvEndTime.setText(time);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }, longTime, longTime + 1814400000L);

                perfactCustomDatePicker.show(longTime);
                perfactCustomDatePicker.showSpecificTime(false);
                break;
            case R.id.tv_submit:

                // Checks run in this order: classes, details, title, mission, start date, end
                // date. The first one that fails shows a toast and returns without sending
                // anything.
                if (mSelectClassId.isEmpty()) {
                    toastShort("请选择班级");
                    return;
                }
                // requireNonNull throws if an EditText reports null text instead of an empty
                // value.
                String title = Objects.requireNonNull(etTitle.getText()).toString();
                String taskTarget = Objects.requireNonNull(etTaskTarget.getText()).toString();
                String startTime = tvStartTime.getText().toString();
                String endTime = tvEndTime.getText().toString();
                if (TextUtils.isEmpty(inputText)) {
                    toastShort("缺少任务详情");
                    return;
                }
                if (TextUtils.isEmpty(title)) {
                    toastShort("缺少标题");
                    return;
                }
                if (TextUtils.isEmpty(taskTarget)) {
                    toastShort("缺少任务目标");
                    return;
                }
                if (TextUtils.isEmpty(startTime)) {
                    toastShort("缺少开始时间");
                    return;
                }
                if (TextUtils.isEmpty(endTime)) {
                    toastShort("缺少结束时间");
                    return;
                }

                // An empty id means create; an existing task's id means update.
                String taskId = mClassTaskBean != null ? mClassTaskBean.getId() : "";
                loading();
                // Full-width commas in the mission become ASCII commas, so "a，b" is sent as "a,b".
                // The background comes from the saved "task_top_bg" preference (default ""), and
                // both toggles are sent as "1" or "0".
                presenter.createClassTask(taskId, mSelectClassId, title, startTime, endTime, taskTarget.replace("，", ","), inputText, SPtools.getString(this, "task_top_bg", ""), mVideoUrl, tvClassGroup.isSelected() ? "1" : "0", tvClassChat.isSelected() ? "1" : "0");
                break;
            default:
                break;
        }
    }

    /**
     * Making the editor focusable and requesting focus lets formatting commands and image inserts
     * act on it even if another field held focus.
     */
    private void initEditorView() {
        mEditor.setFocusable(true);
        mEditor.setFocusableInTouchMode(true);
        mEditor.requestFocusFromTouch();
    }

    @Override
    public void onUploadImage(int requestCode, String url) {
        dismissLoad();
        // Returns early when the bound view is null; otherwise View.post runs the changes on the
        // main thread through that view's queue.
        if (ivVideo == null) return;
        ivVideo.post(() -> {
            if (requestCode == 1) {
                initEditorView();
                mEditor.insertImage("http://" + url, "isimage\" style=\"max-width:90%");
            } else if (requestCode == 2) {
                mVideoUrl = url;
                flVideoShow.setVisibility(View.VISIBLE);
                ivVideoAdd.setVisibility(View.GONE);
                Glide.with(this).load("http://" + mVideoUrl).into(ivVideo);
            }
        });
    }

    @Override
    public void onCreateClassTask() {
        dismissLoad();
        toastShort("任务发布完成");
        // Result code 100 with no data tells the caller that a task was created or updated.
        setResult(100);
        finish();
    }

/**
 * Registering as a field initializer runs before onCreate, which the Activity Result API requires;
 * a later registration would throw.
 */
ActivityResultLauncher<Intent>launcher=

    registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),new ActivityResultCallback<ActivityResult>(){
        @Override
        public void onActivityResult(ActivityResult result){
            // A result with no data, as when ClassSelectActivity is cancelled, keeps the current
            // selection. Any result that carries data replaces it, whatever its result code.
            if(result.getData()!=null){
                mSelectClassId.clear();
                ArrayList<String> classIds=result.getData().getStringArrayListExtra("selectClassId");
                // Ids are parsed to Long in the order returned, and names are joined with commas
                // the same way as when prefilling.
                for(String classId:classIds){
                    mSelectClassId.add(Long.parseLong(classId));
                }
                ArrayList<String> classNames=result.getData().getStringArrayListExtra("selectClassName");
                StringBuilder builder=new StringBuilder();
                for(String className:classNames){
                    if(TextUtils.isEmpty(builder)){
                        builder.append(className);
                    }else{
                        builder.append(",").append(className);
                    }
                }
                tvClass.setText(builder.toString());
            }
        }
    });

    @Override
    public void fail(int code,String msg){
        dismissLoad();
        toastShort(msg);
        // A 401 code is passed to UserInfoHelper.loginOut401 after the toast.
        if(code==401){
            UserInfoHelper.getInstance().loginOut401();
        }
    }
}
