package com.misavo.beitaihongzhi.dangjian.view.bean;

/**
 * Every field is a String, including id and clickRate, so a count like 43 arrives as text and must
 * be parsed before arithmetic. The doc block below omits createDate and newsImgUrl, which exist
 * here. Fields are package-private and stay null until set.
 */
public class Net_E_Bean {

    /**
     * id : 56
     * author : 作者
     * newsBrief : 单位简介单位简介单位简介
     * keyWord : 关键字
     * clickRate : 43
     * newsTitle : 单位简介
     */

    String id;
    String author;
    String createDate;
    String newsBrief;
    String newsImgUrl;
    String keyWord;
    String clickRate;
    String newsTitle;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getNewsBrief() {
        return newsBrief;
    }

    public void setNewsBrief(String newsBrief) {
        this.newsBrief = newsBrief;
    }

    public String getNewsImgUrl() {
        return newsImgUrl;
    }

    public void setNewsImgUrl(String newsImgUrl) {
        this.newsImgUrl = newsImgUrl;
    }

    public String getKeyWord() {
        return keyWord;
    }

    public void setKeyWord(String keyWord) {
        this.keyWord = keyWord;
    }

    public String getClickRate() {
        return clickRate;
    }

    public void setClickRate(String clickRate) {
        this.clickRate = clickRate;
    }

    public String getNewsTitle() {
        return newsTitle;
    }

    public void setNewsTitle(String newsTitle) {
        this.newsTitle = newsTitle;
    }

}
