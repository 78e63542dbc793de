/*
 * Picks the first fragments for the startup container from the login state. When LDUser reports a
 * login and a current user exists, it shows the account fragment and adds three profile fragments
 * to fly_content; otherwise it shows the welcome fragment under the register tag. Each fragment is
 * looked up by tag first and created only if missing, so a repeat entry reuses existing instances.
 */
package cn.dranorex.ldhealth.bind;

import android.view.View;

import androidx.fragment.app.Fragment;

import cn.nortevex.ldlogic.BusinessLogicLayer.User.LDUser;
import cn.nortevex.ldlogic.DataAccessLayer.Model.User.LLModelUser;
import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.databinding.FrameLayoutBinding2;
import cn.dranorex.ldhealth.ui.fragment.profile.AccountFragment;
import cn.dranorex.ldhealth.ui.fragment.profile.PasswordFragment;
import cn.dranorex.ldhealth.ui.fragment.profile.PersonInfoFragment;
import cn.dranorex.ldhealth.ui.fragment.profile.ProfileDetailFragment;
import cn.dranorex.ldhealth.ui.fragment.profile.WelcomeFragment;

import io.galvafen.library.ui.base.FragmentNavigator;
import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.view.FragmentActivityInterface;

public class StartupFlowViewModel extends BaseViewModel<FragmentActivityInterface<FrameLayoutBinding2>> {

    /**
     * Snapshot of LDUser's current user taken on attach; if it is null the flow takes the welcome
     * branch even when isLogin is true.
     */
    private LLModelUser currentUser;

    @Override
    public void onViewAttached(View view) {
        currentUser = LDUser.sharedInstance().curLoginUser();

        navigateByLoginState();
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.activity_register;
    }

    /**
     * Returns without showing anything when the activity has no navigator. RegisterViewModel uses
     * the same tags: after signup it removes register_fragment_tag and shows
     * choose_gender_fragment_tag.
     */
    private void navigateByLoginState() {

        FragmentNavigator navigator = getView().getNavigator();
        if(navigator == null)return;
        //已登录，提示完善注册信息
        if (LDUser.sharedInstance().isLogin() && currentUser != null) {

            /*profile fragment*/
            Fragment fragment = navigator.findFragmentByTag("choose_gender_fragment_tag");
            // The account fragment is shown first, and the other three are added after it to the
            // same container in this order.
            navigator.showFragment(R.id.fly_content, fragment == null ? AccountFragment.newInstance() : fragment, "choose_gender_fragment_tag");

            fragment = navigator.findFragmentByTag("choose_weight_fragment_tag");
            navigator.addFragment(R.id.fly_content, fragment == null ? ProfileDetailFragment.newInstance() : fragment, "choose_weight_fragment_tag");

            fragment = navigator.findFragmentByTag("choose_height_fragment_tag");
            navigator.addFragment(R.id.fly_content, fragment == null ? PersonInfoFragment.newInstance(): fragment, "choose_height_fragment_tag");

            fragment = navigator.findFragmentByTag("choose_nickname_birth_fragment_tag");
            navigator.addFragment(R.id.fly_content, fragment == null ? PasswordFragment.newInstance(): fragment, "choose_nickname_birth_fragment_tag");

        } else {

            /*register fragment*/
            Fragment fragment = navigator.findFragmentByTag("register_fragment_tag");
            navigator.showFragment(R.id.fly_content, fragment == null ? WelcomeFragment.newInstance() : fragment, "register_fragment_tag");
        }
    }
}
