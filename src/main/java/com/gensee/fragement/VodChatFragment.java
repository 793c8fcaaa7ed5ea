/*
 * Requests the first page of a recorded lesson's chat and shows it with one line per message,
 * sender then content.
 */
package com.gensee.fragement;

import com.gensee.entity.ChatMsg;
import com.gensee.vod.VodSite;

import java.util.List;

/**
 * Chat history of a recorded lesson.
 */
public class VodChatFragment extends VodHistoryFragment {

    public void play(VodSite vodSite, String vodId) {
        vodSite.getChatHistory(vodId, 1);
    }

    /**
     * The whole text is rebuilt from this list, replacing any earlier history; showHistory posts
     * to the main thread, so this may run on any thread.
     */
    public void onChatHistory(String vodId, List<ChatMsg> list, int page, boolean more) {
        StringBuilder text = new StringBuilder();
        for (ChatMsg msg : list) {
            text.append(msg.getSender()).append(": ").append(msg.getContent()).append('\n');
        }
        showHistory(text);
    }
}
