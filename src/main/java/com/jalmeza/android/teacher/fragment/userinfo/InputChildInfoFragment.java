/*
 * Collects a child's head photo, name, nickname and birthday as one step of a class-creation flow,
 * then uploads them with the teacher's data as a multipart form. init copies shared state (teacher
 * info, student item, class name, teacher head file) from the CreateClassProcessActivity, binds
 * listeners and fills the fields. The photo goes from a chooser dialog to either the camera or the
 * album picker, each result is sent to the system crop activity, and the cropped bitmap is saved
 * to finalPath. The complete button writes the fields into studentItem and posts them, and a
 * successful reply calls the activity's success().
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
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.jalmeza.android.teacher.AppContext;
import com.jalmeza.android.teacher.R;
import com.jalmeza.android.teacher.base.BaseFragment;
import com.jalmeza.android.teacher.bean.ImageInfo;
import com.jalmeza.android.teacher.bean.global.TeacherInfo;
import com.jalmeza.android.teacher.bean.tools.StudentItem;
import com.jalmeza.android.teacher.network.HttpUploadRespondBack;
import com.jalmeza.android.teacher.network.NetworkUtils;
import com.jalmeza.android.teacher.permission.AfterPermissionGranted;
import com.jalmeza.android.teacher.permission.EasyPermissions;
import com.jalmeza.android.teacher.ui.CreateClassProcessActivity;
import com.jalmeza.android.teacher.ui.PhotoSinglePickActivity;
import com.jalmeza.android.teacher.utils.FileUtil;
import com.jalmeza.android.teacher.utils.GLogger;
import com.jalmeza.android.teacher.utils.ImageLoadTool;
import com.jalmeza.android.teacher.utils.ImageUtils;
import com.jalmeza.android.teacher.utils.JSONUtil;
import com.jalmeza.android.teacher.utils.PathUtils;
import com.jalmeza.android.teacher.utils.ToastUtils;
import com.jalmeza.android.teacher.widget.DatePickerPopupWindow;
import com.jalmeza.android.teacher.widget.UserinfoHeadIconFixDialog;
import com.zhy.http.okhttp.builder.PostFormBuilder;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;

public class InputChildInfoFragment extends BaseFragment implements View.OnClickListener {

    @BindView(R.id.create_class_previous_tv)
    TextView create_class_previous_tv;
    @BindView(R.id.create_class_ignore_tv)
    TextView create_class_ignore_tv;
    @BindView(R.id.create_class_complete_tv)
    TextView create_class_complete_tv;

    @BindView(R.id.create_class_child_rlay)
    RelativeLayout create_class_child_rlay;
    @BindView(R.id.create_class_child_iv)
    ImageView create_class_child_iv;
    @BindView(R.id.create_class_child_name_et)
    EditText create_class_child_name_et;
    @BindView(R.id.create_class_child_nickname_et)
    EditText create_class_child_nickname_et;
    @BindView(R.id.create_class_child_birthday_et)
    EditText create_class_child_birthday_et;


    private UserinfoHeadIconFixDialog headChangeDialog;
    /**
     * Taken from the activity when it has one, otherwise a fresh item; submitChild overwrites its
     * head, time, name, nickname and birthday before upload.
     */
    private StudentItem studentItem;

    /**
     * init reads this without a null check, so setClassProcessActivity must run before
     * onActivityCreated or before the page becomes visible.
     */
    private CreateClassProcessActivity classProcessActivity;


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        init();
    }


    /**
     * Runs on every init call; setOnClickListener and setOnTouchListener replace any earlier
     * listener, so repeated calls do not stack handlers.
     */
    private void initView() {
        create_class_previous_tv.setOnClickListener(this);
        create_class_ignore_tv.setOnClickListener(this);
        create_class_complete_tv.setOnClickListener(this);

        create_class_child_rlay.setOnClickListener(this);
        create_class_child_iv.setOnClickListener(this);
        // A new picker is built on each finger release; returning false lets the EditText still
        // handle the touch itself.
        create_class_child_birthday_et.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    datePickerDialog = new DatePickerPopupWindow(mContext);
                    datePickerDialog.setOnPopwindowClickListener(new DatePickerPopupWindow.OnPopwindowClickListener() {
                        @Override
                        public void onSelectBackData(int year, int month, int day) {

                            // Only year, month and day are set, so the hour, minute and second
                            // keep the current time of day. The picker's month starts at 1,
                            // Calendar's at 0.
                            Calendar c = Calendar.getInstance();
                            c.set(year, month - 1, day);
                            // Stored as whole seconds since the epoch, the unit sent later as the
                            // birthday form field.
                            birthday = (int) (c.getTimeInMillis() / 1000);

                            // Shows the picker's 1-based month unchanged and moves the cursor to
                            // the end of the new text.
                            create_class_child_birthday_et.setText(year + "年" + month + "月" + day + "日");
                            create_class_child_birthday_et.setSelection(create_class_child_birthday_et.getText().toString().length());

                        }
                    });
                    datePickerDialog.show();
                }
                return false;
            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Each time the page becomes visible, state is reloaded from the activity, so edits made
        // in other steps show up here.
        if (isVisibleToUser) {
            init();
        }
    }

    /**
     * Order matters: shared state first, then a default studentItem so the name reads below cannot
     * fail, then the listeners, then the field values.
     */
    private void init() {

        fteacherInfo = classProcessActivity.teacherInfo;
        studentItem = classProcessActivity.studentItem;
        className = classProcessActivity.className;

        teacherHeadFile = classProcessActivity.teacherHeadFile;

        if (null == studentItem) {
            studentItem = new StudentItem();
        }
        // Seeding from studentItem makes the fields show earlier input when the user comes back to
        // this step.
        childName = studentItem.getName();
        nickName = studentItem.getNickname();

        initView();
        initData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.create_class_ignore_tv:
                classProcessActivity.ignore();
                break;
            case R.id.create_class_previous_tv:
                classProcessActivity.onBackPressed();
                break;
            case R.id.create_class_child_rlay:
            case R.id.create_class_child_iv:
                showChangeDialog();
                break;
            case R.id.create_class_complete_tv:
                // The trimmed text is stored before submitChild copies it into studentItem.
                childName = create_class_child_name_et.getText().toString().trim();
                nickName = create_class_child_nickname_et.getText().toString().trim();

                submitChild();
                break;
        }
    }

    /**
     * Path of the camera temp file or of the album pick; the crop result falls back to it for the
     * preview, and submitChild uses it as the head value.
     */
    String mCurrentPhotoPath;

    /**
     * Copies the fields into studentItem, stamps add_time in seconds as a string, then uploads the
     * cropped file rather than mCurrentPhotoPath.
     */
    private void submitChild() {
        studentItem.setHead(ImageInfo.pathAddPreFix(mCurrentPhotoPath));

        studentItem.setAdd_time(System.currentTimeMillis() / 1000 + "");
        studentItem.setName(childName);
        studentItem.setNickname(nickName);
        studentItem.setBirthday(birthday);

        submitChildInfo(finalPath);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_input_student;
    }


    @Override
    public void initData() {


        // With no head yet, the placeholder layout is shown instead of the image view; otherwise
        // the saved head is loaded into the image view.
        if (TextUtils.isEmpty(studentItem.getHead())) {
            create_class_child_rlay.setVisibility(View.VISIBLE);
            create_class_child_iv.setVisibility(View.GONE);
        } else {
            create_class_child_rlay.setVisibility(View.GONE);
            ImageLoadTool.getInstance().loadImageTeacherHeadiconBig(create_class_child_iv, studentItem.getHead());
            create_class_child_iv.setVisibility(View.VISIBLE);
        }

        create_class_child_name_et.setText(childName);
        create_class_child_nickname_et.setText(nickName);

    }

    private void showChangeDialog() {
        headChangeDialog = new UserinfoHeadIconFixDialog(mContext, new UserinfoHeadIconFixDialog.OnPopwindowClickListener() {
            @Override
            public void action(int action) {
                // 1: 拍照, 2: 从相册选取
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
     * The three request codes 100, 101 and 102 (CUT_OK) tell onActivityResult which activity
     * returned.
     */
    public final int REQ_TAKE_PHOTO = 100;
    /**
     * Cropped head file; null until a crop succeeds, and submitChildInfo refuses to upload without
     * it.
     */
    private File finalPath;

    /**
     * 拍照相机入口
     */
    private void dispatchTakePictureIntent() {

        // Three checks in turn: mounted external storage, an app that handles image capture, and a
        // file to write into; each failure shows its own toast and launches nothing.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            if (takePictureIntent.resolveActivity(getContext().getPackageManager()) != null) {
                File photoFile = null;
                try {
                    photoFile = createImageFile();
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
                if (photoFile != null) {
                    // Passing the file's URI as EXTRA_OUTPUT makes the camera write the full image
                    // into that file, which onActivityResult then reads through mCurrentPhotoPath.
                    takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                            FileUtil.getUriByFile(getContext(), photoFile));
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

    /**
     * 为系统拍照创建图片存储文件
     */
    private File createImageFile() throws IOException {

        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        // createTempFile adds random characters between prefix and suffix, so two shots within one
        // second still get separate files.
        File image = File.createTempFile(imageFileName, ".jpg", PathUtils.getInstance().getImagePath());
        // Recorded before the camera starts, because the capture result carries no path and
        // onActivityResult relies on this field.
        mCurrentPhotoPath = image.getAbsolutePath();
        return image;
    }

    /**
     * The annotation ties this method to request code 131, the same code passed to
     * requestPermissions below.
     */
    @AfterPermissionGranted(131)
    private void takeCamera() {
        if (EasyPermissions.hasPermissions(getContext(),
                Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            dispatchTakePictureIntent();
        } else {
            EasyPermissions.requestPermissions(this,
                    getString(R.string.common_sys_str_permission_take_photo),
                    131, Manifest.permission.CAMERA,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
    }

    public final int REQ_PICK_PHOTO = 101;

    @AfterPermissionGranted(132)
    private void takePics() {
        // The album entry asks for the same two permissions as the camera, under its own code 132.
        if (EasyPermissions.hasPermissions(getContext(),
                Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

            Intent intent = new Intent(getContext(), PhotoSinglePickActivity.class);
            startActivityForResult(intent, REQ_PICK_PHOTO);
        } else {
            EasyPermissions.requestPermissions(this,
                    getString(R.string.common_sys_str_permission_take_photo),
                    132, Manifest.permission.CAMERA,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
    }


    /**
     * The camera entry point requests with 131 and the album entry point with 132.
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        if (requestCode == 100) {
            ToastUtils.showToast(getString(R.string.common_str_permission_forbidden_record_audio));
        } else if (requestCode == 131 || requestCode == 132) {
            // Both photo entry points share one denial message.
            ToastUtils.showToast(getString(R.string.common_str_permission_forbidden_take_camera));
        }
    }

    /**
     * Zero until a date is picked, and sent as "0" in that case.
     */
    private int birthday;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 拍照返回后进行裁切
        if (requestCode == REQ_TAKE_PHOTO && resultCode == Activity.RESULT_OK) {

            File picfile = new File(mCurrentPhotoPath);
            if (picfile.exists()) {
                // The EXIF rotation is read and, when nonzero, the file is rewritten upright so
                // the crop sees the image as it was taken.
                int degree = ImageUtils.readPictureDegree(mCurrentPhotoPath);
                if (degree != 0) {
                    ImageLoadTool.getInstance().saveImage2LocalNoSample(ImageUtils.rotate(BitmapFactory.decodeFile(mCurrentPhotoPath), degree), picfile);
                }
                ImageInfo item = new ImageInfo(mCurrentPhotoPath);

                item.setUrl(ImageInfo.pathAddPreFix(mCurrentPhotoPath));
                // 拍照后进行图片裁切
                beginCrop(FileUtil.getUriByFile(getContext(), picfile));
            } else {
                ToastUtils.showToast("拍照异常");
            }
        }

        // 从相册选取图片后进行裁切
        if (requestCode == REQ_PICK_PHOTO && resultCode == Activity.RESULT_OK) {

            // The picker returns the chosen path in the "_data_back" extra; an empty value is
            // ignored without a message.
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

        // With return-data set in beginCrop, the cropped bitmap comes back in the "data" extra and
        // is written to a new file from PathUtils.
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
                // Runs on success and on failure alike: the preview shows the cropped file when it
                // exists, else the uncropped photo.
                create_class_child_rlay.setVisibility(View.GONE);

                if ((finalPath != null) && (finalPath.exists())) {
                    ImageLoadTool.getInstance().loadImageTeacherHeadiconBig(create_class_child_iv, ImageInfo.pathAddPreFix(finalPath.getAbsolutePath()));
                } else {
                    ImageLoadTool.getInstance().loadImageTeacherHeadiconBig(create_class_child_iv, ImageInfo.pathAddPreFix(mCurrentPhotoPath));
                }

                create_class_child_iv.setVisibility(View.VISIBLE);
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Used both as the aspect ratio (300:300, so square) and as the output size in pixels.
     */
    private int outWidth = 300;
    private int outHeight = 300;

    private static final int CUT_OK = 102;

    /**
     * Sends the image to the system crop action; its result comes back under CUT_OK.
     */
    private void beginCrop(Uri source) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(source, "image/*");
        // 设置裁剪
        intent.putExtra("crop", "true");
        // aspectX , aspectY 是宽高的比例
        intent.putExtra("aspectX", outWidth);
        intent.putExtra("aspectY", outHeight);
        // outputX , outputY 是裁剪图片宽高
        intent.putExtra("outputX", outWidth);
        intent.putExtra("outputY", outHeight);
        intent.putExtra("return-data", true);
        FileUtil.intentAddFlag(intent, true);
        startActivityForResult(intent, CUT_OK);
    }


    private TeacherInfo fteacherInfo;

    /**
     * Checks run in order photo, nickname, name; the first failure shows a toast and returns
     * before any request is built.
     */
    private void submitChildInfo(File finalPath) {

        if ((null == finalPath) || (!finalPath.exists())) {
            ToastUtils.showToast("请输入选择头像");
            return;
        }

        // These trimmed reads are only used for validation; the request sends the trimmed values
        // stored in studentItem.
        nickName = create_class_child_nickname_et.getText().toString().trim();
        if (TextUtils.isEmpty(nickName)) {
            ToastUtils.showToast("请输入昵称");
            return;
        }

        childName = create_class_child_name_et.getText().toString().trim();
        if (TextUtils.isEmpty(childName)) {
            ToastUtils.showToast("请输入姓名");
            return;
        }


        // Teacher id and name come from fteacherInfo and the class name from the activity, all
        // copied in init.
        Map<String, String> params = new HashMap<>();

        params.put("access_token", AppContext.getInstance().getAccessToken());
        params.put("class_id", fteacherInfo.getClass_id());
        params.put("teacher_name", fteacherInfo.getName());
        params.put("class_name", className);
        params.put("child_name", studentItem.getName());
        params.put("nickname", studentItem.getNickname());

        params.put("birthday",studentItem.getBirthday()+"");

        List<PostFormBuilder.FileInput> files = new ArrayList<>();

        // Already checked at the top, so child_head is attached on every request that gets this
        // far.
        if (finalPath.exists()) {
            files.add(new PostFormBuilder.FileInput("child_head", "xxxphoto", finalPath));
        }

        // The teacher's head is optional and attached only when the activity supplied an existing
        // file.
        if ((null != teacherHeadFile) && (teacherHeadFile.exists())) {
            files.add(new PostFormBuilder.FileInput("teacher_head", "xxxphoto", teacherHeadFile));
        }
        String strUrl = "https://app-api.example/v1/teacher/fillinfo";
        NetworkUtils.postFiles(strUrl, params, files, new HttpUploadRespondBack() {


            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                showLoadingDialog();
            }


            @Override
            public void onError(Call call, Exception e) {

                super.onError(call, e);
                GLogger.eSuper("onError", e.getMessage());
                ToastUtils.showToast("保存失败:数据异常");
                dismissLoadingDialog();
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
                        // Only a reply that JSONUtil judges successful moves the activity on.
                        classProcessActivity.success();
                        ToastUtils.showToast("创建班级成功！");
                    }

                    @Override
                    public void failure(int errorCode, String errorMsg) {

                    }
                });

            }


        });

    }


    private File teacherHeadFile;
    private String childName;
    private String className;
    private String nickName;

    /**
     * Must be called by the hosting activity before init first runs.
     */
    public void setClassProcessActivity(CreateClassProcessActivity classProcessActivity) {

        this.classProcessActivity = classProcessActivity;
    }


    private DatePickerPopupWindow datePickerDialog;

    @Override
    public void onDetach() {
        super.onDetach();

        if (headChangeDialog != null) {
            headChangeDialog.dismiss();
        }
        if (datePickerDialog != null) {
            datePickerDialog.dismiss();
        }
    }
}
