/*
 * Like-notice rows whose text is the notice's comment content, or null, which leaves the text
 * empty, when there is no comment.
 */
package com.quarolio.golfer.adapter;

import com.quarolio.golfer.bean.NoticeBean;

/**
 * 评论通知，只有内容与NoticeLikeAdapter不同
 */
public class NoticeCommentAdapter extends NoticeLikeAdapter {

    @Override
    protected String getContent(NoticeBean noticeBean) {
        return noticeBean.getComment() == null ? null : noticeBean.getComment().getContent();
    }
}
