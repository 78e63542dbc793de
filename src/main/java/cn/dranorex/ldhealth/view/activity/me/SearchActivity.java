/*
 * Hosts a phone search screen with RecyclerPageBinding2 and an argument-free PhoneSearchViewModel;
 * the static builder attaches no extras.
 */
package cn.dranorex.ldhealth.view.activity.me;

import android.content.Context;
import android.content.Intent;

import cn.dranorex.ldhealth.databinding.RecyclerPageBinding2;
import cn.dranorex.ldhealth.viewmodel.me.PhoneSearchViewModel;

import io.galvafen.library.viewmodel.ViewModelActivity;

public class SearchActivity extends ViewModelActivity<RecyclerPageBinding2, PhoneSearchViewModel> {

    public static Intent newIntent(Context context) {
        return new Intent(context, SearchActivity.class);
    }

    @Override
    public PhoneSearchViewModel createViewModel() {
        // No intent data reaches the view model; each createViewModel call returns a new instance.
        return new PhoneSearchViewModel();
    }

    @Override
    public void onViewAttached(PhoneSearchViewModel viewModel) {

    }
}
