/*
 * Shows a horizontal list with a height display item and a scroll selector, and the selector's
 * listener pushes each pick into the display item, which holds the height that is later saved. In
 * edit mode the button saves the height to the server through LDUser.updateInfo and closes the
 * activity on success, while back simply closes it. Otherwise the height is written into the local
 * user model and the navigator moves forward to "choose_nickname_birth_fragment_tag", with back
 * returning to "choose_weight_fragment_tag".
 */
package cn.dranorex.ldhealth.bind;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.LinearLayoutManager;

import cn.nortevex.ldlogic.BusinessLogicLayer.User.LDUser;
import cn.nortevex.ldlogic.DataAccessLayer.Model.User.LLModelUser;
import cn.nortevex.ldlogic.NetCallback.UpdateUserInfoResponseHandler;
import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.bus.RxBus2;
import cn.dranorex.ldhealth.ui.fragment.profile.PasswordFragment;
import cn.dranorex.ldhealth.ui.fragment.profile.ProfileDetailFragment;
import cn.dranorex.ldhealth.view.widget.HeightSelectorView;

import io.galvafen.library.ui.base.FragmentNavigator;
import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.RecyclerViewModel;
import io.galvafen.library.viewmodel.ViewModelActivity;
import io.galvafen.utils.common.ToastHelper;
import io.galvafen.utils.util.Strings;

public class SetHeightFragment extends BaseBindViewModel {
    private HeightItemViewModel heightItem;
    private LLModelUser user;
    private ViewModelActivity activity;

    /**
     * Fixed at construction; it decides the button text and what both the button and back do.
     */
    private boolean isEditMode;

    public SetHeightFragment(boolean isEditMode) {
        this.isEditMode = isEditMode;
    }

    @Override
    public void onViewAttached(View view) {
        if (getView().getActivity() instanceof ViewModelActivity) {
            this.activity = (ViewModelActivity) getView().getActivity();
        }
        this.user = getUser();
        getRecyclerViewModel().isOverScroll(false);
        getRecyclerViewModel().padding(getDimensionPixelOffset(R.dimen.dp_20));
        getAdapter().onFinishLoadMore(false);

        // A missing user or a non-positive height falls back to 170, so a stored 0 shows 170 on
        // both the display item and the scroller.
        int height = user != null ? user.height : 0;
        if (height <= 0) {
            height = 170; // default height when the user has none set
        }

        this.heightItem = new HeightItemViewModel(height);
        // Gender is only passed through to the display item; without a user the item keeps
        // whatever it had.
        if (user != null) heightItem.setGender(user.gender);
        getAdapter().add(heightItem);
        HeightScrollerViewModel heightScroller = new HeightScrollerViewModel(new HeightSelectorView.OnValueSelectedListener() {
            @Override
            public void onValueSelected(String value) {
                // Empty selections are ignored; otherwise the text is parsed as an integer and
                // pushed to the display item, whose getHeight supplies the value that gets saved.
                if (Strings.isEmpty(value)) return;
                SetHeightFragment.this.heightItem.setHeight(Integer.valueOf(value));
            }
        });
        // The scroller starts at the same value as the display item, so both agree before any
        // scrolling.
        heightScroller.withDefaultValue(height);
        getAdapter().add(heightScroller);
        getLoadingView().setVisibility(View.GONE);
        getAdapter().onFinishLoadMore(true);
        getAdapter().disableLoadMore();
    }

    @Override
    protected RecyclerViewModel<BaseViewModel, ViewDataBinding> createRecyclerViewModel() {
        return RecyclerViewModel.linerLayout(getContext(),
                LinearLayoutManager.HORIZONTAL);
    }

    @Override
    protected String getButtonText() {
        return !isEditMode ? getString(R.string.next)
                : getString(R.string.ok);
    }

    @Override
    protected View.OnClickListener getButtonClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isEditMode) {
                    saveHeight();
                } else {
                    goNextStep();
                }
            }
        };
    }

    @Override
    protected View.OnClickListener getBackClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isEditMode) {
                    closeActivity();
                } else {
                    goBackToWeight();
                }
            }
        };
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.choose_height_title);
    }

    private void goNextStep() {
        saveHeightAndGoNext();
    }

    private void goBackToWeight() {
        if (activity != null) {
            FragmentNavigator navigator = activity.getNavigator();
            if (navigator == null) return;

            // Hides its own tag by name, while the forward step hides whatever tag the navigator
            // reports as current.
            navigator.hideFragment("choose_height_fragment_tag");
            ProfileDetailFragment to = (ProfileDetailFragment) navigator.findFragmentByTag("choose_weight_fragment_tag");
            navigator.showFragment(R.id.fly_content, to == null ?
                    ProfileDetailFragment.newInstance() : to, "choose_weight_fragment_tag");
        }
    }

    private void closeActivity() {
        getView().getActivity().finish();
    }

    private void saveHeight() {
        // Without a user there is nothing to update, so only a fixed error toast is shown.
        if (user == null) {
            ToastHelper.showMessage(getContext(), "修改异常");
            return;
        }
        // The height is set on the model before the request, so the local value stays changed even
        // if the server call fails.
        user.height = heightItem.getHeight();
        LDUser.sharedInstance()
                .updateInfo(user, new UpdateUserInfoResponseHandler() {
                    @Override
                    public void onUpdateUserInfoFailure(int errorCode, String description) {
                        super.onUpdateUserInfoFailure(errorCode, description);
                        ToastHelper.showMessage(getContext(), description);
                    }

                    @Override
                    public void onUpdateUserInfoSuccess() {
                        // On success an update signal goes out on the bus before the toast, and
                        // then the activity closes.
                        super.onUpdateUserInfoSuccess();
                        RxBus2.getInstance().post(4,  // emit bus event with type=4
                                "update_signal");
                        ToastHelper.showMessage(getContext(), "修改成功");
                        getView().getActivity().finish();
                    }
                });
    }

    private void saveHeightAndGoNext() {
        // The height is only placed on the local model here; no request is made on this path, and
        // navigation goes ahead even without a user.
        if (user != null) user.height = heightItem.getHeight();
        if (activity != null) {
            FragmentNavigator navigator = activity.getNavigator();
            if (navigator == null) return;
            navigator.hideFragment(navigator.getCurrentFragmentTag());
            // Reuses the fragment already registered under the tag, or creates a new instance when
            // the navigator has none.
            PasswordFragment to = (PasswordFragment) navigator.findFragmentByTag("choose_nickname_birth_fragment_tag");
            navigator.showFragment(R.id.fly_content, to == null ?
                    PasswordFragment.newInstance() : to, "choose_nickname_birth_fragment_tag");
        }
    }
}
