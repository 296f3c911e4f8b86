/*
 * Fetches the text transcript of a voice note from a server, uploading the audio first when the
 * note has no resource id. doTranslate() takes one of three paths. It reports a transcript already
 * stored, or uploads the local file and calls itself again once an id exists, or requests the
 * transcript. While the server answers status 0, retryTranslateByTimer() polls again every three
 * seconds. Each final outcome calls cancel(), which stops the timer and sets iscancelTask, so no
 * further poll is scheduled until reset() clears the flags and the counter.
 */
package com.jalmeza.android.teacher.utils;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.TextUtils;

import com.jalmeza.android.teacher.bean.tools.VoiceTranslateResult;
import com.jalmeza.android.teacher.model.NoteDBHelper;
import com.jalmeza.android.teacher.model.NoteResourceModel;
import com.jalmeza.android.teacher.network.CommonStatusListener;
import com.jalmeza.android.teacher.network.HttpRespondBack;
import com.jalmeza.android.teacher.network.NetworkUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;

public class VoiceTranslater {

	public VoiceTranslater() {
	}

	private CountDownTimer countDownTimer;
	private Context conext;
	private NoteDBHelper noteDBHelper;
	private OnTranslaterListener onTranslaterListener;
	private NoteResourceModel noteVoiceResource;
	/**
	 * Set by cancel() and cleared only by reset(); while it is set, retryTranslateByTimer() only
	 * logs.
	 */
	private boolean iscancelTask = false;
	/**
	 * Counts handled server responses. It is raised in the finally after each response is parsed,
	 * whatever the outcome, and compared with DEFAULT_RETRY_TIMES.
	 */
	private int retrytimes = 0;
	/**
	 * Limits before() to one call per session. It is set on the first before and after each
	 * finished request, and cleared by reset().
	 */
	private boolean iscalled = false;
	public static final int DEFAULT_RETRY_TIMES = 3;

	public VoiceTranslater(Context context, NoteResourceModel noteVoiceResource) {
		super();
		this.conext = context;
		this.noteVoiceResource = noteVoiceResource;
		this.noteDBHelper = new NoteDBHelper(context);
	}

	public OnTranslaterListener getOnTranslaterListener() {
		return onTranslaterListener;
	}

	public void setOnTranslaterListener(
			OnTranslaterListener onTranslaterListener) {
		this.onTranslaterListener = onTranslaterListener;
	}

	private void retryTranslateByTimer() {
		// retry after 3 seconds, at most DEFAULT_RETRY_TIMES times
		if (iscancelTask){
			GLogger.eSuper(getClass().getSimpleName() + "doTranslateByTimer cancel task ");
		}else if (retrytimes >= DEFAULT_RETRY_TIMES) {
			cancel();
			if (onTranslaterListener != null) {
				onTranslaterListener.failure(retrytimes,"doTranslateByTimer cancel task  retrytimes " + retrytimes);
			}
			GLogger.eSuper(getClass().getSimpleName() + "doTranslateByTimer cancel task  retrytimes " + retrytimes);
		} else {
			// Later retries restart the same timer. Its 1000 ms ticks are ignored, and only
			// onFinish after 3000 ms sends the next request.
			if (countDownTimer != null) {
				countDownTimer.start();
			}else {
				countDownTimer = new CountDownTimer(3000, 1000) {
					@Override
					public void onTick(long millisUntilFinished) {

					}

					@Override
					public void onFinish() {
						doTranslate();
                    }
                };
				countDownTimer.start();
			}
		}
	}

	void onbefore() {
		if (!iscalled) {
			iscalled = true;
			if (onTranslaterListener != null) {
				onTranslaterListener.before();
			}
		}
	}

	public void doTranslate() {
		Map<String, String> params = new HashMap<String, String>();
		// The server is polled only for an uploaded note, one with a resource id, that has no
		// transcript yet.
		if (noteVoiceResource != null && !TextUtils.isEmpty(noteVoiceResource.getResource_id()) && TextUtils.isEmpty(noteVoiceResource.getResource_translate())
				) {
			params.put("resource_id", noteVoiceResource.getResource_id());
			NetworkUtils.getUrl("https://app-api.example/v1/note/vop", params,
					new HttpRespondBack() {

						@Override
						public void onBefore(Request request) {
							super.onBefore(request);
							onbefore();
						}

						@Override
						protected void onRequestAfter() {
							super.onRequestAfter();
							iscalled = true;
						}

						@Override
						protected void onRetrieveRequest(
								boolean refreshTokenIsDead) {
							// Runs after a token refresh attempt. If the refresh token still
							// works, the same request is sent again; otherwise the task ends with
							// an error.
							if (!refreshTokenIsDead) {
								doTranslate();
							} else {
								cancel();
								if (onTranslaterListener != null) {
									onTranslaterListener
											.error(new IllegalAccessException(
													"error token "));
								}
							}

						}

						@Override
						public void onResponse(String response) {
							super.onResponse(response);
							try {
								JSONUtil.respResultParse(response,
										VoiceTranslateResult.class,
										new JSONUtil.OnRespResultListener<VoiceTranslateResult>() {

											@Override
											public void success(
													VoiceTranslateResult respresult)
													throws Exception {
												// A null result ends the task with a failure that
												// carries the current count.
												if (respresult == null) {
													cancel();
													if (onTranslaterListener != null) {
														onTranslaterListener
																.failure(retrytimes,null);
													}
												}else if (respresult.getStatus() == 0) {
													// not translated yet, ask again after 3 seconds
													retryTranslateByTimer();
												} else if (respresult.getStatus() == -1) {
													// no more retries for this audio
													cancel();
													if (onTranslaterListener != null) {
														onTranslaterListener
																.failure(DEFAULT_RETRY_TIMES,null);
													}
												} else {
													// translation is ready
													cancel();
													if (onTranslaterListener != null) {
														// The transcript is stored on the note and saved to
														// the database only inside this listener check.
														noteVoiceResource.setResource_translate(respresult.getText());
														noteDBHelper.saveNoteResourceModel(noteVoiceResource);// resource model update to db
														onTranslaterListener
																.success(noteVoiceResource);
													}
												}

											}

											@Override
											public void failure(int errorCode,
																String body) {
												cancel();
												if (onTranslaterListener != null) {
													onTranslaterListener
															.failure(retrytimes,
																	body);
												}
											}
										});

							} catch (Exception e) {
								e.printStackTrace();
								cancel();
								if (onTranslaterListener != null) {
									onTranslaterListener.failure(retrytimes, null);
								}
							} finally {
								// Raised even when parsing throws, so failed responses also count
								// toward the retry limit.
								retrytimes++;
							}
						}

						@Override
						public void onError(Call call, Exception e) {
							super.onError(call, e);
							// A network error ends the task and passes the exception on to the
							// listener.
							cancel();
							if (onTranslaterListener != null) {
								onTranslaterListener.error(e);
							}
						}
					});
		} else if (!TextUtils.isEmpty(noteVoiceResource.getResource_translate())) {
			if (onTranslaterListener != null) {
				onTranslaterListener.success(noteVoiceResource);
			}
			cancel();
		}else if (TextUtils.isEmpty(noteVoiceResource.getResource_id()) && new File(noteVoiceResource.getResource_local()).exists()) {
			if (onTranslaterListener != null) {
				onbefore();
			}
			noteVoiceResource
					.upload(noteVoiceResource,
							2,
							new CommonStatusListener<NoteResourceModel>() {

								@Override
								public void onSuccess(
										NoteResourceModel commonresp) {
									noteVoiceResource = commonresp;
									// uploaded, request the translation now
									doTranslate();
								}

								@Override
								public void onError(Exception e) {
									e.printStackTrace();
									cancel();
									if (onTranslaterListener != null) {
										onTranslaterListener.error(e);
									}
								}

								@Override
								public void onFailure(int code, String message) {
									cancel();
									if (onTranslaterListener != null) {
										onTranslaterListener.failure(code,
												message);
									}
								}
							});
		}
	}

	/**
	 * Needed before an instance is reused after cancel(), which leaves iscancelTask set and the
	 * counter at its last value.
	 */
	public void reset() {
		iscalled = false;
		iscancelTask = false;
		retrytimes = 0;
	}

	public void cancel() {
		this.iscancelTask = true;
		if (countDownTimer != null) {
			countDownTimer.cancel();
		}
		GLogger.dSuper("VoiceTranslater"," countDownTimer cancel iscancelTask " + iscancelTask);
	}


	public interface OnTranslaterListener {

		void before();

		void failure(int resultCode, String msg);

		void success(NoteResourceModel noteResourceModel);

		void uploading();

		void error(Exception e);
	}

}
