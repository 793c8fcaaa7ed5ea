// Stand-in for the Gensee live server: the lessons on air, driven from the teacher's side (chat,
// questions, votes, the end of the lesson) and passed on to the players that joined them.
package com.gensee.player;

import com.gensee.entity.ChatMsg;
import com.gensee.entity.QAMsg;
import com.gensee.entity.VoteGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LiveServer {
    private static final Map<String, LiveServer> LESSONS = new HashMap<>();

    private final List<Player> players = new ArrayList<>();
    private boolean ended;

    /** The lesson with this number; every number names a lesson on air until it is ended. */
    public static synchronized LiveServer lesson(String number) {
        LiveServer lesson = LESSONS.get(number);
        if (lesson == null) {
            lesson = new LiveServer();
            LESSONS.put(number, lesson);
        }
        return lesson;
    }

    public void chat(String sender, String content) {
        for (Player player : new ArrayList<>(players)) {
            player.onChat(new ChatMsg(sender, content));
        }
    }

    public void answer(String question, String answer) {
        for (Player player : new ArrayList<>(players)) {
            player.onQa(new QAMsg(question, answer));
        }
    }

    public void vote(String subject, String... options) {
        for (Player player : new ArrayList<>(players)) {
            player.onVote(new VoteGroup(subject, options));
        }
    }

    public void closeVote() {
        for (Player player : new ArrayList<>(players)) {
            player.onVoteEnd();
        }
    }

    public void end() {
        ended = true;
        for (Player player : new ArrayList<>(players)) {
            player.onLiveEnd();
        }
    }

    boolean isEnded() {
        return ended;
    }

    void add(Player player) {
        players.add(player);
    }

    void remove(Player player) {
        players.remove(player);
    }
}
