/*
 * Keeps the latest history text in a field and shows it in a TextView. showHistory stores the text
 * through a main-looper Handler, so text that arrives before the view exists is applied when
 * onCreateView inflates the layout.
 */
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

import uni.ujigu.io.uniplugin_module.R;

/**
 * History of a recorded lesson (chat or Q&A) shown as text.
 */
public abstract class VodHistoryFragment extends Fragment {

    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Written only inside the handler's runnable on the main thread, and read in onCreateView,
     * also on the main thread.
     */
    private CharSequence history = "";
    TextView historyView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.gensee_vod_history, container, false);
        historyView = view.findViewById(R.id.history);
        // Shows text that arrived before this view was created.
        historyView.setText(history);
        return view;
    }

    /**
     * May be called on any thread; the text is shown on the main thread.
     */
    protected void showHistory(final CharSequence text) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                history = text;
                // Null until onCreateView runs; until then only the field is updated.
                if (null != historyView) {
                    historyView.setText(history);
                }
            }
        });
    }
}
