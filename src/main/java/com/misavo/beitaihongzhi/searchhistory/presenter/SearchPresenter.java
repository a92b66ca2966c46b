/*
 * Presenter contract: keyword search, removal, clearing and sorted history loading.
 */
package com.misavo.beitaihongzhi.searchhistory.presenter;

public interface SearchPresenter {
    void search(String key);
    void remove(String key);
    void clear();
    void sortHistory();
}
