/*
 * Bottom-anchored, full-width dialog offering actions on one recorded voice item: play or stop,
 * translate, and delete. The constructor keeps the item's position and the shared VoicePlayer.
 * onCreate labels the first row Stop or Play by comparing that position with
 * ObserverInfoActivity.playingpostion and asking the player whether it is playing. onClick repeats
 * the same check to pick the action code, and each row notifies the optional listener before
 * dismissing.
 */
package com.jalmeza.android.teacher.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.jalmeza.android.teacher.R;
import com.jalmeza.android.teacher.ui.tools.ObserverInfoActivity;
import com.jalmeza.android.teacher.utils.VoicePlayer;

public class VoiceOptPickerPopupWindow extends Dialog implements View.OnClickListener {

    /**
     * Action codes sent to the listener; the single play row yields either action_stop or
     * action_play depending on the current playback state.
     */
    public static final int action_stop = 0;
    public static final int action_play = 1;
    public static final int action_translate = 2;
    public static final int action_delete = 3;
    private VoicePlayer voiceplayer;
    /**
     * Index of the voice item this dialog acts on; it is compared with
     * ObserverInfoActivity.playingpostion to tell whether this item is the one loaded in the
     * player.
     */
    private int position;

    public VoiceOptPickerPopupWindow(Context context, int postion,VoicePlayer voicePlayer, OnPopwindowClickListener onPopwindowClickListener) {
        super(context, R.style.plan_calendar_dialog);
        this.position = postion;
        this.voiceplayer = voicePlayer;
        setOnPopwindowClickListener(onPopwindowClickListener);
    }

    private TextView voice_record_play_tv;
    private TextView voice_record_translate_tv;
    private TextView voice_record_delete_tv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.voiceplay_picker_pop);
        this.getWindow().setGravity(Gravity.BOTTOM);
        WindowManager m = this.getWindow().getWindowManager();
        Display d = m.getDefaultDisplay();  //为获取屏幕宽、高
        android.view.WindowManager.LayoutParams p = this.getWindow().getAttributes();  //获取对话框当前的参数值
        p.width = d.getWidth();
        this.getWindow().setAttributes(p);
        // Tapping outside cancels the dialog without calling onClick, so no action code is sent.
        setCanceledOnTouchOutside(true);

        voice_record_play_tv = (TextView) findViewById(R.id.voice_record_play_tv);
        // Shows Stop only when this item is the current playing position, a player exists and it
        // reports playing; for example, position 2 with playingpostion 2 and an active player
        // gives Stop, while playingpostion 5 gives Play.
        int content_to_show = ObserverInfoActivity.playingpostion == position && null != voiceplayer && voiceplayer.voiceisPlaying() ? R.string.common_sys_str_stop : R.string.common_sys_str_play;
        voice_record_play_tv.setText(content_to_show);
        voice_record_play_tv.setOnClickListener(this);

        voice_record_translate_tv = (TextView) findViewById(R.id.voice_record_translate_tv);
        voice_record_translate_tv.setOnClickListener(this);

        voice_record_delete_tv = (TextView) findViewById(R.id.voice_record_delete_tv);
        voice_record_delete_tv.setOnClickListener(this);

        setOnPopwindowClickListener(onPopwindowClickListener);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.voice_record_play_tv:
                // Mirrors the label rule: a missing player or another item's position asks to play
                // this item, the same item while playing asks to stop, and the same item while
                // idle asks to play again.
                if(null == voiceplayer || ObserverInfoActivity.playingpostion != position) {
                    if (null != onPopwindowClickListener) {
                        onPopwindowClickListener.action(action_play);
                    }
                } else if (voiceplayer.voiceisPlaying()) {
                    if (null != onPopwindowClickListener) {
                        onPopwindowClickListener.action(action_stop);
                    }
                } else {
                    if (null != onPopwindowClickListener) {
                        onPopwindowClickListener.action(action_play);
                    }
                }
                dismiss();
                break;
            case R.id.voice_record_translate_tv:
                if (null != onPopwindowClickListener) {
                    onPopwindowClickListener.action(VoiceOptPickerPopupWindow.action_translate);
                }
                dismiss();
                break;
            case R.id.voice_record_delete_tv:
                if (null != onPopwindowClickListener) {
                    onPopwindowClickListener.action(VoiceOptPickerPopupWindow.action_delete);
                }
                dismiss();
                break;
            default:
                break;
        }

    }

    private OnPopwindowClickListener onPopwindowClickListener;

    public void setOnPopwindowClickListener(OnPopwindowClickListener onPopwindowClickListener) {
        this.onPopwindowClickListener = onPopwindowClickListener;
    }

    public interface OnPopwindowClickListener {
        void action(int action);
    }

}
