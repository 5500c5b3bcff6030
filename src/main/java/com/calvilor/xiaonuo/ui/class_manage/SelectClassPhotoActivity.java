/*
 * Shows the class avatars in a grid and returns the tapped one to the screen that started this
 * activity. logicAfterInitView shows a loading indicator and asks SelectClassPhotoPresenter for
 * the list. The answer arrives in onClassPhoto, which lays out four images per row, or in fail,
 * which hides the indicator and toasts the message. Tapping an image sets result code 1010 with
 * that item's photo in the "url" extra and closes the screen.
 */
package com.calvilor.xiaonuo.ui.class_manage;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.calvilor.xiaonuo.R;
import com.calvilor.xiaonuo.adapter.SelectClassPhotoAdapter;
import com.calvilor.xiaonuo.bean.SelectClassPhotoBean;
import com.calvilor.xiaonuo.presenter.SelectClassPhotoPresenter;
import com.calvilor.xiaonuo.view.SelectClassPhotoUi;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.solvanex.zorelib.mvp.presenter.BasePresenterCml;
import com.solvanex.zorelib.mvp.view.BaseActivity;

import java.util.List;

public class SelectClassPhotoActivity extends BaseActivity implements SelectClassPhotoUi {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_right_text)
    TextView tvRightText;
    @BindView(R.id.rv_data)
    RecyclerView rvData;

    private SelectClassPhotoPresenter presenter;

    @Override
    protected BasePresenterCml getPresenter() {
        return presenter = new SelectClassPhotoPresenter(this);
    }

    @Override
    protected void logicBeforeInitView() {

    }

    @Override
    protected void logicAfterInitView() {
        tvTitle.setText("选择头像");
        loading();
        presenter.getClassPhoto();
    }

    @OnClick({R.id.iv_back, R.id.tv_right_text})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_select_class_photo;
    }

    @Override
    public void fail(int code, String msg) {
        dismissLoad();
        toastShort(msg);
    }

    @Override
    public void onClassPhoto(List<SelectClassPhotoBean> selectClassPhotoBeans) {
        dismissLoad();
        // The layout manager and adapter are built anew each time a list arrives, with four
        // columns per row.
        rvData.setLayoutManager(new GridLayoutManager(SelectClassPhotoActivity.this, 4));
        SelectClassPhotoAdapter selectClassPhotoAdapter = new SelectClassPhotoAdapter(R.layout.select_class_photo_item, selectClassPhotoBeans);
        rvData.setAdapter(selectClassPhotoAdapter);
        selectClassPhotoAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // The item is read from the adapter's data at the tapped position.
                SelectClassPhotoBean selectClassPhotoBean = selectClassPhotoAdapter.getItem(position);
                // A caller must match result code 1010, not RESULT_OK, and read the image from the
                // "url" extra.
                setResult(1010, new Intent().putExtra("url", selectClassPhotoBean.getPhoto()));
                finish();
            }
        });
    }
}
