/*
 * Fills the forget-password screen's content frame with a ScanFragment, reusing one already
 * registered under its tag, and then adds a ResetTokenFragment under a second tag. onViewAttached
 * triggers this once the view exists.
 */
package cn.dranorex.ldhealth.bind;

import android.view.View;

import androidx.fragment.app.Fragment;

import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.databinding.FrameBinding;
import cn.dranorex.ldhealth.ui.fragment.profile.ResetTokenFragment;
import cn.dranorex.ldhealth.ui.fragment.profile.ScanFragment;

import io.galvafen.library.ui.base.FragmentNavigator;
import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.view.FragmentActivityInterface;

public class ForgetPasswordViewModel extends BaseViewModel<FragmentActivityInterface<FrameBinding>> {

    private void showForgetPasswordFragment() {
        // Nothing is shown when the host activity does not implement FragmentActivityInterface.
        if (getView().getActivity() instanceof FragmentActivityInterface) {
            FragmentNavigator navigator = getView().getNavigator();
            String tag = "forget_psw_fragment_tag";
            Fragment fragment = navigator.findFragmentByTag(tag);
            // A fragment already found under the tag is reused instead of creating another.
            if (fragment == null) {
                fragment = ScanFragment.newInstance();
            }
            navigator.showFragment(R.id.fly_content, fragment, tag);
            // The reset fragment is added after the scan fragment is shown, under its own tag.
            navigator.addFragment(ResetTokenFragment.newInstance(), "reset_psw_fragment_tag");
        }
    }


    @Override
    public void onViewAttached(View v) {
        showForgetPasswordFragment();
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.activity_forget_password;
    }
}
