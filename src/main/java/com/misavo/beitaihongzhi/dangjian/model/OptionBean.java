/*
 * Plain holder with getters and setters and no checks, so any field may be null.
 */
package com.misavo.beitaihongzhi.dangjian.model;

/**
 * An answer option; trueFlag "0" marks a correct one.
 */
public class OptionBean {
    private String id;
    private String name;
    /**
     * Stored as text, not a boolean; it is null when the source omits it.
     */
    private String trueFlag;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTrueFlag() {
        return trueFlag;
    }

    public void setTrueFlag(String trueFlag) {
        this.trueFlag = trueFlag;
    }
}
