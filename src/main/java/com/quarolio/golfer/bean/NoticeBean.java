/*
 * Holds one notice record: who acted (id, nickname, head icon), who receives it, the kind of
 * operation and its id, the related dynamic id, two creation time fields, and optionally the full
 * DynamicItem and CommentItem objects. Every field is a plain reference with a matching getter and
 * setter, with no checks or defaults, so each is null until set.
 */
package com.quarolio.golfer.bean;

import com.quarolio.golfer.bean.dynamic.CommentItem;
import com.quarolio.golfer.bean.dynamic.DynamicItem;

import java.io.Serializable;

public class NoticeBean implements Serializable {

    private String id;
    private String golferId;
    private String golferNick;
    private String golferHeadIcon;
    private String recGolfer;//接受通知用户的ID
    /**
     * Kept as free text. Nothing here restricts its values or ties it to whether dynamic or
     * comment is filled, so readers must check both for null.
     */
    private String operationType;
    private String operationId;//不同operationType代表不同的Id
    /**
     * Stored apart from dynamic, so this id can be present while the nested DynamicItem is null;
     * the class does not keep the two in agreement.
     */
    private String dynamicId;
    /**
     * created_at and createdTS are two independent strings; no conversion between them happens
     * here.
     */
    private String created_at;
    private String createdTS;
    private DynamicItem dynamic;
    private CommentItem comment;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getGolferId() {
        return golferId;
    }

    public void setGolferId(String golferId) {
        this.golferId = golferId;
    }

    public String getGolferNick() {
        return golferNick;
    }

    public void setGolferNick(String golferNick) {
        this.golferNick = golferNick;
    }

    public String getGolferHeadIcon() {
        return golferHeadIcon;
    }

    public void setGolferHeadIcon(String golferHeadIcon) {
        this.golferHeadIcon = golferHeadIcon;
    }

    public String getRecGolfer() {
        return recGolfer;
    }

    public void setRecGolfer(String recGolfer) {
        this.recGolfer = recGolfer;
    }

    public String getOperationType() {
        return operationType;
    }

    public void setOperationType(String operationType) {
        this.operationType = operationType;
    }

    public String getOperationId() {
        return operationId;
    }

    public void setOperationId(String operationId) {
        this.operationId = operationId;
    }

    public String getDynamicId() {
        return dynamicId;
    }

    public void setDynamicId(String dynamicId) {
        this.dynamicId = dynamicId;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public String getCreatedTS() {
        return createdTS;
    }

    public void setCreatedTS(String createdTS) {
        this.createdTS = createdTS;
    }

    public DynamicItem getDynamic() {
        return dynamic;
    }

    public void setDynamic(DynamicItem dynamic) {
        this.dynamic = dynamic;
    }

    public CommentItem getComment() {
        return comment;
    }

    public void setComment(CommentItem comment) {
        this.comment = comment;
    }
}
