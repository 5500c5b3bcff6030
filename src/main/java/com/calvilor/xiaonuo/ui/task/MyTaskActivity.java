package com.calvilor.xiaonuo.ui.task;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import butterknife.BindView;
import butterknife.OnClick;

import com.calvilor.xiaonuo.R;
import com.solvanex.zorelib.mvp.presenter.BasePresenterCml;
import com.solvanex.zorelib.mvp.view.BaseActivity;

/**
 * My tasks: two tabs, all tasks and ended ones, and a button that opens CreateTaskActivity; a task
 * published there (result 100) reloads the all list.
 */
public class MyTaskActivity extends BaseActivity {

    @BindView(R.id.tv_all)
    TextView tvAll;
    @BindView(R.id.tv_end)
    TextView tvEnd;

    private final MyTaskAllFragment mAllFragment = new MyTaskAllFragment();
    private final MyTaskEndFragment mEndFragment = new MyTaskEndFragment();

    ActivityResultLauncher<Intent> launcher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
            result -> {
                if (result.getResultCode() == 100) {
                    mAllFragment.setRefresh();
                }
            });

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_task;
    }

    @Override
    protected BasePresenterCml getPresenter() {
        return null;
    }

    @Override
    protected void logicBeforeInitView() {
    }

    @Override
    protected void logicAfterInitView() {
        getSupportFragmentManager().beginTransaction()
                .add(R.id.fl_page, mAllFragment).add(R.id.fl_page, mEndFragment).hide(mEndFragment).commitNow();
        tvAll.setSelected(true);
    }

    @OnClick({R.id.iv_back, R.id.tv_all, R.id.tv_end, R.id.tv_create})
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.tv_create) {
            launcher.launch(new Intent(this, CreateTaskActivity.class));
        } else {
            boolean all = id == R.id.tv_all;
            getSupportFragmentManager().beginTransaction()
                    .hide(all ? mEndFragment : mAllFragment).show(all ? mAllFragment : mEndFragment).commit();
            tvAll.setSelected(all);
            tvEnd.setSelected(!all);
        }
    }
}
