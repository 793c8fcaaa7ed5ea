// Stand-in for the Gensee SDK: one chat message of a lesson.
package com.gensee.entity;

public class ChatMsg {
    private final String sender;
    private final String content;

    public ChatMsg(String sender, String content) {
        this.sender = sender;
        this.content = content;
    }

    public String getSender() {
        return sender;
    }

    public String getContent() {
        return content;
    }
}
