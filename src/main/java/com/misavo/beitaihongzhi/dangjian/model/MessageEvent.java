package com.misavo.beitaihongzhi.dangjian.model;

/**
 * A named event posted on both event buses, e.g. "change" after a sign-in.
 */
public class MessageEvent {
    private final String message;

    public MessageEvent(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
