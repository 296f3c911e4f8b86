/*
 * Collects a feedback subject, an optional title, the content and a contact, and hands them to the
 * Bugtags library as user data before asking it to send the feedback. initData wires the header
 * back and submit buttons and seeds the subject from FeedBackSubjectBean's default instance. A
 * popup can replace that subject; the chosen bean and its id live in two fields that
 * submitFeedBack reads. Submission registers before-sending and after-sending callbacks that post
 * the loading dialog and the success handling to the UI thread, and onDestroy clears both so the
 * library no longer holds this activity.
 */
package com.jalmeza.android.teacher.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.bugtags.library.Bugtags;
import com.bugtags.library.BugtagsCallback;
import com.jalmeza.android.teacher.R;
import com.jalmeza.android.teacher.base.BaseActivity;
import com.jalmeza.android.teacher.bean.FeedBackSubjectBean;
import com.jalmeza.android.teacher.utils.MaxLengthWatcher;
import com.jalmeza.android.teacher.utils.ToastUtils;
import com.jalmeza.android.teacher.widget.FeedBackSubjectPopupWindow;
import com.jalmeza.android.teacher.widget.HeadTabView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AppFeedBackActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Keys under which each feedback part is stored with Bugtags.setUserData in submitFeedBack.
     */
    public final static String FB_TYPE = "fb_type";
    public final static String FB_TITLE = "fb_title";
    public final static String FB_CONTENT = "fb_content";
    public final static String FB_CONTACT = "fb_contact";

    @BindView(R.id.app_feedback_arrow_down_iv)
    ImageView app_feedback_arrow_down_iv;
    @BindView(R.id.app_feedback_subject_tv)
    TextView app_feedback_subject_tv;
    @BindView(R.id.app_feedback_title_et)
    EditText app_feedback_title_et;
    @BindView(R.id.app_feedback_content_et)
    EditText app_feedback_content_et;
    @BindView(R.id.app_feedback_contact_et)
    EditText app_feedback_contact_et;

    /**
     * Character limit given to MaxLengthWatcher for the content field; its message string is the
     * same one shown when content is too short.
     */
    private final static int MAX_LENGTH = 500;

    private FeedBackSubjectPopupWindow feedbackPopupWindow;
    /**
     * Currently selected subject: its id is sent as FB_TYPE and its title becomes the feedback
     * message text.
     */
    private FeedBackSubjectBean choicedFeedBackAction;
    /**
     * The initial 1 is replaced in initData by the default bean's id before any submit can read
     * it.
     */
    private int feedback_subject_id = 1;

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_app_feedback;
    }

    @Override
    protected HeadTabView.HeadView getHeadType() {
        return HeadTabView.HeadView.SHOW;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs only after super.onCreate, since initData touches the header views and the bound
        // fields.
        initData();
    }

    @Override
    protected void initData() {
        ivHeadLeft.setVisibility(View.VISIBLE);
        ivHeadLeft.setOnClickListener(this);
        tvHeadMiddle.setVisibility(View.VISIBLE);
        tvHeadMiddle.setText( R.string.common_app_feedback_str_title);
        tv_head_right_one.setVisibility(View.VISIBLE);
        tv_head_right_one.setText( R.string.common_submit_txt_hint);
        tv_head_right_one.setOnClickListener(this);

        // The default subject fills the bean, the id and the label, so a user who never opens the
        // popup still submits a valid type.
        choicedFeedBackAction = FeedBackSubjectBean.getDefInstance(mContext);
        feedback_subject_id = choicedFeedBackAction.getFeedBackId();
        app_feedback_subject_tv.setText(choicedFeedBackAction.getFeedBacktitle());
        app_feedback_subject_tv.setOnClickListener(this);

        app_feedback_content_et.addTextChangedListener(new MaxLengthWatcher(mContext, MAX_LENGTH,
                app_feedback_content_et, getString(R.string.common_app_feedback_str_inputlength)));
        feedbackPopupWindow = new FeedBackSubjectPopupWindow(mContext, app_feedback_subject_tv, app_feedback_arrow_down_iv);
        // A popup selection updates the bean, its id and the label together, keeping all three in
        // step for submitFeedBack.
        feedbackPopupWindow.setOnPopwindowClickListener(new FeedBackSubjectPopupWindow.OnPopwindowClickListener() {
            @Override
            public void onSelectBackData(FeedBackSubjectBean feedbackAction) {
                choicedFeedBackAction = feedbackAction;
                feedback_subject_id = feedbackAction.getFeedBackId();
                app_feedback_subject_tv.setText(feedbackAction.getFeedBacktitle());
            }
        });
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Dismisses the popup when the window detaches so it does not outlive the views it is
        // anchored to.
        if (feedbackPopupWindow!=null){
            feedbackPopupWindow.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        // Clearing the callbacks stops a late send from calling runOnUiThread, finish or the
        // dialog methods on a destroyed activity.
        Bugtags.setBeforeSendingCallback(null);
        Bugtags.setAfterSendingCallback(null);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // Subject label opens the popup, the header left icon closes the screen, and the header
        // right text submits.
        switch (v.getId()){
            case R.id.app_feedback_subject_tv:
                if (feedbackPopupWindow!=null){
                    feedbackPopupWindow.show();
                }
                break;
            case R.id.iv_head_left:
                finish();
                break;
            case R.id.tv_head_right_one:
                submitFeedBack();
                break;
        }
    }

    /**
     * 提交反馈意见
     */
    private void submitFeedBack() {
        String fbcontent = app_feedback_content_et.getText().toString();
        // Content needs at least 10 characters: for example, "too short" has 9 and falls to the
        // else branch, which shows the length message.
        if (!TextUtils.isEmpty(fbcontent) && fbcontent.length() >= 10) {
            // The id is sent as text, for example 1 becomes "1". These three values are set before
            // the contact check, so they stay set even when submission stops for a missing
            // contact.
            Bugtags.setUserData(FB_TYPE, feedback_subject_id + "");
            Bugtags.setUserData(FB_TITLE, app_feedback_title_et.getText().toString());
            Bugtags.setUserData(FB_CONTENT, fbcontent);

            String fbcontact = app_feedback_contact_et.getText().toString();
            // An empty contact stops submission with a toast, and nothing is sent.
            if (TextUtils.isEmpty(fbcontact)){
                ToastUtils.showToast(getString(R.string.common_app_feedback_str_fbcontact));
            } else {
                Bugtags.setUserData(FB_CONTACT, fbcontact);

                // Both callbacks must be registered before sendFeedback so they apply to this
                // send; each hops to the UI thread because it touches dialogs, toasts and finish.
                Bugtags.setBeforeSendingCallback(new BugtagsCallback() {
                    @Override
                    public void run() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showLoadingDialog();
                            }
                        });
                    }
                });
                Bugtags.setAfterSendingCallback(new BugtagsCallback() {
                    @Override
                    public void run() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // On completion the user sees a success toast, the dialog closes
                                // and the screen finishes.
                                ToastUtils.showToast(getString(R.string.common_app_feedback_str_success));
                                dismissLoadingDialog();
                                finish();
                            }
                        });
                    }
                });

                // Only the subject title is passed as the feedback text; title, content and
                // contact travel as the user data set above.
                StringBuilder feedBackStringBuilder = new StringBuilder(choicedFeedBackAction.getFeedBacktitle());
                Bugtags.sendFeedback(feedBackStringBuilder.toString());
            }
        } else {
            ToastUtils.showToast(getString(R.string.common_app_feedback_str_inputlength));
        }
    }

    /** 验证手机格式 */
    public static boolean isMobileNO(String mobiles) {
        // matches() requires the whole string to fit, so this accepts exactly eleven digits that
        // start with 1, for example "12345678901".
        Pattern p = Pattern.compile("1\\d{10}$");
        Matcher m = p.matcher(mobiles);
        return m.matches();
    }

    /** 验证邮箱格式 */
    public static boolean isEmail(String email) {
        String str = "^([a-zA-Z0-9]*[-_]?[a-zA-Z0-9]+)*@([a-zA-Z0-9]*[-_]?[a-zA-Z0-9]+)+[\\.][A-Za-z]{2,3}([\\.][A-Za-z]{2})?$";
        Pattern p = Pattern.compile(str);
        Matcher m = p.matcher(email);
        return m.matches();
    }

}
