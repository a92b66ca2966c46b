/*
 * Abstract search-history store for subclasses to implement: save, remove and clear keys, return
 * history as a list, and generate keys.
 */
package com.misavo.beitaihongzhi.searchhistory.storage;

import com.misavo.beitaihongzhi.searchhistory.bean.SearchHistoryModel;

import java.util.ArrayList;

public abstract class BaseHistoryStorage {
    public abstract void save(String key);
    public abstract ArrayList<SearchHistoryModel> sortHistory();
    public abstract void remove(String key);
    public abstract void clear();
    public abstract String generateKey();
}
