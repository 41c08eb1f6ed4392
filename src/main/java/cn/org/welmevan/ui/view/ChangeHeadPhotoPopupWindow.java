/*
 * Shows a dimmed bottom popup that lets the user take a head photo with the camera, pick one from
 * the album, or cancel. The constructor inflates the layout and hands it to DimmingPopupWindow,
 * whose setUp calls initViews to bind the three clickable views to onClick. A camera tap goes to
 * the supplied OnCameraClickListener when there is one, and otherwise to takePhoto; an album tap
 * always goes to pickFromAlbum. Both start an activity for a result from the top activity, so the
 * result arrives in that activity's onActivityResult under request code 1100 or 1101.
 */
package cn.org.welmevan.ui.view;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.org.welmevan.R;
import cn.org.welmevan.util.ActivityManager;
import cn.org.welmevan.util.ToastUtils;

import java.io.File;

/**
 * 修改头像弹出选择框
 *
 */
public class ChangeHeadPhotoPopupWindow extends DimmingPopupWindow implements View.OnClickListener {
    /**
     * Public so the code that handles result 1100 can rebuild the same path under the external
     * storage root and read the captured image.
     */
    public static final String TEMP_PHOTO_NAME = "gzgh_temp_photo.jpg";
    private OnCameraClickListener callback;
    LinearLayout cancelLayout;
    TextView cameraText;
    TextView albumText;
    private TextView tipText;

    /**
     * The fields here have no initializers, so the views that initViews assigns during the super
     * call are not overwritten afterwards; callback is assigned only after initViews has already
     * run.
     */
    public ChangeHeadPhotoPopupWindow(Context context, OnCameraClickListener callback) {
        super(context, View.inflate(context, R.layout.pop_change_head_photo, null));
        this.callback = callback;
    }

    /**
     * With no callback, a camera tap always falls through to takePhoto.
     */
    public ChangeHeadPhotoPopupWindow(Context context) {
        super(context, View.inflate(context, R.layout.pop_change_head_photo, null));
    }

    @Override
    protected void initViews() {
        cancelLayout = contentView.findViewById(R.id.cancle);
        cameraText = contentView.findViewById(R.id.from_camera);
        albumText = contentView.findViewById(R.id.from_album);
        tipText = contentView.findViewById(R.id.tip);
        cancelLayout.setOnClickListener(this);
        cameraText.setOnClickListener(this);
        albumText.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Camera and album taps do not dismiss the popup; it stays open until cancel, an outside
        // touch or the caller closes it.
        switch (v.getId()) {
            case R.id.cancle:
                this.dismiss();
                break;
            case R.id.from_camera:

                if (callback != null) {
                    callback.onCameraClick();
                } else
                    takePhoto();
                break;
            case R.id.from_album:
                pickFromAlbum();
                break;
        }
    }

    public void setTip(String tip) {
        tipText.setText(tip);
    }

    private void takePhoto() {

        // This only checks the permission: when it is denied, a toast is shown and nothing is
        // requested, so the host must obtain CAMERA beforehand.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) == PackageManager.PERMISSION_DENIED) {
            ToastUtils.showShort(context, "没有权限");
            return;
        }


        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + TEMP_PHOTO_NAME);
        Uri uri = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(ActivityManager.getInstance().getTopActivity(), ActivityManager.getInstance().getTopActivity().getPackageName() + ".fileProvider", file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

            // 将拍摄的照片保存到指定URI
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        } else {

            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
        }

        // The camera writes the image to the file above rather than returning it in the intent,
        // and the result goes to whichever activity is on top, under code 1100.
        ActivityManager.getInstance().getTopActivity().startActivityForResult(intent, 1100);
    }

    private void pickFromAlbum() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        // Code 1101 marks the album result; ACTION_PICK returns the chosen image's URI as the data
        // of the result intent.
        ActivityManager.getInstance().startIntentForResult(intent, 1101);
    }


    public interface OnCameraClickListener {
        void onCameraClick();
    }
}
