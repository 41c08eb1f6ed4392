/*
 * Shows a small popup menu of three text items for a long-pressed image and forwards each tap to
 * one registered listener as the tapped item's view id. The constructor inflates the menu layout,
 * routes every item's clicks to this popup's onClick, and sizes the window to 130dp wide with its
 * content's height.
 */
package cn.org.welmevan.ui.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.org.welmevan.R;

/**
 * 长按图片出现的popMenu
 */
public class LongClickMenuPopup extends PopupWindow implements View.OnClickListener {

    @Override
    public void onClick(View v) {
        // Each case passes the matching item id to menuListener without a null check, so
        // setMenuItemClickListener must be called before any item can be tapped.
        switch (v.getId()) {
            case R.id.item_longclicked_sendtofriends:
                menuListener.onItemClick(R.id.item_longclicked_sendtofriends);
                break;
            case R.id.item_longclicked_saveImage:
                menuListener.onItemClick(R.id.item_longclicked_saveImage);
                break;
            case R.id.item_longclicked_QRcode:
                menuListener.onItemClick(R.id.item_longclicked_QRcode);
                break;
        }
    }

    public interface MenuItemClickListener {
        void onItemClick(int itemId);
    }

    private MenuItemClickListener menuListener;
    private Context context;

    public LongClickMenuPopup(Context context) {
        this.context = context;
        View contentView = View.inflate(context, R.layout.ppw_webview_longclick_menu, null);

        TextView sendToFriendsText = contentView.findViewById(R.id.item_longclicked_sendtofriends);
        TextView saveImageText = contentView.findViewById(R.id.item_longclicked_saveImage);
        TextView qrCodeText = contentView.findViewById(R.id.item_longclicked_QRcode);
        sendToFriendsText.setOnClickListener(this);
        saveImageText.setOnClickListener(this);
        qrCodeText.setOnClickListener(this);

        setContentView(contentView);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setWidth(dpToPx(context, 130));
        // A focusable popup takes key and touch focus while it is shown, so the back key dismisses
        // it.
        setFocusable(true);
    }

    public void setMenuItemClickListener(MenuItemClickListener menuListener) {
        this.menuListener = menuListener;
    }

    /**
     * Adding 0.5 before the cast rounds a positive result to the nearest pixel: 130dp at density
     * 1.5 gives 195.0 + 0.5, which is 195, and at density 2.75 it gives 357.5 + 0.5, which is 358.
     */
    public static int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
