/*
 * Lets the user rate a task on a five-star scale, pick any number of tag chips and write a
 * comment, then submits all three through the presenter. The tags come from a comma-separated
 * "sign" extra and the record id from an "id" extra, and the screen opens at five stars. Star
 * clicks update the shared evaluate field and chip taps flip each chip's selected flag; submit
 * reads both, along with the comment text. On success it returns result code 10010 with the
 * caller's "position" extra echoed back, then closes.
 */
package com.calvilor.xiaonuo.ui.task.task_details;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.calvilor.xiaonuo.R;
import com.calvilor.xiaonuo.adapter.CommentSignAdapter;
import com.calvilor.xiaonuo.bean.CommentSignBean;
import com.calvilor.xiaonuo.common.util.UserInfoHelper;
import com.calvilor.xiaonuo.presenter.TaskCommentPresenter;
import com.calvilor.xiaonuo.view.TaskCommentUi;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.solvanex.zorelib.mvp.presenter.BasePresenterCml;
import com.solvanex.zorelib.mvp.view.BaseActivity;
import com.solvanex.zorelib.utils.FlowLayoutManager;
import com.solvanex.zorelib.utils.StatusBarUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class TaskDynamicCommentActivity extends BaseActivity implements TaskCommentUi {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.rv_data)
    RecyclerView rvData;
    @BindView(R.id.iv_star1)
    AppCompatImageView ivStar1;
    @BindView(R.id.iv_star2)
    AppCompatImageView ivStar2;
    @BindView(R.id.iv_star3)
    AppCompatImageView ivStar3;
    @BindView(R.id.iv_star4)
    AppCompatImageView ivStar4;
    @BindView(R.id.iv_star5)
    AppCompatImageView ivStar5;
    @BindView(R.id.tv_comment_start)
    TextView tvCommentStart;
    @BindView(R.id.et_comment)
    AppCompatEditText etComment;

    private TaskCommentPresenter presenter;

    private CommentSignAdapter signAdapter;

    /**
     * The star count as a string from "1" to "5"; it is written only by initStarView and read on
     * submit.
     */
    private String evaluate;

    /**
     * Falls back to 0 when the launching intent has no "id" extra.
     */
    private Long mId;

    @Override
    protected void logicBeforeInitView() {
        // Draws the layout under a white status bar and uses dark status bar icons so they stay
        // visible on it.
        StatusBarUtil.setStatusBarColor(this, R.color.white);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    @Override
    protected BasePresenterCml getPresenter() {
        return presenter = new TaskCommentPresenter(this);
    }

    @Override
    protected void logicAfterInitView() {
        tvTitle.setText("任务点评");
        String sign = getIntent().getStringExtra("sign");
        mId = getIntent().getLongExtra("id", 0);
        List<CommentSignBean> signList = new ArrayList<>();
        // Each comma-separated name becomes an unselected chip, so "a,b" gives two chips. The
        // "sign" extra must be present, because split is called on it directly.
        for (String s : sign.split(",")) {
            CommentSignBean bean = new CommentSignBean();
            bean.setName(s);
            bean.setSelect(false);
            signList.add(bean);
        }
        signAdapter = new CommentSignAdapter(R.layout.item_comment_sign_layout, signList);
        rvData.setLayoutManager(new FlowLayoutManager(true));
        rvData.setAdapter(signAdapter);
        signAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // Toggles the tapped chip, then redraws the whole list so its new selected state
                // shows.
                signAdapter.getItem(position).setSelect(!signAdapter.getItem(position).isSelect());
                signAdapter.notifyDataSetChanged();
            }
        });
        //默认给五星
        onClick(ivStar5);

    }

    @OnClick({R.id.iv_back, R.id.iv_star1, R.id.iv_star2, R.id.iv_star3, R.id.iv_star4, R.id.iv_star5, R.id.tv_submit})
    public void onClick(View view) {
        // Routes the shared click handler by view id. Calling it directly with a star view, as
        // logicAfterInitView does, has the same effect as a tap.
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_star1:
                initStarView(1);
                break;
            case R.id.iv_star2:
                initStarView(2);
                break;
            case R.id.iv_star3:
                initStarView(3);
                break;
            case R.id.iv_star4:
                initStarView(4);
                break;
            case R.id.iv_star5:
                initStarView(5);
                break;
            case R.id.tv_submit:
                // Blank text stops the submit with a toast before loading is shown, so no request
                // is sent.
                String msg = Objects.requireNonNull(etComment.getText()).toString();
                if (TextUtils.isEmpty(msg)) {
                    toastShort("缺少评价内容");
                    return;
                }
                // Selected chip names are collected in list order; if none are selected, an empty
                // list is sent.
                List<String> check = new ArrayList<>();
                for (CommentSignBean bean : signAdapter.getData()) {
                    if (bean.isSelect()) {
                        check.add(bean.getName());
                    }
                }
                loading();
                presenter.putStudentTasks(mId, evaluate, msg, check);
                break;
        }
    }

    /**
     * Sets evaluate, clears all five stars, then selects the first stars of them and sets the
     * matching label. For 3, stars one to three are selected. A value outside 1 to 5 leaves every
     * star cleared and the label unchanged, while evaluate still takes that value.
     */
    private void initStarView(int stars) {
        evaluate=String.valueOf(stars);
        ivStar1.setSelected(false);
        ivStar2.setSelected(false);
        ivStar3.setSelected(false);
        ivStar4.setSelected(false);
        ivStar5.setSelected(false);
        switch (stars) {
            case 1:
                tvCommentStart.setText("良好");
                ivStar1.setSelected(true);
                break;
            case 2:
                tvCommentStart.setText("优秀");
                ivStar1.setSelected(true);
                ivStar2.setSelected(true);
                break;
            case 3:
                tvCommentStart.setText("卓越");
                ivStar1.setSelected(true);
                ivStar2.setSelected(true);
                ivStar3.setSelected(true);
                break;
            case 4:
                tvCommentStart.setText("完美");
                ivStar1.setSelected(true);
                ivStar2.setSelected(true);
                ivStar3.setSelected(true);
                ivStar4.setSelected(true);
                break;
            case 5:
                tvCommentStart.setText("超凡");
                ivStar1.setSelected(true);
                ivStar2.setSelected(true);
                ivStar3.setSelected(true);
                ivStar4.setSelected(true);
                ivStar5.setSelected(true);
                break;
        }
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_task_dynamic_comment;
    }




    @Override
    public void onCommentSuccess() {
        dismissLoad();
        toastShort("评论完成");
        // Passes back the "position" extra from the launching intent unchanged, or -1 if it was
        // absent, together with result code 10010.
        setResult(10010,new Intent().putExtra("position",getIntent().getIntExtra("position",-1)));
        finish();
    }

    @Override
    public void fail(int code, String msg) {
        dismissLoad();
        toastShort(msg);
        // As on the details screen, a 401 code also logs the user out after the message is shown.
        if (code == 401)
            UserInfoHelper.getInstance().loginOut401();
    }
}
