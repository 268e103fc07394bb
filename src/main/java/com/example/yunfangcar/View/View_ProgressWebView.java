/*
 * WebView that overlays a progress bar on its page and reports load state to a WebViewListener.
 * The constructor inflates the bar into the WebView itself and installs ProgressChromeClient. On
 * each progress event that client updates the bar. At 100 it hides the bar and calls onShow; below
 * 100 it shows the bar and calls onNotShow.
 */
package com.example.yunfangcar.View;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.example.yunfangcar.R;
import com.example.yunfangcar.util.WebViewListener;

/**
 * 带进度条的webview
 */
public class View_ProgressWebView extends WebView {

    private ProgressBar progressbar;
    private View progressView;
    private WebViewListener callBack;

    public View_ProgressWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 获取进度条布局
        progressView = LayoutInflater.from(context).inflate(R.layout.webview_progressbar, this, false);

        // 获取进度条
        progressbar = (ProgressBar) progressView.findViewById(R.id.pb);

        // A max of 100 matches the 0 to 100 range of newProgress.
        progressbar.setMax(100);
        // 添加进度条
        addView(progressView);

        // 设置对webView的监听
        this.setWebChromeClient(new ProgressChromeClient());

    }

    public WebViewListener getCallBack() {
        return callBack;
    }

    /**
     * Set a listener before the first page loads, because every progress event calls it directly.
     */
    public void setCallBack(WebViewListener callBack) {
        this.callBack = callBack;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);

    }

    /**
     * 辅助WebView处理Javascript的对话框、网站图标、网站标题及加载进度等（也可设置WebviewClient）
     */
    private class ProgressChromeClient extends WebChromeClient {
        // 重写估计进度方法，处理加载进度变更
        @Override
        public void onProgressChanged(WebView view, int newProgress) {

            progressbar.setProgress(newProgress);
            if (newProgress == 100) {
                progressbar.setVisibility(GONE);
                callBack.onShow();
            } else {
                progressbar.setVisibility(VISIBLE);
                callBack.onNotShow();
            }
            // This super call reaches the inner WebChromeClient below, not the platform class, so
            // the bar's progress is set a second time before the platform method runs.
            super.onProgressChanged(view, newProgress);

        }
    }

    // 继承WebChromeClient 设置progressBar
    public class WebChromeClient extends android.webkit.WebChromeClient {
        /**
         * 获取并设置当前进度
         */
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            progressbar.setProgress(newProgress);
            super.onProgressChanged(view, newProgress);

        }

    }

}
