/*
 * Stores one string under the given key in the private "userInfo" preferences, written
 * synchronously through commit.
 */
package com.example.yunfangcar.util;

import android.app.Activity;
import android.content.SharedPreferences;

public class PrefUtil {
	
	public static void put(Activity activity, String name,String value){
		SharedPreferences sp = activity.getSharedPreferences("userInfo", Activity.MODE_PRIVATE);
		SharedPreferences.Editor edit = sp.edit();
		edit.putString(name, value);
		edit.commit();
	}
}
