package com.vellatix.daxing.xingxiansong.receive;

/**
 * EventBus event posted when a push message arrives; the order screens subscribe to it.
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
