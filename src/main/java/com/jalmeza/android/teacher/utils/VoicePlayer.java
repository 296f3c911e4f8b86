/*
 * Plays one recorded voice note through MediaPlayer and animates an ImageView while it plays. When
 * the note has only a remote URL, play() downloads it and then calls itself again with the
 * returned model; once a local file exists, it builds a player, takes audio focus and prepares the
 * file. stop(), releasePlayer() and abandonFocus() share the player and focus-listener fields and
 * set each to null after releasing it, so reset() and replay() can run at any point.
 */
package com.jalmeza.android.teacher.utils;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.widget.ImageView;

import com.jalmeza.android.teacher.R;
import com.jalmeza.android.teacher.model.NoteResourceModel;
import com.jalmeza.android.teacher.network.CommonStatusListener;

import java.io.File;

public class VoicePlayer {

	private MediaPlayer mediaPlayer;
	private AudioManager audioManager;
	/**
	 * The constructor gives both view fields the same ImageView; this field receives the animation
	 * and the idle icon.
	 */
	private ImageView voice_record_play_iv;
	private AnimationDrawable voiceAnimation;
	private NoteResourceModel noteResourceModel;
	private Context context;
	/**
	 * Set true when the player reports it is prepared, and false on completion, stop() and
	 * releasePlayer().
	 */
	private boolean isInitlizaled = false;
	private ImageView disposeImageView;
	private AudioManager.OnAudioFocusChangeListener focusListener;

	public VoicePlayer(Context context, NoteResourceModel voiceResource, ImageView disposeImageView) {
		super();
		this.context = context;
		this.noteResourceModel = voiceResource;
		this.voice_record_play_iv = disposeImageView;
		this.disposeImageView = disposeImageView;
		this.audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);

	}

	/**
	 * voice_play_anim must be an animation-list drawable, because the view's drawable is cast to
	 * AnimationDrawable; the reference is kept so stop() can halt it.
	 */
	private void showAnimation() {
		voice_record_play_iv.setImageResource(R.drawable.voice_play_anim);
		voiceAnimation = (AnimationDrawable) voice_record_play_iv
				.getDrawable();
		voiceAnimation.start();
	}

	public void play() {
		if (new File(noteResourceModel.getResource_local()).exists()
				|| !TextUtils.isEmpty(noteResourceModel.getUrl())) {
			// If the local file is missing but a URL is set, the note is downloaded. On success
			// the returned model replaces the current one and play() runs again, this time taking
			// the local-file branch. Error and failure callbacks do nothing, so the view stays
			// unchanged.
			if (!new File(noteResourceModel.getResource_local()).exists()
					&& !TextUtils.isEmpty(noteResourceModel.getUrl())) {
				noteResourceModel
						.download(
								noteResourceModel,
								2,
								new CommonStatusListener<NoteResourceModel>() {

									@Override
									public void onSuccess(
											NoteResourceModel commonresp) {
										if (commonresp != null) {
											noteResourceModel = commonresp;
											play();
										}
									}

									@Override
									public void onError(Exception e) {

									}

									@Override
									public void onFailure(int code,
											String message) {

									}
								});
			} else {
				mediaPlayer = new MediaPlayer();
				audioManager.setMode(AudioManager.MODE_NORMAL);
				audioManager.setSpeakerphoneOn(true);
				// Drops any earlier focus listener before creating a new one, so repeated play()
				// calls never leave old listeners registered.
				abandonFocus();
				focusListener = new AudioManager.OnAudioFocusChangeListener() {

							@Override
							public void onAudioFocusChange(
									int focusChange) {
									// Gain resumes playback at full volume. Permanent loss stops
									// and releases the player. A duckable loss lowers the volume
									// to one tenth. A transient loss pauses, so a later gain can
									// resume.
									switch (focusChange) {
									case AudioManager.AUDIOFOCUS_GAIN:
										if (mediaPlayer != null
												&& !mediaPlayer
														.isPlaying()) {
											mediaPlayer.start();
											mediaPlayer.setVolume(1.0f, 1.0f);
										}
										break;
									case AudioManager.AUDIOFOCUS_LOSS:
										if (mediaPlayer != null
												&& mediaPlayer
														.isPlaying()) {
											mediaPlayer.stop();
											mediaPlayer.release();
											mediaPlayer = null;
										}
										break;

									case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
										if (mediaPlayer != null
												&& mediaPlayer
														.isPlaying()) {
											mediaPlayer
													.setVolume(
															// when
															// AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK,
															// it means
															// it
															// can
															// keeping
															// playing,
															// and
															// set
															// the
															// volume
															// lowe.
															(float) 0.1,
															(float) 0.1);
										}
										break;
									case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
										if (mediaPlayer != null
												&& mediaPlayer
														.isPlaying()) {
											mediaPlayer
													.pause();
										}
										break;
									}
							}
						};
				audioManager.requestAudioFocus(focusListener,
						AudioManager.STREAM_MUSIC,
						AudioManager.AUDIOFOCUS_GAIN);

				// one stream type for all playback; the output route is
				// switched by the audio mode in setPlayOnEarPhone / setPlayOnNormal
				mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
				try {
					mediaPlayer.setDataSource(noteResourceModel
							.getResource_local());
					// prepare() is synchronous; a missing or unreadable file throws here and
					// reaches the catch below.
					mediaPlayer.prepare();
					mediaPlayer
							.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
								@Override
								public void onPrepared(MediaPlayer mp) {
									isInitlizaled = true;
									mp.start();
									showAnimation();
								}
							});
					mediaPlayer
							.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
								@Override
								public void onCompletion(MediaPlayer mp) {
									// The player is released and cleared here, so the stop() call
									// below finds it null and only resets the icon, clears the
									// flag and abandons focus.
									isInitlizaled = false;
									// stop record animation
									mediaPlayer.release();
									mediaPlayer = null;
									stop();
								}
							});
				} catch (Exception e) {
					// Any setup failure releases the half-built player and gives up the focus that
					// was just requested, leaving the field null.
					e.printStackTrace();
					if (mediaPlayer != null) {
						mediaPlayer.release();
						mediaPlayer = null;
					}
					abandonFocus();
				}
			}
		}
	}

	public void setPlayOnEarPhone() {
		if (audioManager != null) {
			audioManager.setMode(AudioManager.MODE_IN_CALL);
			replay();
		}

	};

	public void setPlayOnNormal() {
		if (audioManager != null) {
			audioManager.setMode(AudioManager.MODE_NORMAL);
			replay();
		}
	}

	public void replay() {
		reset();
		play();
	}

	public void reset() {
		// Only a playing player is stopped first, which also resets the icon; both branches then
		// release whatever player remains.
		if (voiceisPlaying()) {
			stop();
			releasePlayer();
		} else {
			releasePlayer();
		}
	}

	public boolean voiceisPlaying() {
		boolean isPlaying = false;
		if (mediaPlayer != null) {
			isPlaying = mediaPlayer.isPlaying();
		}
		return isPlaying;
	}

	/**
	 * Stops the animation and shows the play_volume_3 icon. The player is released only if it is
	 * currently playing, but the flag and focus are cleared in every case.
	 */
	public void stop() {
		if (voiceAnimation != null) {
			voiceAnimation.stop();
		}

		if (voice_record_play_iv != null) {
			voice_record_play_iv.setImageResource(R.drawable.play_volume_3);
		}

		if (mediaPlayer != null && mediaPlayer.isPlaying()) {
			mediaPlayer.stop();
			mediaPlayer.release();
			mediaPlayer = null;
		}
		isInitlizaled = false;
		abandonFocus();
	}

	/**
	 * Unlike stop(), this releases the player in any state and leaves the icon unchanged.
	 */
	public void releasePlayer() {
		if (mediaPlayer != null) {
			mediaPlayer.stop();
			mediaPlayer.release();
			mediaPlayer = null;
		}
		isInitlizaled = false;
		abandonFocus();
	}

	private void abandonFocus() {
		if (focusListener != null) {
			audioManager.abandonAudioFocus(focusListener);
			focusListener = null;
		}
	}

	public NoteResourceModel getNoteResourceModel() {
		return noteResourceModel;
	}

	public void setNoteResourceModel(NoteResourceModel noteResourceModel) {
		this.noteResourceModel = noteResourceModel;
	}

	public boolean isInitlizaled() {
		return isInitlizaled;
	}

	public void setIsInitlizaled(boolean isInitlizaled) {
		this.isInitlizaled = isInitlizaled;
	}

}
