/*
 * Hosts a list screen with a swipe recycler layout binding, backed by a FriendRequestViewModel
 * built without arguments.
 */
package cn.dranorex.ldhealth.view.activity.me;

import android.content.Context;
import android.content.Intent;

import cn.dranorex.ldhealth.databinding.SwipeRecyclerBaseBinding;
import cn.dranorex.ldhealth.viewmodel.me.FriendRequestViewModel;

import io.galvafen.library.viewmodel.ViewModelActivity;

public class MessageActivity extends ViewModelActivity<SwipeRecyclerBaseBinding, FriendRequestViewModel> {

    /**
     * Returns the intent for the caller to start; it carries no extras.
     */
    public static Intent newIntent(Context context) {
        return new Intent(context, MessageActivity.class);
    }

    @Override
    public FriendRequestViewModel createViewModel() {
        return new FriendRequestViewModel();
    }

    @Override
    public void onViewAttached(FriendRequestViewModel viewModel) {

    }
}
