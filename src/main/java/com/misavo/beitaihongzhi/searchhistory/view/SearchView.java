/*
 * View contract: takes the searched text and a list of history entries to show.
 */
package com.misavo.beitaihongzhi.searchhistory.view;

import com.misavo.beitaihongzhi.searchhistory.bean.SearchHistoryModel;

import java.util.ArrayList;

public interface SearchView {
    void searchSuccess(String search);
    void showHistories(ArrayList<SearchHistoryModel> histories);
}
