/*
 * Reusable confirm dialog built on R.layout.dialog, with a title, a message line, a container for
 * custom views, and OK and cancel buttons whose labels and actions callers supply. All three
 * constructors inflate the same layout and differ in which of the cancel button, divider and title
 * they show. onClick forwards to the matching stored listener, if one is set, and then dismisses,
 * so listeners need not close the dialog themselves. reShow and setEnable let a caller show the
 * dialog with the cancel button disabled and enable it later.
 */
package com.example.yunfangcar.View;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.yunfangcar.R;

public class View_Dialog extends Dialog implements View.OnClickListener {

    private LinearLayout layoutContainer;
    private TextView btnOK, btnCancle, dialog_title;
    private TextView dialog_text;
    private View dialog_vline;

    private View.OnClickListener leftBtnListener;
    private View.OnClickListener rightBtnListener;

    /**
     * One-button form: the divider, cancel button and title are hidden, and only OK gets this
     * dialog as its click listener.
     */
    public View_Dialog(Context context) {
        super(context, R.style.dialog);
        setContentView(R.layout.dialog);
        btnOK = (TextView) this.findViewById(R.id.dialog_ok);
        layoutContainer = (LinearLayout) this.findViewById(R.id.dialog_container);
        dialog_vline = this.findViewById(R.id.dialog_vline);
        dialog_vline.setVisibility(View.GONE);
        btnCancle = (TextView) this.findViewById(R.id.dialog_cancle);
        btnCancle.setVisibility(View.GONE);
        dialog_title = (TextView) this.findViewById(R.id.dialog_text1);
        dialog_title.setVisibility(View.GONE);
        dialog_text = (TextView) this.findViewById(R.id.dialog_text2);

        btnOK.setOnClickListener(this);
        setCanceledOnTouchOutside(false);
    }

    /**
     * When isCancle is true, both the cancel button and its divider are shown. The title text is
     * set, but its visibility is left as the layout has it.
     */
    public View_Dialog(Context context, boolean isCancle, String title) {// 对话框
        super(context, R.style.dialog);
        setContentView(R.layout.dialog);
        btnOK = (TextView) this.findViewById(R.id.dialog_ok);
        layoutContainer = (LinearLayout) this.findViewById(R.id.dialog_container);
        dialog_vline = this.findViewById(R.id.dialog_vline);
        dialog_vline.setVisibility(isCancle ? View.VISIBLE : View.GONE);
        btnCancle = (TextView) this.findViewById(R.id.dialog_cancle);
        btnCancle.setVisibility(isCancle ? View.VISIBLE : View.GONE);
        dialog_title = (TextView) this.findViewById(R.id.dialog_text1);
        dialog_title.setText(title);
        dialog_text = (TextView) this.findViewById(R.id.dialog_text2);

        btnOK.setOnClickListener(this);
        btnCancle.setOnClickListener(this);
        setCanceledOnTouchOutside(false);
    }

    /**
     * Sets only the cancel button's visibility. The divider and title keep their layout defaults,
     * and the title text stays as the layout has it until setCustomerTitle is called.
     */
    public View_Dialog(Context context, boolean isCancle) {// 对话框
        super(context, R.style.dialog);
        setContentView(R.layout.dialog);
        btnOK = (TextView) this.findViewById(R.id.dialog_ok);
        layoutContainer = (LinearLayout) this.findViewById(R.id.dialog_container);
        btnCancle = (TextView) this.findViewById(R.id.dialog_cancle);
        btnCancle.setVisibility(isCancle ? View.VISIBLE : View.GONE);
        dialog_title = (TextView) this.findViewById(R.id.dialog_text1);
        dialog_text = (TextView) this.findViewById(R.id.dialog_text2);

        btnOK.setOnClickListener(this);
        btnCancle.setOnClickListener(this);
        setCanceledOnTouchOutside(false);
    }

    public void setContentText(int resID) {
        dialog_text.setText(getContext().getString(resID));
    }

    public void setContentText1(String content) {
        dialog_text.setText(content);
    }

    public void setContentText(String content) {
        dialog_text.setText(content);
    }

    /**
     * Clears earlier content first and detaches the view from any current parent, because addView
     * throws for a view that already has a parent.
     */
    public void setContainerLayout(View view) {
        layoutContainer.removeAllViews();
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        layoutContainer.addView(view);
    }

    public void setContainerLayout(int resID) {
        // Inflated with a null root, so layout parameters on the resource's root element are not
        // applied.
        setContainerLayout(LayoutInflater.from(getContext()).inflate(resID, null));
    }

    /**
     * The left button is btnCancle, and its label and action change together. With a null
     * listener, a click only dismisses the dialog.
     */
    public void setLeftBtnListener(String text, View.OnClickListener listener) {
        btnCancle.setText(text);
        leftBtnListener = listener;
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
                if (leftBtnListener != null)
                    leftBtnListener.onClick(v);
                break;
            case R.id.dialog_ok:
                if (rightBtnListener != null)
                    rightBtnListener.onClick(v);
                break;
        }
        // Runs for every click routed here, after the listener, so the dialog closes even if the
        // listener calls show().
        dismiss();
    }

    /**
     * Disables cancel before showing; it stays disabled until setEnable is called.
     */
    public void reShow() {
        btnCancle.setEnabled(false);
        show();
    }

    public void setEnable() {
        btnCancle.setEnabled(true);
    }

    public void setCustomerTitle(String title) {
        dialog_title.setText(title);
    }

}
