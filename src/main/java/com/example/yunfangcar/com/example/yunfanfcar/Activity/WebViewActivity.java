package com.example.yunfangcar.com.example.yunfanfcar.Activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.example.yunfangcar.R;
import com.example.yunfangcar.View.View_ProgressWebView;
import com.example.yunfangcar.util.WebViewListener;

/**
 * Shows the page given in the "url" extra; the title bar takes the page's title once it has loaded.
 */
public class WebViewActivity extends BaseActivity implements WebViewListener {
    private View_ProgressWebView web_view;
    private TextView title_text;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        initview();
    }

    private void initview() {
        View back = findViewById(R.id.back);
        title_text = (TextView) findViewById(R.id.title_text);
        web_view = (View_ProgressWebView) findViewById(R.id.web_view);
        back.setOnClickListener(this);
        web_view.getSettings().setJavaScriptEnabled(true);
        // Links and the feedback form stay in this view instead of going to a browser.
        web_view.setWebViewClient(new WebViewClient());
        // The progress callback has no null check, so it is set before the page loads.
        web_view.setCallBack(this);
        web_view.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    public void onNotShow() {
    }

    @Override
    public void onShow() {
        title_text.setText(web_view.getTitle());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                overridePendingTransition(R.anim.no_anim, R.anim.close);
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(R.anim.no_anim, R.anim.close);
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
}
