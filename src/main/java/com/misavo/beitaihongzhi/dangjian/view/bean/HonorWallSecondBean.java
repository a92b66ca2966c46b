/*
 * Plain holder for one photo address and its caption text; both fields stay null until set.
 */
package com.misavo.beitaihongzhi.dangjian.view.bean;

/**
 * A photo of an honour category and its caption.
 */
public class HonorWallSecondBean {
    private String photoUrl;
    private String introduce;

    public String getPhotoUrl() {
        return photoUrl;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public String getIntroduce() {
        return introduce;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }
}
