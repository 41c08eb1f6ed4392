/*
 * A recording widget that captures voice through VoiceRecorder, shows a volume level icon while
 * recording, and then lets the user play the take back or redo it. Starting a recording works only
 * after the host has called setHasPermission(true). The finish button has two roles, switched by
 * finishPending: while that flag is true it stops the recorder and shows the result with its
 * duration, and afterwards it becomes a redo button that returns the view to its starting state.
 * The recorder reports the saved file path through onSuccess, and getFilePath and playback read
 * that path; the MediaPlayer is released on completion or stop.
 */
package cn.org.welmevan.ui.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.org.welmevan.R;
import cn.org.welmevan.util.DateUtil;
import cn.org.welmevan.util.ToastUtils;
import cn.org.welmevan.util.VoiceRecorder;

import java.util.Date;

/**
 * 录音组件
 */
public class TapeView extends LinearLayout implements View.OnClickListener {
    private static final String TAG = "TapeView";
    Button startButton;
    ImageView volumeTip;
    TextView tapingText;
    RelativeLayout tapeLayout;
    ImageButton playButton;
    TextView tapedNameText;
    Button finishButton;
    private Context context;
    private MediaPlayer mediaPlayer;
    private boolean isRecording = false;
    /**
     * True while a finish tap should end a recording; false once a result is shown, when the same
     * tap resets instead.
     */
    private boolean finishPending = true;
    private boolean isPlaying = false;
    private boolean hasRecording = false;
    private int sampleRate = 16000;
    private int channelCount = 2;
    private int sampleWidth = 2;
    private VoiceRecorder recorder;
    private long startTime, endTime;
    /**
     * Null until a recording reports success, and empty after a reset.
     */
    private String filePath;
    /**
     * Set only from outside; this class does no permission check of its own.
     */
    private boolean hasPermission = false;

    public TapeView(Context context) {
        this(context, null);
    }

    public TapeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TapeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Attaching with true makes this LinearLayout the parent of the inflated views, so the
        // findViewById calls below search them.
        LayoutInflater.from(context).inflate(R.layout.view_tape, this, true);
        startButton = findViewById(R.id.start_tape);
        playButton = findViewById(R.id.play_btn);
        playButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_tape_play));
        finishButton = findViewById(R.id.finish);
        tapedNameText = findViewById(R.id.taped_name);
        tapingText = findViewById(R.id.taping_text);
        tapeLayout = findViewById(R.id.tape_layout);
        volumeTip = findViewById(R.id.volume_tip);
        this.context = context;
        bindListeners();
    }

    private void bindListeners() {
        startButton.setOnClickListener(this);
        finishButton.setOnClickListener(this);
        playButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.start_tape:
                if (hasPermission) {
                    startRecording();
                } else {
                    ToastUtils.showShort(context, "没有录音权限");
                }
                break;
            case R.id.play_btn:
                // isPlaying is cleared both by stopPlayback and by the completion listener, so
                // after a track ends the next tap plays it again.
                if (!isPlaying) {
                    // 开始播放
                    startPlayback();

                } else {

                    stopPlayback();
                }
                break;
            case R.id.finish:
                onFinishClicked();
                break;
            default:
                return;
        }
    }

    /**
     * The completion listener restores the play icon and releases the player, so the next tap
     * creates a new player. A failure in setDataSource, prepare or start is printed and stops the
     * playback again.
     */
    private void startPlayback() {
        isPlaying = true;
        if (mediaPlayer == null) mediaPlayer = new MediaPlayer();
        playButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_tape_pause));
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer player) {
                isPlaying = false;
                player.release();
                mediaPlayer = null;
                playButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_tape_play));
            }
        });
        try {
            mediaPlayer.setDataSource(filePath);
            mediaPlayer.prepare();
            mediaPlayer.start();
        } catch (Exception e) {
            e.printStackTrace();
            stopPlayback();
        }
    }

    private void stopPlayback() {
        isPlaying = false;
        playButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_tape_play));
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    private void startRecording() {
        isRecording = true;
        // The start button gives way to the recording panel, which holds the volume icon, the
        // finish button and the later playback controls.
        startButton.setVisibility(GONE);
        tapeLayout.setVisibility(VISIBLE);
        // The recorder is created once and reused, but its listener is replaced on every start.
        if (recorder == null) {
            recorder = new VoiceRecorder(context);
        }
        recorder.setListener(new VoiceRecorder.VoiceRecorderListener() {
            @Override
            public void onUpdate(double db, long sampleTime) {
                Drawable icon = null;

                // A db value from 0 to 75 shows level 1, above 75 up to 80 level 2, and above 80
                // up to 85 level 3; anything above 85, and any negative value, shows level 4, so
                // 78 gives level 2 and -3 gives level 4.
                if (0 <= db && db <= 75) {
                    icon = context.getResources().getDrawable(R.drawable.ic_volume_lv1);
                } else if (75 < db && db <= 80) {
                    icon = context.getResources().getDrawable(R.drawable.ic_volume_lv2);
                } else if (80 < db && db <= 85) {
                    icon = context.getResources().getDrawable(R.drawable.ic_volume_lv3);
                } else {
                    icon = context.getResources().getDrawable(R.drawable.ic_volume_lv4);
                }
                volumeTip.setImageDrawable(icon);
            }

            @Override
            public void onError(String msg) {
                // Only a message containing "Permission deny" produces a toast, but every error
                // resets the view.
                if (msg.contains("Permission deny")) {
                    ToastUtils.showShort(context, "请赋予App录音权限");
                }
                resetRecording();
            }

            @Override
            public void onSuccess(String path) {
                filePath = path;
            }
        });
        // startTime and endTime feed the duration label; they are wall-clock milliseconds, not the
        // recorder's sample times.
        startTime = System.currentTimeMillis();
        recorder.start();
    }

    private void onFinishClicked() {
        if (!finishPending) {
            resetRecording();
        } else {

            if (recorder != null) {
                endTime = System.currentTimeMillis();
                recorder.stop();
            }
            isRecording = false;

            showRecordedResult();
        }
    }

    private void showRecordedResult() {

        hasRecording = true;
        finishPending = false;
        tapingText.setVisibility(GONE);
        volumeTip.setVisibility(GONE);
        playButton.setVisibility(VISIBLE);
        tapedNameText.setVisibility(VISIBLE);
        String recordTime = "";
        // Times are in milliseconds and seconds are truncated: 125000 ms gives 125 s and the label
        // "(2m5s)", while exactly 60 s stays "(60s)" because only values above 60 switch to
        // minutes; if either time is 0, the label is left out.
        if (startTime != 0 && endTime != 0) {

            long diff = endTime - startTime;
            diff = diff / 1000;
            recordTime = "(" + diff + "s)";
            if (diff > 60) {
                recordTime = "(" + (diff / 60) + "m" + diff % 60 + "s)";
            }
        }
        // The timestamp is the moment the finish tap happened, not the moment the recording
        // started.
        tapedNameText.setText("我的录音" + recordTime + "\n" + DateUtil.formatDateWithPattern(new Date(), "yyyy-MM-dd HH:mm:ss"));
        finishButton.setText("重新录制");
    }

    private void resetRecording() {
        // Clearing the path makes getFilePath return an empty string after a redo or an error; any
        // playback of the old file is stopped next.
        filePath = "";
        stopPlayback();
        hasRecording = false;
        finishPending = true;
        startButton.setVisibility(VISIBLE);
        tapeLayout.setVisibility(GONE);
        tapingText.setVisibility(VISIBLE);
        volumeTip.setVisibility(VISIBLE);
        playButton.setVisibility(GONE);
        tapedNameText.setVisibility(GONE);
        finishButton.setText("完成");
    }

    public String getFilePath() {
        return filePath;
    }

    public void setHasPermission(boolean hasPermission) {
        this.hasPermission = hasPermission;
    }

}
