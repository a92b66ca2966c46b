package com.misavo.beitaihongzhi.dangjian.model;

/**
 * One banner slide: where a tap goes (jumpType, objId), its image and the name of its list.
 */
public class BannerImg {
    private String jumpType;
    private String imageUrl;
    private String jumpTypeName;
    private String objId;

    public String getJumpType() {
        return jumpType;
    }

    public void setJumpType(String jumpType) {
        this.jumpType = jumpType;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getJumpTypeName() {
        return jumpTypeName;
    }

    public void setJumpTypeName(String jumpTypeName) {
        this.jumpTypeName = jumpTypeName;
    }

    public String getObjId() {
        return objId;
    }

    public void setObjId(String objId) {
        this.objId = objId;
    }
}
