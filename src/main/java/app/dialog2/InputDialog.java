/*
 * Shows a text field under a title, with the soft keyboard forced visible. The setInputLimit and
 * setInputType methods return this so calls can be chained. Any button click dismisses the dialog
 * and hides the keyboard. A click on the button with the cancel id passes the typed text to
 * onConfirm(String), and any other click goes to the no-argument onConfirm. Subclasses override
 * onConfirm(String) to receive the text.
 */
package app.dialog2;

import android.content.Context;
import android.content.DialogInterface;
import android.text.InputFilter;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import com.talrenix.qianshanjy.R;

import app.util.AndroidUtils;

/**
 * 输入对话框
 */
public class InputDialog extends BaseDialog implements DialogInterface.OnDismissListener {

    public EditText input;

    public InputDialog(Context context, String title) {
        this(context, title, null);
    }

    public InputDialog(Context context, String title, String hint) {
        super(context);
        setMessage(title);
        setContentView(R.layout.dialog_input);
        input = (EditText) findViewById(R.id.input);
        input.setHint(hint);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        setOnDismissListener(this);
    }

    /**
     * This calls the base setDefaultButtons directly, because the override below delegates back
     * here. A non-super call would recurse without end.
     */
    public InputDialog confirm() {
        super.setDefaultButtons();
        return this;
    }

    /**
     * 设置输入限制，高和字符数
     *
     * @param line  高
     * @param limit 数量 -1表示不进行限制
     */
    public InputDialog setInputLimit(int line, int limit) {
        // Multi-line mode is enabled before setLines so more than one line is allowed. For
        // example, (3, 50) gives three lines and at most 50 characters. Any limit below 0 leaves
        // the existing filters untouched, while a limit of 0 or more replaces all filters with a
        // single length filter.
        input.setSingleLine(false);
        input.setLines(line);
        if (limit > -1) {
            InputFilter.LengthFilter lengthFilter = new InputFilter.LengthFilter(limit);
            input.setFilters(new InputFilter[]{lengthFilter});
        }
        return this;
    }

    /**
     * 设置输入类型
     */
    public InputDialog setInputType(int inputType) {
        this.input.setInputType(inputType);
        return this;
    }

    @Override
    public BaseDialog setDefaultButtons() {
        return confirm();
    }

    /**
     * This is an empty hook that subclasses override to receive the entered text.
     */
    public void onConfirm(String input) {
    }

    /**
     * The caret is moved to the end of the new text, which is skipped for null. The dialog is then
     * shown, so this call also opens it.
     */
    public void setText2(String input) {
        this.input.setText(input);
        if (input != null) {
            this.input.setSelection(this.input.getText().toString().length());
        }
        show();
    }

    public EditText getInput() {
        return input;
    }

    @Override
    public void onClick(View v) {
        // The dialog is dismissed before the hook runs. onDismiss also hides the keyboard, so both
        // paths leave it closed.
        dismiss();
        AndroidUtils.hideSoftInput(getContext(), input);
        if (v.getId() == R.id.cancel) { // 确定 (addButtons puts it second, on the cancel id)
            onConfirm(input.getText().toString());
        } else {
            onConfirm();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // This covers dismissal by back press or an outside touch, which never reaches onClick.
        AndroidUtils.hideSoftInput(getContext(), input);
    }
}
