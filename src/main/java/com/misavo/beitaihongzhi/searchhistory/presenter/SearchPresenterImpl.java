/*
 * Links SearchView to SearchModel: the view's actions go to the model with this object as
 * listener, and the model's callbacks come back here to update the view. With SearchModelImpl
 * every callback arrives before the model call returns.
 */
package com.misavo.beitaihongzhi.searchhistory.presenter;

import com.misavo.beitaihongzhi.searchhistory.bean.SearchHistoryModel;
import com.misavo.beitaihongzhi.searchhistory.model.OnSearchListener;
import com.misavo.beitaihongzhi.searchhistory.model.SearchModel;
import com.misavo.beitaihongzhi.searchhistory.model.SearchModelImpl;
import com.misavo.beitaihongzhi.searchhistory.storage.BaseHistoryStorage;
import com.misavo.beitaihongzhi.searchhistory.view.SearchView;

import java.util.ArrayList;

/**
 * Runs the view's searches through the model and shows the history again after every change.
 */
public class SearchPresenterImpl implements SearchPresenter, OnSearchListener {
    private final SearchView view;
    private final SearchModel model;

    public SearchPresenterImpl(SearchView view, BaseHistoryStorage storage) {
        this.view = view;
        // The model is built here over the given storage, so the view only chooses where the
        // history is kept.
        model = new SearchModelImpl(storage);
    }

    @Override
    public void search(String key) {
        model.search(key, this);
    }

    @Override
    public void remove(String key) {
        model.remove(key);
        // Reloading after a removal makes onSortSuccess send the shortened list to the view.
        model.sortHistory(this);
    }

    @Override
    public void clear() {
        model.clear();
        // The reload after clearing sends an empty list, which empties the shown history.
        model.sortHistory(this);
    }

    @Override
    public void sortHistory() {
        model.sortHistory(this);
    }

    @Override
    public void searchSuccess(String search) {
        view.searchSuccess(search);
        // The reload comes after the view starts its search, so the word just saved appears in the
        // shown history.
        model.sortHistory(this);
    }

    @Override
    public void onSortSuccess(ArrayList<SearchHistoryModel> histories) {
        view.showHistories(histories);
    }
}
