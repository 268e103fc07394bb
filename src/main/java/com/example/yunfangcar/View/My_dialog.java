/*
 * Bottom-anchored dialog with a pop-up animation that closes on an outside touch; it always uses
 * R.style.dialog and ignores the theme argument.
 */
package com.example.yunfangcar.View;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;

import com.example.yunfangcar.R;

public class My_dialog extends Dialog{

	public My_dialog(Context context, int theme) {
		super(context, R.style.dialog);
		setCanceledOnTouchOutside(true);
		Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);//我这里是底部弹框
        window.setWindowAnimations(R.style.popwindow_anim_style);//底部弹出的动画
	}

}
