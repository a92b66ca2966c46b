package com.misavo.beitaihongzhi.dangjian.view;

/**
 * The menu a SwipeMenuCreator fills.
 */
public class SwipeMenu {
}
