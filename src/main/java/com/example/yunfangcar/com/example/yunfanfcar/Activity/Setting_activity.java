/*
 * Settings screen. The guide, feedback and about rows each open WebViewActivity with a page
 * address in the "url" extra. The score row opens the store page for this package, and the service
 * row calls Common_util.call. The logout button is shown only when the application holds a user
 * model with a non-empty account; tapping it clears that model and the stored login values.
 */
package com.example.yunfangcar.com.example.yunfanfcar.Activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.yunfangcar.R;
import com.example.yunfangcar.util.Common_util;

public class Setting_activity extends BaseActivity {
    private ImageView login_out;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestFeature has to be called before setContentView, which is why it comes first.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_setting_activity);
        initview();
    }

    private void initview(){

        TextView title = (TextView) findViewById(R.id.title_text);
        TextView service = (TextView) findViewById(R.id.mine_service);
        login_out = (ImageView) findViewById(R.id.login_out);
        View guide = findViewById(R.id.setting_guide);
        View about = findViewById(R.id.setting_about);
        View score = findViewById(R.id.setting_score);
        View feed_back = findViewById(R.id.setting_feedback);
        // Both conditions are needed: a null model and a model with an empty account both leave
        // the button hidden.
        if(((MyApplication)getApplication()).getUserModel()!=null && !"".equals(((MyApplication)getApplication()).getUserModel().getAccount())){
            login_out.setVisibility(View.VISIBLE);
        }
        login_out.setOnClickListener(this);
        guide.setOnClickListener(this);
        about.setOnClickListener(this);
        score.setOnClickListener(this);
        feed_back.setOnClickListener(this);
        service.setOnClickListener(this);

            title.setText("设置");


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.setting_guide:
                Intent intent = new Intent();
                intent.putExtra("url","http://h5.carapp.example/html/Guide.htm");
                intent.setClass(this,WebViewActivity.class);
                startActivity(intent);
                break;
            case R.id.setting_feedback:
                Intent feedbackIntent = new Intent();
                feedbackIntent.putExtra("url",
                        "http://h5.carapp.example/feedback.aspx");
                feedbackIntent.setClass(this,WebViewActivity.class);
                startActivity(feedbackIntent);
                break;
            case R.id.setting_score:
                // 跳转到应用市场的评分页
                try
                {
                    // When no installed app can handle this store URI, startActivity throws
                    // ActivityNotFoundException; it is caught here, so the tap only prints a stack
                    // trace.
                    Intent scoreIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="
                            + getPackageName()));
                    scoreIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(scoreIntent);
                }
                catch (ActivityNotFoundException e)
                {
                    e.printStackTrace();
                }

                break;
            case R.id.setting_about:
                Intent aboutIntent = new Intent();
                aboutIntent.putExtra("url","http://h5.carapp.example/html/hmc.htm");
                aboutIntent.setClass(this,WebViewActivity.class);
                startActivity(aboutIntent);
                break;
            case R.id.mine_service:
                Common_util.call(this);
                break;
            case R.id.login_out:
                ((MyApplication)getApplication()).getUserModel().clear();
                SharedPreferences.Editor editor = getSharedPreferences("userInfo",MODE_PRIVATE).edit();
                editor.putString("account","");
                editor.putString("password","");
                editor.putString("username","");
                editor.commit();
                login_out.setVisibility(View.INVISIBLE);
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key closes the screen with the same closing animation used by SetInfoActivity.
        if(keyCode==KeyEvent.KEYCODE_BACK){
            finish();
            overridePendingTransition(R.anim.no_anim, R.anim.close);
            return false;
        }else return super.onKeyDown(keyCode, event);
    }
}
