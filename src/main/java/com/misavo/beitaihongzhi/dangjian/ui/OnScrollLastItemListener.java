/*
 * Single callback a list owner implements to react when the AbsListView reaches its last item.
 */
package com.misavo.beitaihongzhi.dangjian.ui;

import android.widget.AbsListView;

/**
 * ListView滑到底部时用于加载更多功能
 */
public interface OnScrollLastItemListener {
    void onScrollLastItem(AbsListView view);
}
