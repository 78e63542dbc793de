/*
 * Hosts the urgent message list, using a swipe recycler layout and an UrgentMessageViewModel built
 * without arguments.
 */
package cn.dranorex.ldhealth.view.activity.me;

import android.content.Context;
import android.content.Intent;

import cn.dranorex.ldhealth.databinding.SwipeRecyclerBaseBinding;
import cn.dranorex.ldhealth.viewmodel.me.UrgentMessageViewModel;

import io.galvafen.library.viewmodel.ViewModelActivity;

public class UrgentMessageListActivity extends ViewModelActivity<SwipeRecyclerBaseBinding, UrgentMessageViewModel> {


    /**
     * Carries no extras, unlike the detail screen, which needs either a message object or an alert
     * id.
     */
    public static Intent newIntent(Context context) {
        return new Intent(context, UrgentMessageListActivity.class);
    }

    @Override
    public UrgentMessageViewModel createViewModel() {
        return new UrgentMessageViewModel();
    }

    @Override
    public void onViewAttached(UrgentMessageViewModel viewModel) {

    }

}
