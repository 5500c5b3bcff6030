package com.solvanex.zorelib.mvp.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.solvanex.zorelib.mvp.presenter.BasePresenterCml;
import com.solvanex.zorelib.utils.MyToastUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.EventBusException;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Fragment base. onCreateView runs logicBeforeInitView, takes the root from setView(), binds the
 * views on it and takes the presenter (may be null); onViewCreated runs logicAfterInitView.
 * onDestroyView unbinds, leaves EventBus and cancels the presenter's requests.
 */
public abstract class BaseFragment extends Fragment {
    private Unbinder unbinder;
    private BasePresenterCml presenter;

    protected abstract View setView();

    protected abstract BasePresenterCml getPresenter();

    protected abstract void logicBeforeInitView();

    protected abstract void logicAfterInitView();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        logicBeforeInitView();
        View view = setView();
        unbinder = ButterKnife.bind(this, view);
        presenter = getPresenter();
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        logicAfterInitView();
    }

    /** Registers for EventBus; a class without @Subscribe methods is simply not registered. */
    protected void registerEventBus() {
        try {
            EventBus.getDefault().register(this);
        } catch (EventBusException e) {
            // no @Subscribe method: nothing to receive
        }
    }

    /** The loading dialog is the hosting BaseActivity's. */
    protected void loading() {
        ((BaseActivity) requireActivity()).loading();
    }

    public void dismissLoad() {
        if (getActivity() != null) {
            ((BaseActivity) getActivity()).dismissLoad();
        }
    }

    protected void toastShort(String msg) {
        MyToastUtils.getInstance().toastShort(msg);
    }

    @Override
    public void onDestroyView() {
        unbinder.unbind();
        EventBus.getDefault().unregister(this);
        if (presenter != null) {
            presenter.detach();
        }
        super.onDestroyView();
    }
}
