package com.gensee.fragement;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.gensee.entity.ChatMsg;
import com.gensee.vod.VodSite;

import java.util.List;

import uni.ujigu.io.uniplugin_module.R;

/**
 * Chat history of a recorded lesson.
 */
public class VodChatFragment extends Fragment {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private CharSequence history = "";
    TextView historyView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.gensee_vod_history, container, false);
        historyView = (TextView) view.findViewById(R.id.history);
        historyView.setText(history);
        return view;
    }

    public void play(VodSite vodSite, String vodId) {
        vodSite.getChatHistory(vodId, 1);
    }

    /**
     * May come on any thread; the list is shown on the main thread.
     */
    public void onChatHistory(String vodId, List<ChatMsg> list, int page, boolean more) {
        final StringBuilder text = new StringBuilder();
        for (ChatMsg msg : list) {
            text.append(msg.getSender()).append(": ").append(msg.getContent()).append('\n');
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                history = text;
                if (null != historyView) {
                    historyView.setText(history);
                }
            }
        });
    }
}
