/*
 * An immutable pair of an event type and its keyword, both fixed at construction.
 */
package com.norlelor.tv.voice;

/**
 * What the user said: the event's type (4 a keyword, 10 and 15 fixed commands, -1 any) and its
 * keyword.
 */
public class VoiceEvent {
    private final int type;
    private final String keyword;

    public VoiceEvent(int type, String keyword) {
        this.type = type;
        this.keyword = keyword;
    }

    public int getType() {
        return type;
    }

    public String getKeyword() {
        return keyword;
    }

    @Override
    public String toString() {
        // Example: type 4 with keyword play prints VoiceEvent(4, play).
        return "VoiceEvent(" + type + ", " + keyword + ")";
    }
}
