/*
 * Hosts one of several edit screens inside a single activity. It picks the fragment from the
 * integer mode given at construction and shows it in the fly_content container once the view
 * attaches. Each mode maps to a fixed tag, and a fragment already registered under that tag is
 * reused instead of a new one being created. Modes 0, 1, 3 and 7 share one StateChangeFragment;
 * when it is reused it is switched to the new mode, and for 0 and 7 it also receives the extra
 * argument.
 */
package cn.dranorex.ldhealth.viewmodel.me;

import android.view.View;

import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.databinding.FrameBinding2;
import cn.dranorex.ldhealth.ui.fragment.ContentFragment;
import cn.dranorex.ldhealth.ui.fragment.PlaceholderFragment;
import cn.dranorex.ldhealth.ui.fragment.StateChangeFragment;
import cn.dranorex.ldhealth.ui.fragment.profile.PersonInfoFragment;
import cn.dranorex.ldhealth.ui.fragment.profile.ProfileDetailFragment;

import io.galvafen.library.ui.base.FragmentNavigator;
import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.view.FragmentActivityInterface;

import java.io.Serializable;

public class ChangeInfoViewModel extends BaseViewModel<FragmentActivityInterface<FrameBinding2>> {
    /**
     * Chooses the case in showModeFragment; every value from 0 to 7 has a case, and any other
     * value shows nothing.
     */
    private int mode;
    /**
     * Read only by modes 0 and 7; the other modes ignore it.
     */
    private Serializable extra = null;

    public ChangeInfoViewModel(int mode, Serializable extra) {
        this.mode = mode;
        this.extra = extra;
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.activity_change_info;
    }

    @Override
    public void onViewAttached(View view) {
        showModeFragment();
    }

    private void showModeFragment() {
        FragmentNavigator navigator = getView().getNavigator();
        // Without a navigator there is no container to show into, so no fragment is created or
        // shown.
        if (navigator == null) {
            return;
        }

        switch (mode) {
            case 1:
            case 3: {
                String tag = "simple_change_info_fragment";
                // Because this tag serves several modes, a fragment left from an earlier mode can
                // be found here, and it is switched with setState instead of being replaced.
                StateChangeFragment fragment = (StateChangeFragment) navigator.findFragmentByTag(tag);
                if (fragment == null) {
                    fragment = StateChangeFragment.newInstance(mode);
                } else {
                    fragment.setState(mode);
                }
                navigator.showFragment(R.id.fly_content, fragment, tag);
            }
            break;
            case 2: {
                String tag = "change_gender_fragment_tag";
                PlaceholderFragment fragment = (PlaceholderFragment) navigator.findFragmentByTag(tag);
                if (fragment == null) {
                    fragment = PlaceholderFragment.newInstance();
                }
                navigator.showFragment(R.id.fly_content, fragment, tag);
            }
            break;
            case 5: {
                String tag = "choose_weight_fragment_tag";
                ProfileDetailFragment fragment = (ProfileDetailFragment) navigator.findFragmentByTag(tag);
                if (fragment == null) {
                    // Modes 4 and 5 pass true to their factory methods. A reused fragment is shown
                    // as it is, since nothing is reset on it.
                    fragment = ProfileDetailFragment.newInstanceWithFlag(true);
                }
                navigator.showFragment(R.id.fly_content, fragment, tag);
            }
            break;
            case 4: {
                String tag = "choose_height_fragment_tag";
                PersonInfoFragment fragment = (PersonInfoFragment) navigator.findFragmentByTag(tag);
                if (fragment == null) {
                    fragment = PersonInfoFragment.newInstanceWithFlag(true);
                }
                navigator.showFragment(R.id.fly_content, fragment, tag);
            }
            break;
            case 6: {
                String tag = "change_psw_fragment_tag";
                ContentFragment fragment = (ContentFragment) navigator.findFragmentByTag(tag);
                if (fragment == null) {
                    fragment = ContentFragment.newInstance();
                }
                navigator.showFragment(R.id.fly_content, fragment, tag);
            }
            break;
            // Same fragment and tag as modes 1 and 3, but extra (the device, or the friend to rename)
            // is passed along with the mode.
            case 0:
            case 7: {
                String tag = "simple_change_info_fragment";
                StateChangeFragment fragment = (StateChangeFragment) navigator.findFragmentByTag(tag);
                if (fragment == null) {
                    fragment = StateChangeFragment.newInstanceWithArg(mode, extra);
                } else {
                    fragment.setStateWithArg(mode, extra);
                }
                navigator.showFragment(R.id.fly_content, fragment, tag);
            }
            break;
        }
    }

}
