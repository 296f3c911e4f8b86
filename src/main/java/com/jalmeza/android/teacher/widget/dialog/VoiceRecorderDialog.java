/*
 * Records a voice note while the user holds a button down and hands the result back as a
 * NoteResourceModel. Pressing takes a dim-screen wake lock and starts the VoiceRecorder; releasing
 * stops it. The recorder's stop callback then uses the recorded length to decide whether to
 * deliver the note or discard it. During recording, messages posted to micImageHandler drive a
 * volume icon and a progress ring measured against the 60-second limit. All outcomes go to the
 * caller's OnAudioStatusListener, which may be null.
 */
package com.jalmeza.android.teacher.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalmeza.android.teacher.R;
import com.jalmeza.android.teacher.bean.ImageInfo;
import com.jalmeza.android.teacher.model.NoteResourceModel;
import com.jalmeza.android.teacher.utils.CommonUtils;
import com.jalmeza.android.teacher.utils.GLogger;
import com.jalmeza.android.teacher.utils.ToastUtils;
import com.jalmeza.android.teacher.utils.VoiceRecorder;
import com.jalmeza.android.teacher.widget.circleprogress.DonutProgressNoCircle;

public class VoiceRecorderDialog extends Dialog {

    private static final int DEFAULT_RECORD_TIME = 60;// 录音的最大时间

    private TextView voice_recorder_title_tv;

    private ImageView voice_recorder_volume_iv;

    private DonutProgressNoCircle voice_recorder_circleprogress_percent;

    private TextView voice_recorder_btn;

    /**
     * Five icons indexed 0 to 4 by volume band. They are filled in onCreate, so resetRecordStutus
     * and the handler depend on the dialog having been created.
     */
    private Drawable micImages[];

    private final String teacher_id;

    private Context mContext;

    private OnAudioStatusListener onAudioStatusListener;

    /**
     * Held only from a successful press until its release or cancel. Every release path checks
     * isHeld first, so an unheld lock is never released.
     */
    private PowerManager.WakeLock wakeLock;

    private VoiceRecorder voiceRecorder;

    public VoiceRecorderDialog(Context context, String teacher_id) {
        super(context, R.style.Theme_CustomDialog);
        mContext = context;
        this.teacher_id = teacher_id;
        // SCREEN_DIM_WAKE_LOCK keeps the screen on, dimmed, while the button is held.
        wakeLock = ((PowerManager) context.getSystemService(Context.POWER_SERVICE)).newWakeLock(
                PowerManager.SCREEN_DIM_WAKE_LOCK, "demo");
        // micImageHandler is a field initializer, so it is already assigned when the constructor
        // body passes it here; 60 is the recording limit in seconds.
        voiceRecorder = new VoiceRecorder(micImageHandler, DEFAULT_RECORD_TIME, new VoiceRecorder.OnVoiceRecorderListener() {

            @Override
            public void error(int errorcode, String errotmsg) {
                if (onAudioStatusListener != null) {
                    onAudioStatusListener.failure(errorcode, errotmsg);
                }
            }

            @Override
            public void start() {

            }

            @Override
            public void stop(String voicePath, String voiceName, int voiceLength) {
                // A positive length builds the note, reports success and closes the dialog. A
                // length of zero means the take was too short: it is discarded and failure(0, "")
                // is reported. A negative length matches neither branch, so nothing is reported.
                if (voiceLength > 0) {
                    //如果当前录音时间大于0
                    ToastUtils.showToast(R.string.common_str_voicerecorder_complete);
                    //录音完成
                    uploadVoiceRecord(voicePath, voiceName, voiceLength);
                } else if (voiceLength == 0) {
                    //录音时间小于最小时间
                    voiceRecorder.discardRecording();
                    //丢掉该录音文件
                    ToastUtils.showToast(R.string.common_str_voicerecorder_tooshort);
                    if (onAudioStatusListener != null) {
                        onAudioStatusListener.failure(0, "");
                    }
                }
            }

        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.voice_recorder_dialog);
        initView();
        initData();

    }

    public OnAudioStatusListener getOnAudioStatusListener() {
        return onAudioStatusListener;
    }

    public void setOnAudioStatusListener(OnAudioStatusListener onAudioStatusListener) {
        this.onAudioStatusListener = onAudioStatusListener;
    }

    private void initView() {
        voice_recorder_title_tv = (TextView) findViewById(R.id.voice_recorder_title_tv);

        voice_recorder_volume_iv = (ImageView) findViewById(R.id.voice_recorder_volume_iv);

        voice_recorder_circleprogress_percent = (DonutProgressNoCircle) findViewById(R.id.voice_recorder_circleprogress_percent);

        voice_recorder_btn = (TextView) findViewById(R.id.voice_recorder_btn);
        // Recording is started and stopped only through this touch listener.
        voice_recorder_btn.setOnTouchListener(new PressToSpeakListen());

    }

    private void initData() {

        micImages = new Drawable[] {
            getContext().getResources().getDrawable(R.drawable.mic_volume_0),
            getContext().getResources().getDrawable(R.drawable.mic_volume_1),
            getContext().getResources().getDrawable(R.drawable.mic_volume_2),
            getContext().getResources().getDrawable(R.drawable.mic_volume_3),
            getContext().getResources().getDrawable(R.drawable.mic_volume_4)
        };

    }

    /**
     * Maps a press to start, a release to stop and a cancel to discard. It returns true for each
     * event it handles, so the later events of the same gesture keep arriving.
     */
    class PressToSpeakListen implements View.OnTouchListener {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            boolean result = false;
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // With no storage, the down event only shows a message and returns false,
                    // without taking the lock or starting a recording.
                    if (!CommonUtils.isExitsSdcard()) {
                        ToastUtils.showToast(R.string.common_str_voicerecorder_need_sdcard_support);
                        break;
                    }

                    try {
                        v.setPressed(true);
                        voice_recorder_btn.setText(mContext.getString(R.string.common_str_voice_recorder_release_save));
                        voice_recorder_title_tv.setText(mContext.getString(R.string.common_str_voice_recorder_release_save));
                        // The lock is taken before recording starts. If startRecording throws, the
                        // catch releases the lock and discards any partial file, so a failed start
                        // leaves neither behind; prepare has already been called by then.
                        wakeLock.acquire();
                        if (onAudioStatusListener != null) {
                            onAudioStatusListener.prepare();
                        }
                        voiceRecorder.startRecording(teacher_id, getContext());
                        result = true;
                    } catch (Exception e) {
                        e.printStackTrace();
                        v.setPressed(false);
                        if (wakeLock.isHeld()) {
                            wakeLock.release();
                        }
                        if (voiceRecorder != null) {
                            voiceRecorder.discardRecording();
                        }
                        ToastUtils.showToast(mContext.getString(R.string.common_voicerecorder_str_recorderror));
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                    v.setPressed(false);
                    if (wakeLock.isHeld()) {
                        wakeLock.release();
                    }
                    resetRecordStutus();
                    // Dismissing the dialog after a finished take also sends a cancel, which must
                    // not delete that take.
                    if (voiceRecorder != null && voiceRecorder.isRecording()) {
                        voiceRecorder.discardRecording();
                    }
                    result = true;
                    break;
                // Moves are consumed and change nothing; only an up or a cancel ends a take.
                case MotionEvent.ACTION_MOVE:
                    result = true;
                    break;
                case MotionEvent.ACTION_UP:
                    v.setPressed(false);
                    if (wakeLock.isHeld()) {
                        wakeLock.release();
                    }
                    // The icon, ring and texts return to idle before stopping, whatever
                    // stopRecoding then does, including when it throws.
                    resetRecordStutus();
                    try {
                        // An exception here is handled like a too-short take: the file is
                        // discarded, the too-short message is shown and failure(0, "") is
                        // reported.
                        voiceRecorder.stopRecoding();
                    } catch (Exception e) {
                        e.printStackTrace();
                        voiceRecorder.discardRecording();
                        //丢掉该录音文件
                        ToastUtils.showToast(R.string.common_str_voicerecorder_tooshort);
                        if (onAudioStatusListener != null) {
                            onAudioStatusListener.failure(0, "");
                        }
                    }
                    result = true;
                    break;
                default:
                    break;
            }
            return result;
        }
    }

    /**
     * Called on both release and cancel; it sets the silent icon, sets the ring to zero and
     * restores the idle texts.
     */
    private void resetRecordStutus() {
        if (voice_recorder_volume_iv != null) {
            voice_recorder_volume_iv.setImageDrawable(micImages[0]);
        }
        if (voice_recorder_circleprogress_percent != null) {
            voice_recorder_circleprogress_percent.setProgress(0);
        }
        voice_recorder_btn.setText(mContext.getString(R.string.common_str_voice_recorder_press_speak));
        voice_recorder_title_tv.setText(mContext.getString(R.string.common_str_voice_recorder_create_voicenote));
    }

    /**
     * Bound to the looper of the thread that creates the dialog, so the recorder's messages are
     * handled, and the views updated, on that thread.
     */
    private Handler micImageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (voice_recorder_volume_iv != null) {
                int tempdrawableId = 0;
                // msg.what is read as a volume level: 1 to 3 gives icon 1, 4 to 6 icon 2, 7 to 9
                // icon 3 and 10 to 13 icon 4. Zero or any other value keeps icon 0; for example,
                // what = 8 shows icon 3.
                switch (msg.what) {
                    case 1:
                    case 2:
                    case 3:
                        tempdrawableId = 1;
                        break;
                    case 4:
                    case 5:
                    case 6:
                        tempdrawableId = 2;
                        break;
                    case 7:
                    case 8:
                    case 9:
                        tempdrawableId = 3;
                        break;
                    case 10:
                    case 11:
                    case 12:
                    case 13:
                        tempdrawableId = 4;
                        break;
                }
                voice_recorder_volume_iv.setImageDrawable(micImages[tempdrawableId]);
            }

            if (voice_recorder_circleprogress_percent != null) {
                // arg1 is the number of seconds recorded. Against the 60-second limit, 15 seconds
                // gives 15 * 100 / 60 = 25 percent and 45 seconds gives 75. The cast truncates, so
                // 59 seconds shows 98 rather than 98.33.
                int usedsecond = msg.arg1;
                int percent = (int) (usedsecond * 100.0f / DEFAULT_RECORD_TIME);
                voice_recorder_circleprogress_percent.setProgress(percent);
            }
        }
    };

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        GLogger.eSuper("onWindowFocusChanged", "hasFocus-->" + hasFocus);
    }

    /**
     * 录音完成，构造录音资源实体
     */
    private void uploadVoiceRecord(String voiceFilePath, String voiceFileName, int length) {
        NoteResourceModel noteResourceModel = new NoteResourceModel();
        noteResourceModel.setResource_length(length);
        noteResourceModel.setResource_local(voiceFilePath);
        noteResourceModel.setContent(voiceFileName);
        noteResourceModel.setType("3");
        noteResourceModel.setUrl(ImageInfo.pathAddPreFix(voiceFilePath));
        noteResourceModel.setResource_syncstauts(1);
        // add_time holds whole seconds, because the long division truncates; 12,345,678 ms becomes
        // "12345".
        noteResourceModel.setAdd_time((System.currentTimeMillis() / 1000) + "");
        respNoteResourceBean(noteResourceModel);
    }

    /**
     * 回调录音结果并关闭对话框
     * @param noteResourceModel
     */
    private void respNoteResourceBean(NoteResourceModel noteResourceModel) {

        if (onAudioStatusListener != null) {
            onAudioStatusListener.success(noteResourceModel);
        }
        // The listener receives the note before the dialog closes.
        dismiss();
    }

    /**
     * success and failure report how a take ended; prepare fires on each press just before
     * recording starts, even when that start then fails.
     */
    public interface OnAudioStatusListener {
        //录音返回结果
        void success(NoteResourceModel noteResourceModel);

        //录音失败
        void failure(int errorCode, String errorMessage);

        void prepare();
    }
}
