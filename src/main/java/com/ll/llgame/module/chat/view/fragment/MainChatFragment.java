/*
 * Shows the main chat tab: the group chat list when the user is logged in, otherwise a
 * not-logged-in layout. onCreateView inflates the binding, then onViewCreated registers the
 * fragment with ChatManager for login changes, wires the create-group button and picks the
 * starting state from UserInfoManager. Later login changes arrive in onLoginStateChanged, which
 * switches the two views the same way.
 */
package com.ll.llgame.module.chat.view.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ll.llgame.databinding.MainChatFragmentBinding;
import com.ll.llgame.model.UserInfo;
import com.ll.llgame.module.common.view.fragment.BasePageFragment;

import lib.framework.stat.analytics.Analytics;
import lib.game.app.manager.chat.ChatManager;
import lib.game.app.manager.chat.LoginStateListener;
import lib.game.app.manager.user.UserInfoManager;

public final class MainChatFragment extends BasePageFragment implements LoginStateListener {

    /**
     * Set in onCreateView, which the framework calls before onViewCreated, so every method here
     * relies on it being non-null.
     */
    public MainChatFragmentBinding binding;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        ChatManager.getInstance().registerListener(this);
        initClickListeners();
        UserInfo userInfo = UserInfoManager.getUserInfo();
        if (userInfo.isLogined()) {
            showLoggedInState();
            // The list is initialised only for a logged-in user, and only after it has been made
            // visible.
            binding.groupChatListView.init();
        } else {
            showNotLoggedInState();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = MainChatFragmentBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }


    /**
     * 1 means the user logged in, 2 means the user logged out.
     */
    @Override
    public void onLoginStateChanged(int state) {
        switch (state) {
            case 1:
                showLoggedInState();
                // Initialises the list again on each reported login, just as on first display when
                // the user is already logged in.
                binding.groupChatListView.init();
                break;
            case 2:
                showNotLoggedInState();
                break;
            // Any other state value leaves both views as they are.
            default:
                break;
        }
    }

    public final void initClickListeners() {
        binding.createGroupButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens with a null second argument; the analytics event is recorded after the
                // open call.
                ChatManager.getInstance().openGroupChat(getContext(), null);
                Analytics.getInstance().getTracker().trackEvent(102806);
            }
        });
    }

    /**
     * Shows the group chat list and hides the login prompt.
     */
    public final void showLoggedInState() {
        binding.groupChatListView.setVisibility(View.VISIBLE);
        binding.groupNoLoginLayout.setVisibility(View.GONE);
    }

    /**
     * Shows the login prompt and hides the group chat list.
     */
    public final void showNotLoggedInState() {
        binding.groupChatListView.setVisibility(View.GONE);
        binding.groupNoLoginLayout.setVisibility(View.VISIBLE);
    }
}
