/*
 * Shows the current user's verification record. After the layout is set up, it asks
 * VerifiedStatePresenter for details by user id. onVerifiedDetails then either redirects to the
 * VerifiedActivity form when nothing has been submitted, or fills the status texts, personal
 * fields, three images and a flow list of specialties. A rejected record also reveals a retry
 * button and recolors the header and status bar. Errors go through fail, which ends the loading
 * indicator and handles 401 through UserInfoHelper.
 */
package com.calvilor.xiaonuo.ui.user.verified;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.calvilor.xiaonuo.R;
import com.calvilor.xiaonuo.adapter.VerifiedGoodAtAdapter;
import com.calvilor.xiaonuo.bean.MyUserInfo;
import com.calvilor.xiaonuo.bean.VerifiedBean;
import com.calvilor.xiaonuo.common.util.UserInfoHelper;
import com.calvilor.xiaonuo.presenter.VerifiedStatePresenter;
import com.calvilor.xiaonuo.view.VerifiedStateUi;
import com.bumptech.glide.Glide;
import com.solvanex.zorelib.mvp.presenter.BasePresenterCml;
import com.solvanex.zorelib.mvp.view.BaseActivity;
import com.solvanex.zorelib.utils.FlowLayoutManager;
import com.solvanex.zorelib.utils.StatusBarUtil;
import com.solvanex.zorelib.utils.view.CustomRoundAngleImageView;

import java.util.Arrays;

public class VerifiedStateActivity extends BaseActivity implements VerifiedStateUi {
    @BindView(R.id.rl_top)
    RelativeLayout rlTop;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_again)
    TextView tvAgain;
    @BindView(R.id.iv_verified_state)
    AppCompatImageView ivVerifiedState;
    @BindView(R.id.tv_verified_state)
    TextView tvVerifiedState;
    @BindView(R.id.tv_verified_text)
    TextView tvVerifiedText;
    @BindView(R.id.ll_top)
    LinearLayoutCompat llTop;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_profession)
    TextView tvProfession;
    @BindView(R.id.tv_des)
    TextView tvDes;
    @BindView(R.id.rv_good_ad)
    RecyclerView rvGoodAd;
    @BindView(R.id.tv_num)
    TextView tvNum;
    @BindView(R.id.tv_unit)
    TextView tvUnit;
    @BindView(R.id.iv_1)
    CustomRoundAngleImageView iv1;
    @BindView(R.id.iv_2)
    CustomRoundAngleImageView iv2;
    @BindView(R.id.iv_3)
    CustomRoundAngleImageView iv3;

    /**
     * Assigned in getPresenter and used for the one details request.
     */
    private VerifiedStatePresenter presenter;

    @Override
    protected BasePresenterCml getPresenter() {
        return presenter = new VerifiedStatePresenter(this);
    }

    @Override
    protected void logicBeforeInitView() {

    }

    @Override
    protected void logicAfterInitView() {
        tvTitle.setText("认证中心");
        // Requires UserInfoHelper to hold a logged-in user, whose id keys the details request.
        MyUserInfo user = UserInfoHelper.getInstance().getUser();
        loading();
        presenter.getVerifiedDetails(user.getId());
    }

    @OnClick({R.id.iv_back, R.id.tv_again})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_again:
                // Replaces this screen with a fresh, empty form; nothing from the rejected record
                // is carried over.
                startActivity(new Intent(this, VerifiedActivity.class));
                finish();
                break;
        }
    }

    @Override
    public void onVerifiedDetails(VerifiedBean verifiedBean) {
        dismissLoad();
        // 0 表示资料未提交,1 表示通过,2 表示审核中,3 表示未通过
        switch (verifiedBean.getStatus()) {
            case "0":
                // Nothing submitted yet, so there is nothing to show here.
                startActivity(new Intent(this, VerifiedActivity.class));
                // return, not break, so no detail fields are filled on a screen that is already
                // closing.
                finish();
                return;
            case "1":
                tvVerifiedState.setText("已通过");
                tvVerifiedText.setText("恭喜您,认证信息已通过审核!");
                ivVerifiedState.setImageResource(R.mipmap.verified_state_1);
                break;
            case "2":
                tvVerifiedState.setText("审核中");
                tvVerifiedText.setText("认证信息已提交，请等待审核!");
                ivVerifiedState.setImageResource(R.mipmap.verified_state_2);
                break;
            case "3":
                tvVerifiedState.setText("未通过");
                tvVerifiedText.setText("抱歉，审核未通过!");
                ivVerifiedState.setImageResource(R.mipmap.verified_state_3);
                // Only the rejected state offers a retry, through tv_again.
                tvAgain.setVisibility(View.VISIBLE);

                // The same color resource goes to the header, the top block and the status bar so
                // the three match.
                rlTop.setBackgroundResource(R.color.color_8f9e9c);
                llTop.setBackgroundResource(R.color.color_8f9e9c);
                StatusBarUtil.setStatusBarColor(this, R.color.color_8f9e9c);
                break;
        }
        tvName.setText(verifiedBean.getUserName());
        tvProfession.setText(verifiedBean.getOccupation());
        tvDes.setText(verifiedBean.getIntroduction());
        tvNum.setText(verifiedBean.getCard());
        tvUnit.setText(verifiedBean.getHospital());
        Glide.with(this).load("http://" + verifiedBean.getPicture().get(0)).into(iv1);
        Glide.with(this).load("http://" + verifiedBean.getPicture().get(1)).into(iv2);
        Glide.with(this).load("http://" + verifiedBean.getCertificate().get(0)).into(iv3);

        rvGoodAd.setLayoutManager(new FlowLayoutManager(true));
        // field is split on commas into one list item each, so "a,b" gives two items. A trailing
        // comma adds nothing because String.split drops trailing empty strings, while an empty
        // field gives one empty item.
        VerifiedGoodAtAdapter adapter = new VerifiedGoodAtAdapter(R.layout.item_verified_good_at_layout,
                Arrays.asList(verifiedBean.getField().split(",")));
        rvGoodAd.setAdapter(adapter);

    }

    /**
     * Only the details request reports here. On failure the screen stays open with its layout
     * defaults, after clearing the loading indicator and handling 401.
     */
    @Override
    public void fail(int code, String msg) {
        dismissLoad();
        toastShort(msg);
        if (code == 401) {
            UserInfoHelper.getInstance().loginOut401();
        }
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_verified_state;
    }

}
