// Stands in for the kcupon zxing scanner's AbstractQRCodeScanActivity (not served): what a scanning
// screen gives the decoding handler.
package com.rockcent.kcupon.zxing;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;

import com.google.zxing.Result;
import com.rockcent.kcupon.zxing.view.ViewfinderView;

public abstract class AbstractQRCodeScanActivity extends Activity {

    public abstract void drawViewfinder();

    public abstract Handler getHandler();

    public abstract ViewfinderView getViewfinderView();

    public abstract void handleDecode(Result rawResult, Bitmap barcode);
}
