/*
 * Shows the teacher's head icon and lets the user replace it with a camera shot or a picked photo,
 * cropped to 300x300 and uploaded. The header-right button opens a dialog: action 1 goes to the
 * camera, action 2 to the photo picker, each behind its own permission request. Both results reach
 * onActivityResult, which hands the image file to beginCrop. The crop result is saved to a new
 * file, shown at once and uploaded, and a rejected upload restores the previous head. The header
 * back button and the system back button both return the TeacherInfo with RESULT_OK.
 */
package com.jalmeza.android.teacher.ui.userinfo;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;

import com.jalmeza.android.teacher.AppContext;
import com.jalmeza.android.teacher.R;
import com.jalmeza.android.teacher.base.BaseActivity;
import com.jalmeza.android.teacher.bean.ImageInfo;
import com.jalmeza.android.teacher.bean.global.TeacherInfo;
import com.jalmeza.android.teacher.network.HttpUploadRespondBack;
import com.jalmeza.android.teacher.network.NetworkUtils;
import com.jalmeza.android.teacher.permission.AfterPermissionGranted;
import com.jalmeza.android.teacher.permission.EasyPermissions;
import com.jalmeza.android.teacher.ui.PhotoSinglePickActivity;
import com.jalmeza.android.teacher.utils.FileUtil;
import com.jalmeza.android.teacher.utils.GLogger;
import com.jalmeza.android.teacher.utils.ImageLoadTool;
import com.jalmeza.android.teacher.utils.ImageUtils;
import com.jalmeza.android.teacher.utils.JSONUtil;
import com.jalmeza.android.teacher.utils.PathUtils;
import com.jalmeza.android.teacher.utils.ToastUtils;
import com.jalmeza.android.teacher.widget.HeadTabView;
import com.jalmeza.android.teacher.widget.UserinfoHeadIconFixDialog;
import com.zhy.http.okhttp.builder.PostFormBuilder;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;

import ru.truba.touchgallery.TouchView.UrlTouchImageView;

public class UserInfoFixHeadIconActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.userinfo_headicon_urltiv)
    UrlTouchImageView userinfo_headicon_urltiv;

    private UserinfoHeadIconFixDialog headChangeDialog;


    /**
     * Request codes that onActivityResult uses to tell the camera (100), the picker (101) and the
     * crop step (102) apart.
     */
    public final int REQ_TAKE_PHOTO = 100, REQ_PICK_PHOTO = 101;
    private static final int CUT_OK = 102;

    /**
     * Target crop size and aspect, also used to pick the downsampling factor when a rotated camera
     * photo is decoded.
     */
    private int   outWidth  = 300;
    private int   outHeight = 300;
    private File  finalPath;
    private TeacherInfo teacherInfo;
    /**
     * Head value held before the local preview replaced it, restored if the server rejects the
     * upload.
     */
    private String previousHead;

    @Override
    protected HeadTabView.HeadView getHeadType() {
        return HeadTabView.HeadView.SHOW;
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_showheadicon;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The camera writes to a file created before launch. If the activity is recreated
        // meanwhile, this restored path is the only way to find that file when the result arrives.
        if (savedInstanceState != null) {
            mCurrentPhotoPath = savedInstanceState.getString("current_photo_path");
        }
        initView();
        initData();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("current_photo_path", mCurrentPhotoPath);
    }

    private void initView() {
        teacherInfo = (TeacherInfo) getIntent().getSerializableExtra("req_flag_teacherinfo");
        if (null == teacherInfo) {
            ToastUtils.showToast("个人信息异常");
            onBackPressed();
        }
        ivHeadLeft.setVisibility(View.VISIBLE);
        ivHeadLeft.setOnClickListener(this);
        tvHeadMiddle.setVisibility(View.VISIBLE);
        tvHeadMiddle.setText(R.string.common_userinfo_str_personheadicon);

        ivHeadRightOne.setVisibility(View.VISIBLE);
        ivHeadRightOne.setBackgroundResource(R.drawable.icon_userinfo_person_headicon_more);
        ivHeadRightOne.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // Both the bound view and the profile are needed; if either is missing, only a toast is
        // shown.
        if (null == userinfo_headicon_urltiv || null == teacherInfo) {
            ToastUtils.showToast("个人信息异常");

        } else {

            // Called again after each local change or rollback, so the view always reflects
            // teacherInfo's current head value.
            userinfo_headicon_urltiv.setUrlTeacherhead(teacherInfo.getHead());

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_head_left:
                // The profile is returned with RESULT_OK even when nothing changed, so the caller
                // always gets an object to read.
                Intent intent = new Intent();
                intent.putExtra("req_flag_teacherinfo", teacherInfo);
                setResult(RESULT_OK,intent);
                finish();
                break;
            case R.id.iv_head_right_one:
                showChangeDialog();
                break;
        }
    }

    private void showChangeDialog() {

        // Only actions 1 (camera) and 2 (picker) do anything; any other code is ignored.
        headChangeDialog = new UserinfoHeadIconFixDialog(mContext,
                new UserinfoHeadIconFixDialog.OnPopwindowClickListener() {
                    @Override
                    public void action(int action) {
                        switch (action) {
                            case 1:
                                takeCamera();
                                break;
                            case 2:
                                takePics();
                                break;


                        }
                    }
                });
        headChangeDialog.show();
    }

    /**
     * Absolute path of the image being processed. It is set by createImageFile before the camera
     * starts, or from the picker's "_data_back" extra.
     */
    String mCurrentPhotoPath;

    private void dispatchTakePictureIntent() {

        // The photo file is created in the app image directory, so capture is refused when
        // external storage is not mounted.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // A null resolve result means no installed app handles image capture, so the intent is
            // not started.
            if (takePictureIntent.resolveActivity(getPackageManager()) != null)
            {
                File photoFile = null;
                try {
                    photoFile = createImageFile();
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
                if (photoFile != null) {
                    // The camera is told to write the full image to this file's Uri, which is why
                    // mCurrentPhotoPath must already point at it.
                    takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT , FileUtil.getUriByFile(this,photoFile));
                    FileUtil.intentAddFlag(takePictureIntent, true);
                    startActivityForResult(takePictureIntent, REQ_TAKE_PHOTO);

                } else {
                    ToastUtils.showToast("拍照已取消,请确认SD卡是否有存储空间");
                }
            } else {
                ToastUtils.showToast("相机忙碌，请稍后重试");

            }

        } else {

            ToastUtils.showToast("拍照已取消,无法检测到SD卡");

        }

    }

    private File createImageFile() throws IOException {

        // File.createTempFile adds its own unique digits after the prefix, so two shots in the
        // same second still get distinct files.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File image = File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                PathUtils.getInstance().getImagePath()      /* directory */
        );

        // Recorded before the camera starts, because onActivityResult opens this path to read the
        // captured photo.
        mCurrentPhotoPath = image.getAbsolutePath();
        return image;
    }

    /**
     * The annotation ties this method to request code 131, the same code passed to
     * requestPermissions below.
     */
    @AfterPermissionGranted(131)
    private void takeCamera() {
        String[] permissions = new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};

        if (EasyPermissions.hasPermissions(this, permissions)) {
            dispatchTakePictureIntent();
        } else {
            EasyPermissions.requestPermissions(this, getString(R.string.common_sys_str_permission_take_photo),
                    131, permissions);
        }
    }

    @AfterPermissionGranted(132)
    private void takePics() {
        // The picker path asks for the same camera and storage permissions as the camera path,
        // under code 132.
        String[] permissions = new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (EasyPermissions.hasPermissions(this, permissions)) {
            Intent intent = new Intent(this, PhotoSinglePickActivity.class);
            startActivityForResult(intent, REQ_PICK_PHOTO);
        } else {
            EasyPermissions.requestPermissions(this, getString(R.string.common_sys_str_permission_take_photo),
                    132, permissions);
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Only this screen's two permission codes produce the denial toast.
        if (requestCode == 131 || requestCode == 132) {
            ToastUtils.showToast(getString(R.string.common_str_permission_forbidden_take_camera));
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQ_TAKE_PHOTO && resultCode == RESULT_OK) {
            File picfile = new File(mCurrentPhotoPath);
            if (picfile.exists()) {
                try {
                    int rotate = ImageUtils.readPictureDegree(mCurrentPhotoPath);
                    // Rotation work runs only for photos whose orientation is not 0; upright
                    // photos go to cropping untouched.
                    if (rotate != 0) {
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inJustDecodeBounds = true;
                        BitmapFactory.decodeFile(mCurrentPhotoPath, options);
                        // Decodes at a reduced scale near the crop size. For example, a 3000x4000
                        // photo gives min(3000/300, 4000/300) = min(10, 13) = 10. A photo smaller
                        // than 300 gives 0, which max raises to 1.
                        options.inSampleSize = Math.max(1, Math.min(options.outWidth / outWidth, options.outHeight / outHeight));
                        options.inJustDecodeBounds = false;
                        Bitmap bitmap = BitmapFactory.decodeFile(mCurrentPhotoPath, options);
                        bitmap = ImageUtils.rotate(bitmap, rotate);
                        // Overwrites the captured file with the rotated, downsampled bitmap, so
                        // the crop step receives an upright image.
                        ImageLoadTool.getInstance().saveImage2LocalNoSample(bitmap, picfile);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.showToast("照片处理异常");
                } finally {

                    ImageInfo item = new ImageInfo(mCurrentPhotoPath);
                    item.setUrl(ImageInfo.pathAddPreFix(mCurrentPhotoPath));
                    // In finally, so cropping still starts from the file on disk even when
                    // rotation threw.
                    beginCrop(FileUtil.getUriByFile(this, picfile));
                }
            } else
            {
                ToastUtils.showToast("拍照异常");
            }
        }

        if (requestCode == REQ_PICK_PHOTO && resultCode == RESULT_OK) {
            // The picker returns a file path under "_data_back"; an empty path ends the flow with
            // no message.
            mCurrentPhotoPath = data.getStringExtra("_data_back");
            if (!TextUtils.isEmpty(mCurrentPhotoPath)) {
                File picfile = new File(mCurrentPhotoPath);
                if (picfile.exists()) {
                    beginCrop(FileUtil.getUriByFile(this, picfile));
                } else {
                    ToastUtils.showToast("照片选取异常");
                }

            }
        }

        // The crop step returns the bitmap itself in the "data" extra because beginCrop asks for
        // return-data.
        if (requestCode == CUT_OK) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    Bundle extras = data.getExtras();
                    if (extras != null) {
                        Bitmap photo = extras.getParcelable("data");
                        try {
                            finalPath = PathUtils.createImageFile();
                            if (photo != null) {
                                ImageLoadTool.getInstance().saveImage2LocalNoSample(photo, finalPath);
                                // The old head is remembered before the local file replaces it, so
                                // a rejected upload can put it back.
                                previousHead = teacherInfo.getHead();
                                teacherInfo.setHead(ImageInfo.pathAddPreFix(finalPath.getAbsolutePath()));
                                // Refreshes the view so the cropped image shows before the upload
                                // finishes.
                                initData();
                                uploadTeacherHeadIcon(finalPath);
                            }else {
                                ToastUtils.showToast("裁剪失败");
                            }

                        } catch (IOException e) {
                            e.printStackTrace();
                            ToastUtils.showToast("裁剪失败");
                        }
                    }else {
                        ToastUtils.showToast("裁剪失败");
                    }
                }else {
                    ToastUtils.showToast("裁剪失败");
                }
            }
            // The base class sees only crop results; camera and picker results are handled
            // entirely above.
            super.onActivityResult(requestCode, resultCode, data);
        }

    }

    /**
     * 图片裁剪，裁剪完成后获取bitmap { @see #onActivityResult}
     *
     * @param source 原图路径Uri
     */
    private void beginCrop(Uri source) {

        // Asks for a square crop (aspect 300:300) scaled to 300x300 and returned as bitmap data
        // rather than written to a file.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(source, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", outWidth);
        intent.putExtra("aspectY", outHeight);
        intent.putExtra("outputX", outWidth);
        intent.putExtra("outputY", outHeight);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("return-data", true);
        FileUtil.intentAddFlag(intent, true);
        startActivityForResult(intent, CUT_OK);

    }

    /**
     * Sends the cropped file as multipart field "head" with file name "xxxphoto", plus the access
     * token as a form field.
     */
    private void uploadTeacherHeadIcon(File finalPath)
    {
        Map<String, String> params = new HashMap<>();
        params.put("access_token", AppContext.getInstance().getAccessToken());

        List<PostFormBuilder.FileInput> files = new ArrayList<>();
        files.add(new PostFormBuilder.FileInput("head", "xxxphoto", finalPath));
        NetworkUtils.postFiles("https://teacher-api.example/v1/teacher/update", params, files,new HttpUploadRespondBack() {
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                showLoadingDialog("正在保存头像");
            }

            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
                GLogger.eSuper("onError", e.getMessage());
                ToastUtils.showToast("保存失败:" + "数据异常");
            }

            @Override
            protected void onRequestAfter() {
                super.onRequestAfter();
                dismissLoadingDialog();
            }

            @Override
            public void onResponse(String s) {
                super.onResponse(s);

                JSONUtil.isOptSuccess(s, new JSONUtil.OptResultListener() {
                    @Override
                    public void success(String result) {
                       // Keeps the local file path as the head value after the server accepts the
                       // upload; this is the same value the preview set.
                       teacherInfo.setHead(ImageInfo.pathAddPreFix(finalPath.getAbsolutePath()));
                       ToastUtils.showToast("保存成功");
                    }

                    @Override
                    public void failure(int code, String message) {
                        ToastUtils.showToast("保存失败:" + message);
                        // Puts back the head saved before the preview and redraws the view with
                        // it.
                        teacherInfo.setHead(previousHead);
                        initData();
                    }
                });
            }
        });
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        intent.putExtra("req_flag_teacherinfo", teacherInfo);
        setResult(RESULT_OK,intent);
        finish();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Closes the photo-source dialog when the window detaches, so it is not left showing on a
        // window that is going away.
        if (null != headChangeDialog)
            headChangeDialog.dismiss();
    }
}
