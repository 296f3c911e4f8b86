/*
 * Shows a full-screen dialog that translates one voice resource and lets the user insert the
 * result into a note. The constructor builds a VoiceTranslater for the resource, and onCreate
 * binds the views, registers an inner listener and starts the translation. That inner listener
 * drives the screen: a spinning icon and a disabled insert button while translating, the result
 * text and an enabled insert button on success, and a tappable retry link on error or failure. The
 * retry link resets the translater and runs the same setup again, while the close button cancels
 * the request and dismisses the dialog.
 */
package com.jalmeza.android.teacher.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalmeza.android.teacher.R;
import com.jalmeza.android.teacher.model.NoteResourceModel;
import com.jalmeza.android.teacher.utils.VoiceTranslater;
import com.jalmeza.android.teacher.utils.VoiceTranslater.OnTranslaterListener;

public class VoiceTranslatedDialog extends Dialog {
	private TextView voice_translate_close_tv;//关闭
	private TextView voice_translate_result_tv;//翻译结果
	private TextView voice_translate_insert2note_tv;//插入到便签
	private ImageView voice_record_translating_iv;
	private RotateAnimation animation;
	
	private NoteResourceModel voiceResourceModel;
	private VoiceTranslater voiceTranslater;
	/**
	 * Outside listener; only its success method is called, and only when the user taps insert
	 * after a successful translation.
	 */
	private OnTranslaterListener onTranslaterListener;
	private Context mContext;
    
	public VoiceTranslatedDialog(Context context, NoteResourceModel voiceResourceModel) {
		super(context, R.style.Dialog_Fullscreen);
		this.mContext = context;
		this.voiceResourceModel = voiceResourceModel;
		// The translater is built here from the resource, before any view exists; the translation
		// itself only starts in initData.
		voiceTranslater = new VoiceTranslater(context, voiceResourceModel);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.voice_translate_dialog);
		// Views must be bound before initData, because every translation callback writes to them.
		initView();
		initData();
	}


	private void initData() {
		// Each call registers a fresh listener and starts a new translation, which lets the retry
		// span reuse this method unchanged.
		voiceTranslater.setOnTranslaterListener(new OnTranslaterListener() {
			
			@Override
			public void uploading() {
			}
			/**
			 * 开始翻译
			 */
			@Override
			public void before() {
				//开始动画
				startAnimation();
				voice_translate_result_tv.setText(R.string.common_observernote_str_translating);
				voice_translate_result_tv.setTextColor(getContext().getResources().getColor(R.color.text_949));
				// Insert stays disabled and dimmed until success supplies a result that can be
				// inserted.
				voice_translate_insert2note_tv.setClickable(false);
				voice_translate_insert2note_tv.setTextColor(getContext().getResources().getColor(R.color.white_halfalpha));
				
			}
			/**
			 * 翻译成功
			 */
			@Override
			public void success(final NoteResourceModel noteResourceModel) {
				//显示翻译结果
				voice_translate_result_tv.setText(noteResourceModel.getResource_translate());
				voice_translate_result_tv.setTextColor(getContext().getResources().getColor(R.color.common_system_64_color));
				
				voice_translate_insert2note_tv.setClickable(true);
				voice_translate_insert2note_tv.setTextColor(getContext().getResources().getColor(R.color.white));
				// The click handler captures this result, so the outer listener receives the model
				// from the most recent success.
				voice_translate_insert2note_tv.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						//回调外部监听
						if(null!=onTranslaterListener){
							onTranslaterListener.success(noteResourceModel);
						}
						
						//dismiss
						dismiss();
					}
				});
				
				//停止动画
				stopAnimation();
			}
			/**
			 * 出错，显示可点击的重试文字
			 */
			@Override
			public void error(Exception e) {
				//停止动画
				stopAnimation();
				String str = getContext().getString(R.string.common_observernote_translatefailure);
		        SpannableString msp = new SpannableString(str);
		        NoUndelineClickSpan clickSPan = new NoUndelineClickSpan(getContext());
		        // The clickable tail covers the last five characters when the text contains
		        // "retry", and the last four otherwise; for a 20-character message containing
		        // "retry", the span runs from 15 to 20.
		        int start = str.contains("retry")? msp.length() -5: msp.length() -4;
		        msp.setSpan(clickSPan, start, msp.length(),
		                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		        voice_translate_result_tv.setTextColor(getContext().getResources().getColor(R.color.text_949));
		        voice_translate_result_tv.setText(msp, TextView.BufferType.SPANNABLE);
		        // Without LinkMovementMethod the TextView would not pass taps on to the
		        // ClickableSpan.
		        voice_translate_result_tv.setMovementMethod(LinkMovementMethod.getInstance());
		        
				voice_translate_insert2note_tv.setClickable(false);
				voice_translate_insert2note_tv.setTextColor(getContext().getResources().getColor(R.color.white_halfalpha));
			}
			/**
			 * 失败报错，显示可点击的重试文字
			 */
			@Override
			public void failure(int error,final String message) {
				//停止动画
				stopAnimation();
				// Builds the same retry link and dimmed insert button as error.
				String str = getContext().getString(R.string.common_observernote_translatefailure);
		        SpannableString msp = new SpannableString(str);
		        NoUndelineClickSpan clickSPan = new NoUndelineClickSpan(getContext());
		        int start = str.contains("retry")? msp.length() -5 : msp.length() -4;
		        msp.setSpan(clickSPan, start, msp.length(),
		                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		        voice_translate_result_tv.setTextColor(getContext().getResources().getColor(R.color.text_949));
		        voice_translate_result_tv.setText(msp, TextView.BufferType.SPANNABLE);
		        voice_translate_result_tv.setMovementMethod(LinkMovementMethod.getInstance());
		        

				voice_translate_insert2note_tv.setClickable(false);
				voice_translate_insert2note_tv.setTextColor(getContext().getResources().getColor(R.color.white_halfalpha));
			}
		});
		voiceTranslater.doTranslate();
	
	}
	/**
	 * 开启动画
	 */
	private void startAnimation(){
		voice_record_translating_iv.setVisibility(View.VISIBLE);
		// Rotates a full turn around the image's own center, 800 ms per turn, repeating without
		// end at constant speed.
		animation = new RotateAnimation(0,360,RotateAnimation.RELATIVE_TO_SELF,0.5f,RotateAnimation.RELATIVE_TO_SELF,0.5f);
		animation.setDuration(800);//设置动画持续时间
		animation.setRepeatCount(Animation.INFINITE);//设置重复次数
		animation.setRepeatMode(Animation.RESTART);
		animation.setInterpolator(new LinearInterpolator());   
		 if(null != animation){
			animation.setAnimationListener(new Animation.AnimationListener() {
				
				@Override
				public void onAnimationStart(Animation animation) {
					
				}
				
				@Override
				public void onAnimationRepeat(Animation animation) {
					
				}
				
				@Override
				public void onAnimationEnd(Animation animation) {
					// Hides the spinner once the animation ends, so it is meant to show only while
					// a translation runs.
					voice_record_translating_iv.setVisibility(View.GONE);
				}
			});
		}
		voice_record_translating_iv.setAnimation(animation);
		voice_record_translating_iv.startAnimation(animation);
	}
	/**
	 * 停止动画
	 */
	private void stopAnimation(){
		// Called from success, error, failure and cancel, so every way out of the translating
		// state clears the rotation.
		voice_record_translating_iv.clearAnimation();
	}
	
	/**
	 * 初始化控件
	 */
	private void initView() {
		voice_translate_close_tv = (TextView) findViewById(R.id.voice_translate_close_tv);
		voice_translate_close_tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Goes through the overridden cancel, so closing also aborts the pending
				// translation request.
				cancel();
			}
		});
		voice_translate_result_tv = (TextView) findViewById(R.id.voice_translate_result_tv);
		
		voice_record_translating_iv = (ImageView) findViewById(R.id.voice_record_translating_iv);
		
		voice_translate_insert2note_tv = (TextView) findViewById(R.id.voice_translate_insert2note_tv);
	}
	@Override
	public void cancel() {
		// Overriding cancel means a back press and the close button both stop the spinner and the
		// translation, not just hide the dialog.
		super.cancel();
		//停止动画
		stopAnimation();
		//取消翻译请求
		if(null!=voiceTranslater){
			voiceTranslater.cancel();
		}
		dismiss();
	}

	public OnTranslaterListener getOnTranslaterListener() {
		return onTranslaterListener;
	}

	/**
	 * Must be set before the user taps insert; while it is null, insert only dismisses the dialog.
	 */
	public void setOnTranslaterListener(OnTranslaterListener onTranslaterListener) {
		this.onTranslaterListener = onTranslaterListener;
	}
	
	/**
	 * 封装
	 * （处理TextView不带下划线的点击事件）
	 *
	 */
    class NoUndelineClickSpan extends ClickableSpan {  
        /**
         * Context used only to look up the retry link color.
         */
        private Context context; 
          
        public NoUndelineClickSpan(Context context){  
            this.context = context;
        }  
        
	    @Override  
	    public void onClick(View widget) {
			// 重置后重新翻译
			if (null != voiceTranslater) {
				// Resets the translater before initData registers a new listener and requests the
				// translation again.
				voiceTranslater.reset();
			}
			initData();
	    } 
	      
	    @Override  
	    public void updateDrawState(TextPaint ds) {  
	        ds.setColor(context.getResources().getColor(R.color.common_system_voicerecorder_translate_retry));  
	        // Colors the link with the retry color and removes the underline that ClickableSpan
	        // draws by default.
	        ds.setUnderlineText(false);  
	    } 
	}
	   
}
