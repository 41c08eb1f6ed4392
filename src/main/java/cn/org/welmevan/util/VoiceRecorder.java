/*
 * Wraps MediaRecorder in a start/stop cycle, with a main-thread Handler driving a periodic level
 * poll. start checks the record permission, picks a timestamped file, and prepares and starts the
 * recorder. updater then reposts itself for as long as recorder is non-null. stop cancels polling,
 * stops and releases the recorder, and reports the path. Failures in start and stop go to the
 * listener's onError instead of being thrown. A non-null recorder marks an active recording, and
 * release is what clears it.
 */
package cn.org.welmevan.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.content.ContextCompat;

import java.io.File;

/**
 * 录音: records the microphone to an AMR file in the app's cache. While recording the listener gets
 * the volume in dB every UPDATE_INTERVAL ms; stop() hands it the file's path.
 */
public class VoiceRecorder {

    private static final long UPDATE_INTERVAL = 200;

    private final Context context;
    /**
     * The main looper makes every onUpdate call run on the main thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * May be null; every callback site checks it first.
     */
    private VoiceRecorderListener listener;
    private MediaRecorder recorder;
    private String path;
    private long startTime;

    private final Runnable updater = new Runnable() {
        @Override
        public void run() {
            // Guards against a run that was already posted when release cleared the recorder.
            if (recorder == null) {
                return;
            }
            int amplitude = recorder.getMaxAmplitude();
            // Uses the peak amplitude since the previous call: 1000 gives 20·log10(1000) = 60 dB.
            // Amplitudes 0 and 1 give 0, which avoids log10(0).
            double db = amplitude > 1 ? 20 * Math.log10(amplitude) : 0;
            if (listener != null) {
                // The second value is the milliseconds since start; elapsedRealtime keeps counting
                // through device sleep.
                listener.onUpdate(db, SystemClock.elapsedRealtime() - startTime);
            }
            handler.postDelayed(this, UPDATE_INTERVAL);
        }
    };

    public VoiceRecorder(Context context) {
        this.context = context;
    }

    public void setListener(VoiceRecorderListener listener) {
        this.listener = listener;
    }

    public void start() {
        // A second start while recording is ignored, and the current file keeps recording.
        if (recorder != null) {
            return;
        }
        // The permission is only checked here, never requested.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            fail("Permission deny");
            return;
        }
        // The external cache is used when available; when getExternalCacheDir returns null the
        // internal cache is used instead.
        File dir = context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
        // A millisecond timestamp names each file, so each start creates a new one; this class
        // never deletes earlier successful recordings.
        path = new File(dir, "voice_" + System.currentTimeMillis() + ".amr").getAbsolutePath();
        recorder = new MediaRecorder();
        try {
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setOutputFile(path);
            recorder.prepare();
            recorder.start();
        } catch (Exception e) {
            // release clears recorder, so a later start is not blocked by the failed one.
            release();
            fail("Recording failed: " + e.getMessage());
            return;
        }
        // The start time is taken only after recorder.start succeeds; the first level update comes
        // UPDATE_INTERVAL (200 ms) later.
        startTime = SystemClock.elapsedRealtime();
        handler.postDelayed(updater, UPDATE_INTERVAL);
    }

    public void stop() {
        if (recorder == null) {
            return;
        }
        // Polling stops first, so updater never reads the amplitude of a stopped recorder.
        handler.removeCallbacks(updater);
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            // stop() right after start() leaves no valid recording
            release();
            // The unusable partial file is deleted so it does not stay in the cache.
            new File(path).delete();
            fail("Recording too short");
            return;
        }
        // The recorder is released and cleared before onSuccess, so the file is finished and the
        // listener can call start again right away.
        release();
        if (listener != null) {
            listener.onSuccess(path);
        }
    }

    private void release() {
        // start's failure path calls release without going through stop, so the poll is cancelled
        // here too.
        handler.removeCallbacks(updater);
        if (recorder != null) {
            recorder.release();
            recorder = null;
        }
    }

    private void fail(String msg) {
        if (listener != null) {
            listener.onError(msg);
        }
    }

    public interface VoiceRecorderListener {
        void onUpdate(double db, long sampleTime);

        void onError(String msg);

        void onSuccess(String path);
    }
}
