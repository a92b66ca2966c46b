/*
 * Passes each history operation straight to the storage it wraps and reports results to the
 * caller's listener synchronously, on the calling thread.
 */
package com.misavo.beitaihongzhi.searchhistory.model;

import com.misavo.beitaihongzhi.searchhistory.storage.BaseHistoryStorage;

/**
 * Keeps every searched word in the storage before reporting the search.
 */
public class SearchModelImpl implements SearchModel {
    private final BaseHistoryStorage storage;

    public SearchModelImpl(BaseHistoryStorage storage) {
        this.storage = storage;
    }

    @Override
    public void search(String text, OnSearchListener listener) {
        // Saving first means the word is already stored when searchSuccess runs, so a history
        // reload started from that callback includes it.
        save(text);
        listener.searchSuccess(text);
    }

    @Override
    public void save(String text) {
        storage.save(text);
    }

    @Override
    public void remove(String key) {
        storage.remove(key);
    }

    @Override
    public void clear() {
        storage.clear();
    }

    @Override
    public void sortHistory(OnSearchListener listener) {
        listener.onSortSuccess(storage.sortHistory());
    }
}
