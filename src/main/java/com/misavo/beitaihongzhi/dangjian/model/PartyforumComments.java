/*
 * Plain holder for one topic reply, with unchecked getters and setters; any field may be null.
 */
package com.misavo.beitaihongzhi.dangjian.model;

/**
 * A reply under a forum topic.
 */
public class PartyforumComments {
    /**
     * Identifies this reply rather than the topic it belongs to.
     */
    private String replyId;
    private String replyDetail;
    /**
     * Kept as the source text; nothing here parses or formats it.
     */
    private String createDate;
    private String authorName;
    /**
     * Kept as plain text; nothing here loads or checks it.
     */
    private String authorPhoto;

    public String getReplyId() {
        return replyId;
    }

    public void setReplyId(String replyId) {
        this.replyId = replyId;
    }

    public String getReplyDetail() {
        return replyDetail;
    }

    public void setReplyDetail(String replyDetail) {
        this.replyDetail = replyDetail;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getAuthorName() {
        return authorName;
    }

    public void setAuthorName(String authorName) {
        this.authorName = authorName;
    }

    public String getAuthorPhoto() {
        return authorPhoto;
    }

    public void setAuthorPhoto(String authorPhoto) {
        this.authorPhoto = authorPhoto;
    }
}
