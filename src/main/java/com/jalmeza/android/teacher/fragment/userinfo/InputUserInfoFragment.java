/*
 * Collects the teacher's name and a head photo for one page of the class-creation flow run by
 * CreateClassProcessActivity. A tap on the photo area opens a dialog that leads either to the
 * camera or to an in-app picker, each behind a permission check. The camera or picker result is
 * passed to the system crop activity, and the cropped bitmap is saved to finalPath and shown. Two
 * fields carry the photo between these callbacks: mCurrentPhotoPath, set by createImageFile or by
 * the picker result, and finalPath, set when the crop returns. The next-step button runs
 * checkInfoAndNextStep, which requires a head and a non-blank name before writing both, with the
 * head file, to the host and advancing.
 */
package com.jalmeza.android.teacher.fragment.userinfo;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.jalmeza.android.teacher.R;
import com.jalmeza.android.teacher.base.BaseFragment;
import com.jalmeza.android.teacher.bean.ImageInfo;
import com.jalmeza.android.teacher.bean.global.TeacherInfo;
import com.jalmeza.android.teacher.permission.AfterPermissionGranted;
import com.jalmeza.android.teacher.permission.EasyPermissions;
import com.jalmeza.android.teacher.ui.CreateClassProcessActivity;
import com.jalmeza.android.teacher.ui.PhotoSinglePickActivity;
import com.jalmeza.android.teacher.utils.FileUtil;
import com.jalmeza.android.teacher.utils.ImageLoadTool;
import com.jalmeza.android.teacher.utils.ImageUtils;
import com.jalmeza.android.teacher.utils.PathUtils;
import com.jalmeza.android.teacher.utils.ToastUtils;
import com.jalmeza.android.teacher.widget.UserinfoHeadIconFixDialog;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * @Description 输入个人信息界面
 */

public class InputUserInfoFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Request codes that onActivityResult uses to tell the camera, picker and crop results apart;
     * each is distinct from the others.
     */
    public final int REQ_TAKE_PHOTO = 100;
    public final int REQ_PICK_PHOTO = 101;

    private static final int CUT_OK = 102;
    @BindView(R.id.create_class_previous_tv)
    TextView create_class_previous_tv;
    @BindView(R.id.create_class_ignore_tv)
    TextView create_class_ignore_tv;
    @BindView(R.id.create_class_nextstep_tv)
    TextView create_class_nextstep_tv;

    @BindView(R.id.create_class_userinfo_profile_rlay)
    RelativeLayout create_class_userinfo_profile_rlay;
    @BindView(R.id.create_class_userinfo_profile_iv)
    ImageView create_class_userinfo_profile_iv;
    @BindView(R.id.create_class_userinfo_profile_et)
    EditText create_class_userinfo_profile_et;

    private CreateClassProcessActivity classProcessActivity;
    private TeacherInfo fteacherInfo;
    private String userinfo_name;

    private UserinfoHeadIconFixDialog headChangeDialog;

    /**
     * Passed to the crop intent as both the aspect ratio and the output size, so 300 by 300 gives
     * a square 300 by 300 pixel result.
     */
    private int outWidth = 300;
    private int outHeight = 300;

    /**
     * The saved cropped image; it stays null until a crop result arrives, and checkInfoAndNextStep
     * accepts a head only if this file exists or the teacher already has one.
     */
    private File finalPath;

    /**
     * Holds the path of the photo being worked on between startActivityForResult and
     * onActivityResult; the camera branch reads it back, so it must be set before the camera
     * starts.
     */
    String mCurrentPhotoPath;

    /**
     * Unlike the class-name page, this page reads teacherInfo and fills its views only once, here.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        fteacherInfo = classProcessActivity.teacherInfo;
        initView();
        initData();
    }

    private void initView() {

        create_class_previous_tv.setOnClickListener(this);
        create_class_ignore_tv.setOnClickListener(this);
        create_class_nextstep_tv.setOnClickListener(this);
        create_class_userinfo_profile_rlay.setOnClickListener(this);
        create_class_userinfo_profile_iv.setOnClickListener(this);

    }


    /**
     * Previous goes to the host's previousStep here, while the class-name page uses the host's
     * back press.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.create_class_previous_tv://cancle
                classProcessActivity.previousStep();
                break;
            case R.id.create_class_ignore_tv://ignore
                classProcessActivity.ignore();
                break;
            case R.id.create_class_nextstep_tv:
                userinfo_name = create_class_userinfo_profile_et.getText().toString().trim();

                // The name is stored on the activity even if the checks in checkInfoAndNextStep
                // then stop the step.
                classProcessActivity.teacherInfo.setName(userinfo_name);
                submitTeacherInfo();
                break;
            case R.id.create_class_userinfo_profile_rlay:
            case R.id.create_class_userinfo_profile_iv:
                showChangeDialog();
                break;
            default:
                break;
        }
    }

    /**
     * Passes the field finalPath, so the head check sees the latest crop.
     */
    private void submitTeacherInfo() {
        //直接将数据提交
        checkInfoAndNextStep(finalPath);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_input_userinfo;
    }

    @Override
    public void initData() {
        userinfo_name = fteacherInfo.getName();
        create_class_userinfo_profile_et.setText(userinfo_name);
        create_class_userinfo_profile_et.setSelection(userinfo_name.length());

        // With no stored head, the placeholder layout is shown and the image hidden; otherwise the
        // stored head is loaded into the image and the placeholder hidden.
        if (TextUtils.isEmpty(fteacherInfo.getHead())) {
            //head为空显示默认图片
            create_class_userinfo_profile_rlay.setVisibility(View.VISIBLE);
            create_class_userinfo_profile_iv.setVisibility(View.GONE);
        } else {
            create_class_userinfo_profile_rlay.setVisibility(View.GONE);
            ImageLoadTool.getInstance().loadImageTeacherHeadiconBig(create_class_userinfo_profile_iv, fteacherInfo.getHead());
            create_class_userinfo_profile_iv.setVisibility(View.VISIBLE);
        }

    }

    /**
     * The dialog reports 1 for the camera and 2 for the picker; any other action is ignored. The
     * dialog is kept in a field so onDetach can dismiss it.
     */
    private void showChangeDialog() {
        headChangeDialog = new UserinfoHeadIconFixDialog(mContext, new UserinfoHeadIconFixDialog.OnPopwindowClickListener() {
            @Override
            public void action(int action) {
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
     * The camera writes the full image into the file made by createImageFile, passed as
     * EXTRA_OUTPUT, and onActivityResult finds it again through mCurrentPhotoPath.
     */
    private void dispatchTakePictureIntent() {
        String sdStatus = Environment.getExternalStorageState();

        if (!sdStatus.equals(Environment.MEDIA_MOUNTED)) {
            ToastUtils.showToast("拍照已取消,无法检测到SD卡");
            return;
        }

        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // A null result means no installed app handles image capture, and the user is told to
        // retry.
        if (takePictureIntent.resolveActivity(getContext().getPackageManager()) != null) {
            File photoFile = null;
            try {
                photoFile = createImageFile();
            } catch (IOException ex) {
                ex.printStackTrace();
                // Error occurred while creating the File
            }
            // Continue only if the File was successfully created
            if (photoFile != null) {
                Uri photoURI = FileUtil.getUriByFile(getContext(), photoFile);
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                FileUtil.intentAddFlag(takePictureIntent, true);
                startActivityForResult(takePictureIntent, REQ_TAKE_PHOTO);

            } else {
                ToastUtils.showToast("拍照已取消,请确认SD卡是否有存储空间");
            }
        } else {
            ToastUtils.showToast("相机忙碌，请稍后重试");
        }

    }

    /**
     * The name prefix has the form JPEG_yyyyMMdd_HHmmss_, and createTempFile inserts extra
     * characters before the .jpg suffix so shots within the same second still get distinct files.
     */
    private File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File image = File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                PathUtils.getInstance().getImagePath()      /* directory */
        );

        // Recorded before the camera starts, because the camera result carries no path and the
        // REQ_TAKE_PHOTO branch reads this field.
        mCurrentPhotoPath = image.getAbsolutePath();

        return image;
    }

    /**
     * 相机权限
     */
    @AfterPermissionGranted(131)
    private void takeCamera() {
        // Both camera and storage permissions are required, since the camera saves into a file in
        // the app's image directory; the annotation ties this method to the code 131 passed to
        // requestPermissions.
        if (EasyPermissions.hasPermissions(getContext(), Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            dispatchTakePictureIntent();
        } else {
            EasyPermissions.requestPermissions(this, getString(R.string.common_sys_str_permission_take_photo), 131, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
    }

    /**
     * The annotation ties this method to the code 132 passed to requestPermissions, keeping its
     * grant apart from the camera's.
     */
    @AfterPermissionGranted(132)
    private void takePics() {
        // The picker is gated on the same two permissions, under its own code 132.
        if (EasyPermissions.hasPermissions(getContext(), Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            Intent intent = new Intent(getContext(), PhotoSinglePickActivity.class);
            startActivityForResult(intent, REQ_PICK_PHOTO);
        } else {
            EasyPermissions.requestPermissions(this, getString(R.string.common_sys_str_permission_take_photo), 132, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
    }

    /**
     * Both permission request codes, 131 and 132, lead to the same camera-forbidden message.
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {

        if (requestCode == REQ_TAKE_PHOTO) {
            ToastUtils.showToast(getString(R.string.common_str_permission_forbidden_record_audio));
        } else if (requestCode == 131 || requestCode == 132) {
            ToastUtils.showToast(getString(R.string.common_str_permission_forbidden_take_camera));
        }
    }

    /**
     * The three branches are independent checks on requestCode, and each acts only when resultCode
     * is RESULT_OK, so a cancelled camera, picker or crop leaves the current state unchanged.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQ_TAKE_PHOTO && resultCode == Activity.RESULT_OK) {

            File picfile = new File(mCurrentPhotoPath);
            if (picfile.exists()) {
                // When a nonzero rotation is read from the photo, the decoded bitmap is rotated by
                // it and saved back over the same file, so the crop works on the corrected image.
                int degree = ImageUtils.readPictureDegree(mCurrentPhotoPath);
                if (degree != 0) {
                    ImageLoadTool.getInstance().saveImage2LocalNoSample(ImageUtils.rotate(BitmapFactory.decodeFile(mCurrentPhotoPath), degree), picfile);
                }
                ImageInfo item = new ImageInfo(mCurrentPhotoPath);
                item.setUrl(ImageInfo.pathAddPreFix(mCurrentPhotoPath));
                beginCrop(FileUtil.getUriByFile(getContext(), picfile));
            } else {
                ToastUtils.showToast("拍照异常");
            }

        }

        if (requestCode == REQ_PICK_PHOTO && resultCode == Activity.RESULT_OK) {

            // The picker returns its path in the _data_back extra; an empty value ends this branch
            // without a message, while a path to a missing file shows one.
            mCurrentPhotoPath = data.getStringExtra("_data_back");
            if (!TextUtils.isEmpty(mCurrentPhotoPath)) {
                File picfile = new File(mCurrentPhotoPath);
                if (picfile.exists()) {
                    beginCrop(FileUtil.getUriByFile(getContext(), picfile));
                } else {
                    ToastUtils.showToast("照片选取异常");
                }
            }
        }

        // The crop was started with return-data set, so the cropped bitmap comes back in the data
        // extra and is written to a new file held in finalPath.
        if (requestCode == CUT_OK && resultCode == Activity.RESULT_OK) {
            try {
                if (data != null) {
                    Bundle extras = data.getExtras();
                    if (extras != null) {
                        Bitmap photo = extras.getParcelable("data");
                        finalPath = PathUtils.createImageFile();
                        if (photo != null) {
                            ImageLoadTool.getInstance().saveImage2Local(photo, finalPath);
                        } else {
                            ToastUtils.showToast("裁剪失败");
                        }
                    } else {
                        ToastUtils.showToast("裁剪失败");
                    }
                } else {
                    ToastUtils.showToast("裁剪失败");
                }
            } catch (IOException e) {
                e.printStackTrace();
                ToastUtils.showToast("裁剪失败");
            } finally {
                create_class_userinfo_profile_rlay.setVisibility(View.GONE);
                if (finalPath != null && finalPath.exists()) {
                    ImageLoadTool.getInstance().loadImageTeacherHeadiconBig(create_class_userinfo_profile_iv, ImageInfo.pathAddPreFix(finalPath.getAbsolutePath()));
                } else {
                    ImageLoadTool.getInstance().loadImageTeacherHeadiconBig(create_class_userinfo_profile_iv, ImageInfo.pathAddPreFix(mCurrentPhotoPath));
                }
                create_class_userinfo_profile_iv.setVisibility(View.VISIBLE);
            }

        }

        // Every result, handled here or not, is also passed on to the base class.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Sends the image to the system crop action as a square of outWidth by outHeight and asks for
     * the bitmap in the result extras, which the CUT_OK branch reads.
     */
    private void beginCrop(Uri source) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(source, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", outWidth);
        intent.putExtra("aspectY", outHeight);
        intent.putExtra("outputX", outWidth);
        intent.putExtra("outputY", outHeight);
        intent.putExtra("return-data", true);
        FileUtil.intentAddFlag(intent,true);
        startActivityForResult(intent, CUT_OK);
    }

    /**
     * 校验头像和姓名后进入下一步
     *
     */
    private void checkInfoAndNextStep(File finalPath) {

        // A head is required: either one already stored on teacherInfo or a cropped file that
        // exists; a new teacher who never finished a crop stops here with a prompt.
        if (TextUtils.isEmpty(fteacherInfo.getHead()) && ( finalPath == null || !finalPath.exists())) {
            ToastUtils.showToast("请选择头像");
            return;
        }

        // The name is read again from the field, so whatever is in it at this moment wins over the
        // value read in onClick.
        userinfo_name = create_class_userinfo_profile_et.getText().toString().trim();
        // This value is trimmed, so a name of only spaces fails the check.
        if (TextUtils.isEmpty(userinfo_name)) {
            ToastUtils.showToast("请输入姓名");
            return;
        }

        classProcessActivity.teacherInfo.setName(userinfo_name);
        classProcessActivity.teacherInfo.setHead(ImageInfo.pathAddPreFix(mCurrentPhotoPath));
        // The host receives the cropped file itself along with the head path, and nextStep runs
        // only after name, head and file are all set.
        classProcessActivity.teacherHeadFile = finalPath;
        classProcessActivity.nextStep();

    }

    /**
     * Must be called before the fragment's activity is created, because onActivityCreated reads
     * the host's teacherInfo.
     */
    public void setClassProcessActivity(CreateClassProcessActivity classProcessActivity) {
        this.classProcessActivity = classProcessActivity;
    }

    /**
     * Dismisses the head-photo dialog so it is not left showing once the fragment leaves its host.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        if (headChangeDialog != null) {
            headChangeDialog.dismiss();
        }
    }
}
