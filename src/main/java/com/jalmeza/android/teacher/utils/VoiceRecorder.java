/*
 * Records microphone audio into an AMR file named from the caller's id plus a random UUID.
 * startRecording() replaces any earlier recorder and starts the take. It also launches a thread
 * that every 100 ms sends the handler a Message with a loudness level and the elapsed seconds, and
 * ends the take once stoplength seconds are reached. stopRecoding() keeps the file and reports its
 * duration, while discardRecording() deletes it. Both methods, and the thread's check, synchronize
 * on the instance, so the thread never reads a recorder that was just released.
 */
package com.jalmeza.android.teacher.utils;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

import java.io.File;
import java.io.IOException;
import java.util.UUID;

/**
 * 录音机
 *
 */
public class VoiceRecorder {

	static final String PREFIX = "voice";
	static final String EXTENSION = ".amr";

	/**
	 * Volatile because the polling thread reads it while stop and discard clear it from other
	 * threads.
	 */
	private volatile boolean isRecording = false;
	private long startTime;
	private Handler handler;
	private MediaRecorder recorder;
	private OnVoiceRecorderListener onVoiceRecorderListener;
	private final int stoplength;
	public VoiceRecorder(Handler handler, int recodelength,
			OnVoiceRecorderListener onVoiceRecorderListener) {
		this.handler = handler;
		this.stoplength = recodelength;
		this.onVoiceRecorderListener = onVoiceRecorderListener;

	}

	public OnVoiceRecorderListener getOnVoiceRecorderListener() {
		return onVoiceRecorderListener;
	}

	public void setOnVoiceRecorderListener(
			OnVoiceRecorderListener onVoiceRecorderListener) {
		this.onVoiceRecorderListener = onVoiceRecorderListener;
	}


	private String voiceFilePath = null;
	private String voiceFileName = null;
	private File file;

	/**
	 * 开始录制语音，保存到指定位置
	 * 
	 * @param voiceId
	 *            录制文件名的前缀
	 * @param context
	 * 
	 * @return 录制文件的绝对路径
	 */

	public String startRecording(String voiceId, Context context) {
		file = null;
		try {
			if (recorder != null) {
				recorder.reset();// 当处于非初始化的状态时先调用reset()起到重新初始化状态机的作用，
								 // 当处于空闲状态时可以直接setOnErrorListener()设置错误信息监听器，
								 // 而后需要调用setOnPreparedListener()设置准备监听器
				recorder.release(); //此方法释放录音设备。调用此函数之后，您将无法在提供getRecorder（）的结果值前面进一步调用此对象。假如您之后使用该MediaRecorder类，您必须创建一个新的MediaRecorder的实例然后重新设置它。当您已完成录制音频或视频时必须调用此方法，否则其他媒体记录器实例有可能失败，并可能造成您的应用程序崩溃。
				recorder = null;
			}

			recorder = new MediaRecorder();
			recorder.setOnErrorListener(null);
			// MediaRecorder needs this order: audio source, then output format, then encoder
			// settings, then output file, then prepare() and start(). The settings here give mono
			// 8000 Hz AMR narrowband.
			recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
			recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
			recorder.setAudioChannels(1);
			recorder.setAudioSamplingRate(8000);
			recorder.setAudioEncodingBitRate(64);
			// 开始录制上课语音
			// 录制文件名称
			voiceFileName = getVoiceFileName(voiceId);
			voiceFilePath = getVoiceFilePath();
			// 录制文件
			file = new File(voiceFilePath);

			recorder.setOutputFile(file.getAbsolutePath());
			recorder.prepare();
			isRecording = true;
			recorder.start();

			if (onVoiceRecorderListener != null) {
				onVoiceRecorderListener.start();
			}

		} catch (IOException e) {
			// When prepare fails, the recorder is freed and an IllegalStateException is thrown
			// instead, so no polling thread starts and no path is returned.
			e.printStackTrace();
			GLogger.eSuper("VoiceRecorder","prepare() failed");
			recorder.reset();
			recorder.release();
			recorder = null;
			// The caller's catch tells the user and undoes the press.
			throw new IllegalStateException("prepare() failed", e);
		}

		startTime = System.currentTimeMillis();
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					while (isRecording) {
						synchronized (VoiceRecorder.this) {
							if (!isRecording || recorder == null) {
								break;
							}
							Message temMsg = Message.obtain();
							// Scales the amplitude (0 to 32767) to a level from 0 to 13 by integer
							// division, e.g. 16384 gives 212992 / 32767 = 6. arg1 holds whole
							// seconds since startTime, e.g. 2500 ms gives 2.
							temMsg.what = (13 * recorder.getMaxAmplitude()) /32767;
							temMsg.arg1 = (int) ((System.currentTimeMillis() - startTime)/1000);
							handler.sendMessage(temMsg);
							// With stoplength 60, the message carrying 60 is still sent, and then
							// the take stops from this thread. The monitor is reentrant, so
							// stopRecoding() can take the lock already held here.
							if (temMsg.arg1 >= stoplength) {
								isRecording = false;
								stopRecoding();
							}
						}

						SystemClock.sleep(100);
					}
				} catch (Exception e) {
					GLogger.eSuper("VoiceRecorder", e.toString());
				}
			}

		}).start();

		GLogger.eSuper("VoiceRecorder",
				"start voice recording to file:" + file.getAbsolutePath());
		return file == null ? null : file.getAbsolutePath();
	}

	/**
	 * 停止录制语音，删除刚刚录制的录音文件
	 */

	public synchronized void discardRecording() {
		// recorder.stop() throws when nothing was captured. The finally deletes the file either
		// way, and isRecording is cleared on every path.
		if (recorder != null) {
			try {
				recorder.stop();
				recorder.reset();
				recorder.release();
				recorder = null;
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (RuntimeException e) {
				e.printStackTrace();
			} finally {
				// 录制的语音文件删除
				if (file != null && file.exists() && !file.isDirectory()) {
					file.delete();
				}
			}
			isRecording = false;
		} else {
			// 录制的语音文件删除
			if (file != null && file.exists() && !file.isDirectory()) {
				file.delete();
			}
			isRecording = false;
		}
	}

	/**
	 * 停止录制语音，返回录音时长（秒）；未在录音时返回0，没有有效录音文件时返回-1011
	 */

	public synchronized int stopRecoding() {
		// The result stays -1011 when the file is missing or empty; an empty file is also deleted.
		int seconds = -1011;
		if (recorder != null) {
			isRecording = false;
			recorder.setOnErrorListener(null);
			RuntimeException stopFailure = null;
			try {
				recorder.stop();
			} catch (RuntimeException e) {
				stopFailure = e;
			}
			recorder.reset();
			recorder.release();
			recorder = null;
			// A take stopped before any audio was captured still throws once the recorder is
			// released; the caller drops its file as too short.
			if (stopFailure != null) {
				throw stopFailure;
			}

			if (file != null && file.exists() && file.isFile()) {
				if (file.length() == 0) {
					file.delete();
				}else {
					// Measured from startTime, which is set after start() returns, and truncated,
					// e.g. 4700 ms gives 4 seconds.
					seconds = (int) (System.currentTimeMillis() - startTime) / 1000;
					GLogger.dSuper("VoiceRecorder",
							"voice recording finished. seconds:" + seconds
									+ " file length:" + file.length());
					if (onVoiceRecorderListener != null) {
						onVoiceRecorderListener.stop(file.getAbsolutePath(),file.getName(),seconds);
					}
				}
			}
		} else {
			seconds = 0;
		}
		return seconds;
	}

	@Override
	protected void finalize() throws Throwable {
		super.finalize();
		// Releases a recorder that is still held when the object is collected without a stop or
		// discard.
		if (recorder != null) {
			recorder.reset();
			recorder.release();
		}
	}

	public String getVoiceFileName(String Id) {
		String uuId = UUID.randomUUID().toString().replace("-", "");
		return Id + uuId + EXTENSION;
	}

	public boolean isRecording() {
		return isRecording;
	}

	public interface OnVoiceRecorderListener {
		public void start();

		public void stop(String filePath, String fileName, int seconds);

		public void error(int errorCode, String errors);
	}

	public String getVoiceFilePath() {
		return PathUtils.getInstance().getVoicePath() + "/" + voiceFileName;
	}

}
