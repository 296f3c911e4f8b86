/*
 * initData wires the buttons and registers for surface callbacks. The camera opens in
 * surfaceCreated and is released in surfaceDestroyed, and the accelerometer, active from onResume
 * to onPause, keeps sensorAngle current. The capture tap runs takePicture, whose callback rotates
 * and saves the JPEG and then shows the confirm bar. The record tap toggles startRecord and
 * stopRecord; a long enough clip gets its first frame saved and is shown the same way. Retake
 * deletes the files and resumes the preview, and use returns them. mediaRecorder being non-null
 * marks a recording in progress, and after a capture only one of imageFile and videoFile is set.
 */
package com.jalmeza.android.teacher.ui.camera;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.MediaMetadataRetriever;
import android.media.MediaRecorder;
import android.media.CamcorderProfile;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalmeza.android.teacher.R;
import com.jalmeza.android.teacher.base.BaseActivity;
import com.jalmeza.android.teacher.camera.lisenter.ErrorLisenter;
import com.jalmeza.android.teacher.camera.lisenter.JCameraLisenter;
import com.jalmeza.android.teacher.camera.lisenter.TypeLisenter;
import com.jalmeza.android.teacher.camera.util.AngleUtil;
import com.jalmeza.android.teacher.utils.FileUtil;
import com.jalmeza.android.teacher.utils.GLogger;
import com.jalmeza.android.teacher.utils.ImageUtils;
import com.jalmeza.android.teacher.utils.PathUtils;
import com.jalmeza.android.teacher.utils.ToastUtils;
import com.jalmeza.android.teacher.widget.HeadTabView;

import java.io.File;

/**
 * 拍照或录像
 * <br>Shows the back camera's preview. "request_type" says what the caller still takes: 257 a
 * photo only, 259 a photo or a video. A taken photo, or the first frame of a recorded video, is
 * shown with retake and use; use returns RESULT_OK with "camera_back_datatype_type" set to
 * "camera_back_datatype_image" and the JPEG's path in "camera_back_datatype_imgpath", or to
 * "camera_back_datatype_video" with "camera_back_datatype_videopath" and the first frame's JPEG in
 * "camera_back_datatype_video_fframe_path". Close leaves with RESULT_CANCELED.
 */
public class CameraActivity extends BaseActivity implements View.OnClickListener, SurfaceHolder.Callback,
        SensorEventListener, JCameraLisenter, TypeLisenter, ErrorLisenter {

    /**
     * request_type 的取值
     */
    private static final int BUTTON_STATE_ONLY_CAPTURE = 257;
    /**
     * This is the default when the caller gives no request_type; any value other than 257 shows
     * the record button.
     */
    private static final int BUTTON_STATE_BOTH = 259;
    /**
     * 录像少于这个时长(毫秒)不保留
     */
    private static final long MIN_RECORD_TIME = 1500;

    private SurfaceView sv_camera;
    private ImageView iv_camera_result;
    private TextView tv_camera_record;
    private View ll_camera_capture_bar;
    private View ll_camera_confirm_bar;

    /**
     * Non-null only from a successful open in surfaceCreated until surfaceDestroyed or an error.
     */
    private Camera camera;
    private SurfaceHolder surfaceHolder;
    /**
     * Non-null exactly while recording; onClick reads it to choose between start and stop and to
     * block photos meanwhile.
     */
    private MediaRecorder mediaRecorder;
    private SensorManager sensorManager;
    /**
     * 手机旋转角度(AngleUtil)，拍照时据此旋转照片
     */
    private int sensorAngle = 0;
    private long recordStartTime;
    /**
     * True from takePicture until its callback, so a second tap cannot start another capture on
     * top of the pending one.
     */
    private boolean capturing;
    /**
     * captureSuccess and recordSuccess each null the other kind's files, so confirm knows which
     * kind to return.
     */
    private File imageFile;
    private File videoFile;
    private File firstFrameFile;

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_camera;
    }

    @Override
    protected HeadTabView.HeadView getHeadType() {
        return HeadTabView.HeadView.NONE;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
    }

    @Override
    protected void initData() {
        sv_camera = (SurfaceView) findViewById(R.id.sv_camera);
        iv_camera_result = (ImageView) findViewById(R.id.iv_camera_result);
        tv_camera_record = (TextView) findViewById(R.id.tv_camera_record);
        ll_camera_capture_bar = findViewById(R.id.ll_camera_capture_bar);
        ll_camera_confirm_bar = findViewById(R.id.ll_camera_confirm_bar);
        findViewById(R.id.tv_camera_close).setOnClickListener(this);
        findViewById(R.id.tv_camera_capture).setOnClickListener(this);
        findViewById(R.id.tv_camera_retake).setOnClickListener(this);
        findViewById(R.id.tv_camera_use).setOnClickListener(this);
        tv_camera_record.setOnClickListener(this);
        // A note that already holds photos takes no video.
        int requestType = getIntent().getIntExtra("request_type", BUTTON_STATE_BOTH);
        tv_camera_record.setVisibility(requestType == BUTTON_STATE_ONLY_CAPTURE ? View.GONE : View.VISIBLE);

        surfaceHolder = sv_camera.getHolder();
        // The camera is not opened here; it waits for surfaceCreated, since the preview needs a
        // ready surface.
        surfaceHolder.addCallback(this);
        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (sensorManager != null) {
            // Registered here and unregistered in onPause, so the sensor is not read while the
            // activity is in the background.
            sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                    SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
        }
        if (mediaRecorder != null) {
            // Leaving while recording drops the recording.
            releaseRecorder();
            FileUtil.deleteFiles(videoFile);
            // Also resets the record button text, which stopRecord would otherwise have done.
            showCaptureBar();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_camera_close:
                quit();
                break;
            case R.id.tv_camera_capture:
                // Blocks photos without a camera, during a recording, or while a capture is still
                // pending.
                if (camera != null && mediaRecorder == null && !capturing) {
                    takePicture();
                }
                break;
            case R.id.tv_camera_record:
                if (mediaRecorder == null) {
                    startRecord();
                } else {
                    stopRecord();
                }
                break;
            case R.id.tv_camera_retake:
                cancel();
                break;
            case R.id.tv_camera_use:
                confirm();
                break;
            default:
                break;
        }
    }

    private void openCamera() {
        try {
            // Camera.open() opens the first back-facing camera and returns null when the device
            // has none.
            camera = Camera.open();
            if (camera == null) {
                onError();
                return;
            }
            // Turns the preview so the back sensor's landscape image stands upright on a portrait
            // screen.
            camera.setDisplayOrientation(90);
            Camera.Parameters parameters = camera.getParameters();
            // Continuous focus is set only where the device lists it; otherwise the default focus
            // mode stays.
            if (parameters.getSupportedFocusModes() != null
                    && parameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                camera.setParameters(parameters);
            }
            camera.setPreviewDisplay(surfaceHolder);
            camera.startPreview();
        } catch (Exception e) {
            GLogger.eSuper("CameraActivity", "openCamera " + e);
            onError();
        }
    }

    private void releaseCamera() {
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
            // Reset so that a camera reopened later accepts a new capture tap.
            capturing = false;
        }
    }

    private void takePicture() {
        // Worked example: sensorAngle 90 rotates the photo by (90+90)%360 = 180, and sensorAngle
        // 270 gives 0.
        capturing = true;
        camera.takePicture(null, null, new Camera.PictureCallback() {
            @Override
            public void onPictureTaken(byte[] data, Camera cam) {
                capturing = false;
                // Missing or undecodable data counts as an error, which closes the screen.
                Bitmap bitmap = data == null ? null : BitmapFactory.decodeByteArray(data, 0, data.length);
                if (bitmap == null) {
                    onError();
                    return;
                }
                // The sensor of the back camera is turned 90 degrees from the portrait screen; the
                // phone's own turn is added on top.
                captureSuccess(ImageUtils.rotate(bitmap, (90 + sensorAngle) % 360));
            }
        });
    }

    private void startRecord() {
        if (camera == null) {
            return;
        }
        try {
            File dir = PathUtils.getInstance().getVideoPath();
            if (dir != null && !dir.exists()) {
                dir.mkdirs();
            }
            videoFile = new File(dir, "VIDEO_" + System.currentTimeMillis() + ".mp4");
            // The camera has to be unlocked before MediaRecorder.setCamera; releaseRecorder locks
            // it again.
            camera.unlock();
            mediaRecorder = new MediaRecorder();
            mediaRecorder.setCamera(camera);
            // MediaRecorder needs this order: sources, then profile, then output file, then
            // prepare, then start.
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
            mediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
            mediaRecorder.setProfile(CamcorderProfile.get(CamcorderProfile.QUALITY_480P));
            // Uses the same angle as photos, stored as a hint for players to turn the video
            // upright.
            mediaRecorder.setOrientationHint((90 + sensorAngle) % 360);
            mediaRecorder.setOutputFile(videoFile.getAbsolutePath());
            mediaRecorder.setPreviewDisplay(surfaceHolder.getSurface());
            mediaRecorder.prepare();
            mediaRecorder.start();
            recordStartTime = System.currentTimeMillis();
            tv_camera_record.setText(R.string.camera_record_stop);
        } catch (Exception e) {
            GLogger.eSuper("CameraActivity", "startRecord " + e);
            // On failure the recorder is freed and the camera relocked, so the next record tap
            // starts fresh.
            releaseRecorder();
            AudioPermissionError();
        }
    }

    private void stopRecord() {
        // Elapsed time is taken before stop so that stopping does not add to it.
        long time = System.currentTimeMillis() - recordStartTime;
        boolean stopped = true;
        try {
            mediaRecorder.stop();
        } catch (RuntimeException e) {
            // stop() fails when nothing was recorded yet.
            stopped = false;
        }
        releaseRecorder();
        tv_camera_record.setText(R.string.camera_record);
        // Worked example: stopping after 1200 ms is under 1500, so the file is deleted, a toast
        // shows, and the preview keeps running.
        if (!stopped || time < MIN_RECORD_TIME) {
            FileUtil.deleteFiles(videoFile);
            ToastUtils.showToast(R.string.camera_record_short);
            return;
        }
        Bitmap firstFrame = null;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(videoFile.getAbsolutePath());
            // Returns null if no frame can be read; recordSuccess then shows no image and saves no
            // first-frame file.
            firstFrame = retriever.getFrameAtTime(0);
        } catch (Exception e) {
            GLogger.eSuper("CameraActivity", "first frame " + e);
        } finally {
            try {
                // Errors from release are ignored so the recording is still delivered.
                retriever.release();
            } catch (Exception ignored) {
            }
        }
        recordSuccess(videoFile.getAbsolutePath(), firstFrame);
    }

    private void releaseRecorder() {
        if (mediaRecorder != null) {
            // reset comes before release; locking the camera afterwards takes it back from the
            // recorder for the preview and photos.
            mediaRecorder.reset();
            mediaRecorder.release();
            mediaRecorder = null;
        }
        if (camera != null) {
            camera.lock();
        }
    }

    /**
     * Writes the bitmap to a new JPEG in the camera folder; null when it cannot be written.
     */
    private File saveBitmap(Bitmap bitmap, String prefix) {
        File dir = PathUtils.getInstance().getCameraPath();
        // The name is the prefix plus the current milliseconds, for example IMG_ followed by the
        // time and .jpg.
        File file = new File(dir, prefix + System.currentTimeMillis() + ".jpg");
        try {
            FileUtil.saveBitmapForCompress(file, bitmap);
            return file;
        } catch (Exception e) {
            GLogger.eSuper("CameraActivity", "saveBitmap " + e);
            return null;
        }
    }

    private void showConfirmBar(Bitmap bitmap) {
        if (camera != null) {
            // Freezes the preview behind the result; cancel starts it again.
            camera.stopPreview();
        }
        iv_camera_result.setImageBitmap(bitmap);
        iv_camera_result.setVisibility(View.VISIBLE);
        ll_camera_capture_bar.setVisibility(View.GONE);
        ll_camera_confirm_bar.setVisibility(View.VISIBLE);
    }

    private void showCaptureBar() {
        iv_camera_result.setImageBitmap(null);
        iv_camera_result.setVisibility(View.GONE);
        ll_camera_confirm_bar.setVisibility(View.GONE);
        ll_camera_capture_bar.setVisibility(View.VISIBLE);
        tv_camera_record.setText(R.string.camera_record);
    }

    //拍照成功
    @Override
    public void captureSuccess(Bitmap bitmap) {
        imageFile = saveBitmap(bitmap, "IMG_");
        // A photo that cannot be saved ends the screen through onError.
        if (imageFile == null) {
            onError();
            return;
        }
        videoFile = null;
        firstFrameFile = null;
        showConfirmBar(bitmap);
    }

    //录像成功，url 为视频路径
    @Override
    public void recordSuccess(String url, Bitmap firstFrame) {
        videoFile = new File(url);
        // A first frame is saved only when one was extracted; otherwise confirm passes an empty
        // path for it.
        firstFrameFile = firstFrame == null ? null : saveBitmap(firstFrame, "VIDEO_FFRAME_");
        imageFile = null;
        showConfirmBar(firstFrame);
    }

    @Override
    public void quit() {
        setResult(RESULT_CANCELED);
        finish();
    }

    //重拍：丢掉这次的照片或视频，回到预览
    @Override
    public void cancel() {
        // Retake throws away whichever files this capture produced before going back to the
        // preview.
        FileUtil.deleteFiles(imageFile, videoFile, firstFrameFile);
        imageFile = null;
        videoFile = null;
        firstFrameFile = null;
        showCaptureBar();
        if (camera != null) {
            camera.startPreview();
        }
    }

    //使用：把照片或视频交回调用方
    @Override
    public void confirm() {
        Intent data = new Intent();
        // A photo is checked first; with neither file set, use does nothing.
        if (imageFile != null) {
            data.putExtra("camera_back_datatype_type", "camera_back_datatype_image");
            data.putExtra("camera_back_datatype_imgpath", imageFile.getAbsolutePath());
        } else if (videoFile != null) {
            data.putExtra("camera_back_datatype_type", "camera_back_datatype_video");
            data.putExtra("camera_back_datatype_videopath", videoFile.getAbsolutePath());
            data.putExtra("camera_back_datatype_video_fframe_path", firstFrameFile == null ? "" : firstFrameFile.getAbsolutePath());
        } else {
            return;
        }
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void onError() {
        ToastUtils.showToast(R.string.camera_open_failed);
        // Any error leaves the screen with RESULT_CANCELED through quit.
        quit();
    }

    @Override
    public void AudioPermissionError() {
        // Only a toast is shown; the screen stays open for another try.
        ToastUtils.showToast(R.string.camera_record_failed);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        openCamera();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Releasing the camera whenever the surface goes away frees it; a new surface reopens it
        // through surfaceCreated.
        releaseCamera();
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            // Only the latest angle is kept, and it is read when a photo is taken or a recording
            // starts.
            sensorAngle = AngleUtil.getSensorAngle(event.values[0], event.values[1]);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
