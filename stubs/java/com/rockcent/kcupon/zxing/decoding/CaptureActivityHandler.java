// Stands in for the kcupon zxing scanner's CaptureActivityHandler (not served): asks the camera for
// preview frames, decodes each with zxing's MultiFormatReader and hands the first result to the
// scanning activity.
package com.rockcent.kcupon.zxing.decoding;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.rockcent.kcupon.zxing.AbstractQRCodeScanActivity;
import com.rockcent.kcupon.zxing.camera.CameraManager;

import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;
import java.util.Vector;

public final class CaptureActivityHandler extends Handler {

    private static final int DECODE = 1;

    private enum State {
        PREVIEW, DONE
    }

    private final AbstractQRCodeScanActivity activity;
    private final MultiFormatReader reader = new MultiFormatReader();
    private State state;

    public CaptureActivityHandler(AbstractQRCodeScanActivity activity, Vector<BarcodeFormat> decodeFormats,
                                  String characterSet) {
        // Unlike the classic ZXing Android handler, which decodes camera YUV frames on a separate
        // decode thread, this stub decodes Bitmap frames on the main looper.
        super(Looper.getMainLooper());
        this.activity = activity;
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        if (decodeFormats == null || decodeFormats.isEmpty()) {
            hints.put(DecodeHintType.POSSIBLE_FORMATS, EnumSet.of(BarcodeFormat.QR_CODE, BarcodeFormat.DATA_MATRIX,
                    BarcodeFormat.EAN_13, BarcodeFormat.EAN_8, BarcodeFormat.UPC_A, BarcodeFormat.CODE_128));
        } else {
            hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);
        }
        if (characterSet != null) {
            hints.put(DecodeHintType.CHARACTER_SET, characterSet);
        }
        reader.setHints(hints);
        state = State.PREVIEW;
        CameraManager.get().requestPreviewFrame(this, DECODE);
        activity.drawViewfinder();
    }

    @Override
    public void handleMessage(Message message) {
        if (message.what != DECODE || state != State.PREVIEW) {
            return;
        }
        Bitmap frame = (Bitmap) message.obj;
        Result result = decode(frame);
        if (result == null) {
            CameraManager.get().requestPreviewFrame(this, DECODE);
            return;
        }
        activity.handleDecode(result, frame);
    }

    private Result decode(Bitmap frame) {
        int width = frame.getWidth();
        int height = frame.getHeight();
        int[] pixels = new int[width * height];
        frame.getPixels(pixels, 0, width, 0, 0, width, height);
        try {
            return reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels))));
        } catch (ReaderException e) {
            return null;
        } finally {
            reader.reset();
        }
    }

    public void quitSynchronously() {
        // Unlike the classic handler, quitting stops no preview and joins no decode thread here;
        // it only makes later frames be ignored.
        state = State.DONE;
        removeMessages(DECODE);
    }
}
