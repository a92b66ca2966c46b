/*
 * Plain holder of one exam question with unchecked getters and setters; any field may be null.
 */
package com.misavo.beitaihongzhi.dangjian.model;

/**
 * An exam question; type "1" is multiple choice, optionList the JSON text of its options.
 */
public class QuestionBean {
    private String id;
    private String name;
    /**
     * Only "1" is named for multiple choice; this class does not tell other values apart.
     */
    private String type;
    private String resultInfo;
    /**
     * Stays raw JSON text here; readers must parse it into options themselves.
     */
    private String optionList;
    /**
     * The underscored names carry into the accessors, getChoosed_options and getTrue_answer.
     */
    private String choosed_options;
    /**
     * Kept as text; this class never compares it with choosed_options.
     */
    private String true_answer;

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

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getResultInfo() {
        return resultInfo;
    }

    public void setResultInfo(String resultInfo) {
        this.resultInfo = resultInfo;
    }

    public String getOptionList() {
        return optionList;
    }

    public void setOptionList(String optionList) {
        this.optionList = optionList;
    }

    public String getChoosed_options() {
        return choosed_options;
    }

    public void setChoosed_options(String choosed_options) {
        this.choosed_options = choosed_options;
    }

    public String getTrue_answer() {
        return true_answer;
    }

    public void setTrue_answer(String true_answer) {
        this.true_answer = true_answer;
    }
}
