/*
 * A loading dialog with a transparent window background and a single text line, which starts with
 * the loading string resource.
 */
package cn.org.welmevan.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.TextView;

import cn.org.welmevan.R;

public class LoadingDialog extends Dialog {

    TextView messageText;

    public LoadingDialog(Context context) {
        // The one-argument form applies the progress_dialog style.
        this(context, R.style.progress_dialog);
        initViews();
    }

    public LoadingDialog(Context context, int themeResId) {
        super(context, themeResId);
        initViews();
    }

    protected LoadingDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        initViews();
    }

    private void initViews() {
        this.setContentView(R.layout.dialog_loading);
        messageText = findViewById(R.id.text);
        messageText.setText(R.string.loading);

        getWindow().setBackgroundDrawableResource(R.color.transparent);
    }

    /**
     * Non-empty text replaces the message, while null or empty keeps the current one; either way
     * the dialog is shown if it is not already, so this call also works as show.
     */
    public void setMessage(@Nullable CharSequence message) {
        if (!TextUtils.isEmpty(message)) {
            messageText.setText(message);
        }
        if (!isShowing()) {
            show();
        }
    }

    /**
     * Java picks this overload for a String argument, so setMessage("...") only changes the text
     * and never shows the dialog; it also accepts empty text.
     */
    public void setMessage(String message) {
        messageText.setText(message);
    }

}
