/*
 * Modal remark dialog whose box is sized from the passed screen width. Its hint icon and cursor
 * follow whether the text field is empty. Only the three-argument constructor inflates the layout
 * and attaches listeners; the other constructors build a bare dialog. Submit passes the text,
 * which may be empty, to remarkCallBack and closes the dialog, while cancel just closes it.
 */
package com.example.yunfangcar.View;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.example.yunfangcar.R;

public class RemarkDialog extends Dialog implements View.OnClickListener, TextWatcher {

    private Context context;
    private View hint;
    private EditText editText;
    private View submit;

    public RemarkDialog(Context context) {
        super(context);
    }

    public RemarkDialog(Context context, int themeResId, int screenWidth) {
        super(context, themeResId);
        setContentView(R.layout.remark_dialog);
        this.context = context;
        View dismiss = findViewById(R.id.dismiss_remark_dialog);
        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.remark_root);
        ViewGroup.LayoutParams params = linearLayout.getLayoutParams();
        // Width is four fifths and height three quarters of the screen width, so 1080 gives 864 by
        // 810 px. Integer division rounds both values down.
        params.width = screenWidth * 4 / 5;
        params.height = screenWidth * 3 / 4;
        linearLayout.setLayoutParams(params);
        hint = findViewById(R.id.remark_hint_icon);
        submit = findViewById(R.id.submit_remark);
        editText = (EditText) findViewById(R.id.remark_editext);
        editText.addTextChangedListener(this);
        dismiss.setOnClickListener(this);
        submit.setOnClickListener(this);
        setCanceledOnTouchOutside(false);
    }

    public RemarkDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dismiss_remark_dialog://取消
                dismiss();
                break;
            case R.id.submit_remark://提交
                // There is no emptiness check here, unlike the refund dialog, so an empty remark
                // is still delivered.
                remarkCallBack.onRemarkCallBack(editText.getText().toString());
                dismiss();
                break;
            default:
                break;
        }

    }

    remarkCallBack remarkCallBack = null;

    public void setCallBack(remarkCallBack callBack) {
        this.remarkCallBack = callBack;
    }

    public interface remarkCallBack {
        void onRemarkCallBack(String remark);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Runs after every edit, so clearing the field brings the hint back and hides the cursor.
        // Until the first edit, the hint and cursor stay as the layout defines them.
        if (s.length() > 0) {//输入框有内容
            hint.setVisibility(View.GONE);
            editText.setCursorVisible(true);
        } else {
            hint.setVisibility(View.VISIBLE);
            editText.setCursorVisible(false);
        }
    }
}
