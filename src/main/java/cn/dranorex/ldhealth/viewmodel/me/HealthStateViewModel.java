/*
 * Shows the health-status fragment in the fly_content container of the activity_health_state
 * layout as soon as the view is attached. A fragment already registered under the fixed tag is
 * reused, and a new one is built only when none is found.
 */
package cn.dranorex.ldhealth.viewmodel.me;

import android.view.View;

import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.databinding.FrameLayoutBinding;
import cn.dranorex.ldhealth.ui.fragment.profile.HealthStatusFragment;

import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.view.FragmentActivityInterface;
import io.galvafen.utils.util.log.LoggerFactory;

public class HealthStateViewModel extends BaseViewModel<FragmentActivityInterface<FrameLayoutBinding>> {

    public HealthStateViewModel() {
        LoggerFactory.getLogger(HealthStateViewModel.class);
    }

    private void showHealthStateFragment() {
        final String TAG = "health_state_fragment_tag";
        // A fragment already known to the navigator under TAG is reused, so attaching the view
        // again does not stack a second copy. newInstance(true) runs only when the lookup returns
        // null.
        HealthStatusFragment mFragment = (HealthStatusFragment) getView()
                .getNavigator()
                .findFragmentByTag(TAG);
       if (mFragment == null) {
           mFragment = HealthStatusFragment.newInstance(true);
       }
       getView().getNavigator()
                .showFragment(R.id.fly_content, mFragment, TAG);
    }

    @Override
    public void onViewAttached(View view) {
        showHealthStateFragment();
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.activity_health_state;
    }
}
