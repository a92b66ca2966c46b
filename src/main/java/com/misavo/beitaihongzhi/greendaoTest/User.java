package com.misavo.beitaihongzhi.greendaoTest;

/**
 * The kept row of the signed-in user: model.User's fields and the row id.
 */
public class User extends com.misavo.beitaihongzhi.dangjian.model.User {
    private Long id;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
