package com.example.yunfangcar.View;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.example.yunfangcar.R;

/**
 * Loading dialog: a spinner with the message. A touch outside does not close it.
 */
public class View_ProgressDialog extends Dialog {

    public View_ProgressDialog(Context context, String message) {
        super(context, R.style.dialog);
        setContentView(R.layout.view_progress_dialog);
        TextView progress_message = (TextView) findViewById(R.id.progress_message);
        progress_message.setText(message);
        setCanceledOnTouchOutside(false);
    }
}
