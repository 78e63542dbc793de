/*
 * Shows a two-item list for picking male or female, preselects the user's stored gender, and on
 * the main button writes the choice back as 1 or 2. It then moves the activity's navigator on to
 * the fragment tagged "choose_weight_fragment_tag". Both items send their clicks through
 * selectGender, which keeps exactly one of them selected, and back closes the hosting activity.
 */
package cn.dranorex.ldhealth.bind;

import android.view.View;

import cn.nortevex.ldlogic.DataAccessLayer.Model.User.LLModelUser;
import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.ui.fragment.profile.ProfileDetailFragment;

import io.galvafen.library.ui.base.FragmentNavigator;
import io.galvafen.library.viewmodel.ViewModelActivity;

public class SetGenderFragment extends BaseBindViewModel {
    private LLModelUser user;
    private ViewModelActivity activity = null;
    private GenderViewModel maleItem = new GenderViewModel(
            true, new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            selectGender(1);
        }
    });
    private GenderViewModel femaleItem = new GenderViewModel(
            false, new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            selectGender(2);
        }
    });

    @Override
    public void onViewAttached(View view) {
        // activity stays null when the host is not a ViewModelActivity, and navigateToWeight then
        // does nothing.
        if (getView().getActivity() instanceof ViewModelActivity) {
            this.activity = (ViewModelActivity) getView().getActivity();
        }

        this.user = getUser();
        getRecyclerViewModel().isOverScroll(false);
        getAdapter().onFinishLoadMore(false);
        getAdapter().add(maleItem);
        getAdapter().add(femaleItem);
        getLoadingView().setVisibility(View.GONE);
        getAdapter().onFinishLoadMore(true);
        getAdapter().disableLoadMore();
        // The initial selection is posted to the view's queue so it runs after this attach call
        // returns; with no user, 1 (male) is the default.
        view.post(new Runnable() {
            @Override
            public void run() {
                SetGenderFragment.this.selectGender(user != null ?
                        user.gender : 1);
            }
        });
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.choose_gender_title);
    }

    @Override
    protected View.OnClickListener getBackClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getView().getActivity().finish();
            }
        };
    }

    @Override
    protected String getButtonText() {
        return getString(R.string.next);
    }

    @Override
    protected View.OnClickListener getButtonClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (user != null) {
                    // Gender is stored as 1 for male and 2 for female; with no user nothing is
                    // stored, yet the flow still advances.
                    user.gender = (maleItem.isSelected() ? 1 : 2);
                }
                navigateToWeight();
            }
        };
    }

    /**
     * Any value other than 2 selects male, so an unset gender such as 0 shows male; for example, 2
     * gives male false and female true.
     */
    private void selectGender(int gender) {
        maleItem.setSelected((gender != 2));
        femaleItem.setSelected((gender == 2));
    }

    private void navigateToWeight() {
        if (activity != null) {
            FragmentNavigator navigator = activity.getNavigator();
            if (navigator == null) return;
            // Hides whatever fragment the navigator reports as current, then reuses the fragment
            // still held under the tag or creates a new one under it.
            navigator.hideFragment(navigator.getCurrentFragmentTag());
            ProfileDetailFragment to = (ProfileDetailFragment) navigator.findFragmentByTag("choose_weight_fragment_tag");
            navigator.showFragment(R.id.fly_content, to == null ?
                    ProfileDetailFragment.newInstance() : to, "choose_weight_fragment_tag");
        }
    }
}
