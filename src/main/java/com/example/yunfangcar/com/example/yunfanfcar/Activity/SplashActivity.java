/*
 * Hosts a bottom bar of four Homebtn controls that swap fragments inside main_content, and on
 * start asks the server whether a different build exists. onCreate shows the home fragment, wires
 * the buttons and sends a Volley request whose reply lands in onResponse, which decodes and parses
 * it, compares version codes and may show an update dialog. Confirming the dialog enqueues a
 * Wi-Fi-only DownloadManager download. The receiver matches the finished download's id, checks the
 * archive's package name and signatures against the installed app, then opens the installer.
 * mCurrentFragment is shared by every fragment switch, and myDownloadReference and updateFile
 * carry the download from doUpdate to the receiver.
 */
package com.example.yunfangcar.com.example.yunfanfcar.Activity;

import android.app.DownloadManager;
import android.app.Notification;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.Window;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.yunfangcar.Adapter.updateAdapter;
import com.example.yunfangcar.Model.UpdateModel;
import com.example.yunfangcar.R;
import com.example.yunfangcar.View.Homebtn;
import com.example.yunfangcar.View.updateDialog;
import com.example.yunfangcar.constant.constant;
import com.example.yunfangcar.frament.find_fragment;
import com.example.yunfangcar.frament.home_fragment;
import com.example.yunfangcar.frament.mine_fragment;
import com.example.yunfangcar.frament.usecar_fragment;
import com.example.yunfangcar.util.Common_util;
import com.example.yunfangcar.util.FragmentUtils;
import com.google.gson.Gson;

import java.io.File;
import java.util.Arrays;

/**
 * Implements both Volley callbacks so updateApk can pass this activity as the success and error
 * listener of one request.
 */
public class SplashActivity extends BaseActivity implements Response.Listener<String>,Response.ErrorListener {

    private Homebtn menu;
    private Homebtn usecar;
    private Homebtn find;
    private Homebtn mine;
    /**
     * Fragment now on screen; null until the first switch, and always passed as the "from" side of
     * the next switch.
     */
    private Fragment mCurrentFragment;
    private home_fragment home_fragment;
    private find_fragment find_fragment;
    private mine_fragment mine_fragment;
    private usecar_fragment usecar_fragment;
    /**
     * Id returned by enqueue; the receiver acts only on a completion broadcast carrying this id.
     */
    private long myDownloadReference;
    private Notification notify;
    /**
     * Set in doUpdate and read by the receiver; while it is still null the signature check returns
     * false.
     */
    private File updateFile;
    private File file;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, or Android throws when the
        // content is added.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        Common_util.doVersion(this);
        setContentView(R.layout.activity_main);
        if(home_fragment == null){
            home_fragment = new home_fragment();
        }
        // mCurrentFragment is still null here, so the first switch has no fragment to leave.
        switchFragment(mCurrentFragment,home_fragment);
        initview();
        // The reply arrives later on onResponse or onErrorResponse, so onCreate does not wait for
        // the check.
        updateApk();
        // From here on, completion broadcasts reach the receiver below, until onDestroy.
        registerReceiver(receiver,filter);
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration in onCreate so the receiver is not left registered after the
        // activity is gone.
        unregisterReceiver(receiver);
        super.onDestroy();
    }

    //软件更新版本检测
    private void updateApk(){
        RequestQueue mQueue = MyApplication.mQueue;
        StringRequest stringrequest = new StringRequest(constant.path+"updateApplication",this,this);
        mQueue.add(stringrequest);
    }

    /**
     * download manager 下载软件版本
     * @param updateApkUrl
     */
    private void doUpdate(String updateApkUrl) {
        Log.e("dododo",updateApkUrl);
        DownloadManager downloadManager;
        downloadManager         =   (DownloadManager)getSystemService(Context.DOWNLOAD_SERVICE);
        Uri uri                 =   Uri.parse(updateApkUrl);
        DownloadManager.Request request = new DownloadManager.Request(uri);
        // With only Wi-Fi allowed, DownloadManager holds the download until a Wi-Fi connection is
        // present.
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI);
        request.setTitle("云返汽车");
        // Empties the direct entries of constant.DOWNLOAD_PATH if it exists, or creates it
        // otherwise.
        File file = new File(constant.DOWNLOAD_PATH);
        deleteFile(file);
        updateFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath()+"/yunFangCar/download/","yunFanCar.apk");
        request.setDestinationUri(Uri.fromFile(updateFile));
        // Kept so the receiver can ignore completion broadcasts from other downloads.
        myDownloadReference = downloadManager.enqueue(request);
    }

    private void initview(){
        menu = (Homebtn) findViewById(R.id.menu_home);
        usecar = (Homebtn) findViewById(R.id.menu_usecar);
        find = (Homebtn) findViewById(R.id.menu_find);
        mine = (Homebtn) findViewById(R.id.menu_mine);
        // Starts checked to match the home fragment already shown by onCreate.
        menu.setChecked(true);
        Listener lisener = new Listener();
        menu.setOnClickListener(lisener);
        usecar.setOnClickListener(lisener);
        find.setOnClickListener(lisener);
        mine.setOnClickListener(lisener);
        mine.setOnClickListener(lisener);
    }

    public void switchFragment(Fragment from,Fragment to){
        // The returned fragment becomes the current one, so the next switch knows which fragment
        // to leave.
        mCurrentFragment = FragmentUtils.switchFragment(from,to,R.id.main_content,this);
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    /**
     * Creates each tab's fragment on its first tap and keeps it in a field, so later taps reuse
     * the same instance; clicks on other view ids fall through the switch unchanged.
     */
    private class Listener implements View.OnClickListener{

        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.menu_home :
                    if(home_fragment == null){
                        home_fragment = new home_fragment();
                    }
                    switchFragment(mCurrentFragment,home_fragment);
                    break;
                case R.id.menu_usecar:
                    if(usecar_fragment == null){
                        usecar_fragment = new usecar_fragment();
                    }
                    switchFragment(mCurrentFragment,usecar_fragment);
                    break;
                case R.id.menu_find :
                    if(find_fragment == null){
                        find_fragment = new find_fragment();
                    }
                    switchFragment(mCurrentFragment,find_fragment);
                    break;
                case R.id.menu_mine:
                    if(mine_fragment == null){
                        mine_fragment = new mine_fragment();
                    }
                    switchFragment(mCurrentFragment,mine_fragment);
                    break;
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // With home checked, back exits the process if the home fragment is visible, or returns to
        // it otherwise; with another tab checked it simulates a home tap. super.onKeyDown is not
        // called for back.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            if(menu.isChecked()){
                if(home_fragment.isVisible()){
                    System.exit(0);
                }else {
                    switchFragment(mCurrentFragment,home_fragment);
                }
            }else {
                menu.performClick();
            }
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * volley　error回调方法
     * @param volleyError
     */
    @Override
    public void onErrorResponse(VolleyError volleyError) {
        // Failures are only logged; no dialog appears and the app runs on without an update check.
        volleyError.printStackTrace();
    }

    /**
     * Field initializers run before onCreate, so filter and receiver already exist when onCreate
     * registers them.
     */
    IntentFilter filter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
    //接受下载器下载完成信息
    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A broadcast without the id extra yields -1.
            long reference = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID,-1);
            if(myDownloadReference == reference){
                // The installer opens only when the downloaded archive passes the check.
                if(!isSignedLikeThisApp(updateFile)){
                    Log.e("update","downloaded package does not match installed application");
                    return;
                }
              Intent it = new Intent();
                it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                it.setAction(Intent.ACTION_VIEW);
                it.setDataAndType(Uri.fromFile(updateFile),"application/vnd.android.package-archive");
                startActivity(it);
            }
        }
    };

    /**
     * volley 接受数据回调
     * @param s
     */
    @Override
    public void onResponse(String s) {
        // The body is passed through Common_util.decode before Gson parses it; any getIs() value
        // other than 1 leaves the screen unchanged.
        String res = Common_util.decode(s);
        Log.e("update",res);
        Gson gson = new Gson();
        final UpdateModel updateModel = gson.fromJson(res,UpdateModel.class);
        if(updateModel.getIs() == 1){
        //获取当前app版本号
            PackageInfo pinfo = null;
            try {
                pinfo = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_CONFIGURATIONS);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            int versionCode = pinfo.versionCode;
            // Any difference prompts, not only a higher server number: server 12 against installed
            // 13 still shows the dialog.
            if(updateModel.getData().getUpdateVersion() != versionCode){
                final updateDialog updateDialog = new updateDialog(this);
                // Split on single spaces, so "fix login speed" gives the adapter three entries.
                String[] Msg = updateModel.getData().getUpdateMsg().split(" ");
                updateDialog.setAdapter(new updateAdapter(this,Msg));
                // Only the confirm button starts the download; cancel just closes the dialog.
                updateDialog.setRightBtnListener("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        updateDialog.dismiss();
                        doUpdate(updateModel.getData().getUpdateApkUrl());

                    }
                });
                updateDialog.setLeftBtnListener("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        updateDialog.dismiss();

                    }
                });
                updateDialog.show();
            }
        }
    }

    /**
     * Returns true only when the file is a regular file, parses as an archive with signatures, has
     * this app's package name, and has signatures equal to the installed app's.
     */
    private boolean isSignedLikeThisApp(File apk) {
        if (apk == null || !apk.isFile()) {
            return false;
        }
        PackageManager pm = getPackageManager();
        PackageInfo archive = pm.getPackageArchiveInfo(apk.getAbsolutePath(), PackageManager.GET_SIGNATURES);
        if (archive == null || archive.signatures == null || !getPackageName().equals(archive.packageName)) {
            return false;
        }
        try {
            PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            // Arrays.equals compares the arrays element by element, so both length and order of
            // the signatures must match.
            return installed.signatures != null && Arrays.equals(archive.signatures, installed.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Removes only the direct entries of an existing directory and ignores each delete result; a
     * missing path is created, parents included.
     */
    private void deleteFile(File file) {
        if (file.exists()) {
            File[] files = file.listFiles();
            for(int i = 0; i<files.length;i++) {
                files[i].delete();
            }
        }
        else {
             file.mkdirs();
        }
    }
}
