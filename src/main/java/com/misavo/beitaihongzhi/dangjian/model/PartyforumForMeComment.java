/*
 * Plain holder pairing one of the user's replies with the topic it answers; getters and setters do
 * no checks.
 */
package com.misavo.beitaihongzhi.dangjian.model;

/**
 * A reply the user wrote, with the topic it answers.
 */
public class PartyforumForMeComment {
    private String replyId;
    /**
     * Links the reply to its topic; replyId identifies the reply itself.
     */
    private String topicId;
    /**
     * Kept as the source text; not parsed here.
     */
    private String createDate;
    private String replyDetail;
    /**
     * Carries the answered topic's text in the same record as the reply.
     */
    private String topicDetail;

    public String getReplyId() {
        return replyId;
    }

    public void setReplyId(String replyId) {
        this.replyId = replyId;
    }

    public String getTopicId() {
        return topicId;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getReplyDetail() {
        return replyDetail;
    }

    public void setReplyDetail(String replyDetail) {
        this.replyDetail = replyDetail;
    }

    public String getTopicDetail() {
        return topicDetail;
    }

    public void setTopicDetail(String topicDetail) {
        this.topicDetail = topicDetail;
    }
}
