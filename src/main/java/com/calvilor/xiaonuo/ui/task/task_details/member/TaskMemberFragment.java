/*
 * Hosts two child tabs for a task's members, done and not done, in one container, and switches
 * between them by hiding one and showing the other. A date label, set to today at start, is handed
 * to each tab when the tab is created, and again through updateData whenever a new date is picked.
 * The task details from TaskDetailsPresenter supply the start time that bounds the date picker.
 * EventBus messages carrying TaskMemberChangeBean update the count shown in each tab label.
 */
package com.calvilor.xiaonuo.ui.task.task_details.member;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.OnClick;

import com.calvilor.xiaonuo.R;
import com.calvilor.xiaonuo.bean.ClassTaskBean;
import com.calvilor.xiaonuo.bean.TaskMemberChangeBean;
import com.calvilor.xiaonuo.presenter.TaskDetailsPresenter;
import com.calvilor.xiaonuo.view.TaskDetailsUi;
import com.solvanex.zorelib.mvp.presenter.BasePresenterCml;
import com.solvanex.zorelib.mvp.view.BaseFragment;
import com.solvanex.zorelib.utils.MyTimeUtils;
import com.solvanex.zorelib.utils.view.PerfactCustomDatePicker;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TaskMemberFragment extends BaseFragment implements TaskDetailsUi {

    //************************************ view ****************************************
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_over)
    TextView tvOver;
    @BindView(R.id.tv_not_over)
    TextView tvNotOver;
    @BindView(R.id.iv_over_line)
    ImageView ivOverLine;
    @BindView(R.id.iv_not_over_line)
    ImageView ivNotOverLine;


    //************************************ data ****************************************
    private TaskDetailsPresenter presenter;
    private FragmentManager mFragmentManager;
    private TaskMemberNotOverFragment mTaskMemberNotOverFragment;
    private TaskMemberOverFragment mTaskMemberOverFragment;
    private String mTaskId;
    private ClassTaskBean mClassTaskBean;

    @Override
    protected void logicBeforeInitView() {
        registerEventBus();
        mFragmentManager = getChildFragmentManager();
        // A recreated fragment gets back the tabs the system restored.
        mTaskMemberOverFragment = (TaskMemberOverFragment) mFragmentManager.findFragmentByTag("over");
        mTaskMemberNotOverFragment = (TaskMemberNotOverFragment) mFragmentManager.findFragmentByTag("not_over");
    }

    @Override
    protected BasePresenterCml getPresenter() {
        presenter = new TaskDetailsPresenter(this);
        return presenter;
    }

    @Override
    protected View setView() {
        return View.inflate(getActivity(), R.layout.task_member_fragment, null);
    }

    @Override
    protected void logicAfterInitView() {
        mTaskId = getArguments().getString("taskId");
        // The date starts as today in yyyy-MM-dd, the same format the picker parses back from this
        // label.
        tvTime.setText(MyTimeUtils.getTime("yyyy-MM-dd", System.currentTimeMillis()));
        // Selecting the not-done tab first and then the done tab creates both, so both receive
        // later date changes. The done tab ends up visible and the not-done tab hidden.
        onClick(tvNotOver);
        onClick(tvOver);
        loading();
        presenter.getTaskDetails(mTaskId);
    }

    @OnClick({R.id.tv_time, R.id.tv_over, R.id.tv_not_over})
    public void onClick(View v) {
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        switch (v.getId()) {
            case R.id.tv_time:
                // The picker needs the task's start time, so taps before onTaskDetails has
                // succeeded do nothing.
                if (mClassTaskBean == null) {
                    return;
                }
                // Dates can be picked from the task start up to now, and the picker opens on the
                // date currently in the label.
                long start = MyTimeUtils.getLongTime("yyyy-MM-dd HH:mm:ss", mClassTaskBean.getStartTime());
                long end = System.currentTimeMillis();
                PerfactCustomDatePicker customDatePicker = new PerfactCustomDatePicker(getActivity(), selectedDate -> {
                    tvTime.setText(MyTimeUtils.getTime("yyyy-MM-dd", selectedDate));
                    // A tab that does not exist yet is skipped; once created, it reads the date
                    // from its arguments.
                    if (mTaskMemberNotOverFragment != null) {
                        mTaskMemberNotOverFragment.updateData(tvTime.getText().toString());
                    }
                    if (mTaskMemberOverFragment != null) {
                        mTaskMemberOverFragment.updateData(tvTime.getText().toString());
                    }
                }, start, end);
                customDatePicker.show(MyTimeUtils.getLongTime("yyyy-MM-dd", tvTime.getText().toString()));
                customDatePicker.showSpecificTime(false);
                break;
            case R.id.tv_over:
                initTopView(tvOver, ivOverLine, transaction);
                // The first visit adds the tab with the current date and task id under its tag,
                // which the restore lookup relies on. Later visits only show it.
                if (mTaskMemberOverFragment == null) {
                    mTaskMemberOverFragment = new TaskMemberOverFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("time", tvTime.getText().toString());
                    bundle.putString("taskId", mTaskId);
                    mTaskMemberOverFragment.setArguments(bundle);
                    transaction.add(R.id.fl_page, mTaskMemberOverFragment, "over");
                } else {
                    transaction.show(mTaskMemberOverFragment);
                }
                // commitAllowingStateLoss does not throw if the state has already been saved, but
                // such a commit can be lost when the fragment is restored.
                transaction.commitAllowingStateLoss();
                break;
            case R.id.tv_not_over:
                initTopView(tvNotOver, ivNotOverLine, transaction);
                if (mTaskMemberNotOverFragment == null) {
                    mTaskMemberNotOverFragment = new TaskMemberNotOverFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("time", tvTime.getText().toString());
                    bundle.putString("taskId", mTaskId);
                    mTaskMemberNotOverFragment.setArguments(bundle);
                    transaction.add(R.id.fl_page, mTaskMemberNotOverFragment, "not_over");
                } else {
                    transaction.show(mTaskMemberNotOverFragment);
                }
                transaction.commitAllowingStateLoss();
                break;
        }
    }

    /**
     * Hides both tabs in the caller's transaction and resets both labels to normal weight at size
     * 16 with their underlines hidden. It then makes the chosen label bold at size 18 and shows
     * its underline. The caller adds or shows the chosen tab in the same transaction, so the hide
     * and the show commit together.
     */
    private void initTopView(TextView tv, ImageView iv, FragmentTransaction transaction) {
        if (mTaskMemberOverFragment != null) {
            transaction.hide(mTaskMemberOverFragment);
        }
        if (mTaskMemberNotOverFragment != null) {
            transaction.hide(mTaskMemberNotOverFragment);
        }
        tvOver.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        tvNotOver.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        ivOverLine.setVisibility(View.INVISIBLE);
        ivNotOverLine.setVisibility(View.INVISIBLE);
        tvOver.setTextSize(16);
        tvNotOver.setTextSize(16);
        tv.setTextSize(18);
        tv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        iv.setVisibility(View.VISIBLE);
    }

    /**
     * Runs on the main thread so it can set label text. A count below zero leaves its label
     * unchanged, so one message can update just one tab. Example: allNum 5 with noAllNum -1
     * changes only the done label, to its text followed by (5).
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(TaskMemberChangeBean bean) {
        if (bean.getAllNum() > -1) {
            tvOver.setText("已完成(" + bean.getAllNum() + ")");
        }
        if (bean.getNoAllNum() > -1) {
            tvNotOver.setText("未完成(" + bean.getNoAllNum() + ")");
        }
    }


    @Override
    public void onTaskDetails(ClassTaskBean classTaskBean) {
        dismissLoad();
        // Used only as the lower bound of the date picker.
        mClassTaskBean = classTaskBean;
    }

    /**
     * After a failure mClassTaskBean stays null, so the date label keeps ignoring taps.
     */
    @Override
    public void fail(int code, String msg) {
        dismissLoad();
        toastShort(msg);
    }

}
