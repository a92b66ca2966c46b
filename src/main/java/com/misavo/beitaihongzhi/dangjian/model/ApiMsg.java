package com.misavo.beitaihongzhi.dangjian.model;

/**
 * The reply envelope: state "0" is success; result is the JSON text of the reply's result.
 */
public class ApiMsg {
    private String state;
    private String message;
    private String result;

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public boolean isSuccess() {
        return "0".equals(state);
    }
}
