/*
 * Modal dialog that asks for a refund reason and hands it to a registered callback. Only the
 * two-argument constructor inflates the layout and wires the cancel and submit views; the other
 * constructors leave the dialog empty. Submitting with empty text shows a toast and keeps the
 * dialog open. Otherwise the reason goes to refundCallBack and then the dialog closes.
 */
package com.example.yunfangcar.View;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.example.yunfangcar.R;

public class RefundDialog extends Dialog implements View.OnClickListener {

    private Context context;
    private EditText editText;

    public RefundDialog(Context context) {
        super(context);
    }

    public RefundDialog(Context context, int themeResId) {
        super(context, themeResId);
        setContentView(R.layout.refund_dialog);
        this.context = context;
        View dismiss = findViewById(R.id.dismiss_refund_dialog);
        View submit = findViewById(R.id.submit_refund);
        editText = (EditText) findViewById(R.id.refund_editext);
        dismiss.setOnClickListener(this);
        submit.setOnClickListener(this);
        setCanceledOnTouchOutside(false);
    }

    public RefundDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dismiss_refund_dialog://取消
                dismiss();
                break;
            case R.id.submit_refund://提交
                String s = editText.getText().toString();
                // Only an exactly empty string is rejected; text made of spaces alone counts as a
                // reason.
                if (!s.equals("") && s != null) {
                    refundCallBack.onRefundCallBack(s);
                    dismiss();
                } else {
                    Toast.makeText(context, "请输入退款原因", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }

    }

    refundCallBack refundCallBack = null;

    /**
     * Set this before showing the dialog, because onClick invokes the stored callback directly on
     * submit.
     */
    public void setCallBack(refundCallBack callBack) {
        this.refundCallBack = callBack;
    }

    public interface refundCallBack {
        void onRefundCallBack(String reason);
    }
}
