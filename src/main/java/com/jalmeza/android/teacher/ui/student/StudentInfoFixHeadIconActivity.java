/*
 * Shows one student's head icon full-screen and lets the user replace it with a camera shot or a
 * picked photo, cropped to a square, saved locally and uploaded. The header's right icon opens a
 * choice dialog. Action 1 leads through a permission check to the camera, and action 2 to the
 * photo picker. onActivityResult routes both results to beginCrop, then handles the crop result by
 * saving the bitmap, updating studentInfo, redrawing through initData and calling
 * uploadStudentHeadIcon. mCurrentPhotoPath carries the chosen file between launching an intent and
 * reading its result. studentInfo arrives as an intent extra and goes back to the caller under the
 * same key on back press.
 */
package com.jalmeza.android.teacher.ui.student;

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
import com.jalmeza.android.teacher.bean.tools.StudentItem;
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

public class StudentInfoFixHeadIconActivity extends BaseActivity implements View.OnClickListener {
    /**
     * The three request codes 100, 101 and 102 tell onActivityResult which of camera, picker or
     * crop produced a result.
     */
    public final int REQ_TAKE_PHOTO = 100;
    public final int REQ_PICK_PHOTO = 101;
    private static final int CUT_OK = 102;

    @BindView(R.id.studentinfo_headicon_urltiv)
    UrlTouchImageView studentinfo_headicon_urltiv;

    private UserinfoHeadIconFixDialog headChangeDialog;

    private StudentItem studentInfo;

    @Override
    protected HeadTabView.HeadView getHeadType() {
        return HeadTabView.HeadView.SHOW;

    }

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_studentinfo_fixheadicon;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        // initData still runs after initView has called finish() on a missing extra, which is why
        // initData checks studentInfo for null itself.
        initData();
    }

    private void initView() {

        // The same "_student_relation" key is used in onBackPressed to hand the edited item back.
        studentInfo = (StudentItem) getIntent().getSerializableExtra("_student_relation");
        if (studentInfo == null) {
            ToastUtils.showToast("宝贝信息异常");
            finish();
        } else {
            ivHeadLeft.setVisibility(View.VISIBLE);
            ivHeadLeft.setOnClickListener(this);
            tvHeadMiddle.setVisibility(View.VISIBLE);
            // The title prefers the nickname and falls back to the real name when the nickname is
            // empty. For example, an empty nickname with name "Lin" gives "Lin" followed by the
            // head-icon suffix.
            String nickstr = new StringBuilder().append(TextUtils.isEmpty(studentInfo.getNickname()) ? studentInfo.getName() : studentInfo.getNickname()).append("的头像").toString();
            tvHeadMiddle.setText(nickstr);

            ivHeadRightOne.setVisibility(View.VISIBLE);
            ivHeadRightOne.setBackgroundResource(R.drawable.icon_userinfo_person_headicon_more);
            ivHeadRightOne.setOnClickListener(this);
        }
    }

    @Override
    protected void initData() {
        if (studentInfo == null) ToastUtils.showToast("个人信息异常");
        else {
            // With no stored head URL, a default image is shown instead of loading anything.
            if (!TextUtils.isEmpty(studentInfo.getHead())) {
                studentinfo_headicon_urltiv.setUrl(studentInfo.getHead());
            } else {
                studentinfo_headicon_urltiv.setDefChildres();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_head_left:
                finish();
                break;
            case R.id.iv_head_right_one:
                showChangeDialog();
                break;
            default:
                break;
        }
    }

    private void showChangeDialog() {
        headChangeDialog = new UserinfoHeadIconFixDialog(mContext, new UserinfoHeadIconFixDialog.OnPopwindowClickListener() {
            @Override
            public void action(int action) {
                // Dialog action 1 means camera and 2 means picker; any other value is ignored.
                switch (action) {
                    case 1:
                        takeCamera();
                        break;
                    case 2:
                        takePics();
                        break;
                    default:
                        break;
                }
            }
        });
        headChangeDialog.show();
    }

    /**
     * Set by createImageFile before the camera starts, or by the picker's returned path. It is
     * read back in onActivityResult, so it must be assigned before either result arrives.
     */
    String mCurrentPhotoPath;

    private void dispatchTakePictureIntent() {
        // Without mounted external storage there is nowhere to create the capture file, so the
        // request is dropped with a toast.
        if (!Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            ToastUtils.showToast("拍照已取消,无法检测到SD卡");
            return;
        }
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // resolveActivity returns null when no installed app handles image capture, and starting
        // the intent anyway would throw.
        if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
            // Create the File where the photo should go
            File photoFile = null;
            try {
                // An IOException here leaves photoFile null, which falls through to the
                // storage-space toast below.
                photoFile = createImageFile();
            } catch (IOException ex) {
                ex.printStackTrace();
            }
            // Continue only if the File was successfully created
            if (photoFile != null) {

                // EXTRA_OUTPUT makes the camera write the full image into photoFile. The result
                // intent is then not read for the camera case; the file at mCurrentPhotoPath is
                // checked instead.
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                        FileUtil.getUriByFile(this, photoFile));
                FileUtil.intentAddFlag(takePictureIntent, true);
                startActivityForResult(takePictureIntent, REQ_TAKE_PHOTO);
            } else {
                ToastUtils.showToast("拍照已取消,请确认SD卡是否有存储空间");
            }

        } else {
            ToastUtils.showToast("相机忙碌，请稍后重试");
        }

    }

    private File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        // createTempFile inserts a random part between prefix and suffix, so two shots in the same
        // second still get distinct names, such as the timestamp prefix followed by some digits
        // and ".jpg".
        File image = File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                PathUtils.getInstance().getImagePath()      /* directory */
        );

        mCurrentPhotoPath = image.getAbsolutePath();
        return image;
    }

    /**
     * The camera uses code 131 and the picker 132; each is passed to requestPermissions and
     * checked in onPermissionsDenied.
     */
    @AfterPermissionGranted(131)
    private void takeCamera() {
        // Both camera and storage write access are required, because the shot is written into the
        // image directory.
        if (EasyPermissions.hasPermissions(this, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            dispatchTakePictureIntent();
        } else {
            EasyPermissions.requestPermissions(this, getString(R.string.common_sys_str_permission_take_photo), 131, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
    }

    @AfterPermissionGranted(132)
    private void takePics() {
        // The picker path asks for the same two permissions as the camera, under its own code 132.
        if (EasyPermissions.hasPermissions(this, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            Intent intent = new Intent(StudentInfoFixHeadIconActivity.this, PhotoSinglePickActivity.class);
            startActivityForResult(intent, REQ_PICK_PHOTO);
        } else {
            EasyPermissions.requestPermissions(this, getString(R.string.common_sys_str_permission_take_photo), 132, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        if (requestCode == 100) {
            ToastUtils.showToast(getString(R.string.common_str_permission_forbidden_record_audio));
        } else if (requestCode == 131 || requestCode == 132) {
            ToastUtils.showToast(getString(R.string.common_str_permission_forbidden_take_camera));
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // For a camera result, a non-zero EXIF rotation is applied by decoding, rotating and
        // writing the bitmap back over the same file. The finally block then starts cropping even
        // if that step threw, in which case the crop gets the file unrotated.
        if (requestCode == REQ_TAKE_PHOTO) {
            if (resultCode == RESULT_OK) {
                File picfile = new File(mCurrentPhotoPath);
                if (picfile.exists()) {
                    try {
                        int degree = ImageUtils.readPictureDegree(mCurrentPhotoPath);
                        if (degree != 0) {
                            ImageLoadTool.getInstance().saveImage2LocalNoSample(ImageUtils.rotate(BitmapFactory.decodeFile(mCurrentPhotoPath), degree), picfile);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        ToastUtils.showToast("照片处理异常");
                    } finally {
                        ImageInfo item = new ImageInfo(mCurrentPhotoPath);
                        item.setUrl(ImageInfo.pathAddPreFix(mCurrentPhotoPath));
                        beginCrop(FileUtil.getUriByFile(this, picfile));
                    }

                } else {
                    ToastUtils.showToast("拍照异常");
                }

            }
        }
        // The picker returns a file path in "_data_back". An empty path ends the flow with no
        // message, and a path to a missing file shows a toast.
        if (requestCode == REQ_PICK_PHOTO) {
            if (resultCode == RESULT_OK) {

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
        }
        // Because beginCrop sets return-data, the cropped image comes back as a Bitmap under
        // "data" rather than as a file. It is saved to a new file, and studentInfo and the
        // displayed image switch to that local path before the upload starts.
        if (requestCode == CUT_OK) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    Bundle extras = data.getExtras();
                    if (extras != null) {

                        Bitmap photo = extras.getParcelable("data");
                        try {
                            finalPath = PathUtils.createImageFile();
                            if(photo!=null){
                                ImageLoadTool.getInstance().saveImage2LocalNoSample(photo, finalPath);
                                studentInfo.setHead(ImageInfo.pathAddPreFix(finalPath.getAbsolutePath()));
                                initData();
                                uploadStudentHeadIcon(finalPath);
                            }else{
                                ToastUtils.showToast("裁剪失败");
                            }

                        } catch (IOException e) {
                            e.printStackTrace();
                            ToastUtils.showToast("裁剪失败");
                        }

                    } else {
                        ToastUtils.showToast("裁剪失败");
                    }

                } else {
                    ToastUtils.showToast("裁剪失败");
                }

            }
            super.onActivityResult(requestCode, resultCode, data);
        }

    }

    /**
     * The crop request asks for a 300:300 aspect ratio, which is square, and 300x300 output. The
     * result comes back to onActivityResult with request code CUT_OK.
     */
    private void beginCrop(Uri source) {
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
     * Each value is used both as one side of the crop aspect ratio and as the output size in
     * pixels.
     */
    private int outWidth = 300;
    private int outHeight = 300;
    /**
     * Holds the file written from the cropped bitmap; it is what gets uploaded.
     */
    private File finalPath;

    /**
     * Sends a multipart form with the access token, the child id and the image as file part
     * "child_head". The loading dialog opens in onBefore and closes in onRequestAfter. A reply
     * counts as success only if JSONUtil.isOptSuccess reports it; a failure reply shows the server
     * message. studentInfo already points at the local file before the request, so it keeps that
     * path even when the upload fails.
     */
    private void uploadStudentHeadIcon(final File finalPath) {
        Map<String, String> params = new HashMap<>();
        params.put("access_token", AppContext.getInstance().getAccessToken());
        params.put("child_id", studentInfo.getChild_id());
        List<PostFormBuilder.FileInput> files = new ArrayList<>();
        files.add(new PostFormBuilder.FileInput("child_head", "xxxphoto", finalPath));
        NetworkUtils.postFiles("https://api.school-app.example/v1/child/updateChild", params, files, new HttpUploadRespondBack() {
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);

                showLoadingDialog("正在保存头像");
            }

            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
                GLogger.eSuper("onError", e.getMessage());
                ToastUtils.showToast("保存失败:数据异常");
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
                        studentInfo.setHead(ImageInfo.pathAddPreFix(finalPath.getAbsolutePath()));
                        ToastUtils.showToast("保存成功");
                    }

                    @Override
                    public void failure(int code, String message) {
                        ToastUtils.showToast("保存失败:" + message);
                    }
                });

            }
        });
    }

    @Override
    public void onBackPressed() {
        // Only the system back key returns the item with RESULT_OK. The header's left arrow calls
        // finish() directly and sets no result.
        Intent intent = new Intent();
        intent.putExtra("_student_relation", studentInfo);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Dismisses the chooser dialog, if one was ever created, when the window detaches.
        if (headChangeDialog != null) headChangeDialog.dismiss();
    }

}
