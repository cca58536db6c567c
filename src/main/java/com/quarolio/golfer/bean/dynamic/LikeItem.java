/*
 * One like on a feed item: its id, the liking GolferBean and the feed item's id. dynamicId and
 * user have setters, so a like can also be assembled on the client.
 */
package com.quarolio.golfer.bean.dynamic;

import com.quarolio.golfer.bean.GolferBean;
import java.io.Serializable;

/**
 * 点赞
 */
public class LikeItem implements Serializable {

    private String id;
    private String dynamicId;
    private GolferBean user;

    public String getId() {
        return id;
    }

    public void setDynamicId(String dynamicId) {
        this.dynamicId = dynamicId;
    }

    public GolferBean getUser() {
        return user;
    }

    public void setUser(GolferBean user) {
        this.user = user;
    }
}
