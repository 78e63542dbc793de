/*
 * Activity that pairs a recycler page binding with a PersonInfoPresenter, leaving the screen logic
 * to the presenter and the base activity.
 */
package cn.dranorex.ldhealth.view.activity.me;

import android.content.Context;
import android.content.Intent;

import cn.dranorex.ldhealth.databinding.RecyclerPageBinding2;
import cn.dranorex.ldhealth.viewmodel.me.PersonInfoPresenter;

import io.galvafen.library.viewmodel.ViewModelActivity;

/**
 * The logged-in user's personal info. Nothing is passed through the intent.
 */
public class PersonInfoActivity extends ViewModelActivity<RecyclerPageBinding2, PersonInfoPresenter> {

    /**
     * The intent carries no extras, so the presenter gets no input from it.
     */
    public static Intent newIntent(Context context) {
        return new Intent(context, PersonInfoActivity.class);
    }

    /**
     * A new presenter is made each time the base activity asks for one.
     */
    @Override
    public PersonInfoPresenter createViewModel() {
        return new PersonInfoPresenter();
    }

    @Override
    public void onViewAttached(PersonInfoPresenter viewModel) {

    }
}
