/*
 * Holds one comment on a moment, together with two user records, and builds that object from a
 * JSON record. parseCommentItem copies each string field with optString, so a missing key becomes
 * an empty string rather than null. The two CommentUserInfo objects are created only when their
 * JSON objects are present and otherwise stay null. CommentItemLinearLayout reads these values to
 * render each row, so renaming a JSON key here changes what is displayed there.
 */
package com.jalmeza.android.teacher.widget.input;

import android.text.TextUtils;

import com.jalmeza.android.teacher.bean.Base;

import org.json.JSONObject;

public class CommentItem extends Base {

    private String moment_id;
    private String comment_id;
    private String add_time;
    private String content;
    /**
     * Filled from the re_comment_id key by parseCommentItem; it is an empty string when the key is
     * missing.
     */
    private String re_comment_id;

    public String getComment_id() {
        return comment_id;
    }

    public void setComment_id(String comment_id) {
        this.comment_id = comment_id;
    }


    public String getMoment_id() {
        return moment_id;
    }

    public void setMoment_id(String moment_id) {
        this.moment_id = moment_id;
    }


    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getRe_comment_id() {
        return re_comment_id;
    }

    public void setRe_comment_id(String re_comment_id) {
        this.re_comment_id = re_comment_id;
    }

    /**
     * CommentItemLinearLayout renders user_info as the name before the colon and re_user_info as
     * the name after @. Each stays null when its JSON object is missing, so readers check for null
     * first.
     */
    private CommentUserInfo user_info;
    private CommentUserInfo re_user_info;

    public CommentUserInfo getUser_info() {
        return user_info;
    }

    public void setUser_info(CommentUserInfo user_info) {
        this.user_info = user_info;
    }

    public CommentUserInfo getRe_user_info() {
        return re_user_info;
    }

    public void setRe_user_info(CommentUserInfo re_user_info) {
        this.re_user_info = re_user_info;
    }

    /**
     * After parsing, name is filled only when user_type is "20" and is otherwise null. The other
     * three fields are empty strings when their keys are missing.
     */
    public static class CommentUserInfo extends Base {

        private String nickname;
        private String user_id;
        private String user_type;
        private String name;

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getUser_id() {
            return user_id;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }

        public String getUser_type() {
            return user_type;
        }

        public void setUser_type(String user_type) {
            this.user_type = user_type;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    /**
     * Precondition: jsonObject is not null. For example,
     * {"comment_id":"7","user_info":{"user_type":"10","nickname":"A"}} yields comment_id "7",
     * content "" and re_user_info null. Its user_info has a null name and nickname "A".
     */
    public static CommentItem parseCommentItem(JSONObject jsonObject) {
        CommentItem item = new CommentItem();
        item.setComment_id(jsonObject.optString("comment_id"));
        item.setMoment_id(jsonObject.optString("moment_id"));
        item.setContent(jsonObject.optString("content"));
        item.setRe_comment_id(jsonObject.optString("re_comment_id"));
        item.setAdd_time(jsonObject.optString("add_time"));

        JSONObject userInfoJSON = jsonObject.optJSONObject("user_info");
        if (userInfoJSON != null) {
            CommentUserInfo userInfo = new CommentUserInfo();
            //user_type:20 时取name拼接:
            if (TextUtils.equals("20", userInfoJSON.optString("user_type"))) {
                userInfo.setName(userInfoJSON.optString("name"));
            }
            userInfo.setUser_id(userInfoJSON.optString("user_id"));
            userInfo.setUser_type(userInfoJSON.optString("user_type"));
            userInfo.setNickname(userInfoJSON.optString("nickname"));
            item.setUser_info(userInfo);
        }

        // Follows the same rules as user_info above: name only for user_type "20", and empty
        // strings for missing keys. The object stays null when the key is absent or its value is
        // not a JSON object.
        JSONObject reUserInfoJSON = jsonObject.optJSONObject("re_user_info");
        if (reUserInfoJSON != null) {
            CommentUserInfo reUserInfo = new CommentUserInfo();
            //user_type:20 时取name拼接:
            if (TextUtils.equals("20", reUserInfoJSON.optString("user_type"))) {
                reUserInfo.setName(reUserInfoJSON.optString("name"));
            }
            reUserInfo.setUser_id(reUserInfoJSON.optString("user_id"));
            reUserInfo.setUser_type(reUserInfoJSON.optString("user_type"));
            reUserInfo.setNickname(reUserInfoJSON.optString("nickname"));
            item.setRe_user_info(reUserInfo);
        }

        return item;
    }

    /**
     * Kept as a string. CommentItemLinearLayout treats a non-empty value as whole seconds and
     * multiplies it by 1000.
     */
    public String getAdd_time() {
        return add_time;
    }

    public void setAdd_time(String add_time) {
        this.add_time = add_time;
    }
}
