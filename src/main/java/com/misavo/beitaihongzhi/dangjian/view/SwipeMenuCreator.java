package com.misavo.beitaihongzhi.dangjian.view;

/**
 * Create MenuItem.
 *
 */
public interface SwipeMenuCreator {

    /**
     * create menu.
     * @param menu the menu to fill.
     */
    void create(SwipeMenu menu);

}
