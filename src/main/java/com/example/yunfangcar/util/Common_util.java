/*
 * Static helpers shared across the app. connection sends a bean's map as a POST on MyApplication's
 * queue and passes the reply through decode (Base64, then DES with the class key) to the listener.
 * getlocation reads the last known location and either hands back coordinates at once or geocodes
 * them to a city on a worker thread, posting the result through a main-looper Handler. The
 * remaining helpers convert dp to pixels, open the dialer, set a translucent status bar and check
 * a mobile number.
 */
package com.example.yunfangcar.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.util.Base64;
import android.view.WindowManager;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.yunfangcar.Model.selectByConditionbean;
import com.example.yunfangcar.R;
import com.example.yunfangcar.com.example.yunfanfcar.Activity.MyApplication;
import com.example.yunfangcar.imp.locationListener;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 公共工具类
 */
public class Common_util {

    // The one DES key of every server reply.
    private static final String KEY = "12345678";

    /**
     * Base64 text of a DES-encrypted reply to its UTF-8 JSON; "" when it cannot be decrypted.
     */
    public static String decode(String response) {
        // Every failure, from bad Base64 to a failed decryption, is caught here, so decode never
        // throws to its caller.
        try {
            byte[] data = Base64.decode(response, Base64.DEFAULT);
            // The key bytes and the decrypted text both use UTF-8.
            return new String(DesUtil.decrypt(data, KEY.getBytes("utf-8")), "utf-8");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * POSTs the bean's map as form fields on the app's queue; the listener gets the decoded reply.
     */
    public static void connection(final selectByConditionbean bean, String url, final ConnectCallbackListener listener) {
        StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Volley delivers this on the main thread; a reply that cannot be decoded still
                // goes to onFinish, not to onError.
                listener.onFinish(decode(response));
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Network failures and error statuses are passed through without decoding.
                listener.onError(volleyError);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Volley reads getParams when it builds the request body, so the bean's map is
                // read at that moment. String.valueOf turns a null key or value into the text
                // "null".
                Map<String, String> params = new HashMap<>();
                for (Map.Entry<Object, Object> entry : bean.getMap().entrySet()) {
                    params.put(String.valueOf(entry.getKey()), String.valueOf(entry.getValue()));
                }
                return params;
            }
        };
        // MyApplication.mQueue must already be set up before any call to this method.
        MyApplication.mQueue.add(request);
    }

    //客服电话
    public static void call(Context context) {
        // ACTION_DIAL opens the dialer with the number filled in but does not place the call, so
        // no call permission is needed.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + context.getString(R.string.service_phone)));
        context.startActivity(intent);
    }

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel: 11 dp at density 1.5 gives
        // 16.5 + 0.5, which becomes 17.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * From API 21 the status bar is translucent and the content is drawn under it; the fragments'
     * guide_view fills its place. Must run before setContentView.
     */
    public static void doVersion(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /**
     * Last known location (GPS, then network). wantCity: the Geocoder's city without a trailing 市,
     * else "lat,lng". No permission or no location: onfail on the main thread.
     */
    public static void getlocation(final Activity activity, final locationListener listener, final boolean wantCity) {
        // The main-looper Handler lets both the failure path and the worker thread reach the
        // listener on the main thread.
        final Handler handler = new Handler(Looper.getMainLooper());
        final Runnable fail = new Runnable() {
            @Override
            public void run() {
                listener.onfail();
            }
        };
        Location location = null;
        // Without fine-location permission, location stays null and the failure path runs.
        // getLastKnownLocation returns a cached fix, which may be old or absent.
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            try {
                LocationManager manager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
                location = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                if (location == null) {
                    location = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                }
            } catch (SecurityException e) {
                location = null;
            }
        }
        if (location == null) {
            // The failure is posted rather than called directly, so onfail arrives only after
            // getlocation has returned.
            handler.post(fail);
            return;
        }
        final double lat = location.getLatitude();
        final double lng = location.getLongitude();
        if (!wantCity) {
            // Unlike the other outcomes, this one is delivered synchronously on the calling
            // thread, using Java's default double text, for example "31.23,121.47".
            listener.onsuccess(lat + "," + lng);
            return;
        }
        // The geocoder may go to the network, so it runs off the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String city = null;
                try {
                    // Locale.CHINA asks for Chinese place names, which the trailing-市 rule below
                    // depends on; only the first result is used.
                    List<Address> addresses = new Geocoder(activity, Locale.CHINA).getFromLocation(lat, lng, 1);
                    if (addresses != null && !addresses.isEmpty()) {
                        city = addresses.get(0).getLocality();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // A geocoder exception, an empty result or an address without a locality all end
                // in onfail.
                if (city == null || city.length() == 0) {
                    handler.post(fail);
                    return;
                }
                if (city.endsWith("市")) {
                    // For example, "上海市" becomes "上海".
                    city = city.substring(0, city.length() - 1);
                }
                final String result = city;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onsuccess(result);
                    }
                });
            }
        }).start();
    }

    // 中国大陆手机号：1开头的11位数字
    public static boolean isMobileNUM(String phone) {
        // Requires a leading 1, a second digit from 3 to 9, then nine more digits. "13800000000"
        // passes, "12800000000" and any 10-digit number fail, and null gives false.
        return phone != null && phone.matches("^1[3-9]\\d{9}$");
    }
}
