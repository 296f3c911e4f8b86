/*
 * Carries what a comment action needs: the moment id, the typed content, a list position, the
 * CommentItem being answered, and whether the action is a reply.
 */
package com.jalmeza.android.teacher.widget.input;

import com.jalmeza.android.teacher.bean.Base;

public class CommentPassData extends Base {

    private String moment_id;

    public String getMoment_id() {
        return moment_id;
    }

    public void setMoment_id(String moment_id) {
        this.moment_id = moment_id;
    }

    private String content;
    /**
     * Integer.MIN_VALUE marks that no position was set, so callers can test for it before indexing
     * a list.
     */
    private int position = Integer.MIN_VALUE;

    public CommentItem getCommentItem() {
        return commentItem;
    }

    public void setCommentItem(CommentItem commentItem) {
        this.commentItem = commentItem;
    }

    private CommentItem commentItem;


    public boolean isRecomment() {
        return isRecomment;
    }

    public void setRecomment(boolean recomment) {
        isRecomment = recomment;
    }

    private boolean isRecomment = false;//默认是评论

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
