/*
 * Provides a full-width comment entry popup with send and cancel actions, and dims the host
 * activity while it is open. Showing it lowers the activity's alpha to 0.4, then focuses the input
 * and raises the soft keyboard shortly after; dismissing it by any route restores alpha 1.0
 * through the dismiss listener. Send passes the typed text to the registered CommentSendListener
 * but leaves the popup open and the text in place, so the caller decides when to call clearInput
 * and dismiss.
 */
package cn.org.welmevan.ui.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.org.welmevan.R;
import cn.org.welmevan.util.ToastUtils;
import cn.org.welmevan.util.WindowUtils;

/**
 * 评论的弹出框
 *
 */
public class CommentPopupWindow extends PopupWindow {

    /**
     * This is cast to Activity for dimming, so the popup must be constructed with an Activity
     * context.
     */
    private Context context;
    private EditText commentInput;
    private TextView sendText;
    private TextView cancelText;
    private CommentSendListener commentListener;
    private int offsetX;
    private int offsetY;

    public CommentPopupWindow(Context context) {
        this.context = context;
        initViews();
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
        WindowUtils.setBackgroundAlpha((Activity) context, 0.4f);
        // The keyboard request is delayed 100 ms so it runs after the popup window is attached;
        // the Handler binds to the calling thread's looper, so show must be called on the UI
        // thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                commentInput.requestFocus();
                InputMethodManager inputManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                // toggleSoftInput flips the keyboard state, so it opens the keyboard when the
                // keyboard is hidden.
                inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }, 100);
    }

    private void initViews() {
        View contentView = View.inflate(context, R.layout.pop_send_comment, null);
        commentInput = contentView.findViewById(R.id.edt_comment);
        sendText = contentView.findViewById(R.id.text_send);
        cancelText = contentView.findViewById(R.id.text_cancle);

        setContentView(contentView);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);
        // Focusable lets the EditText take input and lets an outside touch dismiss the popup.
        setFocusable(true);


        sendText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only an empty field is rejected; text made only of spaces has a positive length
                // and is sent.
                if (commentInput.getText().length()>0) {
                    sendComment();
                }else {
                    ToastUtils.showShort(context,"请输入评论内容");
                }
            }
        });
        cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommentPopupWindow.this.dismiss();
            }
        });

        // Resize mode lets the popup sit above the soft keyboard instead of being covered by it.
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowUtils.setBackgroundAlpha((Activity) context, 1.0f);
            }
        });

    }

    private void sendComment() {
        if (commentListener != null) {
            commentListener.onCommentSend(commentInput.getText().toString());
        }
    }

    public interface CommentSendListener {
        void onCommentSend(String commentText);
    }

    public void setCommentListener(CommentSendListener commentListener) {
        // A null argument is ignored, so once a listener is set it can be replaced but not
        // removed.
        if (commentListener != null)
            this.commentListener = commentListener;
    }

    public void clearInput() {
        commentInput.setText("");
    }

}
