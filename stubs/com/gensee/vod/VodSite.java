// Stand-in for the Gensee SDK's VOD site client: finds a recorded lesson on the VOD server
// (VodServer here) and fetches its chat and Q&A history; answers on the main thread.
package com.gensee.vod;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.gensee.entity.ChatMsg;
import com.gensee.entity.InitParam;
import com.gensee.entity.QAMsg;
import com.gensee.entity.VodObject;
import com.gensee.taskret.AbsTaskRet;

import java.util.ArrayList;
import java.util.List;

public class VodSite {
    /** The VOD site could not be initialised. */
    public static final int ERR_INIT = 14;
    /** No lesson with this number. */
    public static final int ERR_NUMBER = 15;
    /** The domain is wrong. */
    public static final int ERR_DOMAIN = -100;

    public interface OnVodListener {
        void onVodObject(String vodId);

        void onVodDetail(VodObject vodObject);

        void onChatHistory(String vodId, List<ChatMsg> list, int page, boolean more);

        void onQaHistory(String vodId, List<QAMsg> list, int page, boolean more);

        void onVodErr(int err);
    }

    private static boolean initialised;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnVodListener listener;

    public static void init(Context context, AbsTaskRet ret) {
        initialised = true;
    }

    public VodSite(Context context) {
    }

    public void setVodListener(OnVodListener listener) {
        this.listener = listener;
    }

    public void getVodObject(final InitParam param) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!initialised) {
                    listener.onVodErr(ERR_INIT);
                } else if (TextUtils.isEmpty(param.getDomain())) {
                    listener.onVodErr(ERR_DOMAIN);
                } else if (TextUtils.isEmpty(param.getNumber())) {
                    listener.onVodErr(ERR_NUMBER);
                } else {
                    listener.onVodObject(VodServer.lesson(param.getNumber()).vodId);
                }
            }
        });
    }

    /** The whole chat history comes as page 1, with no more pages. */
    public void getChatHistory(final String vodId, final int page) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                VodServer lesson = VodServer.byVodId(vodId);
                listener.onChatHistory(vodId, lesson == null ? new ArrayList<ChatMsg>() : new ArrayList<>(lesson.chats), page, false);
            }
        });
    }

    /** The whole Q&A history comes as page 1, with no more pages. */
    public void getQaHistory(final String vodId, final int page) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                VodServer lesson = VodServer.byVodId(vodId);
                listener.onQaHistory(vodId, lesson == null ? new ArrayList<QAMsg>() : new ArrayList<>(lesson.questions), page, false);
            }
        });
    }
}
