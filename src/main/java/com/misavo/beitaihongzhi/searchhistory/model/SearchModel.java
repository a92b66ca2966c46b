/*
 * Model contract: search and sortHistory report through a listener; the others edit history.
 */
package com.misavo.beitaihongzhi.searchhistory.model;

public interface SearchModel {
    void search(String text, OnSearchListener listener);
    void save(String text);
    void remove(String key);
    void clear();
    void sortHistory(OnSearchListener listener);
}
