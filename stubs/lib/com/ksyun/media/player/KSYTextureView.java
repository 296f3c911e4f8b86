/*
 * Plain stand-in for the KSYun video view (served by no registry); it decodes and draws nothing.
 * A data source is set, and prepareAsync reports "prepared" on the main thread when the source can
 * be played (a readable local file, or a network address), else an error (what 1, extra 0).
 * Starting, stopping and the background / foreground calls have nothing to drive; release drops
 * a report still pending. Since nothing plays, it never reports completion.
 */
package com.ksyun.media.player;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.io.File;
import java.io.IOException;

public class KSYTextureView extends FrameLayout implements IMediaPlayer {

    private static final int MEDIA_ERROR_UNKNOWN = 1;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private OnPreparedListener mOnPreparedListener;
    private OnErrorListener mOnErrorListener;
    private Uri mDataSource;

    public KSYTextureView(Context context) {
        this(context, null);
    }

    public KSYTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        mOnPreparedListener = listener;
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
    }

    public void setOnErrorListener(OnErrorListener listener) {
        mOnErrorListener = listener;
    }

    public void setBufferTimeMax(float seconds) {
    }

    public void setTimeout(int prepareTimeout, int readTimeout) {
    }

    public void setVideoScalingMode(int mode) {
    }

    public void setDataSource(Context context, Uri uri) throws IOException {
        if (uri == null) {
            throw new IOException("no data source");
        }
        mDataSource = uri;
    }

    public void prepareAsync() {
        if (mDataSource == null) {
            throw new IllegalStateException("setDataSource was not called");
        }
        final Uri source = mDataSource;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (source != mDataSource) {
                    return;
                }
                if (playable(source)) {
                    if (mOnPreparedListener != null) {
                        mOnPreparedListener.onPrepared(KSYTextureView.this);
                    }
                } else if (mOnErrorListener != null) {
                    mOnErrorListener.onError(KSYTextureView.this, MEDIA_ERROR_UNKNOWN, 0);
                }
            }
        });
    }

    private static boolean playable(Uri uri) {
        String scheme = uri.getScheme();
        if ("http".equals(scheme) || "https".equals(scheme) || "rtmp".equals(scheme)) {
            return true;
        }
        String path = scheme == null || "file".equals(scheme) ? uri.getPath() : null;
        return path != null && new File(path).canRead();
    }

    public void start() {
    }

    public void stop() {
    }

    public void runInBackground(boolean keepPlaying) {
    }

    public void runInForeground() {
    }

    public void release() {
        mHandler.removeCallbacksAndMessages(null);
        mDataSource = null;
    }
}
