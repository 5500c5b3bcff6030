package com.solvanex.zorelib.mvp.view;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

import com.solvanex.zorelib.mvp.presenter.BasePresenterCml;
import com.solvanex.zorelib.utils.DensityTools;
import com.solvanex.zorelib.utils.MyToastUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.EventBusException;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Activity base. onCreate runs logicBeforeInitView, setContentView(getLayoutId()), binds the
 * views, takes the presenter (may be null), then logicAfterInitView and initData. onDestroy
 * unbinds, leaves EventBus and cancels the presenter's requests.
 */
public abstract class BaseActivity extends AppCompatActivity {
    private Unbinder unbinder;
    private BasePresenterCml presenter;
    private AlertDialog loadDialog;

    public abstract int getLayoutId();

    protected abstract BasePresenterCml getPresenter();

    protected abstract void logicBeforeInitView();

    protected abstract void logicAfterInitView();

    protected void initData() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        logicBeforeInitView();
        setContentView(getLayoutId());
        unbinder = ButterKnife.bind(this);
        presenter = getPresenter();
        logicAfterInitView();
        initData();
    }

    /** Registers for EventBus; a class without @Subscribe methods is simply not registered. */
    protected void registerEventBus() {
        try {
            EventBus.getDefault().register(this);
        } catch (EventBusException e) {
            // no @Subscribe method: nothing to receive
        }
    }

    /** Shows the 120dp loading dialog (a spinner); one dialog, reused, never stacked. */
    protected void loading() {
        if (loadDialog == null) {
            loadDialog = new AlertDialog.Builder(this).create();
            loadDialog.getWindow().setDimAmount(0);
            loadDialog.setCanceledOnTouchOutside(false);
        }
        if (loadDialog.isShowing()) {
            return;
        }
        loadDialog.show();
        loadDialog.setContentView(new ProgressBar(this));
        WindowManager.LayoutParams attributes = loadDialog.getWindow().getAttributes();
        attributes.width = DensityTools.dp2px(this, 120);
        attributes.height = DensityTools.dp2px(this, 120);
        loadDialog.getWindow().setAttributes(attributes);
        loadDialog.getWindow().setBackgroundDrawable(null);
    }

    public void dismissLoad() {
        if (loadDialog != null && loadDialog.isShowing()) {
            loadDialog.dismiss();
        }
    }

    protected void toastShort(String msg) {
        MyToastUtils.getInstance().toastShort(msg);
    }

    @Override
    protected void onDestroy() {
        dismissLoad();
        unbinder.unbind();
        EventBus.getDefault().unregister(this);
        if (presenter != null) {
            presenter.detach();
        }
        super.onDestroy();
    }
}
