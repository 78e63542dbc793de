/*
 * Activity whose content is a data-bound layout chosen by the view model it creates. onCreate
 * builds the navigator, creates the view model, inflates its layout, attaches the view model with
 * this activity as its view, then calls the subclass hook. Lifecycle callbacks, permission results
 * and activity results go to the view model. Activity results are also published to subscribers.
 */
package io.galvafen.library.viewmodel;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import io.galvafen.library.R;
import io.galvafen.library.core.container.ActivityResult;
import io.galvafen.library.ui.base.FragmentNavigator;
import io.galvafen.library.viewmodel.view.FragmentActivityInterface;

import rx.Observable;
import rx.subjects.PublishSubject;

/**
 * 以 view model 为内容的 activity：布局是 view model 的 getItemLayoutId()，activity 本身就是它的视图。
 * fragment 默认放进 R.id.fly_content。
 */
public abstract class ViewModelActivity<B extends ViewDataBinding, VM extends BaseViewModel>
        extends AppCompatActivity implements FragmentActivityInterface<B> {

    private B binding;

    private VM viewModel;

    private FragmentNavigator navigator;

    private final PublishSubject<ActivityResult> activityResultSubject = PublishSubject.create();

    public abstract VM createViewModel();

    public abstract void onViewAttached(VM viewModel);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before the view model, so createViewModel can already use getNavigator.
        navigator = new FragmentNavigator(getSupportFragmentManager(), R.id.fly_content);
        viewModel = createViewModel();
        // The layout comes from the view model, so the view model must exist first.
        binding = DataBindingUtil.setContentView(this, viewModel.getItemLayoutId());
        // Lets LiveData in the layout update with this activity's lifecycle.
        binding.setLifecycleOwner(this);
        ViewModelHelper.attach(binding, viewModel, this);
        onViewAttached(viewModel);
    }

    @Override
    protected void onResume() {
        super.onResume();
        viewModel.onResume();
    }

    @Override
    protected void onPause() {
        // Paused before the superclass, the reverse of onResume, which runs after it.
        viewModel.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Destroyed before it is detached, so the view model's cleanup still has its view.
        viewModel.onDestroy();
        ViewModelHelper.detach(viewModel);
        // Completed so subscribers end when the activity goes away.
        activityResultSubject.onCompleted();
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        viewModel.onHandleMessage(requestCode, permissions, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        viewModel.onHandleMessage(requestCode, resultCode, data);
        // Published only after the view model has handled the result.
        activityResultSubject.onNext(new ActivityResult(requestCode, resultCode, data));
    }

    /**
     * 之后到达的每个 activity 结果
     */
    public Observable<ActivityResult> getActivityResultSubject() {
        return activityResultSubject;
    }

    @Override
    public FragmentNavigator getNavigator() {
        return navigator;
    }

    @Override
    public B getBinding() {
        return binding;
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public ViewModelActivity getActivity() {
        return this;
    }
}
