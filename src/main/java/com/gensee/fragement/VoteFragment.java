/*
 * Listens on the Player for a vote being published or ended, keeps the current VoteGroup, and
 * shows its subject and options in two text views. A published vote is drawn and then reported
 * visible; an ended one clears the text and is reported hidden. A vote that arrives before the
 * view exists is kept and drawn in onCreateView.
 */
package com.gensee.fragement;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.gensee.entity.VoteGroup;
import com.gensee.player.Player;

import uni.ujigu.io.uniplugin_module.R;

/**
 * Shows the teacher's vote; the screen shows or hides the vote area through OnVisibilityListener.
 */
public class VoteFragment extends Fragment {

    /**
     * Null when no vote is open; showVote shows null as empty text.
     */
    private VoteGroup vote;
    private OnVisibilityListener onVisibilityListener;
    TextView subject, options;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.gensee_vote, container, false);
        subject = view.findViewById(R.id.vote_subject);
        options = view.findViewById(R.id.vote_options);
        showVote();
        return view;
    }

    public void setmPlayer(Player mPlayer, OnVisibilityListener listener) {
        // listener may be null, since both callbacks check it before use.
        onVisibilityListener = listener;
        mPlayer.setOnVoteListener(new Player.OnVoteListener() {
            @Override
            public void onVotePublish(VoteGroup voteGroup) {
                vote = voteGroup;
                showVote();
                if (null != onVisibilityListener) {
                    onVisibilityListener.visibility(true);
                }
            }

            @Override
            public void onVoteEnd() {
                vote = null;
                showVote();
                if (null != onVisibilityListener) {
                    onVisibilityListener.visibility(false);
                }
            }
        });
    }

    private void showVote() {
        // Both views are set together in onCreateView, so checking subject also covers options.
        if (null == subject) {
            return;
        }
        subject.setText(vote == null ? "" : vote.getSubject());
        // Each option's string form goes on its own line.
        options.setText(vote == null ? "" : TextUtils.join("\n", vote.getOptions()));
    }

    public interface OnVisibilityListener {
        void visibility(boolean visibility);
    }
}
