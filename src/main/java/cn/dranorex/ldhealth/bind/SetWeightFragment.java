/*
 * Shows a vertical list with a gender icon, a weight scroller, a text label of the chosen weight
 * in kg and a fixed setting image. The weight field is the single value that the scroller updates
 * and the save paths read. In edit mode the button sends the weight through LDUser.updateInfo and
 * closes the activity on success, while back closes it at once. Otherwise the weight goes into the
 * local user model and the navigator moves forward to "choose_height_fragment_tag", with back
 * going to "choose_gender_fragment_tag".
 */
package cn.dranorex.ldhealth.bind;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.nortevex.ldlogic.BusinessLogicLayer.User.LDUser;
import cn.nortevex.ldlogic.DataAccessLayer.Model.User.LLModelUser;
import cn.nortevex.ldlogic.NetCallback.UpdateUserInfoResponseHandler;
import cn.dranorex.ldhealth.BR;
import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.bus.RxBus2;
import cn.dranorex.ldhealth.ui.fragment.profile.AccountFragment;
import cn.dranorex.ldhealth.ui.fragment.profile.PersonInfoFragment;
import cn.dranorex.ldhealth.view.widget.WeightSelectView;
import cn.dranorex.ldhealth.viewmodel.ImageViewModel;
import cn.dranorex.ldhealth.viewmodel.TextViewModel;

import io.galvafen.library.ui.base.FragmentNavigator;
import io.galvafen.library.viewmodel.ViewModelActivity;
import io.galvafen.utils.common.ToastHelper;
import io.galvafen.utils.util.Strings;

public class SetWeightFragment extends BaseBindViewModel {
    private ViewModelActivity activity;
    private LLModelUser user;
    /**
     * The current pick in kg; it starts from the user's weight or 60, then follows the scroller.
     */
    private int weight;
    private boolean isEditMode;
    private TextViewModel weightValueView;

    public SetWeightFragment(boolean isEditMode) {
        this.isEditMode = isEditMode;
    }

    @Override
    public void onViewAttached(View view) {
        if (getView().getActivity() instanceof ViewModelActivity) {
            this.activity = (ViewModelActivity) getView().getActivity();
        }

        user = getUser();
        // The stored weight is taken as is, even 0; only a missing user gives 60.
        setWeight(user != null ? user.weight : 60);
        getRecyclerViewModel().isOverScroll(false);
        getAdapter().onFinishLoadMore(false);
        getLoadingView().setVisibility(View.GONE);
        ImageViewModel.ImageViewModelBuilder genderImageBuilder = new ImageViewModel.ImageViewModelBuilder();
        genderImageBuilder.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        genderImageBuilder.setHeight(R.dimen.dp_112);
        genderImageBuilder.setScaleType(ImageView.ScaleType.CENTER);
        genderImageBuilder.setMarginTop(R.dimen.dp_40);
        // The icon is chosen from user.gender, so user must be assigned above.
        genderImageBuilder.setImageResId(getGenderIcon());
        genderImageBuilder.setClickable(false);
        getAdapter().add(genderImageBuilder.build());

        WeightScrollerViewModel weightScroller = new WeightScrollerViewModel(new WeightSelectView.OnItemSelectedListener() {
            @Override
            public void onValueSelected(String value) {
                // Empty values are ignored; the label is updated first, then the text is parsed
                // into weight.
                if (Strings.isEmpty(value)) return;

                // The label is built after the scroller, so the listener checks for null in case
                // it fires before the label exists.
                if (weightValueView != null) {
                    weightValueView.setText(value + "kg");
                }
                weight = Integer.valueOf(value);
            }
        });
        // The scroller and the label both start from getWeight, so they agree before any
        // scrolling.
        weightScroller.withDefaultValue(getWeight());
        getAdapter().add(weightScroller);

        // weight value view
        TextViewModel.TextViewModelBuilder builder =
                new TextViewModel.TextViewModelBuilder();

        builder.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        builder.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // The label shows the number followed by kg, for example 60kg.
        builder.setText(getWeight() + "kg");
        builder.setTextColor(R.color.colorPrimary);
        builder.setTextSize(R.dimen.font_16);
        builder.setGravity(Gravity.CENTER);
        weightValueView = builder.build();

        getAdapter().add(weightValueView);
        ImageViewModel.ImageViewModelBuilder settingImageBuilder = new ImageViewModel.ImageViewModelBuilder();
        settingImageBuilder.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        settingImageBuilder.setHeight(R.dimen.dp_66);
        settingImageBuilder.setMarginTop(R.dimen.dp_12);
        settingImageBuilder.setScaleType(ImageView.ScaleType.CENTER);
        settingImageBuilder.setImageResId(R.drawable.ic_setting);
        settingImageBuilder.setClickable(false);
        getAdapter().add(settingImageBuilder.build());
        getAdapter().onFinishLoadMore(true);
        getAdapter().disableLoadMore();
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.choose_weight_title);
    }

    @Override
    protected View.OnClickListener getBackClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isEditMode) {
                    closeActivity();
                } else {
                    goBackToGender();
                }
            }
        };
    }

    @Override
    protected String getButtonText() {
        return isEditMode ? getString(R.string.ok)
                : getString(R.string.next);
    }

    @Override
    protected View.OnClickListener getButtonClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isEditMode) {
                    saveWeight();
                } else {
                    goNextToHeight();
                }
            }
        };
    }

    private void goBackToGender() {
        if (activity != null) {
            FragmentNavigator navigator = activity.getNavigator();
            if (navigator == null) return;
            // Hides its own tag by name, while the forward step hides whatever tag the navigator
            // reports as current.
            navigator.hideFragment("choose_weight_fragment_tag");
            AccountFragment to = (AccountFragment) navigator.findFragmentByTag("choose_gender_fragment_tag");
            navigator.showFragment(R.id.fly_content, to == null ?
                    AccountFragment.newInstance() : to, "choose_gender_fragment_tag");
        }
    }

    private void goNextToHeight() {
        saveWeightAndGoNext();
    }

    private void closeActivity() {
        getView().getActivity().finish();
    }

    private void saveWeight() {
        // Without a user only a fixed error toast is shown and nothing is sent.
        if (user == null) {
            ToastHelper.showMessage(getContext(), "修改异常");
            return;
        }
        // The weight is written to the model before the request, so the local value changes even
        // if the call fails.
        user.weight = weight;
        LDUser.sharedInstance()
                .updateInfo(user, new UpdateUserInfoResponseHandler() {
                    @Override
                    public void onUpdateUserInfoFailure(int errorCode, String description) {
                        super.onUpdateUserInfoFailure(errorCode, description);
                        ToastHelper.showMessage(getContext(), description);
                    }

                    @Override
                    public void onUpdateUserInfoSuccess() {
                        super.onUpdateUserInfoSuccess();
                        RxBus2.getInstance().post(3,  // emit bus event with type=3
                                "update_signal");
                        ToastHelper.showMessage(getContext(), "修改成功");
                        getView().getActivity().finish();
                    }
                });
    }

    private int getGenderIcon() {
        // The male icon shows only when a user exists and its gender is not 2; with no user the
        // female icon shows.
        return user != null && user.gender != 2 ?
                R.drawable.ic_male_selected : R.drawable.ic_female_selected;
    }

    private void saveWeightAndGoNext() {
        if (user != null) {
            // Only the local model is updated; no request is made on this path, and navigation
            // goes ahead even without a user.
            user.weight = weight;
        }
        if (activity != null) {
            FragmentNavigator navigator = activity.getNavigator();
            if (navigator == null) return;
            navigator.hideFragment(navigator.getCurrentFragmentTag());
            PersonInfoFragment to = (PersonInfoFragment) navigator.findFragmentByTag("choose_height_fragment_tag");
            navigator.showFragment(R.id.fly_content, to == null ?
                    PersonInfoFragment.newInstance() : to, "choose_height_fragment_tag");
        }
    }

    public int getWeight() {
        return weight;
    }

    /**
     * The scroller listener assigns weight directly, so the binding notification goes out only
     * when this setter is called, as it is on attach.
     */
    public void setWeight(int weight) {
        this.weight = weight;
        // notify data binding that the weight changed
        notifyPropertyChanged(BR.weight);
    }
}
