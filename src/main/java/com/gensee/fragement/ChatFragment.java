/*
 * Hosts a GSImplChatView and binds it to a Player. init is called from both onCreateView and
 * setmPlayer, so the binding happens once the second of the view and the player is available.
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
import com.gensee.view.GSImplChatView;

import uni.ujigu.io.uniplugin_module.R;

public class ChatFragment extends Fragment {


    private Player mPlayer;

    GSImplChatView mGSImplChatView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.gensee_imchat ,container, false);
        mGSImplChatView = view.findViewById(R.id.impchatview);
        init();
        return view;
    }
    public void setmPlayer(Player mPlayer) {
        this.mPlayer = mPlayer;
        init();
    }

    private void init() {
        // Before the fragment is added there is no view, so binding waits for onCreateView.
        if (!isAdded()) {
            return;
        }
        if (mPlayer != null && mGSImplChatView != null) {
            mPlayer.setGSChatView(mGSImplChatView);
        }
    }


}
