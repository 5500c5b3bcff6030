package com.calvilor.xiaonuo.ui;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.calvilor.xiaonuo.R;
import com.calvilor.xiaonuo.ui.class_manage.CreateClassActivity;
import com.calvilor.xiaonuo.ui.knowledge.CreateKnowledgeActivity;
import com.calvilor.xiaonuo.ui.task.CreateTaskActivity;
import com.solvanex.zorelib.mvp.presenter.BasePresenterCml;
import com.solvanex.zorelib.mvp.view.BaseActivity;

import butterknife.OnClick;

/**
 * The workbench: shortcuts to creating a class, a task and an article.
 */
public class WorkBenchActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_work_bench;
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
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.work_bench);
    }

    @OnClick({R.id.iv_back, R.id.tv_create_class, R.id.tv_create_task, R.id.tv_create_knowledge})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_create_class:
                startActivity(new Intent(this, CreateClassActivity.class));
                break;
            case R.id.tv_create_task:
                startActivity(new Intent(this, CreateTaskActivity.class));
                break;
            case R.id.tv_create_knowledge:
                startActivity(new Intent(this, CreateKnowledgeActivity.class));
                break;
        }
    }
}
