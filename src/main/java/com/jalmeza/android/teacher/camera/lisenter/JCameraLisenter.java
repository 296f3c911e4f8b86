package com.jalmeza.android.teacher.camera.lisenter;

import android.graphics.Bitmap;

/**
 * 返回照相结果Bitmap
 */
public interface JCameraLisenter {
    //拍照成功返回Bitmap
    void captureSuccess(Bitmap bitmap);

    //录制完成返回视频路径
    void recordSuccess(String url, Bitmap firstFrame);

    //退出相机
    void quit();
}
