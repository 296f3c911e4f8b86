/*
 * Plays one note's voice clip for a tapped ImageView, downloading the clip first when only its URL
 * is known, and animates that view while the clip plays. play requests audio focus on the music
 * stream and responds to focus changes by resuming, stopping, pausing or ducking the player. stop,
 * releasePlayer and reset divide the work of ending playback, restoring the view's icon and
 * returning focus. The mediaPlayer, focusListener and isInitlizaled fields are shared by these
 * methods and by the player and focus callbacks, and the exit paths release and null the player
 * and abandon focus.
 */
package com.jalmeza.android.teacher.utils;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.widget.ImageView;

import com.jalmeza.android.teacher.R;
import com.jalmeza.android.teacher.bean.status.StatusNoteBase;
import com.jalmeza.android.teacher.network.CommonStatusListener;

import java.io.File;

public class StatusVoicePlayer {
	private ImageView disposeImageView;// 正在播放语音的ImageView
	private AudioManager audioManager;
	private Context context;
	private StatusNoteBase.NoteResource noteResource;
	private ImageView voice_record_play_iv;
	private AnimationDrawable voiceAnimation;
	private MediaPlayer mediaPlayer;
	private boolean isInitlizaled = false;
	private AudioManager.OnAudioFocusChangeListener focusListener;

	public StatusVoicePlayer(Context context,	StatusNoteBase.NoteResource noteResource,ImageView clickedView) {
		super();
		this.context = context;
		this.noteResource = noteResource;
		voice_record_play_iv = clickedView;
		disposeImageView = clickedView;
		audioManager = (AudioManager) context
				.getSystemService(Context.AUDIO_SERVICE);
	}


	/** 显示语音播放图片动画 */
	private void showAnimation() {

		voice_record_play_iv.setImageResource(R.drawable.voice_play_anim);
		// The drawable set just above is cast to AnimationDrawable, so voice_play_anim must be an
		// animation list.
		voiceAnimation = (AnimationDrawable) voice_record_play_iv.getDrawable();
		voiceAnimation.start();
	}

	public void play( ) {
		// Nothing happens when there is neither a local file nor a URL.
		if (new File(noteResource.getResource_local()).exists() || !TextUtils.isEmpty(noteResource.getUrl())) {
		if (!new File(noteResource.getResource_local()).exists() && !TextUtils.isEmpty(noteResource.getUrl()) ) {
				// After a successful download, the returned resource replaces noteResource and
				// play runs again; errors and failures do nothing, so the icon stays as it was.
				noteResource.download(noteResource, new CommonStatusListener<StatusNoteBase.NoteResource>() {


					@Override
					public void onSuccess(StatusNoteBase.NoteResource commonresp) {
						if (commonresp != null) {
							noteResource = commonresp;
							play();
						}
					}

					@Override
					public void onError(Exception e) {
					}

					@Override
					public void onFailure(int errorNo, String strMsg) {
					}
				});
			} else {
				mediaPlayer = new MediaPlayer();
				audioManager.setMode(AudioManager.MODE_NORMAL);// 设置成外放
				audioManager.setSpeakerphoneOn(true);

				// Focus is requested on STREAM_MUSIC, the same stream the player uses below, so
				// focus changes apply to this playback.
				abandonFocus();
				audioManager.requestAudioFocus(focusListener = new AudioManager.OnAudioFocusChangeListener() {

					@Override
					public void onAudioFocusChange(int focusChange) {

						switch (focusChange) {

						// Gaining focus resumes a paused player and restores full volume after
						// ducking.
						case AudioManager.AUDIOFOCUS_GAIN:

							if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
								mediaPlayer.start();
								mediaPlayer
										.setVolume(1.0f, 1.0f);
							}
							break;
						// A permanent loss releases the player and nulls it, so a later gain finds
						// null and does nothing.
						case AudioManager.AUDIOFOCUS_LOSS:

							if (mediaPlayer != null

							&& mediaPlayer.isPlaying()) {
								mediaPlayer.stop();
								mediaPlayer.release();
								mediaPlayer = null;

							}
							break;
						case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:

							if (mediaPlayer != null

							&& mediaPlayer.isPlaying()) {
								mediaPlayer.pause();
							}
							break;
						// Ducking lowers both channels to 0.1 of full volume instead of pausing.
						case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
							if (mediaPlayer != null

							&& mediaPlayer.isPlaying()) {
								mediaPlayer
										.setVolume(
												0.1f,
												0.1f);
							}
							break;

						}
					}
				}, AudioManager.STREAM_MUSIC,
						AudioManager.AUDIOFOCUS_GAIN);

				mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
				try {
					// 打开录音文件
					mediaPlayer.setDataSource(noteResource.getResource_local());

					// This prepare call is synchronous; a bad path or format throws into the catch
					// block, which releases the player and resets the icon through stop.
					mediaPlayer.prepare();

					mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

						@Override
						public void onPrepared(MediaPlayer mp) {
							isInitlizaled = true;
							mp.start();
							// 开始动画
							showAnimation();
						}
					});
					mediaPlayer
							.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
								@Override
								public void onCompletion(MediaPlayer mp) {
									// The player is released and nulled before stop runs, so stop
									// skips its own player branch and only resets the icon and
									// abandons focus.
									isInitlizaled = false;
									 mediaPlayer.release();
									 mediaPlayer = null;
									stop();

								}
							});

				} catch (Exception e) {


					e.printStackTrace();
					if (mediaPlayer != null) {
						mediaPlayer.release();
						mediaPlayer = null;
					}
					stop();
				}
			}
		}
	}

	public void setPlayOnEarPhone() {
		if (audioManager != null) {
			// Changes the audio mode and then restarts the clip from the beginning through replay.
			audioManager.setMode(AudioManager.MODE_IN_CALL); // 设置成听筒模式
			replay();
		}
	}

	public void setPlayOnNormal() {
		if (audioManager != null) {
			audioManager.setMode(AudioManager.MODE_NORMAL); // 设置成外放
			replay();
		}
	}

	public void replay() {
		reset();
		play();

	}

	public void reset() {
		// When the clip is playing, stop already releases the player; releasePlayer then handles a
		// player that is paused or finished but not yet released.
		if (voiceisPlaying()) {
			stop();
			releasePlayer();
		} else {
			releasePlayer();
		}
	}

	public boolean voiceisPlaying() {
		// Returns false when no player exists, for example after completion or release.
		return mediaPlayer != null ? mediaPlayer.isPlaying() : false;
	}

	public void stop() {
		if (voiceAnimation != null) {
			voiceAnimation.stop();
		}
		// The icon is reset even when nothing is playing, so calling stop always restores the idle
		// image.
		if (voice_record_play_iv != null) {

			voice_record_play_iv
					.setImageResource(R.drawable.play_volume_3);
		}
		if (mediaPlayer != null && mediaPlayer.isPlaying()) {

			mediaPlayer.stop();
			mediaPlayer.release();
			mediaPlayer = null;
		}
		abandonFocus();
		isInitlizaled = false;

	}

	public void releasePlayer() {
		// Unlike stop, this releases the player whether or not it is playing, but it leaves the
		// icon and animation alone.
		if (mediaPlayer != null) {
			mediaPlayer.stop();
			mediaPlayer.release();
			mediaPlayer = null;
		}
		abandonFocus();
		isInitlizaled = false;

	}

	private void abandonFocus() {
		// The listener is nulled after it is abandoned, so repeated calls from stop, releasePlayer
		// and play are harmless.
		if (focusListener != null) {
			audioManager.abandonAudioFocus(focusListener);
			focusListener = null;
		}
	}


	public StatusNoteBase.NoteResource getNoteResource() {
		return noteResource;
	}


	public void setNoteResource(StatusNoteBase.NoteResource noteResource) {
		this.noteResource = noteResource;
	}


	public boolean isInitlizaled() {
		return isInitlizaled;
	}


	public void setIsInitlizaled(boolean isInitlizaled) {
		this.isInitlizaled = isInitlizaled;
	}
	

}
