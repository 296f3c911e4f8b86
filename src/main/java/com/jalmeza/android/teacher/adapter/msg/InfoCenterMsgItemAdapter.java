/*
 * Adapts a growing list of comment and reply messages to rows of common_msgs_item for a list view.
 * Callers fill it with addData and empty it with removeAllData or clearAllData, and getView reads
 * the same list to draw each row. Each row shows one of three content texts: a deleted notice, a
 * bold reply prefix with escaped text, or the plain comment text. It also shows the publisher's
 * display name, a friendly time from add_time and the publisher's avatar. Row views are recycled
 * through a ViewHolder kept in the view's tag.
 */
package com.jalmeza.android.teacher.adapter.msg;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jalmeza.android.teacher.R;
import com.jalmeza.android.teacher.bean.infocenter.CommentAReplayBean;
import com.jalmeza.android.teacher.utils.GLogger;
import com.jalmeza.android.teacher.utils.ImageLoadTool;
import com.jalmeza.android.teacher.utils.StringUtils;
import com.jalmeza.android.teacher.widget.CircleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 系统消息 - Adapter
 */
public class InfoCenterMsgItemAdapter extends BaseAdapter {
    /**
     * Created once from the constructor's context and reused for every row that has no recycled
     * view.
     */
    private final LayoutInflater inflater;
    /**
     * Starts empty and is never replaced, so the null checks in the data methods always pass after
     * construction.
     */
    private List<CommentAReplayBean> commentAReplayItems;

    public InfoCenterMsgItemAdapter(Context context) {
        this.mContext = context;
        inflater = LayoutInflater.from(context);
        commentAReplayItems = new ArrayList<>();

    }

    private Context mContext;


    /**
     * Notifies even when data is null or empty, so calling it with nothing still redraws the list.
     */
    public void addData(List<CommentAReplayBean> data) {
        if (commentAReplayItems != null && data != null && !data.isEmpty()) {
            commentAReplayItems.addAll(data);
        }
        notifyDataSetChanged();
    }

    /**
     * Clears and redraws, but only when there is something to clear.
     */
    public void removeAllData(){
        if (commentAReplayItems != null && !commentAReplayItems.isEmpty()) {
            commentAReplayItems.clear();
            notifyDataSetChanged();
        }
    }

    /**
     * Clears without notifying, so redrawing is left to the caller, for example a following
     * addData, which always notifies.
     */
    public void clearAllData(){
        if (commentAReplayItems != null && !commentAReplayItems.isEmpty()) {
            commentAReplayItems.clear();
        }
    }

    @Override
    public int getCount() {
        return commentAReplayItems.size();
    }

    @Override
    public CommentAReplayBean getItem(int i) {
        // An index at or past the end gives null instead of throwing; a negative index still
        // reaches get and throws.
        return commentAReplayItems.size() > i ? commentAReplayItems.get(i) : null;
    }

    @Override
    public long getItemId(int i) {
        return (long) i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {

        ViewHolder mHolder;
        // A recycled row already carries its ViewHolder in its tag from the branch below, so no
        // view lookups are repeated.
        if (convertView != null) {
            mHolder = (ViewHolder) convertView.getTag();
        }else {
            //create view
            convertView = inflater.inflate(R.layout.common_msgs_item, viewGroup, false);
            mHolder = new ViewHolder(convertView);
            convertView.setTag(mHolder);
        }

        //set data
        final CommentAReplayBean item = commentAReplayItems.get(i);

        // A revoke value of "1" replaces the content with the deleted notice in grey and skips the
        // reply logic entirely.
        if (TextUtils.equals( "1", item.getRevoke())) {
             //综合评论被删除
            mHolder.msgs_disc_content_tv.setText(R.string.common_str_comment_has_deleted);
            mHolder.msgs_disc_content_tv.setTextColor(mContext.getResources().getColor(R.color.text_949));
        }else {

            // Any re_user_id other than "0" makes the row a reply; the name chosen below depends
            // on re_user_type, and an unmatched type leaves it empty.
            if (!TextUtils.equals("0", item.getBody().getRe_user_id())) {
                //回复内容
                String namestr = "";
                if (TextUtils.equals(item.getBody().getRe_user_type(), "10")) {    //园长
                    namestr = item.getBody().getRe_nickname();
                }else if (TextUtils.equals(item.getBody().getRe_user_type(), "20")){    //老师
                    if (!TextUtils.isEmpty(item.getBody().getRe_nickname())) {    //昵稱
                        namestr = item.getBody().getRe_nickname();
                    }else {    //名稱
                        namestr = item.getBody().getRe_name();
                    }
                }else if (TextUtils.equals(item.getBody().getRe_user_type(), "30")){    //家长
                    namestr = item.getBody().getRe_nickname();
                }


                // Only the prefix is bold. The name and content are HTML-escaped, so they show as
                // plain text.
                StringBuilder sb = new StringBuilder();
                sb.append("<b>");
                // For name Ann and content a<b, this builds <b>回复了Ann: </b>a&lt;b, so only the
                // prefix and name are bold. String.valueOf turns a null name or content into the
                // text null.
                sb.append("回复了")
                        .append(TextUtils.htmlEncode(String.valueOf(namestr)))
                        .append(": ")
                        .append("</b>")
                        .append(TextUtils.htmlEncode(String.valueOf(item.getBody().getContent())));
                GLogger.dSuper("getView ", "re_user_type-->>" +  item.getBody().getRe_user_type() +
                        " namestr -->>" + namestr );
                mHolder.msgs_disc_content_tv.setText(Html.fromHtml(sb.toString()));
                mHolder.msgs_disc_content_tv.setTextColor(mContext.getResources().getColor(R.color.common_system_64_color));
            }else {
                //综合评论内容
                mHolder.msgs_disc_content_tv.setText(item.getBody().getContent());
                mHolder.msgs_disc_content_tv.setTextColor(mContext.getResources().getColor(R.color.common_system_64_color));
            }
        }

        //名称
        String nick_name = "";
        // Type 20 falls back from nickname to real name, type 30 shows only the nickname, and any
        // other type leaves the name empty.
        String usertype = item.getBody().getUser_type();
        if (TextUtils.equals("20", usertype)) {    //老师
            if (!TextUtils.isEmpty(item.getPublisher_nickname())) {    //昵稱
                nick_name = item.getPublisher_nickname();
            }else {    //名稱
                nick_name = item.getPublisher_name();
            }
        }else if (TextUtils.equals("30", item.getBody().getUser_type())){    //家长
            if (!TextUtils.isEmpty(item.getPublisher_nickname())) {    //昵稱
                nick_name = item.getPublisher_nickname();
            }else {    //名稱
                nick_name = "";
            }
        }

        GLogger.dSuper("getView ", "usertype-->>" + usertype + " nick_name -->>" + nick_name );

        mHolder.msgs_disc_name_tv.setText(nick_name);



        //時間更新
        long timeinMillions = System.currentTimeMillis();
        // add_time holds seconds, so 120 becomes 120000 ms. An empty value shows the current time,
        // and non-numeric text makes parseLong throw.
        if (!TextUtils.isEmpty(item.getAdd_time())) {
            timeinMillions = Long.parseLong(item.getAdd_time()) * 1000L;
        }
        mHolder.msgs_disc_time_tv.setText(StringUtils.finalfriendly_time(timeinMillions));


        // 頭像
        ImageLoadTool.getInstance().loadImageTeacherSmall(mHolder.msgs_disc_headicon_iv, item.getPublisher_head());

        return convertView;
    }


    /**
     * Holds the four row views, filled by ButterKnife.bind when a row is first inflated.
     */
    static class ViewHolder {
        @BindView(R.id.msgs_disc_headicon_iv)
        CircleImageView msgs_disc_headicon_iv;
        @BindView(R.id.msgs_disc_name_tv)
        TextView msgs_disc_name_tv;
        @BindView(R.id.msgs_disc_content_tv)
        TextView msgs_disc_content_tv;
        @BindView(R.id.msgs_disc_time_tv)
        TextView msgs_disc_time_tv;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
