/*
 * Plain holder of the signed-in user's profile fields, with getters and setters that do no checks;
 * any field may be null.
 */
package com.misavo.beitaihongzhi.dangjian.model;

/**
 * The signed-in user as the screens read it; picture and photo are the avatar under both names.
 */
public class User {
    private String uuid;
    private String userName;
    private String realName;
    private String areaName;
    /**
     * picture and photo are separate fields: setting one leaves the other as it was, so code that
     * writes the avatar must set both to keep them in step.
     */
    private String picture;
    private String photo;
    /**
     * Kept as text; no set of values is fixed here.
     */
    private String partyMember;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getPartyMember() {
        return partyMember;
    }

    public void setPartyMember(String partyMember) {
        this.partyMember = partyMember;
    }
}
