/*
 * Replacement for TouchGallery's UrlTouchImageView (the library is served by no registry): shows
 * the image at an address (http, file://, ...) through universal-image-loader, with a progress
 * spinner until it has loaded; no pinch zoom. setUrlTeacherhead and setDefChildres are this
 * project's additions and show its own teacher and child placeholders.
 */
package ru.truba.touchgallery.TouchView;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.jalmeza.android.teacher.R;
import com.jalmeza.android.teacher.utils.ImageLoadTool;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * Loaded images are cached in memory and on disk and follow the photo's EXIF orientation, and the
 * spinner hides again on failure or cancellation as well as on completion; TouchGallery's own view
 * instead downloads the address itself in a background task, without a cache, and fills a
 * horizontal bar with the download percentage.
 */
public class UrlTouchImageView extends FrameLayout {

    private static final DisplayImageOptions OPTIONS = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .considerExifParams(true)
            .build();

    private final ImageView mImageView;
    private final ProgressBar mProgressBar;

    public UrlTouchImageView(Context context) {
        this(context, null);
    }

    public UrlTouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mImageView = new ImageView(context);
        mImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addView(mImageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mProgressBar = new ProgressBar(context);
        mProgressBar.setVisibility(View.GONE);
        addView(mProgressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void setUrl(String imageUrl) {
        show(imageUrl, OPTIONS);
    }

    public void setUrlTeacherhead(String imageUrl) {
        show(imageUrl, ImageLoadTool.optionsdefaultTeacher_Big);
    }

    public void setDefChildres() {
        ImageLoader.getInstance().cancelDisplayTask(mImageView);
        mProgressBar.setVisibility(View.GONE);
        mImageView.setImageResource(R.drawable.common_default_icon_child_big);
    }

    private void show(String imageUrl, DisplayImageOptions options) {
        ImageLoader.getInstance().displayImage(imageUrl, mImageView, options, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
                mProgressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                mProgressBar.setVisibility(View.GONE);
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                mProgressBar.setVisibility(View.GONE);
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
                mProgressBar.setVisibility(View.GONE);
            }
        });
    }
}
