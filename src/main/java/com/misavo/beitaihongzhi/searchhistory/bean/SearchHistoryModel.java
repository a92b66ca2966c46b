package com.misavo.beitaihongzhi.searchhistory.bean;

/**
 * A search word of the history and when it was searched.
 */
public class SearchHistoryModel {
    private String content;
    private String time;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
