/*
 * Hosts three task pages (dynamic, details and member) in one container and switches between them
 * with the tab views. Each page fragment is created on first selection, with the intent's taskId
 * as its argument, and is added under a fixed tag. Later selections hide every existing page and
 * show the chosen one, so each page stays alive with its state. logicBeforeInitView looks the tags
 * up again so a recreated activity reuses restored pages, and logicAfterInitView then picks the
 * starting tab from the intent's type extra.
 */
package com.calvilor.xiaonuo.ui.task.task_details;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.OnClick;

import com.calvilor.xiaonuo.R;
import com.calvilor.xiaonuo.ui.task.task_details.member.TaskMemberFragment;
import com.solvanex.zorelib.mvp.presenter.BasePresenterCml;
import com.solvanex.zorelib.mvp.view.BaseActivity;
import com.solvanex.zorelib.utils.StatusBarUtil;

public class TaskDetailsActivity extends BaseActivity {

    @BindView(R.id.tv_dynamic)
    TextView tvDynamic;
    @BindView(R.id.tv_member)
    TextView tvMember;
    @BindView(R.id.tv_details)
    TextView tvDetails;
    /**
     * Each page field stays null until its tab is first selected or the page is restored by tag;
     * initTopView checks each one for null.
     */
    private FragmentManager mFragmentManager;
    private TaskDynamicFragment mTaskDynamicFragment;
    private TaskMemberFragment mTaskMemberFragment;
    private TaskDetailsFragment mTaskDetailsFragment;

    @Override
    protected void logicBeforeInitView() {
        StatusBarUtil.setStatusBarColor(this, R.color.white);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        mFragmentManager = getSupportFragmentManager();
        // A recreated screen gets back the pages the system restored.
        mTaskDynamicFragment = (TaskDynamicFragment) mFragmentManager.findFragmentByTag("dynamic");
        mTaskDetailsFragment = (TaskDetailsFragment) mFragmentManager.findFragmentByTag("details");
        mTaskMemberFragment = (TaskMemberFragment) mFragmentManager.findFragmentByTag("member");
    }

    @Override
    protected BasePresenterCml getPresenter() {
        // There is no presenter, because this screen only switches fragments.
        return null;
    }

    @Override
    protected void logicAfterInitView() {
        // Type 0, which is also the default when the extra is missing, opens the dynamic tab, and
        // 1 opens the details tab. Any other value selects no tab and shows nothing until the user
        // taps one. The member tab is reached only by tapping it.
        int type = getIntent().getIntExtra("type", 0);
        switch (type) {
            case 0:
                onClick(tvDynamic);
                break;
            case 1:
                onClick(tvDetails);
                break;
        }
    }


    @OnClick({R.id.iv_back, R.id.tv_dynamic, R.id.tv_details, R.id.tv_member})
    public void onClick(View view) {
        // One transaction per click carries both the hides from initTopView and the add or show of
        // the chosen page, so the switch is applied in a single commit.
        FragmentTransaction fragmentTransaction = mFragmentManager.beginTransaction();
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_dynamic:
                initTopView(tvDynamic, fragmentTransaction);
                if (mTaskDynamicFragment == null) {
                    mTaskDynamicFragment = new TaskDynamicFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("taskId", getIntent().getStringExtra("taskId"));
                    mTaskDynamicFragment.setArguments(bundle);
                    // This tag is the one logicBeforeInitView searches for after recreation; if
                    // the two differ, a restored page would be added a second time.
                    fragmentTransaction.add(R.id.fl_page, mTaskDynamicFragment, "dynamic");
                } else {
                    fragmentTransaction.show(mTaskDynamicFragment);
                }
                // commitAllowingStateLoss lets the switch run even after the activity's state has
                // been saved, but the change may then be missing from that saved state.
                fragmentTransaction.commitAllowingStateLoss();
                break;
            case R.id.tv_details:
                initTopView(tvDetails, fragmentTransaction);
                if (mTaskDetailsFragment == null) {
                    mTaskDetailsFragment = new TaskDetailsFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("taskId", getIntent().getStringExtra("taskId"));
                    mTaskDetailsFragment.setArguments(bundle);
                    fragmentTransaction.add(R.id.fl_page, mTaskDetailsFragment, "details");
                } else {
                    fragmentTransaction.show(mTaskDetailsFragment);
                }
                fragmentTransaction.commitAllowingStateLoss();
                break;
            case R.id.tv_member:
                initTopView(tvMember, fragmentTransaction);
                if (mTaskMemberFragment == null) {
                    mTaskMemberFragment = new TaskMemberFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("taskId", getIntent().getStringExtra("taskId"));
                    mTaskMemberFragment.setArguments(bundle);
                    fragmentTransaction.add(R.id.fl_page, mTaskMemberFragment, "member");
                } else {
                    fragmentTransaction.show(mTaskMemberFragment);
                }
                fragmentTransaction.commitAllowingStateLoss();
                break;
        }
    }

    /**
     * Hides every page that exists, whether or not it is visible, then marks only the given tab as
     * selected. The caller must add or show one page in the same transaction, or the container is
     * left empty.
     */
    private void initTopView(TextView view, FragmentTransaction fragmentTransaction) {
        if (mTaskDynamicFragment != null) {
            fragmentTransaction.hide(mTaskDynamicFragment);
        }
        if (mTaskMemberFragment != null) {
            fragmentTransaction.hide(mTaskMemberFragment);
        }
        if (mTaskDetailsFragment != null) {
            fragmentTransaction.hide(mTaskDetailsFragment);
        }
        tvDynamic.setSelected(false);
        tvMember.setSelected(false);
        tvDetails.setSelected(false);
        view.setSelected(true);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_task_details;
    }
}
