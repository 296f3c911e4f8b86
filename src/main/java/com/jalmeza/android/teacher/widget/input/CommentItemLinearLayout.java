/*
 * Renders a list of CommentItem objects as rows inside an inflated comment layout, in one of two
 * styles chosen by bindData's flag. The constructor inflates the container and looks up the
 * ll_comment_list holder once. Each bindData call clears that holder and appends one inflated row
 * per item. Every row carries its CommentItem as the view tag and forwards clicks to the single
 * registered OnCommentItemClickListener, which can read the item back with getTag. Names and
 * content are HTML-escaped before being wrapped in bold markup and parsed with Html.fromHtml.
 */
package com.jalmeza.android.teacher.widget.input;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalmeza.android.teacher.R;
import com.jalmeza.android.teacher.utils.StringUtils;

import java.util.ArrayList;

public class CommentItemLinearLayout extends LinearLayout {

    private LayoutInflater mInflater;
    private Context mContext;
    private LinearLayout mMainContainer;
    private LinearLayout llComments;

    public CommentItemLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        // initView must run here because bindData relies on mInflater and llComments being set.
        initView();
    }

    private void initView() {
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with a null parent, so the MATCH_PARENT params built next are the ones applied
        // when it is added.
        mMainContainer = (LinearLayout) mInflater.inflate(R.layout.comment_item_layout, null);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(mMainContainer, params);

        llComments = (LinearLayout) mMainContainer.findViewById(R.id.ll_comment_list);
    }

    /**
     * A null or empty list returns before removeAllViews, so rows from an earlier call stay on
     * screen. With isforDetails true, the name, time and content go into three separate TextViews.
     * Otherwise the bold header and the escaped content share one TextView.
     */
    public void bindData(boolean isforDetails, ArrayList<CommentItem> commentItems) {
        if (commentItems == null || commentItems.size() == 0) {
            return;
        }
        llComments.removeAllViews();
        if (isforDetails) {
            for (int i = 0; i < commentItems.size(); i++) {
                final CommentItem item = commentItems.get(i);
                View content = mInflater.inflate(R.layout.comment_item_for_details, null);

                TextView tv_comment_name = (TextView) content.findViewById(R.id.tv_comment_name);
                TextView tv_comment_addtime = (TextView) content.findViewById(R.id.tv_comment_addtime);
                TextView tv_comment_content = (TextView) content.findViewById(R.id.tv_comment_content);

                StringBuilder builder = new StringBuilder();
                builder.append("<b>");

                CommentItem.CommentUserInfo curUser = item.getUser_info();
                // The author prefix is written only for a non-empty user_id other than "0", and
                // the @ part follows the same rule. A user A replying to B yields "<b>A: @B </b>".
                if (curUser != null && !TextUtils.isEmpty(curUser.getUser_id()) && !TextUtils.equals("0", curUser.getUser_id())) {
                    builder.append(htmlText(StringUtils.commentName(curUser)));
                    builder.append(": ");
                }
                CommentItem.CommentUserInfo reUser = item.getRe_user_info();
                if (reUser != null && !TextUtils.isEmpty(reUser.getUser_id()) && !TextUtils.equals("0", reUser.getUser_id())) {
                    builder.append("@");
                    builder.append(htmlText(StringUtils.commentName(reUser)));
                }

                builder.append(" </b>");

                tv_comment_name.setText(Html.fromHtml(builder.toString()));
                // add_time is read as seconds and scaled to milliseconds, so "60" becomes 60000.
                // An empty value falls back to the current time. A non-empty value must be a
                // decimal integer string, since Long.parseLong throws otherwise.
                tv_comment_addtime.setText(StringUtils.finalfriendly_time(TextUtils.isEmpty(item.getAdd_time()) ? System.currentTimeMillis() : Long.parseLong(item.getAdd_time()) * 1000));
                tv_comment_content.setText(item.getContent());

                llComments.addView(content);
                // The tag lets the click listener recover the CommentItem from the view it
                // receives.
                content.setTag(item);
                content.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The listener field is read at click time, so a listener registered after
                        // bindData still receives clicks.
                        if (onCommentItemClickListener != null) {
                            onCommentItemClickListener.OnCommentItemClickListener(v);
                        }
                    }
                });

            }
        } else {
            for (int i = 0; i < commentItems.size(); i++) {
                final CommentItem item = commentItems.get(i);
                View content = mInflater.inflate(R.layout.comment_item, null);

                TextView tvContent = (TextView) content.findViewById(R.id.tv_comment_content);
                StringBuilder builder = new StringBuilder();
                builder.append("<b>");

                CommentItem.CommentUserInfo curUser = item.getUser_info();
                if (curUser != null && !TextUtils.isEmpty(curUser.getUser_id()) && !TextUtils.equals("0", curUser.getUser_id())) {
                    builder.append(htmlText(StringUtils.commentName(curUser)));
                    builder.append(": ");
                }

                CommentItem.CommentUserInfo reUser = item.getRe_user_info();
                if (reUser != null && !TextUtils.isEmpty(reUser.getUser_id()) && !TextUtils.equals("0", reUser.getUser_id())) {
                    builder.append("@");
                    builder.append(htmlText(StringUtils.commentName(reUser)));
                }

                builder.append(" </b>");
                // Content is escaped too, so markup typed into a comment shows as text instead of
                // styling the row.
                builder.append(htmlText(item.getContent()));

                tvContent.setText(Html.fromHtml(builder.toString()));

                llComments.addView(content);
                content.setTag(item);
                content.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onCommentItemClickListener != null) {
                            onCommentItemClickListener.OnCommentItemClickListener(v);
                        }
                    }
                });

            }
        }

    }

    /**
     * TextUtils.htmlEncode escapes characters such as <, >, & and quotes. Null input returns null
     * without calling it.
     */
    private static String htmlText(String text) {
        return text == null ? null : TextUtils.htmlEncode(text);
    }

    public interface OnCommentItemClickListener {
        public void OnCommentItemClickListener(View v);
    }

    /**
     * One listener is shared by all rows; while it is null, row clicks do nothing.
     */
    private OnCommentItemClickListener onCommentItemClickListener;

    public void setOnCommentItemClickListener(OnCommentItemClickListener onCommentItemClickListener) {
        this.onCommentItemClickListener = onCommentItemClickListener;
    }
}
