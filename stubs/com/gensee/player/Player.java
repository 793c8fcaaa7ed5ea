// Stand-in for the Gensee SDK's live player: a client of a lesson on the live server (LiveServer
// here). It answers on the main thread and shows chat and Q&A in the views bound to it.
package com.gensee.player;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.gensee.entity.ChatMsg;
import com.gensee.entity.InitParam;
import com.gensee.entity.QAMsg;
import com.gensee.entity.VoteGroup;
import com.gensee.taskret.AbsTaskRet;
import com.gensee.view.GSDocViewGx;
import com.gensee.view.GSImplChatView;
import com.gensee.view.GSImplQaView;
import com.gensee.view.GSVideoViewEx;

import java.util.ArrayList;
import java.util.List;

public class Player {

    public interface OnPlayListener {
        void onJoin(boolean success);

        void onVideoBegin();

        void onLiveEnd();
    }

    public interface OnVoteListener {
        void onVotePublish(VoteGroup vote);

        void onVoteEnd();
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<ChatMsg> chats = new ArrayList<>();
    private final List<QAMsg> questions = new ArrayList<>();
    private LiveServer lesson;
    private OnPlayListener playListener;
    private OnVoteListener voteListener;
    private GSImplChatView chatView;
    private GSImplQaView qaView;
    private GSDocViewGx docView;
    private GSVideoViewEx videoView;
    private boolean videoOff;
    private String curIdc;

    /** Joins the lesson InitParam's number names on the server its domain names. */
    public void join(final InitParam param, final OnPlayListener listener) {
        playListener = listener;
        handler.post(new Runnable() {
            @Override
            public void run() {
                // This stub rejects a join only when the domain or number is empty and accepts any
                // other value, because it joins an in-process LiveServer; the SDK's player
                // connects to the named site over the network and can also fail there.
                if (TextUtils.isEmpty(param.getDomain()) || TextUtils.isEmpty(param.getNumber())) {
                    listener.onJoin(false);
                    return;
                }
                lesson = LiveServer.lesson(param.getNumber());
                lesson.add(Player.this);
                listener.onJoin(true);
                if (lesson.isEnded()) {
                    listener.onLiveEnd();
                } else {
                    listener.onVideoBegin();
                }
            }
        });
    }

    public void leave() {
        handler.removeCallbacksAndMessages(null);
        if (lesson != null) {
            lesson.remove(this);
            lesson = null;
        }
    }

    public void setGSChatView(GSImplChatView view) {
        chatView = view;
        showChats();
    }

    public void setGSQaView(GSImplQaView view) {
        qaView = view;
        showQuestions();
    }

    public void setGSDocViewGx(GSDocViewGx view) {
        docView = view;
    }

    public void setGSVideoView(GSVideoViewEx view) {
        videoView = view;
        if (videoOff && view != null) {
            view.renderDefault();
        }
    }

    public void setOnVoteListener(OnVoteListener listener) {
        voteListener = listener;
    }

    /** true turns the teacher's video off (audio only), false turns it on again. */
    public void videoSet(boolean off) {
        videoOff = off;
        if (off && videoView != null) {
            videoView.renderDefault();
        }
    }

    public void setIdcId(String idcId, AbsTaskRet ret) {
        // Any id is stored and reported as a success without any effect on playback, whereas the
        // SDK's player moves its stream to that server line.
        curIdc = idcId;
        if (ret != null) {
            ret.onTaskRet(true, idcId);
        }
    }

    public String getCurIdc() {
        return curIdc;
    }

    // What the live server sends to a joined player.

    void onChat(ChatMsg msg) {
        chats.add(msg);
        showChats();
    }

    void onQa(QAMsg msg) {
        questions.add(msg);
        showQuestions();
    }

    void onVote(VoteGroup vote) {
        if (voteListener != null) {
            voteListener.onVotePublish(vote);
        }
    }

    void onVoteEnd() {
        if (voteListener != null) {
            voteListener.onVoteEnd();
        }
    }

    void onLiveEnd() {
        if (playListener != null) {
            playListener.onLiveEnd();
        }
    }

    private void showChats() {
        if (chatView == null) {
            return;
        }
        StringBuilder text = new StringBuilder();
        for (ChatMsg msg : chats) {
            text.append(msg.getSender()).append(": ").append(msg.getContent()).append('\n');
        }
        chatView.setText(text);
    }

    private void showQuestions() {
        if (qaView == null) {
            return;
        }
        StringBuilder text = new StringBuilder();
        for (QAMsg msg : questions) {
            text.append("问: ").append(msg.getQuestion()).append('\n');
            text.append("答: ").append(msg.getAnswer()).append('\n');
        }
        qaView.setText(text);
    }
}
