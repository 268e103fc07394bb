/*
 * Dialog always styled with R.style.dialog, whatever theme is passed; its onClick reacts to no
 * clicks.
 */
package com.example.yunfangcar.View;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.example.yunfangcar.R;

public class Pay_dialog extends Dialog implements View.OnClickListener{

    public Pay_dialog(Context context, int theme) {
        super(context, R.style.dialog);
    }

    @Override
    public void onClick(View v) {

    }
}
