/*
 * Shows a two-column grid of evaluation categories, either for one student passed in the launch
 * intent or for the whole class of the current teacher, and opens a details screen when a category
 * is tapped. onCreate resolves the teacher info and the optional student, builds the header and
 * grid, then fetches the categories. The evalutationLoadSingle flag set there decides both the
 * query parameter and which details screen a tap opens. A tap first makes sure the student list is
 * loaded, fetching it on demand, and offers class creation if that fetch fails.
 */
package com.jalmeza.android.teacher.ui.tools;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;

import com.jalmeza.android.teacher.AppContext;
import com.jalmeza.android.teacher.R;
import com.jalmeza.android.teacher.adapter.tools.EvalutationCatListAdapter;
import com.jalmeza.android.teacher.base.BaseActivity;
import com.jalmeza.android.teacher.bean.global.TeacherInfo;
import com.jalmeza.android.teacher.bean.tools.EvaluationCatBean;
import com.jalmeza.android.teacher.bean.tools.StudentItem;
import com.jalmeza.android.teacher.bean.tools.StudentList;
import com.jalmeza.android.teacher.fragment.tools.ToolsFragment;
import com.jalmeza.android.teacher.network.CommonStatusListener;
import com.jalmeza.android.teacher.network.HttpRespondBack;
import com.jalmeza.android.teacher.network.NetworkUtils;
import com.jalmeza.android.teacher.ui.CreateClassProcessActivity;
import com.jalmeza.android.teacher.utils.ImageLoadTool;
import com.jalmeza.android.teacher.utils.JSONUtil;
import com.jalmeza.android.teacher.utils.ToastUtils;
import com.jalmeza.android.teacher.widget.HeadTabView;
import com.jalmeza.android.teacher.widget.dialog.CommonNoticeTipsDialog;
import com.jalmeza.android.teacher.widget.dialog.NoticeCreateClassDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

/**
 * 成长档案
 *
 */

public class EvalutationCatListActivity extends BaseActivity {

    /**
     * 成长档案分类信息的传递key
     */
    public final static String TRANSFER_DATA_SONLIST = "TEST_SONLIST_DATA";


    @BindView(R.id.evalutation_catlist_rclview)
    RecyclerView evalutation_catlist_rclview;

    /**
     * Starts empty and is replaced only by a non-empty server reply, so an empty reply keeps the
     * earlier categories on screen. goEvalutaionDetails indexes it by grid position, so it must
     * stay in the same order as the adapter's data.
     */
    private List<EvaluationCatBean> evalutationList = new ArrayList<>();


    private EvalutationCatListAdapter myRecyclerAdapter;

    /**
     * Comes from the intent extra or the app-wide copy. Its class id is the query key when no
     * student was passed.
     */
    private TeacherInfo teacherInfo;


    //选择宝宝
    private StudentItem studentItem;
    /**
     * Request code passed when the class creation screen is started from the no-students dialog.
     */
    private static final int CREATE_CLASS_CHILDLIST = 100;
    /**
     * Cached result of AppContext.getAllStudent. While it is null or empty, a tap fetches it
     * before navigating.
     */
    private StudentList studentList;

    private NoticeCreateClassDialog createClassNoticeDialog;

    /**
     * True only when a student arrived in the intent. It selects the child_id query in loadData
     * and the single-student details screen in goEvalutaionDetails.
     */
    private boolean evalutationLoadSingle = false;
    private CommonNoticeTipsDialog commonTipsDialog;


    @Override
    protected HeadTabView.HeadView getHeadType() {
        return HeadTabView.HeadView.SHOW;
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_evalutation_categorylist;
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The intent extra wins, and the app-wide teacher info is only a fallback.
        teacherInfo = (TeacherInfo) getIntent().getSerializableExtra(ToolsFragment.PASSDATA_TEACHER_INFO);

        if (teacherInfo == null) {
            //获取当前的用户信息
            teacherInfo = AppContext.getTeacherInfo();
            if (teacherInfo == null) {
                // Without teacher info no class can be queried, so the screen reports an error,
                // runs the login check and closes. The return keeps initView and loadData from
                // running on a finishing activity.
                ToastUtils.showToast(getString(R.string.common_sys_str_data_error));
                checkUserLoggedStatus();
                finish();
                return;
            }
        }


        //此处show选择宝宝的head
        studentItem = (StudentItem) getIntent().getSerializableExtra("_student_info");

        initView();
        initData();
        // Both branches store the flag in the field before loading, because the flag is read again
        // later when an item is tapped.
        if (studentItem != null) {
            //增加配置读取对于的数据
            evalutationLoadSingle = true;
            loadData(evalutationLoadSingle);
        } else {
            evalutationLoadSingle = false;
            loadData(evalutationLoadSingle);
        }
    }

    private void initView() {

        ivHeadLeft.setVisibility(View.VISIBLE);
        ivHeadLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        tvHeadMiddle.setVisibility(View.VISIBLE);
        // Default title, replaced below by the student's name when a student with a non-empty name
        // is present.
        tvHeadMiddle.setText(R.string.test);


        if (studentItem != null) {
            iv_head_icon.setVisibility(View.VISIBLE);
            ImageLoadTool.getInstance().load(iv_head_icon, studentItem.getHead(), ImageLoadTool.optionsdefaultChild_Roundsmall);
            if (!TextUtils.isEmpty(studentItem.getName())) {
                tvHeadMiddle.setText(studentItem.getName());
            }
        } else {
            iv_head_icon.setVisibility(View.GONE);
        }

        ivHeadRightOne.setVisibility(View.VISIBLE);
        ivHeadRightOne.setImageResource(R.drawable.common_headbar_right_notice_tips_bg_selector);

        //增加tips提示view
        ivHeadRightOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showNoticeTipsDialog();
            }
        });

        //判定是否是第一次进入当前栏目
        if (AppContext.SPTools.isFirstOpenTool(mContext, "ACTION_EVALUTATION")) {
            showNoticeTipsDialog();
        }

    }

    private void showNoticeTipsDialog() {
        // A new dialog is built on every call and overwrites the field, so onDetachedFromWindow
        // can dismiss only the most recent one.
        commonTipsDialog = new CommonNoticeTipsDialog(mContext, "ACTION_EVALUTATION");
        commonTipsDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // Either way of closing the tip records this tool as opened, so the tip does not
                // pop up automatically next time.
                AppContext.SPTools.firstOpenedTools(mContext, "ACTION_EVALUTATION");
            }
        });

        commonTipsDialog.setOnTipMiss(new CommonNoticeTipsDialog.OnTipMiss() {
            @Override
            public void onTidDismiss() {
                AppContext.SPTools.firstOpenedTools(mContext, "ACTION_EVALUTATION");
            }
        });

        commonTipsDialog.setCancelable(true);
        commonTipsDialog.show();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Both dialogs are created only on demand, so either field may still be null here.
        if (commonTipsDialog != null) {
            commonTipsDialog.dismiss();
        }
        if (createClassNoticeDialog != null) {
            createClassNoticeDialog.dismiss();
        }

    }


    @Override
    protected void initData() {
        myRecyclerAdapter = new EvalutationCatListAdapter(mContext);
        // Two columns. With this layout, positions 0 and 1 fill the first row, 2 and 3 the second,
        // and so on.
        evalutation_catlist_rclview.setLayoutManager(new GridLayoutManager(mContext, 2));
        int spacingInPixels = getResources().getDimensionPixelSize(R.dimen.space_7);
        // The decoration adds the same space on every side of each cell, so neighbouring cells sit
        // twice as far apart as a cell sits from the grid edge. For example, a 14 px dimension
        // gives a 28 px gap between columns.
        evalutation_catlist_rclview.addItemDecoration(new SpaceItemDecoration(spacingInPixels));

        myRecyclerAdapter.setOnItemClickListener(new EvalutationCatListAdapter.MyItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                // The position is carried into the student fetch, so the tapped category is still
                // opened once the students arrive.
                if (studentList == null || studentList.getResult() == null || studentList.getResult().isEmpty()) {
                    //加载数据
                    loadStudentList(position);
                } else {
                    goEvalutaionDetails(position);
                }
            }
        });

        evalutation_catlist_rclview.setAdapter(myRecyclerAdapter);


        // Shows any categories already held, before the network reply replaces them.
        if (evalutationList != null && evalutationList.size() > 0) {
            myRecyclerAdapter.addData(evalutationList);
        }


        if(teacherInfo==null) {
            teacherInfo = AppContext.getTeacherInfo();
        }

    }

    /**
     * 加载成长档案数据
     */
    private void loadData(final boolean isChild) {
        // For a single student the child id is taken from studentItem, which onCreate sets
        // whenever isChild is true. Otherwise the class id is used, and without teacher info the
        // method returns without sending anything.
        Map<String, String> params = new HashMap<>();
        if (isChild) {
            //查询某个宝宝对应的 单个档案信息
            params.put("child_id", studentItem.getChild_id());
        } else {
            //查询整个班级的信息
            if (teacherInfo == null) {
                return;
            }

            //班级id  需要从老师信息里面获取
            params.put("class_id", teacherInfo.getClass_id());
        }

        NetworkUtils.getUrl("https://teacher-api.example/v1/evaluation/category", params, new HttpRespondBack() {

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                // The spinner appears only while the grid is still empty, so later reloads keep
                // the current items visible without blocking.
                if (evalutationList == null || evalutationList.size() < 1) {
                    showLoadingDialog();
                }
            }


            @Override
            protected void onRequestAfter() {
                dismissLoadingDialog();
            }

            @Override
            protected void onRetrieveRequest(boolean refreshTokenIsDead) {
                // After a token refresh the same query is retried with the same flag. If the
                // refresh token itself is dead, the login status check runs instead.
                if (!refreshTokenIsDead) {
                    loadData(isChild);
                } else {
                    checkUserLoggedStatus();
                }
            }

            @Override
            public void onResponse(String s) {
                super.onResponse(s);
                try {
                    JSONUtil.respResultParseList(s, EvaluationCatBean.class, new JSONUtil.OnRespResultListener<List<EvaluationCatBean>>() {
                        @Override
                        public void failure(int code, String message) {
                            // Only failure codes at or below RET_CODE_CANSHOW produce a toast.
                            // Higher codes fail silently.
                            if (code <= JSONUtil.RET_CODE_CANSHOW) {
                                ToastUtils.showToast(getString(R.string.common_sys_str_data_error));
                            }
                        }

                        @Override
                        public void success(List<EvaluationCatBean> respresult) throws Exception {
                            // A non-empty reply replaces both the field and the adapter contents.
                            // An empty reply re-adds the previously held list, so the grid is
                            // never cleared by an empty response.
                            if (respresult != null && !respresult.isEmpty()) {
                                evalutationList = respresult;
                                myRecyclerAdapter.clearList();
                                myRecyclerAdapter.addData(evalutationList);
                            } else {
                                //获取本地数据
                                if (evalutationList != null && evalutationList.size() > 0) {
                                    myRecyclerAdapter.clearList();
                                    myRecyclerAdapter.addData(evalutationList);
                                }
                            }
                        }
                    });
                } catch (Exception e) {
                    // Parse or callback exceptions are caught here, so a malformed reply shows a
                    // toast instead of crashing.
                    e.printStackTrace();
                    ToastUtils.showToast(getString(R.string.common_sys_str_data_error));
                }
            }
        });
    }


    private void loadStudentList(final int position) {
        // onSuccess caches the list and continues to the tapped category. onError only reports the
        // failure. onFailure is treated as having no students and offers to create a class.
        AppContext.getAllStudent(new CommonStatusListener<StudentList>() {
            @Override
            public void onSuccess(StudentList commonresp) {
                studentList = commonresp;
                goEvalutaionDetails(position);
            }

            @Override
            public void onError(Exception e) {
                e.printStackTrace();
                ToastUtils.showToast(getString(R.string.common_sys_str_data_error));
            }

            @Override
            public void onFailure(int code, String message) {

                //学生没信息  提示创建班级
                createClassNoticeDialog = new NoticeCreateClassDialog(mContext, new CommonStatusListener() {
                    @Override
                    public void onSuccess(Object commonresp) {
                        // Confirming the dialog starts class creation with CREATE_CLASS_CHILDLIST
                        // as the request code.
                        Intent newIntent = new Intent(mContext, CreateClassProcessActivity.class);
                        startActivityForResult(newIntent, CREATE_CLASS_CHILDLIST);
                    }

                    @Override
                    public void onError(Exception e) {
                    }

                    @Override
                    public void onFailure(int code, String message) {
                    }
                });
                createClassNoticeDialog.setCancelable(true);
                createClassNoticeDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        createClassNoticeDialog.dismiss();
                    }
                });
                createClassNoticeDialog.show();
            }
        });
    }

    /**
     * 跳转到对应的下一级目录
     *
     * @param position
     */
    private void goEvalutaionDetails(int position) {
        // Both branches reuse this activity's own intent, changing only its target class. That way
        // the incoming extras, such as the teacher info and the student, travel on with the
        // selected category.
        if (evalutationLoadSingle) {
            // position comes from the adapter click, and it is valid only while evalutationList
            // matches what the adapter shows.
            EvaluationCatBean beanPageDataEntity = evalutationList.get(position);
            Intent intent = getIntent();
            intent.setClass(mContext, EvalutationCatSingleDetailsActivity.class);
            //传递对应的分类信息
            intent.putExtra(TRANSFER_DATA_SONLIST, beanPageDataEntity);
            mContext.startActivity(intent);
        } else {
            EvaluationCatBean beanPageDataEntity = evalutationList.get(position);
            Intent intent = getIntent();
            intent.setClass(mContext, EvalutationCatDetailsActivity.class);
            //传递对应的分类信息
            intent.putExtra(TRANSFER_DATA_SONLIST, beanPageDataEntity);
            mContext.startActivity(intent);
        }
    }


    /**
     * Gives every grid cell the same padding on all four sides, using the pixel value passed in.
     */
    public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
        private int space;

        public SpaceItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Each side gets the full space, which is why the gaps between cells end up doubled.
            outRect.left = space;
            outRect.right = space;
            outRect.bottom = space;
            outRect.top = space;
        }
    }

}
