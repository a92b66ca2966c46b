/*
 * Callbacks that pass the keyword of a history entry someone selected or deleted.
 */
package com.misavo.beitaihongzhi.searchhistory;

public interface OnSearchHistoryListener {
    void onSelect(String keyword);
    void onDelete(String keyword);
}
