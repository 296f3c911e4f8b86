package com.jalmeza.android.teacher.bean.infocenter;

import com.jalmeza.android.teacher.bean.Entity;

/**
 * Body of a comment or reply message: what was written, on which moment, by which kind of user
 * (user_type) and to whom (the re_* fields; re_user_id "0" when it replies to nobody).
 * User types: "10" head of the garden, "20" teacher, "30" parent.
 */
public class MsgBody extends Entity {
    private String content;
    private String moment_id;
    private String user_type;
    private String re_user_id;
    private String re_user_type;
    private String re_name;
    private String re_nickname;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getMoment_id() {
        return moment_id;
    }

    public void setMoment_id(String moment_id) {
        this.moment_id = moment_id;
    }

    public String getUser_type() {
        return user_type;
    }

    public void setUser_type(String user_type) {
        this.user_type = user_type;
    }

    public String getRe_user_id() {
        return re_user_id;
    }

    public void setRe_user_id(String re_user_id) {
        this.re_user_id = re_user_id;
    }

    public String getRe_user_type() {
        return re_user_type;
    }

    public void setRe_user_type(String re_user_type) {
        this.re_user_type = re_user_type;
    }

    public String getRe_name() {
        return re_name;
    }

    public void setRe_name(String re_name) {
        this.re_name = re_name;
    }

    public String getRe_nickname() {
        return re_nickname;
    }

    public void setRe_nickname(String re_nickname) {
        this.re_nickname = re_nickname;
    }
}
