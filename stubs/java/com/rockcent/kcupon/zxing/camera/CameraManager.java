// Stands in for the kcupon zxing scanner's CameraManager (not served). The camera is a device this
// host does not have: the driver opens without hardware, getCamera() is null, and no preview frame
// comes unless a picture is handed in through deliverFrame.
package com.rockcent.kcupon.zxing.camera;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;

import java.io.IOException;

public final class CameraManager {

    private static final int MIN_FRAME_WIDTH = 240;
    private static final int MIN_FRAME_HEIGHT = 240;
    private static final int MAX_FRAME_WIDTH = 480;
    private static final int MAX_FRAME_HEIGHT = 360;

    private static CameraManager cameraManager;

    private final Context context;
    private Rect framingRect;
    private boolean open;
    private Handler previewHandler;
    private int previewMessage;

    public static void init(Context context) {
        if (cameraManager == null) {
            cameraManager = new CameraManager(context);
        }
    }

    public static CameraManager get() {
        return cameraManager;
    }

    private CameraManager(Context context) {
        this.context = context;
    }

    public void openDriver(SurfaceHolder holder) throws IOException {
        open = true;
    }

    public void closeDriver() {
        open = false;
        previewHandler = null;
    }

    /** No camera hardware. */
    public Camera getCamera() {
        return null;
    }

    /** The centred rectangle to hold the code in: 3/4 of the screen, within 240x240 and 480x360. */
    public Rect getFramingRect() {
        if (framingRect == null) {
            DisplayMetrics screen = context.getResources().getDisplayMetrics();
            int width = Math.max(MIN_FRAME_WIDTH, Math.min(MAX_FRAME_WIDTH, screen.widthPixels * 3 / 4));
            int height = Math.max(MIN_FRAME_HEIGHT, Math.min(MAX_FRAME_HEIGHT, screen.heightPixels * 3 / 4));
            int left = (screen.widthPixels - width) / 2;
            int top = (screen.heightPixels - height) / 2;
            framingRect = new Rect(left, top, left + width, top + height);
        }
        return framingRect;
    }

    /** The next preview frame goes to this handler as a message with the frame (a Bitmap) as obj. */
    public void requestPreviewFrame(Handler handler, int message) {
        previewHandler = handler;
        previewMessage = message;
    }

    /** Hands in a picture as the camera's next preview frame; dropped when nobody asked for one. */
    public void deliverFrame(Bitmap frame) {
        Handler handler = previewHandler;
        if (open && handler != null) {
            previewHandler = null;
            handler.obtainMessage(previewMessage, frame).sendToTarget();
        }
    }
}
