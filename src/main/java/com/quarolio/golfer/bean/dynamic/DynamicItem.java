/*
 * One feed post with its author, text, pictures, comments and likes, plus its counters and like
 * state as strings. Only the like count, like state, comment list and like list have setters, so
 * these are the only parts that can be rewritten in place after the item is loaded.
 */
package com.quarolio.golfer.bean.dynamic;

import com.quarolio.golfer.bean.GolferBean;
import java.io.Serializable;
import java.util.List;

/**
 * 动态
 */
public class DynamicItem implements Serializable {

    private String id;
    private String type;
    private GolferBean user;
    private String text;
    private String created_at;
    /**
     * Counts are strings, so updating likeNum means parsing, adjusting and writing back through
     * setLikeNum; for example, "3" becomes "4".
     */
    private String commentNum;
    private String likeNum;
    /**
     * Its values are not interpreted here. It and likeNum have separate setters, so a caller
     * changing one must update the other itself.
     */
    private String like_state;
    private String linkImg;
    private String scoreId;
    private List<PictureBean> picture;
    private List<CommentItem> comment;
    private List<LikeItem> like;

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public GolferBean getUser() {
        return user;
    }

    public String getText() {
        return text;
    }

    public String getCreated_at() {
        return created_at;
    }

    public String getCommentNum() {
        return commentNum;
    }

    public String getLikeNum() {
        return likeNum;
    }

    public void setLikeNum(String likeNum) {
        this.likeNum = likeNum;
    }

    public String getLike_state() {
        return like_state;
    }

    public void setLike_state(String like_state) {
        this.like_state = like_state;
    }

    public String getLinkImg() {
        return linkImg;
    }

    public String getScoreId() {
        return scoreId;
    }

    public List<PictureBean> getPicture() {
        return picture;
    }

    public List<CommentItem> getComment() {
        return comment;
    }

    public void setComment(List<CommentItem> comment) {
        this.comment = comment;
    }

    public List<LikeItem> getLike() {
        return like;
    }

    public void setLike(List<LikeItem> like) {
        this.like = like;
    }
}
