package com.norvabex.sspsdk.ssp.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.norvabex.sspsdk.R;
import com.norvabex.sspsdk.clickhandle.DownloadButtonPresenter;
import com.norvabex.sspsdk.component.button.DownloadButtonView;
import com.norvabex.sspsdk.component.webview.QyWebViewDataBean;
import com.norvabex.sspsdk.download.DownloadRequest;
import com.norvabex.sspsdk.e.install.DownloadController;

/**
 * The landing page of an ad: its page in a web view under its title, and for a download order the
 * download button (started at once when the order downloads by itself).
 */
public class QyDetailPageActivityNew extends Activity {
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final QyWebViewDataBean bean = (QyWebViewDataBean) getIntent().getSerializableExtra("dataBean");
        if (bean == null) {
            finish();
            return;
        }
        setContentView(R.layout.qy_activity_detail_page);
        ((TextView) findViewById(R.id.qy_detail_title)).setText(bean.getTitle());
        webView = findViewById(R.id.qy_detail_web_view);
        webView.setWebViewClient(new WebViewClient());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(bean.getUrl());

        DownloadButtonView button = findViewById(R.id.qy_detail_download_btn);
        if (!bean.isDirectDownload()) {
            button.setVisibility(View.GONE);
            return;
        }
        DownloadButtonPresenter presenter = new DownloadButtonPresenter(button, "detail_page");
        presenter.bind(bean.getDownloadUrl(), bean.getApkName());
        button.setPresenter(presenter);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                download(bean);
            }
        });
        if (bean.isAutoDownload()) {
            download(bean);
        }
    }

    private void download(QyWebViewDataBean bean) {
        DownloadController.getInstance().startDownload(new DownloadRequest.Builder()
                .setApkName(bean.getApkName())
                .setDownloadUrl(bean.getDownloadUrl())
                .setAppName(bean.getAppName())
                .build());
    }

    @Override
    public void onBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
