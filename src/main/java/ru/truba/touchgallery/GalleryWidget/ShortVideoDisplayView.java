/*
 * A RelativeLayout that shows a short video's cover image with a play button, and on demand plays
 * the video in a KSYTextureView or saves it to a local cache file. setDataSource stores the item
 * and either loads the preview or starts playback; startPlay and saveVideo both go through
 * loadingVideo, which reuses an existing cache file or downloads one, then either plays it or
 * shows the saved path in a toast. Download callbacks set state fields directly but touch views
 * only inside post. The fields destFile and isdownloadComplete link loading to cleanup:
 * onDetachedFromWindow and stopAndEnd delete an unfinished download, then stop and release the
 * player.
 */
package ru.truba.touchgallery.GalleryWidget;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.jalmeza.android.teacher.R;
import com.jalmeza.android.teacher.bean.ImageInfo;
import com.jalmeza.android.teacher.bean.gallery.GalleryItemBean;
import com.jalmeza.android.teacher.network.CommonStatusListener;
import com.jalmeza.android.teacher.network.NetworkUtils;
import com.jalmeza.android.teacher.utils.FileUtil;
import com.jalmeza.android.teacher.utils.GLogger;
import com.jalmeza.android.teacher.utils.ImageLoadTool;
import com.jalmeza.android.teacher.utils.PathUtils;
import com.jalmeza.android.teacher.utils.ToastUtils;
import com.ksyun.media.player.IMediaPlayer;
import com.ksyun.media.player.KSYTextureView;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.File;

/**
 * Implements OnClickListener so a click on the centre play button reaches startPlay through
 * onClick.
 */
public class ShortVideoDisplayView extends RelativeLayout implements View.OnClickListener{
	/**
	 * 视频播放的view
	 */
	private KSYTextureView mVideoView;
	/**
	 * 加载图标的旋转动画
	 */
	private RotateAnimation animation;
	/**
	 * 正在加载中的图标
	 */
	private ImageView loading_iv;
	/**
	 * 视频预览
	 */
	private ImageView videopreview_iv;
	/**
	 * 中间的播放按钮
	 */
	private ImageView video_preview_play_iv;
	/**
	 * 布局填充器
	 */
	private LayoutInflater layoutInflater;
	/**
	 * 视频播放地址
	 */
	private String video_play_url;
	/**
	 * 实际的视频cover 图片
	 */
	private String video_cover_url;
	/**
	 * 实际的视频文件路径
	 */
	private String video_play_path;
	/**
	 * 视频文件是否下载完成
	 */
	private boolean isdownloadComplete;

	/**
	 * 实体类
	 */
	private GalleryItemBean video;

	/**
	 * 确保视频文件被正确删除
	 */
	private File  destFile;

	/**
	 * 确保文件引用
	 */
	private File cachedFile;

	/**
	 * 视频状态监听
	 */
	private DisPlayerListener displayerlistener;

	/**
	 * The layout is inflated here, so every child view field is set before any public method can
	 * run.
	 */
	public ShortVideoDisplayView(Context context) {
		super(context);
		layoutInflater = LayoutInflater.from(context);
		initContainerView(layoutInflater);
	}

	/**
	 * 初始化视频播放控件
	 */
	private void initContainerView(LayoutInflater layoutInflater){
		View parentView = layoutInflater.inflate(R.layout.common_shortvideo_view, null);
		mVideoView = (KSYTextureView) parentView.findViewById(R.id.ksy_textureview);
		loading_iv = (ImageView) parentView.findViewById(R.id.loading_iv);
		videopreview_iv = (ImageView) parentView.findViewById(R.id.videopreview_iv);
		video_preview_play_iv = (ImageView) parentView.findViewById(R.id.video_preview_play_iv);
		// The play button starts visible; startPlay hides it once playback is requested.
		video_preview_play_iv.setVisibility(View.VISIBLE);
		video_preview_play_iv.setOnClickListener(this);
		addView(parentView, new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	/**
	 * 设置data
	 * @param video
	 */
	public void setDataSource(GalleryItemBean video){
		setDataSource(video, false);
	}

	/**
	 * 设置data，可选择立即播放
	 * @param video
	 * @param needplay
	 */
	public void setDataSource(GalleryItemBean video, boolean needplay) {
		// 类型 4 为视频
		if (video == null || video.getType() != 4) {
			// A null item also lands here; string concatenation prints it as "null" in the
			// message.
			throw new IllegalArgumentException("setDataSource data src is null or "+" data type error : " + video);
		}
		this.video = video;
		// With an empty URL the URL fields keep whatever values they held before.
		if(!TextUtils.isEmpty(video.getUrl())){
			video_play_url = video.getUrl();
			video_cover_url = video.getCover_url();
			// The preview is skipped when playing at once, because dismissLoadingIcon hides the
			// preview as soon as loading ends.
			if(!needplay){
				loadingPreViewImage();
			}
		}
		if(needplay){
			startPlay();
		}
	}
	
	/**
	 * 开始播放
	 */
	public void startPlay() {
		video_preview_play_iv.setVisibility(View.GONE);
		// A local path is only set when loadingVideo found an existing cache file, so a later play
		// reads that file instead of the remote URL.
		if (!TextUtils.isEmpty(video_play_path)) {
			loadingVideo(video_play_path);
		} else {
			loadingVideo(video_play_url);
		}
	}

	/**
	 * 保存视频
	 *
	 */
	public void saveVideo() {
		// video is non-null once setDataSource has succeeded, so from then on this first branch is
		// the one taken; loadingVideo itself reports an already cached file without downloading.
		if (video != null) {
			loadingVideo(video_play_url, true);
		} else if(cachedFile != null){ // 如果已经缓存过该视频文件，不用重新下载
			ToastUtils.showToast(getContext().getString(R.string.common_str_shortvideo_videosaved) + cachedFile.getAbsolutePath());
		} else {
			loadingVideo(video_play_url, true);
		}
	}

	/**
	 * 播放video
	 */
	private void loadingVideo(final String videourl) {
		loadingVideo(videourl, false);
	}

	/**
	 * 加载video
	 * @param videourl
	 * @param download 是否下载视频，否，则为播放视频
	 */
	private void loadingVideo(final String videourl, final boolean download) {
		startLoadingIcon();
		// Only http, https and ftp URLs are downloaded into the local cache; any other non-empty
		// string is passed to the player as is, and a non-remote URL with download set only
		// hides the loading icon again.
		if (!TextUtils.isEmpty(videourl)&&  (videourl.startsWith("http://")||videourl.startsWith("https://")|| videourl.startsWith("ftp://"))) {

			// The target file is derived from the URL, so a repeated .mp4 URL maps to the same
			// cache file.
			final File fileVideo = getVideoFilePath(videourl);
			// Recorded before the download starts so detach or stopAndEnd can delete a partly
			// written file.
			destFile = fileVideo;
			if (FileUtil.isLegalFile(fileVideo)){
				video_play_path = fileVideo.getAbsolutePath();
				// Reads the cover URL from video, so this branch needs setDataSource to have run
				// first.
				video_cover_url = video.getCover_url();
				cachedFile = fileVideo;
				isdownloadComplete = true;
				dismissLoadingIcon();
				if (download) {
					ToastUtils.showToast(getResources().getString(R.string.common_str_shortvideo_videosaved) + cachedFile.getAbsolutePath());
				} else {
					playVideo(cachedFile.getAbsolutePath());
				}
			} else{
				// The callbacks update fields directly but post all view work and toasts, so those
				// run through the view's message queue rather than on the callback's thread.
				NetworkUtils.downloadFile(videourl, fileVideo, new CommonStatusListener<File>() {
					@Override
					public void onSuccess(File commonresp) {
						cachedFile = commonresp;
						isdownloadComplete = true;
						post(new Runnable() {
							@Override
							public void run() {
								dismissLoadingIcon();
								if (download) {
									ToastUtils.showToast(getResources().getString(R.string.common_str_shortvideo_videosaved) + cachedFile.getAbsolutePath());
								} else {
									playVideo(cachedFile.getAbsolutePath());
								}
							}
						});
					}

					@Override
					public void onError(final Exception e) {
						e.printStackTrace();
						// Leaving the flag false makes the cleanup in onDetachedFromWindow and
						// stopAndEnd delete destFile.
						isdownloadComplete = false;
						post(new Runnable() {
							@Override
							public void run() {
								dismissLoadingIcon();
								if (download) {
									ToastUtils.showToast(getResources().getString(R.string.common_str_shortvideo_loading_error)+ e.getMessage());
								} else {
									ToastUtils.showToast(getResources().getString(R.string.common_str_shortvideo_playing_error)+ e.getMessage());
									if(displayerlistener!=null){
										displayerlistener.onError(e.getMessage());
									}
								}
							}
						});
					}

					@Override
					public void onFailure(final int code, final String message) {
						GLogger.vSuper(getClass().getSimpleName(), "onFailure " + code + " message "+ message);
						isdownloadComplete = false;
						post(new Runnable() {
							@Override
							public void run() {
								dismissLoadingIcon();
								if (download) {
									ToastUtils.showToast(getResources().getString(R.string.common_str_shortvideo_loading_error) + code);
								} else {
									ToastUtils.showToast(getResources().getString(R.string.common_str_shortvideo_playing_error) + code);
									if(displayerlistener!=null){
										// This failure carries a code rather than an exception, so
										// the listener gets an empty message.
										displayerlistener.onError("");

									}

								}
							}
						});
					}
				});
			}
		} else if (!download) {
			// Any other string, such as a local path, goes to the player unchanged.
			playVideo(videourl);
		} else {
			// Only remote URLs can be saved; for anything else the loading icon is just hidden
			// again.
			dismissLoadingIcon();
		}
	}

	private File getVideoFilePath(final String videourl) {

		String videoFileName = "";
		if(videourl.endsWith(".mp4")){
			int lastIndexOf = videourl.lastIndexOf("/");
			videoFileName = videourl.substring(lastIndexOf + 1);
		} else{
			videoFileName = System.currentTimeMillis() + ".mp4";
		}

		GLogger.dSuper("loadingVideo", "videoFileName-->>> " + videoFileName);

		return new File(PathUtils.getInstance().getRootVideoPath().getAbsolutePath(), videoFileName);
	}

	/**
	 * 播放视频
	 * @param videoFilePath
	 */
	private void playVideo(String videoFilePath) {
		try {
			// The icon is shown again here and stays until onPrepared or an error hides it.
			startLoadingIcon();
			/**
			 * 设置播放完成监听器
			 */
			mVideoView.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(IMediaPlayer iMediaPlayer) {
					mVideoView.setVideoScalingMode(1);
					mVideoView.start();
				}
			});
			/**
			 * 视频加载完毕，准备开始播放
			 */
			mVideoView.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
				@Override
				public void onPrepared(IMediaPlayer mp) {
					if (mVideoView != null) {
						mVideoView.setVideoScalingMode(1);
						mVideoView.start();
						dismissLoadingIcon();
					}
				}
			});
			/**
			 * 发生错误的监听器
			 */
			mVideoView.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
				@Override
				public boolean onError(IMediaPlayer mp, int what, int extra) {
					int messageId;
					// what equal to 200 picks the invalid progressive playback text; every other
					// code picks the generic unknown error text.
					if (what == 200) {
						messageId = android.R.string.VideoView_error_text_invalid_progressive_playback;
					} else {
						messageId = android.R.string.VideoView_error_text_unknown;
					}
					dismissLoadingIcon();
					ToastUtils.showToast(messageId);
					if(displayerlistener!=null){
						displayerlistener.onError("");
					}
					// Returning true marks the error as handled by this listener.
					return true;
				}
			});
			mVideoView.setBufferTimeMax(2.0f);
			mVideoView.setTimeout(5, 30);
			// Uri.parse accepts both a remote URL and an absolute file path, so cached files and
			// remote streams share this call.
			Uri parsefilepath = Uri.parse(videoFilePath);
			mVideoView.setDataSource(getContext(), parsefilepath);
			mVideoView.prepareAsync();
		} catch (Exception e) {
			Log.e("Error", e.getMessage());
			ToastUtils.showToast(getResources().getString(R.string.common_str_shortvideo_playing_error) + e.getMessage());
			e.printStackTrace();
			dismissLoadingIcon();
			if(displayerlistener!=null){
				displayerlistener.onError(e.getMessage());
			}
		}
	}

	/**
	 * 显示加载图标并开始旋转
	 */
	private void startLoadingIcon(){
		loading_iv.setVisibility(View.VISIBLE);
		// Pivots at the icon's centre; one full turn takes 800 ms and repeats until
		// dismissLoadingIcon clears it. Each call builds a new animation.
		animation = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);//顺时针旋转
		animation.setDuration(800);
		animation.setRepeatCount(Animation.INFINITE);
		animation.setRepeatMode(Animation.RESTART);
		animation.setInterpolator(new LinearInterpolator());
		loading_iv.setAnimation(animation);
		loading_iv.startAnimation(animation);
	}

	private void loadingPreViewImage(){
		final int screenWidth = getResources().getDisplayMetrics().widthPixels;
		final int screenHeight = getResources().getDisplayMetrics().heightPixels;
		// The preview is sized to fill the screen along the image's longer side while keeping its
		// aspect ratio.
		ImageLoadTool.getInstance().loadVideoPreview(ImageInfo.removeAfterFix(video_cover_url), new SimpleImageLoadingListener(){
			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				super.onLoadingComplete(imageUri, view, loadedImage);
				/**
				 * 横图
				 */
				if(loadedImage.getWidth() >= loadedImage.getHeight()){
					// Landscape or square: a 1280x720 image on a 1080 px wide screen gets height
					// 720*1080/1280 = 607 after integer truncation. Multiplying before dividing
					// keeps that precision.
					int scaledHeight = loadedImage.getHeight()*screenWidth/loadedImage.getWidth();
					RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(screenWidth, scaledHeight);
					layoutParams.addRule(CENTER_IN_PARENT, RelativeLayout.TRUE);
					videopreview_iv.setLayoutParams(layoutParams);

				} else if(loadedImage.getWidth() < loadedImage.getHeight()){
					// Portrait: a 720x1280 image on a 1920 px tall screen gets width 720*1920/1280
					// = 1080.
					int scaledWidth = loadedImage.getWidth()*screenHeight/loadedImage.getHeight();
					RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(scaledWidth, screenHeight);
					layoutParams.addRule(CENTER_IN_PARENT, RelativeLayout.TRUE);
					videopreview_iv.setLayoutParams(layoutParams);
				}

				videopreview_iv.setImageBitmap(loadedImage);
				videopreview_iv.setBackgroundResource(R.color.transparent);
				videopreview_iv.setVisibility(View.VISIBLE);
			}
		});

	}


	/**
	 * 隐藏加载图标和预览图
	 */
	private void dismissLoadingIcon() {
		// Hides the preview along with the icon, so after any load ends or fails the preview is
		// gone.
		if (loading_iv != null) {
			loading_iv.clearAnimation();
			loading_iv.setVisibility(View.GONE);
		}
		if(videopreview_iv != null){
			videopreview_iv.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		GLogger.dSuper("ShortVideoDisplayView", "onAttachedToWindow");
	}

	@Override
	protected void onDisplayHint(int hint) {
		super.onDisplayHint(hint);
		GLogger.dSuper("ShortVideoDisplayView", "onDisplayHint-->> " + hint);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// destFile is only set for remote URLs, so this deletes nothing if playback never went
		// through a download.
		if (!isdownloadComplete && destFile != null) {
			/**
			 * 防止视频没有完全下载就返回
			 */
			GLogger.dSuper("onDetachedFromWindow", "isdownloadComplete : " + isdownloadComplete + " destFile: " + destFile);
			FileUtil.deleteFiles(destFile);
		}
		// stop comes before videoPlayEnd releases the player.
		if (mVideoView != null) {
			mVideoView.stop();
		}
		videoPlayEnd();
	}

	/**
	 * onpause()
	 */
	public void onPause(){
		if (mVideoView != null) {
			// Meant to be forwarded from the host's own pause and resume calls.
			mVideoView.runInBackground(false);
		}
	}

	/**
	 * onResume()
	 */
	public void onResume(){
		if (mVideoView != null) {
			mVideoView.runInForeground();
		}
	}

	/**
	 * onStop()
	 */
	public void stopAndEnd(){
		// Same cleanup as onDetachedFromWindow, for a host to call without waiting for detach.
		if (!isdownloadComplete && destFile != null) {
			/**
			 * 防止视频没有完全下载就返回
			 */
			GLogger.dSuper("onDetachedFromWindow", "isdownloadComplete : " + isdownloadComplete + " destFile: " + destFile);
			FileUtil.deleteFiles(destFile);
		}
		if (mVideoView != null) {
			mVideoView.stop();
		}
		videoPlayEnd();
	}
	/**
	 * 退出播放器
	 */
	private void videoPlayEnd( ) {
		if(mVideoView!=null)
		mVideoView.release();
	}

	/**
	 * mVideoView is set in the constructor, so this can be called at any time after construction.
	 */
	public void setOnVideoViewTouchListener(OnTouchListener onTouchListener){
		mVideoView.setOnTouchListener(onTouchListener);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
			// The play button is the only view that registers this listener.
			case R.id.video_preview_play_iv:
				startPlay();
				break;
		}
	}

	/**
	 * Notified of download and playback errors; the message is empty when no exception text is
	 * available.
	 */
	public interface DisPlayerListener {
		 void onError(String message);

	}
	public DisPlayerListener getDisplayerlistener() {
		return displayerlistener;
	}

	public void setDisplayerlistener(DisPlayerListener displayerlistener) {
		this.displayerlistener = displayerlistener;
	}
}
