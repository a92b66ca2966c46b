/*
 * Plain row object for SEARCH_RECORD: the id stays null until an insert fills it, keyword holds
 * the search text, and time orders the history.
 */
package com.misavo.beitaihongzhi.searchhistory.storage.bean;

/**
 * A kept search word and when it was last searched.
 */
public class SearchRecord {
    private Long id;
    private String keyword;
    /**
     * A primitive long, so an unset time reads as 0; the column is declared NOT NULL to match.
     */
    private long time;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
