/*
 * Shows a web page under a title bar: the caller passes the page address as the "url" extra and
 * the heading as the "title" extra, and the back arrow closes the screen.
 */
package com.calvilor.xiaonuo.ui.user;

import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.calvilor.xiaonuo.R;
import com.solvanex.zorelib.mvp.presenter.BasePresenterCml;
import com.solvanex.zorelib.mvp.view.BaseActivity;

public class MyWebViewActivity extends BaseActivity {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.web_view)
    WebView webview;

    @Override
    protected BasePresenterCml getPresenter() {
        // No presenter: this page makes no server calls of its own.
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_web_view;
    }

    @Override
    protected void logicBeforeInitView() {

    }

    @Override
    protected void logicAfterInitView() {
        tvTitle.setText(getIntent().getStringExtra("title"));
        String url = getIntent().getStringExtra("url");
        WebSettings webSettings = webview.getSettings();
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link taps loading inside this WebView instead of handing
        // them to an external browser.
        webview.setWebViewClient(new WebViewClient());
        webview.loadUrl(url);
    }


    @OnClick(R.id.iv_back)
    public void onClick() {
        finish();
    }

}
