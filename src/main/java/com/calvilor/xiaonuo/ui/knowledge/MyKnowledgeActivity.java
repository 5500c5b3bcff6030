/*
 * Builds a tabbed screen whose tabs come from a classification list that the presenter is asked
 * for once the view is set up. The result arrives in onClassificationList, which builds a title
 * strip and fills the ViewPager2 with one MyKnowledgeFragment per classification, keyed by its id.
 * The indicator and pager are linked, so swiping and tapping titles stay in step. Clicks on back,
 * the right-hand header text and the create view finish the screen, open the draft screen or open
 * the create screen. Failures dismiss the loader, toast the message and sign the user out on 401.
 */
package com.calvilor.xiaonuo.ui.knowledge;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.BindView;
import butterknife.OnClick;

import com.calvilor.xiaonuo.R;
import com.calvilor.xiaonuo.bean.ClassificationBean;
import com.calvilor.xiaonuo.bean.KnowledgeBean;
import com.calvilor.xiaonuo.common.util.UserInfoHelper;
import com.calvilor.xiaonuo.presenter.MyCreationPresenter;
import com.calvilor.xiaonuo.view.MyCreationUi;
import com.solvanex.zorelib.mvp.presenter.BasePresenterCml;
import com.solvanex.zorelib.mvp.view.BaseActivity;
import com.solvanex.zorelib.utils.DensityTools;
import com.solvanex.zorelib.utils.ViewPager2Helper;

import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

public class MyKnowledgeActivity extends BaseActivity implements MyCreationUi {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.top_indicator)
    MagicIndicator topIndicator;
    @BindView(R.id.viewPage)
    ViewPager2 viewPage;
    /**
     * Assigned as a side effect of getPresenter; the call in logicAfterInitView depends on that
     * having run first.
     */
    private MyCreationPresenter presenter;
    @BindView(R.id.tv_right_text)
    TextView tvRightText;

    @Override
    protected BasePresenterCml getPresenter() {
        // Creates the presenter, keeps it in the field and returns it in one step.
        return presenter = new MyCreationPresenter(this);
    }

    @Override
    protected void logicBeforeInitView() {

    }

    @Override
    protected void logicAfterInitView() {

        // 页面上逻辑处理
        tvTitle.setText(R.string.my_creation);
        tvRightText.setText(R.string.draft);
        // Turns the right-hand header text into a draft entry, which onClick opens.
        tvRightText.setVisibility(View.VISIBLE);
        // 请求分类列表
        loading();
        // The loader shown just above is dismissed by onClassificationList on success or by fail
        // on error.
        presenter.getClassificationList();
    }

    @OnClick({R.id.iv_back, R.id.tv_creation,R.id.tv_right_text})
    public void onClick(View view) {
        // Each case id must match a view wired to this handler; any other id falls to default and
        // does nothing.
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_right_text:
                startActivity(new Intent(this, DraftActivity.class));
                break;
            case R.id.tv_creation:
                startActivity(new Intent(this, CreateKnowledgeActivity.class));
                break;

            default:
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_knowledge;
    }

    @Override
    public void onKnowledgeList(List<KnowledgeBean> knowledgeBeanList) {

    }

    @Override
    public void fail(int code, String msg) {
        dismissLoad();
        toastShort(msg);
        // A 401 status also logs the user out after the message is shown. Other codes only show
        // the message.
        if (code == 401) {
            UserInfoHelper.getInstance().loginOut401();
        }
    }

    @Override
    public void onClassificationList(final List<ClassificationBean> classificationBeans) {
        dismissLoad();
        // Built anew on every result, so a repeated call replaces both the tabs and the pager
        // adapter.
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // One title per classification, in list order; an empty list gives no tabs and no
                // pages.
                return classificationBeans.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ColorTransitionPagerTitleView titleView = new ColorTransitionPagerTitleView(context);
                titleView.setTextSize(15);
                titleView.setNormalColor(getColor(R.color.color_999));
                titleView.setSelectedColor(getColor(R.color.color_272727));
                // Tab index and pager position use the same list index, so tapping title 2 shows
                // page 2.
                titleView.setText(classificationBeans.get(index).getName());
                titleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        viewPage.setCurrentItem(index);
                    }
                });
                return titleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                // A fixed 32dp line under the selected title, converted to pixels for the device
                // density.
                indicator.setLineWidth(DensityTools.dp2px(context, 32));
                indicator.setColors(getColor(R.color.color_31bba8));
                return indicator;
            }
        });
        topIndicator.setNavigator(commonNavigator);
        viewPage.setAdapter(new MyViewPageAdapter(this, classificationBeans));
        // Keeps up to 10 pages on each side of the current one alive, so their loaded lists are
        // not rebuilt when switching back.
        viewPage.setOffscreenPageLimit(10);
        // Links the indicator to page changes so the selected title follows swipes.
        ViewPager2Helper.bind(topIndicator, viewPage);
    }

    /**
     * Holds the same list the tabs use, so the page count and the tab count agree.
     */
    public class MyViewPageAdapter extends FragmentStateAdapter {
        private List<ClassificationBean> classificationBeans;
        public MyViewPageAdapter(FragmentActivity fragmentActivity ,List<ClassificationBean> classificationBeans ) {
            super(fragmentActivity);
            this.classificationBeans = classificationBeans;
        }

        @NonNull
        @Override
        public Fragment createFragment(int position) {
            ClassificationBean classificationBean = classificationBeans.get(position);
            // Each page gets only the classification id; the fragment requests its own data.
            return new MyKnowledgeFragment(classificationBean.getId());
        }

        @Override
        public int getItemCount() {
            return classificationBeans.size();
        }
    }
}
