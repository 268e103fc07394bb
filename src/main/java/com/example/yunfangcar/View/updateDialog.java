/*
 * Two-button dialog that lists update entries from an updateAdapter in a ListView. Callers set
 * each button's label and action, and the adapter. A click on either button runs its listener, if
 * one is set, and then dismisses the dialog, so no listener needs to close it.
 */
package com.example.yunfangcar.View;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.example.yunfangcar.Adapter.updateAdapter;
import com.example.yunfangcar.R;

public class updateDialog extends Dialog implements View.OnClickListener {

    private LinearLayout layoutContainer;
    private TextView btnOK, btnCancle;
    private TextView dialog_text;
    private View dialog_vline;
    private TextView dialog_title;

    private View.OnClickListener leftBtnListener;
    private View.OnClickListener rightBtnListener;
    private ListView listView;

    /**
     * Both buttons get this dialog as their listener, unlike the one-button View_Dialog form, and
     * an outside touch does not close it.
     */
    public updateDialog(Context context) {
        super(context, R.style.dialog);
        setContentView(R.layout.update_dialog);
        btnOK = (TextView) this.findViewById(R.id.dialog_ok);
        btnCancle = (TextView) this.findViewById(R.id.dialog_cancle);
        listView = (ListView) this.findViewById(R.id.update_listview);

        btnOK.setOnClickListener(this);
        btnCancle.setOnClickListener(this);
        setCanceledOnTouchOutside(false);
    }

    public void setLeftBtnListener(String text, View.OnClickListener listener) {
        btnCancle.setText(text);
        leftBtnListener = listener;
    }

    /**
     * Replaces any earlier adapter, so the list shows what this adapter supplies.
     */
    public void setAdapter(updateAdapter adapter){
        listView.setAdapter(adapter);
    }



    public void setLeftBtnListener(int textID, View.OnClickListener listener) {
        btnCancle.setText(getContext().getString(textID));
        leftBtnListener = listener;
    }

    public void setRightBtnListener(String text, View.OnClickListener listener) {
        btnOK.setText(text);
        rightBtnListener = listener;
    }

    public void setRightBtnListener(int textID, View.OnClickListener listener) {
        btnOK.setText(getContext().getString(textID));
        rightBtnListener = listener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_cancle:
                if (leftBtnListener != null) {
                    leftBtnListener.onClick(v);
                }
                break;
            case R.id.dialog_ok:
                if (rightBtnListener != null) {
                    rightBtnListener.onClick(v);
                }
                break;
        }
        // Dismissing after the listener means the listener still runs while the dialog is showing.
        dismiss();
    }

}
