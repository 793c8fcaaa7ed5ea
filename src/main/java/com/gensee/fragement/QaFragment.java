/*
 * Inflates the Q&A layout and hands its GSImplQaView to the Player, which then fills it. Both
 * onCreateView and setmPlayer run init, so the binding is tried at each point.
 */
package com.gensee.fragement;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.gensee.player.Player;
import com.gensee.view.GSImplQaView;

import uni.ujigu.io.uniplugin_module.R;

public class QaFragment extends Fragment {

    private Player mPlayer;

    GSImplQaView mGSImplQaView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.gensee_imqa, container, false);
        mGSImplQaView = view.findViewById(R.id.impqaview);
        init();
        return view;
    }

    /**
     * As in ChatFragment, whichever of the player and the view comes last binds the Q&A view.
     */
    public void setmPlayer(Player mPlayer) {
        this.mPlayer = mPlayer;
        init();
    }

    private void init() {
        // isAdded is already true during onCreateView, so the inflate path binds. Before the
        // fragment is attached, setmPlayer only stores the player.
        if (!isAdded()) {
            return;
        }
        // Calling setmPlayer again with another player binds the same view to it.
        if (mPlayer != null && mGSImplQaView != null) {
            mPlayer.setGSQaView(mGSImplQaView);
        }
    }
}
