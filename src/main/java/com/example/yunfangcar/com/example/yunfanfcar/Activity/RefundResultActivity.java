/*
 * Shows the outcome of a refund review, where the boolean extra Result picks the success or the
 * failure panel, and both the back key and the back view close the screen with the closing
 * animation.
 */
package com.example.yunfangcar.com.example.yunfanfcar.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.yunfangcar.R;

public class RefundResultActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_refund_result);
        initView();
    }

    private void initView() {
        LinearLayout refund_success= (LinearLayout) findViewById(R.id.refund_success);
        LinearLayout refund_fail= (LinearLayout) findViewById(R.id.refund_fail);

        TextView title=(TextView) findViewById(R.id.title_text);
        LinearLayout back=(LinearLayout) findViewById(R.id.back);

        title.setText("审核结果");
        back.setOnClickListener(this);

        Intent intent=getIntent();
        // A missing Result extra reads as false, so the failure panel is shown.
        if(intent.getBooleanExtra("Result",false)){
            refund_success.setVisibility(View.VISIBLE);
        }else {
            refund_fail.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            finish();
            overridePendingTransition(R.anim.no_anim,R.anim.close);
            return false;
        }
        else
        {

            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onClick(View view) {
        // Only the back view is given this listener, so any click here closes the screen.
        finish();
        overridePendingTransition(R.anim.no_anim,R.anim.close);
    }
}
