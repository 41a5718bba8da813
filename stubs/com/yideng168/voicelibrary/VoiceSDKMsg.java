package com.yideng168.voicelibrary;

/**
 * Stand-in for the voice SDK's EventBus message: type 1 carries recognized text, type 5 an error.
 */
public class VoiceSDKMsg {
    private final int type;
    private final String value;

    public VoiceSDKMsg(int type, String value) {
        this.type = type;
        this.value = value;
    }

    public int getType() {
        return type;
    }

    public String getValue() {
        return value;
    }
}
