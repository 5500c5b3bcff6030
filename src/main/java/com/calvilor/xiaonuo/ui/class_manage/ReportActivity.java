/*
 * Lets the user report a group or a person. The launching intent supplies type, name and id; type
 * picks the label shown beside the name, and for type "2" it also trims the id. Submitting sends
 * the id, the typed description and the type through ReportPresenter. The presenter's answer comes
 * back through onSuccess, which hides the loading indicator and shows a confirmation dialog, or
 * through fail, which hides it and toasts the message.
 */
package com.calvilor.xiaonuo.ui.class_manage;

import android.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.calvilor.xiaonuo.R;
import com.calvilor.xiaonuo.presenter.ReportPresenter;
import com.calvilor.xiaonuo.view.ReportUi;
import com.solvanex.zorelib.mvp.presenter.BasePresenterCml;
import com.solvanex.zorelib.mvp.view.BaseActivity;

public class ReportActivity extends BaseActivity implements ReportUi {

    private ReportPresenter presenter;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_type)
    TextView tvType;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.et_des)
    EditText etDes;

    //举报id 拼接类型
    private String id;
    //区分好友跟群
    private String type;

    @Override
    protected BasePresenterCml getPresenter() {
        // The presenter is kept in a field as well as returned, because onClick sends the submit
        // request through it.
        return presenter = new ReportPresenter(this);
    }

    @Override
    protected void logicAfterInitView() {
        tvTitle.setText("举报");
        type = getIntent().getStringExtra("type");
        String name = getIntent().getStringExtra("name");
        id = getIntent().getStringExtra("id");
        // Switching on a null String throws NullPointerException, so a launch without a "type"
        // extra crashes here. A type other than "1" or "2" keeps the layout's label and the id as
        // given.
        switch (type) {
            case "1":
                tvType.setText("群名称");
                break;
            case "2":
                tvType.setText("人员名称");
                // For a person, the first two characters of the id are dropped before submitting,
                // so "ab123" becomes "123". An id shorter than two characters throws
                // StringIndexOutOfBoundsException.
                id = id.substring(2);
                break;
        }
        tvName.setText(name);
    }

    @OnClick({R.id.iv_back, R.id.tv_submit})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_submit:
                String content = etDes.getText().toString();
                // Only an empty description is rejected, with a toast and no request.
                // Whitespace-only text passes, because isEmpty checks length alone.
                if (TextUtils.isEmpty(content)) {
                    toastShort("请填写问题描述");
                    return;
                }
                // onSuccess and fail both dismiss this loading indicator, so every answer from the
                // presenter clears it.
                loading();
                presenter.getComplaintAdd(id, content, type);
                break;
        }

    }


    @Override
    protected void logicBeforeInitView() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_report;
    }

    @Override
    public void onSuccess() {
        dismissLoad();
        showReportDialog();
    }


    @Override
    public void fail(int code, String msg) {
        dismissLoad();
        toastShort(msg);
    }

    /**
     * 提交成功提示dialog
     */
    private void showReportDialog() {
        View inflate = getLayoutInflater().inflate(R.layout.report_dialog_layout, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        AlertDialog alertDialog = builder.setView(inflate).show();
        // Because the dialog can't be cancelled, back presses and outside touches don't close it;
        // only the confirm button does. The activity itself stays open afterwards.
        alertDialog.setCancelable(false);
        inflate.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
    }

}
