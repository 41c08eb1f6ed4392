/*
 * Runs a camera QR code scanner: it opens the camera once a preview surface exists, hands decoding
 * to CaptureActivityHandler, and receives results in handleDecode. A decoded http or https link
 * opens H5Activity. Any other text shows a toast and restarts scanning by calling onPause then
 * onResume, which closes and reopens the camera and the handler. hasSurface decides whether
 * onResume starts the camera at once or waits for surfaceCreated. The same pause-and-resume cycle
 * reopens the camera after camera permission is granted, and each decode is marked by a beep and a
 * vibration.
 */
package cn.org.welmevan.ui.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.org.welmevan.R;
import cn.org.welmevan.util.ToastUtils;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.rockcent.kcupon.zxing.AbstractQRCodeScanActivity;
import com.rockcent.kcupon.zxing.camera.CameraManager;
import com.rockcent.kcupon.zxing.decoding.CaptureActivityHandler;
import com.rockcent.kcupon.zxing.decoding.InactivityTimer;
import com.rockcent.kcupon.zxing.view.ViewfinderView;

import java.io.IOException;
import java.util.Vector;

/**
 * @Description: 二维码扫描
 */

public class QRCodeScanActivity
        extends AbstractQRCodeScanActivity
        implements SurfaceHolder.Callback {

    private static final String TAG = "QRCodeScanActivity";
    // 震动时长
    private static final long VIBRATE_MS = 200L;
    /**
     * Used only divided by 15, which gives a 100 ms wait before the camera restarts after a
     * permission grant.
     */
    private static final long RESUME_DELAY_MS = 1500L;

    /**
     * Null while paused: onPause quits and clears it, and initCamera creates a new one only when
     * the field is null.
     */
    private CaptureActivityHandler captureHandler;
    private ViewfinderView viewfinderView;

    /**
     * True between surfaceCreated and surfaceDestroyed; it lets onResume reuse a surface that
     * survived a pause.
     */
    private boolean hasSurface;
    private Vector<BarcodeFormat> decodeFormats;
    private String characterSet;
    private InactivityTimer inactivityTimer;
    private MediaPlayer beepPlayer;
    /**
     * Recomputed from the ringer mode on each resume.
     */
    private boolean playBeep;
    private static final float BEEP_VOLUME = 0.10f;
    private boolean vibrate;
    private RelativeLayout lightButton;
    private TextView photoButton;
    private TextView lightText;

    /**
     * Holds the requested torch state; setLightOn flips it even when the camera has no flash.
     */
    private boolean lightOn = false;

    /**
     * 绘制扫描窗口
     */
    @Override
    public void drawViewfinder() {
        viewfinderView.drawViewfinder();
    }

    /**
     * 获取这个Activity的Handler
     */
    @Override
    public Handler getHandler() {
        // Returns null while paused, since onPause clears captureHandler.
        return captureHandler;
    }

    /**
     * 获取扫描窗口
     */
    @Override
    public ViewfinderView getViewfinderView() {
        return viewfinderView;
    }

    /**
     * 扫描结果
     */
    @Override
    public void handleDecode(Result rawResult,
                             Bitmap barcode) {
        // The beep and vibration happen before the empty check, so even an empty decode gives
        // feedback.
        inactivityTimer.onActivity();
        playBeepAndVibrate();
        String resultString = rawResult.getText();
        // An empty result returns without calling handleResult, so no toast or restart is
        // triggered from here.
        if (TextUtils.isEmpty(resultString)) {
            return;
        }

        handleResult(resultString);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qrcode_scan);
        // The runtime permission is checked only above API 22 (Lollipop MR1); the request code
        // 2323 is matched again in onRequestPermissionsResult.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            if (ContextCompat.checkSelfPermission(this, "android.permission.CAMERA") != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{"android.permission.CAMERA"}, 2323);
            }
        }

        // CameraManager.init must run before any CameraManager.get() call, such as those in the
        // delayed layout task and in initCamera.
        CameraManager.init(getApplication());

        lightButton = findViewById(R.id.qrcode_light_btn);
        lightText = findViewById(R.id.qrcode_light_text);
        viewfinderView = findViewById(R.id.viewfinder_view);
        ImageButton ibtnBack = findViewById(R.id.ibtn_back);
        photoButton = findViewById(R.id.btn_fromPhoto);
        hasSurface = false;
        inactivityTimer = new InactivityTimer(this);
        ibtnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        lightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setLightOn(!lightOn);
            }
        });
        // Runs 200 ms later, reusing VIBRATE_MS as the delay. It reads the bottom of the framing
        // rectangle and places the button 50 px below it. If anything throws, the exception is
        // printed and the button is not made visible here.
        new Handler().postDelayed( new Runnable() {
            public void run() {
                try {
                    //  将闪光灯按钮置于扫描框底部
                    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) lightButton.getLayoutParams();
                    layoutParams.setMargins(0, CameraManager.get().getFramingRect().bottom + 50, 0, 0);
                    lightButton.setLayoutParams(layoutParams);
                    //  显示闪光灯按钮
                    lightButton.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, VIBRATE_MS);

        photoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Stops the inactivity timer when the activity is destroyed.
        inactivityTimer.shutdown();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The handler is quit and cleared before the driver closes; the cleared field lets the
        // next initCamera build a fresh handler.
        if (captureHandler != null) {
            captureHandler.quitSynchronously();
            captureHandler = null;
        }
        CameraManager.get().closeDriver();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String permissions[], @NonNull
            int[] grantResults) {
        if (requestCode == 2323) {
            // An empty grantResults, as happens when the request is interrupted, falls into the
            // denied branch and shows the toast.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Calling onPause and then onResume closes the driver and reopens it, now
                        // that the camera is allowed.
                        onPause();
                        onResume();
                    }
                }, RESUME_DELAY_MS / 15);
            } else {
                Toast.makeText(this, "若需要使用扫一扫功能请先打开相机权限", Toast.LENGTH_SHORT)
                        .show();
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

    }

    @Override
    protected void onResume() {
        super.onResume();
        SurfaceView surfaceView = findViewById(R.id.preview_view);
        SurfaceHolder surfaceHolder = surfaceView.getHolder();
        if (hasSurface) {
            // The activity was paused but not stopped, so the surface still
            // exists. Therefore
            // surfaceCreated() won't be called, so init the camera here.
            initCamera(surfaceHolder);
        } else {
            // Install the callback and wait for surfaceCreated() to init the
            // camera.
            surfaceHolder.addCallback(this);
        }

        // initCamera passes these to CaptureActivityHandler; in this class they are only ever set
        // to null.
        decodeFormats = null;
        characterSet = null;

        playBeep = true;
        AudioManager audioService = (AudioManager) getSystemService(AUDIO_SERVICE);
        // Silent and vibrate ringer modes turn the beep off for this session; vibration stays on
        // regardless.
        if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
            playBeep = false;
        }
        initBeepPlayer();
        vibrate = true;
    }

    public void setLightOn(boolean on) {

        lightOn = on;
        // btnText starts as the current label, so if getCamera or getParameters throws, the label
        // is set back to what it was.
        String btnText = lightText.getText().toString();

        try {
            Camera camera = CameraManager.get().getCamera();
            Camera.Parameters parameters = camera.getParameters();
            // With no flash support the method returns before the label update, even though
            // lightOn has already changed.
            if (parameters.getSupportedFlashModes() == null) {
                return;
            }
            String currFlashMode = parameters.getFlashMode();
            if (on) {
                //打开闪光灯
                btnText = "关闭电筒";
                // Parameters are written only when the mode differs; turning the torch on when it
                // is already in torch mode changes only the label.
                if (!currFlashMode.contains(Camera.Parameters.FLASH_MODE_TORCH)) {
                    parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                    camera.setParameters(parameters);
                }
            } else {
                //关闭闪光灯
                btnText = "开启电筒";
                if (!currFlashMode.contains(Camera.Parameters.FLASH_MODE_OFF)) {
                    parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                    camera.setParameters(parameters);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        lightText.setText(btnText);
    }

    private void handleResult(String result) {
        if (result != null && result instanceof String) {
            if (!TextUtils.isEmpty(result)) {
                if (result.startsWith("http://") || result.startsWith("https://")) {
                    Intent intent = new Intent(this, H5Activity.class);
                    intent.putExtra("web_url", result);
                    startActivity(intent);
                    return;
                }
            }
        }

        // Any other content shows a toast and, after 1 second, cycles onPause and onResume to
        // reopen the camera for another scan.
        ToastUtils.showShort(this, "该二维码无法识别..");
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                onPause();
                onResume();
            }
        }, 1000L);

    }

    @Override
    public void surfaceChanged(SurfaceHolder holder,
                               int format,
                               int width,
                               int height) {
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Prevents a second initCamera call if this callback fires again for the same surface.
        if (!hasSurface) {
            hasSurface = true;
            initCamera(holder);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Cleared so the next onResume installs the callback and waits for a new surface.
        hasSurface = false;

    }

    private void playBeepAndVibrate() {
        // beepPlayer is null when the beep was off at the first resume or the sound failed to
        // load.
        if (playBeep && beepPlayer != null) {
            beepPlayer.start();
        }

        if (vibrate) {
            Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
            vibrator.vibrate(VIBRATE_MS);
        }
    }

    private void initCamera(SurfaceHolder surfaceHolder) {
        try {
            CameraManager.get().openDriver(surfaceHolder);
        } catch (IOException ioe) {
            ioe.printStackTrace();
            ToastUtils.showLong(this, "无法打开摄像头\n请检查是否赋予相机权限");
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        // The decode handler is still created when openDriver failed, because both exceptions are
        // caught above.
        if (captureHandler == null) {
            captureHandler = new CaptureActivityHandler(this,
                    decodeFormats,
                    characterSet);
        }
    }

    private void initBeepPlayer() {
        // The player is built once, only while the beep is on, and is then reused across resumes.
        if (playBeep && beepPlayer == null) {
            // The volume keys then adjust the music stream, which is the same stream the beep
            // plays on.
            setVolumeControlStream(AudioManager.STREAM_MUSIC);
            beepPlayer = new MediaPlayer();
            beepPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            beepPlayer.setOnCompletionListener(beepCompletionListener);
            AssetFileDescriptor file = getResources().openRawResourceFd(R.raw.beep);
            try {
                beepPlayer.setDataSource(file.getFileDescriptor(),
                        file.getStartOffset(),
                        file.getLength());
                file.close();
                // Plays at 0.10 of full volume on both channels.
                beepPlayer.setVolume(BEEP_VOLUME, BEEP_VOLUME);
                beepPlayer.prepare();
            } catch (IOException e) {
                // An IOException from setDataSource or prepare drops the player, so
                // playBeepAndVibrate skips the sound.
                beepPlayer = null;
            }
        }
    }

    private final MediaPlayer.OnCompletionListener beepCompletionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mediaPlayer) {
            // Rewinds after each play so that the next start replays the beep from the beginning.
            mediaPlayer.seekTo(0);
        }
    };
}
