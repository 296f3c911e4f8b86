/*
 * Abstract base screen for a list of status notes with an inline comment bar, voice playback and
 * note deletion. The adapter reports taps through onCommentListener, which records the target in
 * currentPassData and clickPos, then either opens the input bar or, for the teacher's own comment,
 * a popup offering deletion. When the keyboard appears, onSoftKeyBoardChange scrolls the list so
 * the tapped view sits above the bar. Send calls postCommentItem, which on success appends a
 * locally built comment to the note and refreshes mAdapter. Cached teacher info must exist,
 * otherwise the screen closes at once.
 */
package com.jalmeza.android.teacher.base;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.jalmeza.android.teacher.AppContext;
import com.jalmeza.android.teacher.R;
import com.jalmeza.android.teacher.adapter.status.StatusStudentAdapter;
import com.jalmeza.android.teacher.bean.global.TeacherInfo;
import com.jalmeza.android.teacher.bean.status.StatusNoteBase;
import com.jalmeza.android.teacher.bean.status.StatusViewItem;
import com.jalmeza.android.teacher.network.CommonStatusListener;
import com.jalmeza.android.teacher.network.HttpConfig;
import com.jalmeza.android.teacher.network.HttpRespondBack;
import com.jalmeza.android.teacher.network.NetworkUtils;
import com.jalmeza.android.teacher.utils.GLogger;
import com.jalmeza.android.teacher.utils.StatusVoicePlayer;
import com.jalmeza.android.teacher.utils.StringUtils;
import com.jalmeza.android.teacher.utils.ToastUtils;
import com.jalmeza.android.teacher.widget.dialog.CommonIsOrNoDialog;
import com.jalmeza.android.teacher.widget.dialog.CommonOKDialog;
import com.jalmeza.android.teacher.widget.input.CommentItem;
import com.jalmeza.android.teacher.widget.input.CommentPassData;
import com.jalmeza.android.teacher.widget.input.CommentPopupWindow;
import com.jalmeza.android.teacher.widget.input.InputMethodUtils;
import com.jalmeza.android.teacher.widget.input.OnCommentListener;
import com.jalmeza.android.teacher.widget.input.OnSoftKeyboardChangeListener;
import com.jalmeza.android.teacher.widget.input.UIHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class StatusBaseActivity extends BaseActivity implements OnCommentListener, OnSoftKeyboardChangeListener{

	/**
	 * At most one player exists at a time; playClickedVoice replaces or clears it, onStop stops it
	 * and onDestroy releases it.
	 */
	private StatusVoicePlayer voicePlayer;
	private CommonIsOrNoDialog commonIsOrNotDialog;
	private CommonOKDialog commonOKDialog;
	@BindView(R.id.lv_test_result)
	protected ListView lv_test_result;
	@BindView(R.id.ll_input_bottom)
	protected RelativeLayout ll_input_bottom;
	@BindView(R.id.edit_input_text)
	protected EditText edit_input_text;
	@BindView(R.id.tv_input_send)
	protected TextView tv_input_send;
	@BindView(R.id.tv_input_limit)
	protected TextView tv_input_limit;
	/**
	 * The remaining-character counter appears only once 20 or fewer characters are left.
	 */
	private static final int TEXT_LESS_NUM_LEN = 20;
	/**
	 * Bottom edge of the last tapped view in screen pixels, measured below the status bar; set in
	 * onCommentListener and read in onSoftKeyBoardChange.
	 */
	private int clickPos = 0;
	/**
	 * Target of the next send; while it is null the send button does nothing.
	 */
	private CommentPassData currentPassData = null;
	private CommentPopupWindow commentPopupWindow;
	protected StatusStudentAdapter mAdapter;
	private TeacherInfo teacherInfo;
	/**
	 * The field itself can exceed this length; going over turns the counter red and blocks
	 * sending.
	 */
	private static final int TEXT_MAX_LENGTH = 1000;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Teacher info serves both the own-comment check and the author of locally added comments,
		// so setup is skipped and the screen finishes without it.
		teacherInfo = (TeacherInfo) AppContext.getInstance().readCacheObject("_teacher_info");
		if(teacherInfo==null) {
			ToastUtils.showToast(mContext.getString(R.string.error_try));
			finish();
		} else {
			mAdapter = new StatusStudentAdapter(mContext,this);
			mAdapter.setForDetails(false);
			// Pressing or dragging the list hides the bar and keyboard; returning false lets the
			// list still scroll and handle clicks.
			lv_test_result.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent mv) {
                    int action = mv.getAction();
                    switch (action) {
                        case MotionEvent.ACTION_DOWN:
                        case MotionEvent.ACTION_MOVE:
                            showSoftkeyboard(false);
                            break;
                    }
                    return false;
                }
            });
			
			edit_input_text.addTextChangedListener(new TextWatcher() {
				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {
				}
				
				@Override
				public void onTextChanged(CharSequence s, int start, int before,
						int count) {
					Editable editable = edit_input_text.getText();
					int len = editable.length();
					// Example: 985 characters give 15 left, shown in the normal colour; 1003 give
					// -3, shown in red; 900 give 100, and the counter is hidden.
					int leftNum = TEXT_MAX_LENGTH - len;
					GLogger.dSuper("onTextChanged", " len--> " + len + " leftNum--->" + leftNum);
					if (leftNum <= TEXT_LESS_NUM_LEN) {
						if(leftNum >=0) {
							tv_input_limit.setTextColor(getResources().getColor(R.color.text_949));
						} else {
							tv_input_limit.setTextColor(getResources().getColor(R.color.red));
						}
						tv_input_limit.setText(leftNum + "");
						tv_input_limit.setVisibility(View.VISIBLE);
					} else {
						tv_input_limit.setVisibility(View.GONE);
					}
				}
				
				@Override
				public void afterTextChanged(Editable s) {
				}
			});
			tv_input_send.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					GLogger.eSuper("input", "==tv_input_send==");
					// A position of Integer.MIN_VALUE is treated the same as having no target.
					if(currentPassData==null || currentPassData.getPosition()==Integer.MIN_VALUE) {
						return;
					}
					Editable editable = edit_input_text.getText();
					int len = editable.length();
					int leftNum = TEXT_MAX_LENGTH - len;
					// Over-long text opens a dialog and is kept so it can be shortened.
					if(leftNum < 0) {
						commonOKDialog = new CommonOKDialog(mContext, R.string.common_str_over_maxlength);
						commonOKDialog.show();
						return;
					}
					mAdapter.getItem(currentPassData.getPosition());

					if(!TextUtils.isEmpty(edit_input_text.getText().toString())) {
						// Sending is disabled until the request answers; both response callbacks
						// turn it back on, which stops duplicate posts from repeated taps.
						tv_input_send.setClickable(false);
						currentPassData.setContent(edit_input_text.getText().toString());
						postCommentItem(currentPassData);
					} else {
						ToastUtils.showToast(getString(R.string.no_input_content));
					}
					
				}
			});
			// Registers this activity for keyboard show and hide events, which drive
			// onSoftKeyBoardChange.
			UIHelper.observeSoftKeyboard(this, this);
		}
		
	}
	/**
	 * The input bar is shown and hidden together with the keyboard, so it is never visible while
	 * the keyboard is closed.
	 */
	private void showSoftkeyboard(boolean isShow) {
		if(isShow) {
			ll_input_bottom.setVisibility(View.VISIBLE);
			InputMethodUtils.showInputMethod(edit_input_text);
		} else {
			ll_input_bottom.setVisibility(View.GONE);
			InputMethodUtils.hideInputMethod(edit_input_text);
		}

	}
	@Override
	public void onSoftKeyBoardChange(int softKeybardHeight, boolean visible) {
		GLogger.eSuper("input","==softKeybardHeight==" + softKeybardHeight);
		GLogger.eSuper("input","==height==" + UIHelper.getScreenPixHeight(mContext));
		GLogger.eSuper("input","==ll_input_bottom==" + ll_input_bottom.getHeight());
		if(visible) {

			// loc is the screen y where the input bar starts above the keyboard. Example: a 1920
			// px screen with a 120 px bar and an 800 px keyboard gives 1000; with clickPos 1300
			// the list scrolls 300 px over 500 ms, so the tapped view ends just above the bar.
			final int loc = UIHelper.getScreenPixHeight(mContext)  - ll_input_bottom.getHeight() - softKeybardHeight;
			GLogger.eSuper("input", "==loc==" + loc);
			GLogger.eSuper("input", "==clickPos==" + clickPos);
			lv_test_result.post(new Runnable() {
				@Override
				public void run() {
					lv_test_result.smoothScrollBy(clickPos - loc, 500);
				}
			});

		}
	}

	/**
	 * With no comment item the post is a new comment on the moment; otherwise it is a reply
	 * carrying the parent's moment and comment ids.
	 */
	private void postCommentItem(final CommentPassData passData) {
		final Map<String,String> map = HttpConfig.getHttpMap();
		if(passData.getCommentItem()==null) {
			map.put("moment_id",passData.getMoment_id());
		} else {
			CommentItem item = passData.getCommentItem();
			map.put("moment_id",item.getMoment_id());
			map.put("re_comment_id",item.getComment_id());
		}
		map.put("content",passData.getContent());
		GLogger.eSuper("input","==map==" + map.toString());
		NetworkUtils.postUrl("https://teacher-api.example/v1/comment/add", map, new HttpRespondBack(false) {
			
			@Override
			public void onResponse(String s) {
				super.onResponse(s);
				tv_input_send.setClickable(true);
				try {
					JSONObject retJson = new JSONObject(s);
					// optString turns a numeric or string ret_code into text, so either form of
					// 200 counts as success.
					if(TextUtils.equals("200",retJson.optString("ret_code"))) {
						edit_input_text.setText("");
						showSoftkeyboard(false);
						// The new comment is built locally from the returned id and the cached
						// teacher instead of reloading the note.
						StatusViewItem statusViewItem = mAdapter.getItem(passData.getPosition());
						StatusNoteBase statusNote = (StatusNoteBase) statusViewItem.getObject();
						CommentItem temComment = new CommentItem();
						temComment.setComment_id(retJson.optString("result"));
						if(passData.getCommentItem()!=null) {
							if(passData.getCommentItem().getUser_info()!=null) {
								temComment.setRe_user_info(passData.getCommentItem().getUser_info());
							}
						}
						temComment.setContent(passData.getContent());
						CommentItem.CommentUserInfo userinfo = new CommentItem.CommentUserInfo();
						userinfo.setUser_type("20");
						
						userinfo.setName(teacherInfo.getName());
						userinfo.setNickname(teacherInfo.getNickname());
						userinfo.setUser_id(teacherInfo.getTeacher_id());
						temComment.setUser_info(userinfo);
						
						// Stored as whole seconds since the epoch, as text.
						temComment.setAdd_time(""+System.currentTimeMillis()/1000);
						statusNote.getCommentItems().add(temComment);
						mAdapter.notifyDataSetChanged();
					}
				} catch (JSONException e) {
					ToastUtils.showToast(R.string.comment_error);
					e.printStackTrace();
				}

			}
			
			@Override
			public void onError(Call call, Exception e) {
				super.onError(call, e);
				tv_input_send.setClickable(true);
				ToastUtils.showToast(R.string.comment_error);
			}

			
		});
	}
	/**
	 * Requires passData to carry a comment item, whose id is sent for deletion.
	 */
	private void delCommentItem(final CommentPassData passData) {
		final Map<String,String> map = HttpConfig.getHttpMap();
		map.put("comment_id",passData.getCommentItem().getComment_id());
		NetworkUtils.postUrl("https://teacher-api.example/v1/comment/del", map, new HttpRespondBack(false) {
			
			@Override
			public void onResponse(String s) {
				super.onResponse(s);
				try {
					JSONObject retJson = new JSONObject(s);
					if(TextUtils.equals("200",retJson.optString("ret_code"))) {
						showSoftkeyboard(false);
						StatusViewItem statusViewItem = mAdapter.getItem(passData.getPosition());
						StatusNoteBase statusNote = (StatusNoteBase) statusViewItem.getObject();
						// Removes the same comment object the adapter passed in, so the note's
						// list must still hold it.
						statusNote.getCommentItems().remove(passData.getCommentItem());
						mAdapter.notifyDataSetChanged();
					}
				} catch (JSONException e) {
					ToastUtils.showToast(mContext.getString(R.string.error_try));
					e.printStackTrace();
				}

			}
			
			@Override
			public void onError(Call call, Exception e) {
				super.onError(call, e);
				ToastUtils.showToast(mContext.getString(R.string.error_try));
			}
		});
	}
	@Override
	public void onCommentListener(View clickView, final CommentPassData passData) {
		int[] clickLocation = new int[2];  
		clickView.getLocationOnScreen(clickLocation);  
		GLogger.eSuper("input","==" + clickLocation[0]);
		GLogger.eSuper("input","==" + clickLocation[1]);
		// Example: a view whose top is at y 600, height 200, with a 60 px status bar, gives
		// clickPos 740.
		clickPos = clickLocation[1] + clickView.getHeight() - UIHelper.getStatusHeight(mContext);
		currentPassData = passData;
		// No comment item means commenting on the moment itself; otherwise the tap was on an
		// existing comment.
		if(passData.getCommentItem()==null) {
			StringBuilder buidler = new StringBuilder("评论");
			edit_input_text.setHint(buidler.toString());
			showSoftkeyboard(true);
		}  else {
			// Own comments open a popup whose delete action calls delCommentItem; comments by
			// others start a reply with the author's name in the hint.
			if(TextUtils.equals(passData.getCommentItem().getUser_info().getUser_id(), teacherInfo.getTeacher_id())) {
				commentPopupWindow = new CommentPopupWindow(mContext, new CommentPopupWindow.OnPopwindowClickListener() {
					
					@Override
					public void action(int action) {
						switch (action) {
						// delete action
						case 2:
							delCommentItem(passData);
							break;
						}
						
					}
				});
				commentPopupWindow.show();
			} else {
				CommentItem.CommentUserInfo userInfo = passData.getCommentItem().getUser_info();
				String name = StringUtils.commentName(userInfo);
				edit_input_text.setHint("回复" + name + ":");
				showSoftkeyboard(true);
			}
		}
	}
	/**
	 * 点击回放语音文件
	 * @param clickedView
	 * @param clickedVoiceResourceModel
	 */
	public void playClickedVoice(final View clickedView, final StatusNoteBase.NoteResource clickedVoiceResourceModel) {
		// Playing resources are compared by local path: tapping the one already playing stops it
		// and returns, while tapping another stops the old one and goes on to start the new one.
		if (voicePlayer != null && voicePlayer.voiceisPlaying()) {
			if (TextUtils.equals(voicePlayer.getNoteResource().getResource_local(), clickedVoiceResourceModel.getResource_local())) {
				voicePlayer.stop();
				voicePlayer.reset();
				voicePlayer = null;
				return;
			} else {
				voicePlayer.stop();
				voicePlayer.reset();
				voicePlayer = null;
			}
		}
		// A local file is played only when its path is non-empty and the file exists; otherwise it
		// is downloaded from its url, and without a url a broken-file toast is shown.
		if(!(clickedVoiceResourceModel==null || TextUtils.isEmpty(clickedVoiceResourceModel.getResource_local())) && new File(clickedVoiceResourceModel.getResource_local()).exists()) {
			voicePlayer = new StatusVoicePlayer(mContext, clickedVoiceResourceModel, (ImageView) clickedView.findViewById(R.id.voice_record_play_iv));
			voicePlayer.play();
		} else {
			if(clickedVoiceResourceModel==null || TextUtils.isEmpty(clickedVoiceResourceModel.getUrl())) {
				ToastUtils.showToast(getString(R.string.common_observernote_str_voicefile_broken));
			} else {
				clickedVoiceResourceModel.download(clickedVoiceResourceModel, new CommonStatusListener<StatusNoteBase.NoteResource>() {

					@Override
					public void onSuccess(StatusNoteBase.NoteResource statusModel) {
						// The player uses the resource handed back by the download and the play
						// icon inside the tapped view.
						voicePlayer = new StatusVoicePlayer(mContext, statusModel, (ImageView) clickedView.findViewById(R.id.voice_record_play_iv));
						voicePlayer.play();
					}

					@Override
					public void onError(Exception e) {
						e.printStackTrace();
						ToastUtils.showToast(getString(R.string.common_observernote_sys_voicefile_download_error));
					}

					@Override
					public void onFailure(int failureCode,
										  String errorMessage) {
						ToastUtils.showToast(getString(R.string.common_observernote_str_voicefile_broken));
					}
				});
			}
		}
	}
	/**
	 * Deletion runs only when the dialog is confirmed; cancelling does nothing.
	 */
	public void ensureDelNote(final StatusViewItem statusViewItem, final ArrayList<StatusViewItem> listItems, final BaseAdapter adapter, String titleType) {
		commonIsOrNotDialog = new CommonIsOrNoDialog(mContext,titleType);
		commonIsOrNotDialog.setOnTipMiss(new CommonIsOrNoDialog.OnTipMiss() {

			@Override
			public void onTidDismiss() {
				delObserverNote(statusViewItem, listItems, adapter);
			}

			@Override
			public void onCancelDismiss() {

			}
		});
		commonIsOrNotDialog.show();
	}
	/**
	 * Only StatusNoteBase items with a non-empty moment id are revoked; here ret_code is read as
	 * an int.
	 */
	private void delObserverNote(final StatusViewItem statusViewItem, final ArrayList<StatusViewItem> listItems, final BaseAdapter adapter) {
		if(statusViewItem.getObject() instanceof StatusNoteBase) {
			StatusNoteBase statusNote = (StatusNoteBase) statusViewItem.getObject();
			Map<String,String> params = new HashMap<String, String>();
			if(!TextUtils.isEmpty(statusNote.getMoment_id())) {
				params.put("moment_id",statusNote.getMoment_id());
				NetworkUtils.postUrl("https://teacher-api.example/v1/message/revoke", params, new HttpRespondBack() {

					@Override
					public void onResponse(String s) {
						GLogger.eSuper("==dd==" + s);
						try {
							JSONObject retJson = new JSONObject(s);
							int retCode = retJson.optInt("ret_code");
							if(retCode==200) {
								// On success the item is removed from the caller's list and
								// adapter, only if that list still contains it.
								if(listItems!=null && listItems.contains(statusViewItem)) {
									listItems.remove(statusViewItem);
									adapter.notifyDataSetChanged();
								}
								ToastUtils.showToast(mContext.getString(R.string.common_tools_timerecord_delete_success));
							} else {
								ToastUtils.showToast(mContext.getString(R.string.error_try));
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					protected void onRetrieveRequest(boolean refreshTokenIsDead) {
						// If refreshTokenIsDead is false, the same revoke request is sent again;
						// if it is true, checkUserLoggedStatus is called.
						if(!refreshTokenIsDead) {
							delObserverNote(statusViewItem, listItems, adapter);
						} else {
							checkUserLoggedStatus();
						}
					}
				});
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the player and closes any open dialog or popup.
		if(voicePlayer!=null) {
			voicePlayer.releasePlayer();
		}
		if(commonIsOrNotDialog!=null) {
			commonIsOrNotDialog.dismiss();
		}
		if(commonOKDialog!=null) {
			commonOKDialog.dismiss();
		}
		if(commentPopupWindow!=null) {
			commentPopupWindow.dismiss();
		}
	}
	@Override
	protected void onStop() {
		super.onStop();
		// Stops only a player that reports itself initialized; it is not released until onDestroy.
		if(voicePlayer!=null && voicePlayer.isInitlizaled()) {
			voicePlayer.stop();
		}
	}
}
