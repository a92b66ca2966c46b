/*
 * Plain holder for one study item: its id, title, creation time and image address, all kept as
 * strings that stay null until set.
 */
package com.misavo.beitaihongzhi.dangjian.view.bean;

/**
 * A study item row.
 */
public class StudySecondOrderBean {
    private String id;
    private String studyTitle;
    /**
     * Kept as the raw text; nothing here parses or checks it.
     */
    private String createDate;
    private String studyImgUrl;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getStudyTitle() {
        return studyTitle;
    }

    public void setStudyTitle(String studyTitle) {
        this.studyTitle = studyTitle;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getStudyImgUrl() {
        return studyImgUrl;
    }

    public void setStudyImgUrl(String studyImgUrl) {
        this.studyImgUrl = studyImgUrl;
    }
}
