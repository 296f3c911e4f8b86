/*
 * Shows one student's profile rows and the student's related contacts, and lets the user edit the
 * nickname and head image. onCreate reads the student from the launch intent, and initData fills
 * the header, image and profile rows, then requests the full detail from the server. The response
 * replaces studentItem, redraws the profile rows and builds the contact rows. The nickname and
 * head-image screens return an updated student through onActivityResult, which sets isStartResult.
 * Once it is set, leaving by back or the header button hands the updated student back to the
 * caller with RESULT_OK.
 */
package com.jalmeza.android.teacher.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.jalmeza.android.teacher.R;
import com.jalmeza.android.teacher.base.BaseActivity;
import com.jalmeza.android.teacher.bean.tools.RelationList;
import com.jalmeza.android.teacher.bean.tools.RelationRelative;
import com.jalmeza.android.teacher.bean.tools.StudentItem;
import com.jalmeza.android.teacher.network.HttpConfig;
import com.jalmeza.android.teacher.network.HttpRespondBack;
import com.jalmeza.android.teacher.network.NetworkUtils;
import com.jalmeza.android.teacher.ui.student.StudentInfoFixHeadIconActivity;
import com.jalmeza.android.teacher.ui.student.StudentInfoFixNickNameActivity;
import com.jalmeza.android.teacher.ui.userinfo.WebActivity;
import com.jalmeza.android.teacher.utils.GLogger;
import com.jalmeza.android.teacher.utils.ImageLoadTool;
import com.jalmeza.android.teacher.utils.JSONUtil;
import com.jalmeza.android.teacher.utils.StringUtils;
import com.jalmeza.android.teacher.utils.ToastUtils;
import com.jalmeza.android.teacher.widget.HeadTabView;

import java.util.List;
import java.util.Map;

import okhttp3.Request;

public class StudentRelationActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request code for the head-image edit screen; onActivityResult tells it apart from
     * FLAG_FIX_NICKNAME, so the two values must differ.
     */
    public static final int FLAG_FIX_CHILDHEAD = 101;
    public static final int FLAG_FIX_NICKNAME = 100;
    /**
     * Extra key used three ways: the incoming student, the student sent to both edit screens, and
     * the student returned to this screen's caller.
     */
    public static final String STUDENT_RELATION = "_student_relation";


    @BindView(R.id.ll_relation_top)
    LinearLayout llRelationTop;
    @BindView(R.id.ll_relation_bottom)
    LinearLayout llRelationBottom;
    @BindView(R.id.iv_relation_head)
    ImageView ivRelationHead;
    @BindView(R.id.iv_relation_right_two)
    ImageView iv_relation_right_two;
    @BindView(R.id.fixstudent_head_llay)
    LinearLayout fixstudent_head_llay;

    private LayoutInflater inflater;
    /**
     * Current student; it is replaced by the server detail and by each edit result, and it is the
     * object handed back on exit.
     */
    private StudentItem studentItem;
    /**
     * Last parsed detail response; onResponse assigns it and reads it at once.
     */
    private RelationList relationList;
    /**
     * Becomes true after any edit screen returns RESULT_OK, and is never reset; it decides whether
     * exiting sets a result.
     */
    private boolean isStartResult = false;

    @BindView(R.id.relation_see_evelutation_btn)
    Button relation_see_evelutation_btn;

    @Override
    protected HeadTabView.HeadView getHeadType() {
        return HeadTabView.HeadView.SHOW;
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_student_relation;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inflater = LayoutInflater.from(mContext);
        // If the extra is missing, only a toast is shown: no views are filled and no request is
        // sent.
        studentItem = (StudentItem) getIntent().getSerializableExtra(STUDENT_RELATION);
        if(studentItem == null) {
            ToastUtils.showToast(mContext.getString(R.string.error_try));
        }else{
            initData();
        }
    }

    @Override
    protected void initData() {

        ivHeadLeft.setVisibility(View.VISIBLE);
        tvHeadMiddle.setVisibility(View.VISIBLE);
        tvHeadMiddle.setText(R.string.common_str_student_baseinfo);
        ivHeadLeft.setOnClickListener(this);
        ImageLoadTool.getInstance().loadImageChildSmall(ivRelationHead,studentItem.getHead());
        iv_relation_right_two.setVisibility(View.VISIBLE);

        fixstudent_head_llay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same reused-intent pattern as the nickname row; the result comes back under
                // FLAG_FIX_CHILDHEAD.
                Intent intent = getIntent();
                intent.setClass(mContext, StudentInfoFixHeadIconActivity.class);
                intent.putExtra(STUDENT_RELATION, studentItem);
                startActivityForResult(intent, FLAG_FIX_CHILDHEAD);
            }
        });

        relation_see_evelutation_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The evaluation page opens only when checkUserLoggedin passes; otherwise
                // checkUserLoggedStatus is called instead.
                if (checkUserLoggedin()) {
                    Intent intent = new Intent(mContext, WebActivity.class);
                    intent.putExtra("_web_url", studentItem.getEvaluation_url());
                    intent.putExtra("_web_title", getString(R.string.common_str_home_item_facetest_report));
                    mContext.startActivity(intent);
                } else {
                    checkUserLoggedStatus();
                }
            }
        });

        initTop(llRelationTop,studentItem);
        getStudentRelation();
    }

    /**
     * Clears the container, then appends one inflated row per field. Name, nickname and gender
     * rows are added only for non-empty values, and the birthday row only for a non-zero value.
     * The constellation, nation, nationality, household registration and entry date rows are
     * always added, even when their value is empty. The first six rows show the view_ling_one
     * divider; the last three show view_ling_two.
     */
    private void initTop(LinearLayout top,StudentItem item){
        if(top!=null){
            top.removeAllViews();
        }
        LinearLayout content;
        TextView tvLeft,tvRight;
        //姓名
        if (!StringUtils.isEmpty(item.getName())) {
            content  = (LinearLayout) inflater.inflate(R.layout.activity_relation_item,null);
            content.findViewById(R.id.view_ling_two).setVisibility(View.GONE);
            content.findViewById(R.id.view_ling_one).setVisibility(View.VISIBLE);
            content.findViewById(R.id.iv_relation_right_two).setVisibility(View.GONE);
            tvLeft =  (TextView)content.findViewById(R.id.tv_relation_left);
            tvRight =  (TextView)content.findViewById(R.id.tv_relation_right_one);
            tvLeft.setText(mContext.getString(R.string.name));
            tvRight.setText(item.getName());
            top.addView(content);
        }
        //昵称
        if (!StringUtils.isEmpty(item.getNickname())) {
            content  = (LinearLayout) inflater.inflate(R.layout.activity_relation_item,null);
            content.findViewById(R.id.view_ling_two).setVisibility(View.GONE);
            content.findViewById(R.id.view_ling_one).setVisibility(View.VISIBLE);
            // The nickname row is the only profile row that shows its trailing image and takes
            // clicks.
            content.findViewById(R.id.iv_relation_right_two).setVisibility(View.VISIBLE);
            tvLeft =  (TextView)content.findViewById(R.id.tv_relation_left);
            tvRight =  (TextView)content.findViewById(R.id.tv_relation_right_one);
            tvRight.setText(item.getNickname());
            tvLeft.setText(mContext.getString(R.string.nick_name));
            content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reuses the launch intent, writing the current item over the original
                    // STUDENT_RELATION extra.
                    Intent intent = getIntent();
                    intent.setClass(mContext, StudentInfoFixNickNameActivity.class);
                    intent.putExtra(STUDENT_RELATION, studentItem);
                    startActivityForResult(intent, FLAG_FIX_NICKNAME);
                }
            });
            top.addView(content);
        }
        //性别
        if (!StringUtils.isEmpty(item.getGender())) {
            content  = (LinearLayout) inflater.inflate(R.layout.activity_relation_item,null);
            content.findViewById(R.id.view_ling_two).setVisibility(View.GONE);
            content.findViewById(R.id.view_ling_one).setVisibility(View.VISIBLE);
            content.findViewById(R.id.iv_relation_right_two).setVisibility(View.GONE);
            tvLeft =  (TextView)content.findViewById(R.id.tv_relation_left);
            tvRight =  (TextView)content.findViewById(R.id.tv_relation_right_one);
            tvLeft.setText(mContext.getString(R.string.gender));
            // "1" shows the boy string and "2" the girl string. Any other non-empty code keeps the
            // label but hides the value, using INVISIBLE so the row keeps its height.
            if(item.getGender() .equals("1")){
                tvRight.setText(R.string.boy);
            }else if(item.getGender() .equals("2")){
                tvRight.setText(R.string.girl);
            }else{
                tvRight.setVisibility(View.INVISIBLE);
            }
            top.addView(content);
        }
        //出身年月
        if (item.getBirthday() != 0) {
            content  = (LinearLayout) inflater.inflate(R.layout.activity_relation_item,null);
            content.findViewById(R.id.view_ling_two).setVisibility(View.GONE);
            content.findViewById(R.id.view_ling_one).setVisibility(View.VISIBLE);
            content.findViewById(R.id.iv_relation_right_two).setVisibility(View.GONE);
            tvLeft =  (TextView)content.findViewById(R.id.tv_relation_left);
            tvRight =  (TextView)content.findViewById(R.id.tv_relation_right_one);
            tvLeft.setText(mContext.getString(R.string.birthday));
            tvRight.setText(StringUtils.getDateBirthday(item.getBirthday()));
            top.addView(content);
        }
        // Constellation row; it has no empty check, unlike the four rows above.
        content  = (LinearLayout) inflater.inflate(R.layout.activity_relation_item,null);
        content.findViewById(R.id.view_ling_two).setVisibility(View.GONE);
        content.findViewById(R.id.view_ling_one).setVisibility(View.VISIBLE);
        content.findViewById(R.id.iv_relation_right_two).setVisibility(View.GONE);
        tvLeft =  (TextView)content.findViewById(R.id.tv_relation_left);
        tvRight =  (TextView)content.findViewById(R.id.tv_relation_right_one);
        tvLeft.setText(mContext.getString(R.string.constellation));
        tvRight.setText(item.getConstellation());
        top.addView(content);
        //民族
        content  = (LinearLayout) inflater.inflate(R.layout.activity_relation_item,null);
        content.findViewById(R.id.view_ling_two).setVisibility(View.GONE);
        content.findViewById(R.id.view_ling_one).setVisibility(View.VISIBLE);
        content.findViewById(R.id.iv_relation_right_two).setVisibility(View.GONE);
        tvLeft =  (TextView)content.findViewById(R.id.tv_relation_left);
        tvRight =  (TextView)content.findViewById(R.id.tv_relation_right_one);
        tvLeft.setText(mContext.getString(R.string.nation));
        tvRight.setText(item.getNation());
        top.addView(content);
        //国籍
        content  = (LinearLayout) inflater.inflate(R.layout.activity_relation_item,null);
        content.findViewById(R.id.view_ling_two).setVisibility(View.VISIBLE);
        content.findViewById(R.id.view_ling_one).setVisibility(View.GONE);
        content.findViewById(R.id.iv_relation_right_two).setVisibility(View.GONE);
        tvLeft =  (TextView)content.findViewById(R.id.tv_relation_left);
        tvRight =  (TextView)content.findViewById(R.id.tv_relation_right_one);
        tvLeft.setText(mContext.getString(R.string.nationality));
        tvRight.setText(item.getNationality());
        top.addView(content);
        //户籍
        content  = (LinearLayout) inflater.inflate(R.layout.activity_relation_item,null);
        content.findViewById(R.id.view_ling_two).setVisibility(View.VISIBLE);
        content.findViewById(R.id.view_ling_one).setVisibility(View.GONE);
        content.findViewById(R.id.iv_relation_right_two).setVisibility(View.GONE);
        tvLeft =  (TextView)content.findViewById(R.id.tv_relation_left);
        tvRight =  (TextView)content.findViewById(R.id.tv_relation_right_one);
        tvLeft.setText(mContext.getString(R.string.registered_permanent));
        // The household registration value is limited to 8 ems on one line and ends with an
        // ellipsis, so a long value does not widen the row.
        tvRight.setMaxEms(8);
        tvRight.setEllipsize(TextUtils.TruncateAt.END);
        tvRight.setSingleLine(true);
        tvRight.setText(item.getNativeplace());
        top.addView(content);
        //入园日期
        content  = (LinearLayout) inflater.inflate(R.layout.activity_relation_item,null);
        content.findViewById(R.id.view_ling_two).setVisibility(View.VISIBLE);
        content.findViewById(R.id.view_ling_one).setVisibility(View.GONE);
        content.findViewById(R.id.iv_relation_right_two).setVisibility(View.GONE);
        tvLeft =  (TextView)content.findViewById(R.id.tv_relation_left);
        tvRight =  (TextView)content.findViewById(R.id.tv_relation_right_one);
        tvLeft.setText(mContext.getString(R.string.enter_time));
        tvRight.setText(item.getAdmission_date());
        top.addView(content);

    }

    /**
     * Fetches the detail for studentItem's child_id. The loading dialog opens in onBefore and
     * closes in onRequestAfter. When the request must be retried, onRetrieveRequest re-sends this
     * same call while the refresh token is still valid; otherwise it checks the login status.
     */
    private void getStudentRelation(){
        Map<String,String > map = HttpConfig.getHttpMap();
        map.put("child_id",studentItem.getChild_id());
        GLogger.eSuper(map.toString());
        String url = "https://teacher-app-api.example/v1/child/detail";
        NetworkUtils.getUrl(url, map, new HttpRespondBack() {
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                showLoadingDialog();
            }

            @Override
            protected void onRetrieveRequest(boolean refreshTokenIsDead) {
                if (!refreshTokenIsDead) {
                    // Recursive retry with the current studentItem's child_id.
                    getStudentRelation();
                } else {
                    checkUserLoggedStatus();
                }
            }

            @Override
            protected void onRequestAfter() {
                super.onRequestAfter();
                dismissLoadingDialog();
            }

            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                GLogger.eSuper(response);
                // The head image and profile rows are redrawn only when result.info is present.
                // Contact rows are rebuilt only when the parent list is non-empty, so an empty
                // list leaves any earlier contact rows on screen.
                relationList = JSONUtil.parseObject(response,RelationList.class);
                if(relationList!=null && relationList.getResult()!=null){
                    if(relationList.getResult().getInfo()!=null){
                        studentItem = relationList.getResult().getInfo();
                        ImageLoadTool.getInstance().loadImageChildSmall(ivRelationHead,studentItem.getHead());
                        initTop(llRelationTop,studentItem);
                    }
                    if (relationList.getResult().getParent_list().size() > 0) {
                        initBottom(relationList.getResult().getParent_list());
                    }
                }
            }
        });
    }




    /**
     * Builds one row per relative: the role name on the left, and the cellphone and the name on
     * the right. Only the last row uses the view_ling_two divider; for example, with 3 relatives,
     * rows 0 and 1 show view_ling_one and row 2 shows view_ling_two.
     */
    private void initBottom(List<RelationRelative> list) {
        if ( llRelationBottom!=null) {
            llRelationBottom.removeAllViews();
        }
        RelationRelative r;
        LinearLayout content;
        TextView tvLeft, tvRightOne, tvRightTwo;
        for (int i = 0;i< list.size();i++) {
            r = list.get(i);
            content = (LinearLayout) inflater.inflate(R.layout.activity_relation_item, null);
            // For a single relative, index 0 is also the last index, so that row gets
            // view_ling_two.
            if (i == list.size() - 1) {
                content.findViewById(R.id.view_ling_two).setVisibility(View.VISIBLE);
                content.findViewById(R.id.view_ling_one).setVisibility(View.GONE);
            } else {
                content.findViewById(R.id.view_ling_two).setVisibility(View.GONE);
                content.findViewById(R.id.view_ling_one).setVisibility(View.VISIBLE);
            }
            tvLeft =  (TextView)content.findViewById(R.id.tv_relation_left);
            tvRightOne =  (TextView)content.findViewById(R.id.tv_relation_right_one);
            tvRightTwo =  (TextView)content.findViewById(R.id.tv_relation_right_two);
            tvLeft.setText(r.getRole_name());
            tvRightOne.setText(r.getCellphone());
            tvRightTwo.setVisibility(View.VISIBLE);
            tvRightTwo.setText(r.getName());
            llRelationBottom.addView(content);
        }
    }


    @Override
    public void onClick(View v) {
        // Only the header's left image is registered with this listener, so only that id is
        // handled.
        switch (v.getId()){
            case R.id.iv_head_left:
                // After an edit, the updated student goes back with RESULT_OK; without one, the
                // screen finishes without setting a result.
                if(isStartResult) {
                    Intent intent = new Intent();
                    intent.putExtra(STUDENT_RELATION, studentItem);
                    setResult(RESULT_OK, intent);
                    finish();
                }else{
                    finish();
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // setResult must come before super.onBackPressed finishes the activity, or the result
        // would not reach the caller.
        if (isStartResult) {
            Intent intent = new Intent();
            intent.putExtra(STUDENT_RELATION, studentItem);
            setResult(RESULT_OK, intent);
        }
        super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The two branches differ only in request code. isStartResult is set even when the
        // returned extra is missing, so the caller still gets RESULT_OK with the current student.
        // A non-null student triggers initData, which redraws and re-fetches.
        if (requestCode == FLAG_FIX_NICKNAME && resultCode == RESULT_OK && data != null) {
            isStartResult = true;
            StudentItem newStudentItem = (StudentItem) data.getSerializableExtra(STUDENT_RELATION);
            if (newStudentItem != null) {
                studentItem = newStudentItem;
                initData();
            }
        }
        if (requestCode == FLAG_FIX_CHILDHEAD && resultCode == RESULT_OK && data != null) {
            isStartResult = true;
            StudentItem newStudentItem = (StudentItem) data.getSerializableExtra(STUDENT_RELATION);
            if (newStudentItem != null) {
                studentItem = newStudentItem;
                initData();
            }
        }
    }
}
