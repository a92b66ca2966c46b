/*
 * Plain holder of one forum topic. PartyForumHomeFragment builds one per list element with Gson,
 * which matches JSON keys to these field names. Counts are ints, while flags, dates and photo URLs
 * stay strings. Setters do no checks.
 */
package com.misavo.beitaihongzhi.dangjian.model;

/**
 * A forum topic; id and topicId both hold its id, isCollect and isThumbsUp are "0" or "1", photoUrl joins photo URLs with commas.
 */
public class PartyforumNews {
    /**
     * Gson fills id and topicId from separate keys; setting one does not change the other.
     */
    private String id;
    private String topicId;
    private String authorName;
    private String authorPhoto;
    private String createDate;
    private String detail;
    /**
     * A count absent from the JSON stays at the int default of 0, since Gson leaves missing fields
     * untouched; strings stay null.
     */
    private int collectNum;
    private int replyNum;
    private int thumbsUpNum;
    /**
     * Kept as text: "1" and "0" are not turned into booleans here, and null or any other value is
     * stored as given.
     */
    private String isCollect;
    private String isThumbsUp;
    /**
     * Split on commas to get the separate URLs; a single photo has no comma.
     */
    private String photoUrl;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTopicId() {
        return topicId;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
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

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public int getCollectNum() {
        return collectNum;
    }

    public void setCollectNum(int collectNum) {
        this.collectNum = collectNum;
    }

    public int getReplyNum() {
        return replyNum;
    }

    public void setReplyNum(int replyNum) {
        this.replyNum = replyNum;
    }

    public int getThumbsUpNum() {
        return thumbsUpNum;
    }

    public void setThumbsUpNum(int thumbsUpNum) {
        this.thumbsUpNum = thumbsUpNum;
    }

    public String getIsCollect() {
        return isCollect;
    }

    public void setIsCollect(String isCollect) {
        this.isCollect = isCollect;
    }

    public String getIsThumbsUp() {
        return isThumbsUp;
    }

    public void setIsThumbsUp(String isThumbsUp) {
        this.isThumbsUp = isThumbsUp;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }
}
