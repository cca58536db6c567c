/*
 * One comment on a feed item: its id, the commenting GolferBean, the text and the creation time as
 * a raw string. All are read-only and filled by deserialization.
 */
package com.quarolio.golfer.bean.dynamic;

import com.quarolio.golfer.bean.GolferBean;
import java.io.Serializable;

/**
 * 评论
 */
public class CommentItem implements Serializable {

    private String id;
    private GolferBean user;
    private String content;
    private String created_at;

    public String getId() {
        return id;
    }

    public GolferBean getUser() {
        return user;
    }

    public String getContent() {
        return content;
    }

    public String getCreated_at() {
        return created_at;
    }
}
