/*
 * Model callback that delivers the searched text or the sorted history list.
 */
package com.misavo.beitaihongzhi.searchhistory.model;

import com.misavo.beitaihongzhi.searchhistory.bean.SearchHistoryModel;

import java.util.ArrayList;

public interface OnSearchListener {
    void searchSuccess(String search);
    void onSortSuccess(ArrayList<SearchHistoryModel> histories);
}
