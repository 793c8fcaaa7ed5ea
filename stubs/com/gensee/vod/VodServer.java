// Stand-in for the Gensee VOD server: the recorded lessons it holds, each with its length and its
// chat and Q&A history.
package com.gensee.vod;

import com.gensee.entity.ChatMsg;
import com.gensee.entity.QAMsg;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VodServer {
    private static final Map<String, VodServer> LESSONS = new HashMap<>();

    public final String vodId;
    public int durationMs = 45 * 60 * 1000;
    public final List<ChatMsg> chats = new ArrayList<>();
    public final List<QAMsg> questions = new ArrayList<>();

    private VodServer(String vodId) {
        this.vodId = vodId;
    }

    /** The recording of the lesson with this number; every number names one. */
    public static synchronized VodServer lesson(String number) {
        String vodId = "vod-" + number;
        VodServer lesson = LESSONS.get(vodId);
        if (lesson == null) {
            lesson = new VodServer(vodId);
            LESSONS.put(vodId, lesson);
        }
        return lesson;
    }

    public static synchronized VodServer byVodId(String vodId) {
        return LESSONS.get(vodId);
    }
}
