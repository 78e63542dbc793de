/*
 * Final registration step: it collects a nickname and a birth year and month, submits the user
 * model through LDUser.completeInfo and, on success, opens the main screen. The list shows a
 * gender icon, a nickname field whose watcher keeps the nickname field current, and a birth label
 * that opens a bottom dialog with a picker. The picker writes year and month into fields as it
 * moves, the dialog's first button copies them into the label, and completeRegistration turns them
 * into a date on the first of that month. Back returns to "choose_height_fragment_tag".
 */
package cn.dranorex.ldhealth.bind;

import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.nortevex.ldlogic.BusinessLogicLayer.User.LDUser;
import cn.nortevex.ldlogic.DataAccessLayer.Model.User.LLModelUser;
import cn.nortevex.ldlogic.DataAccessLayer.Model.User.LLModelUserHealthState;
import cn.nortevex.ldlogic.NetCallback.CompleteUserInfoResponseHandler;
import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.bean.event.CloseActivityEvent;
import cn.dranorex.ldhealth.bus.RxBus2;
import cn.dranorex.ldhealth.databinding.InputBinding;
import cn.dranorex.ldhealth.databinding.TextViewModelBinding;
import cn.dranorex.ldhealth.ui.fragment.profile.PersonInfoFragment;
import cn.dranorex.ldhealth.view.activity.MainActivity;
import cn.dranorex.ldhealth.model2.TwoButtonViewModel;
import cn.dranorex.ldhealth.viewmodel.EasyEditTextViewModel;
import cn.dranorex.ldhealth.viewmodel.ImageViewModel;
import cn.dranorex.ldhealth.viewmodel.TextViewModel;
import cn.dranorex.ldhealth.viewmodel.me.BirthDatePickerViewModel;

import io.galvafen.library.ui.base.FragmentNavigator;
import io.galvafen.library.ui.dialog.BottomRecyclerDialog;
import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.ViewModelActivity;
import io.galvafen.utils.common.ToastHelper;
import io.galvafen.utils.util.Strings;

import java.util.Calendar;

public class SetNicknameBirthFragment extends BaseBindViewModel {
    private TextViewModel nicknameBirthItem;
    private ViewModelActivity activity = null;
    private LLModelUser user;
    /**
     * Created on attach; it supplies the current year and month when year is -1 and is reused to
     * build the birthday.
     */
    private Calendar calendar;
    /**
     * These defaults show before any picking; month is zero-based as in Calendar, so 5 is
     * displayed as 6 and means June.
     */
    private int year = 1980;
    private int month = 5;
    /**
     * Kept in step with the field by its TextWatcher; an empty value blocks the finish button.
     */
    private String nickname = "";

    @Override
    public void onViewAttached(View view) {
        if (getView().getActivity() instanceof ViewModelActivity) {
            this.activity = (ViewModelActivity) getView().getActivity();
        }
        getRecyclerViewModel().padding(getDimensionPixelOffset(R.dimen.dp_40));
        getRecyclerViewModel().isOverScroll(false);
        getLoadingView().setVisibility(View.GONE);
        getAdapter().onFinishLoadMore(false);
        this.user = getUser();
        calendar = Calendar.getInstance();

        final EasyEditTextViewModel nicknameItem = createNicknameItem();
        // The length filter is set in the attach callback because it reads the binding from the
        // item's view; input is capped at 20 characters.
        nicknameItem.setOnViewAttachListener(new BaseViewModel.OnViewAttachListener() {
            @Override
            public void onViewAttached(final BaseViewModel viewModel) {
                InputBinding binding = nicknameItem.getView().getBinding();
                binding.input.setFilters(new InputFilter[]{
                        new InputFilter.LengthFilter(20)
                });
            }
        });
        this.nicknameBirthItem = createBirthItem();
        ImageViewModel.ImageViewModelBuilder imageBuilder = new ImageViewModel.ImageViewModelBuilder();
        imageBuilder.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        imageBuilder.setHeight(R.dimen.dp_112);
        imageBuilder.setScaleType(ImageView.ScaleType.CENTER);
        // The icon depends on user.gender, so user has to be assigned before this call.
        imageBuilder.setImageResId(getGenderIcon());
        getAdapter().add(imageBuilder.build());

        getAdapter().add(nicknameItem);
        getAdapter().add(nicknameBirthItem);
        getAdapter().onFinishLoadMore(true);
        getAdapter().disableLoadMore();
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.choose_nick_birth);
    }

    @Override
    protected View.OnClickListener getBackClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no ViewModelActivity host or no navigator, back does nothing.
                if (activity != null) {
                    FragmentNavigator navigator = activity.getNavigator();
                    if (navigator == null) return;
                    navigator.hideFragment("choose_nickname_birth_fragment_tag");
                    PersonInfoFragment to = (PersonInfoFragment) navigator.findFragmentByTag("choose_height_fragment_tag");
                    navigator.showFragment(R.id.fly_content, to == null ?
                            PersonInfoFragment.newInstance() : to, "choose_height_fragment_tag");
                }
            }
        };
    }

    @Override
    protected String getButtonText() {
        return getString(R.string.finish);
    }

    @Override
    protected View.OnClickListener getButtonClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // nickname follows the field, so finishing is refused while the field is empty.
                if (nickname == null ||
                        nickname.length() == 0) {
                    ToastHelper.showMessage(getContext(), getString(R.string.choose_nick_set_nick_tip));
                    return;
                }

                completeRegistration();
            }
        };
    }

    private void completeRegistration() {
        // Without a user the submission is refused with a fixed toast and nothing is sent.
        if (user == null) {
            ToastHelper.showMessage(getContext(), "修改异常");
            return;
        }
        // The day is fixed at 1, while hour, minute and second keep the values from when calendar
        // was created; with the defaults, year 1980 and month 5 give 1 June 1980.
        calendar.set(year, month, 1);

        user.name = this.nickname;
        user.birthday = calendar.getTime();

        // A freshly constructed health state is sent along with the user.
        LLModelUserHealthState healthState = new LLModelUserHealthState();

        LDUser.sharedInstance().completeInfo(user, healthState, new CompleteUserInfoResponseHandler() {
            @Override
            public void onCompleteUserInfoFailure(int errorCode, String description) {
                // A failure only shows the server's description, and the user stays on this step.
                super.onCompleteUserInfoFailure(errorCode, description);
                ToastHelper.showMessage(getContext(), description);
            }

            @Override
            public void onCompleteUserInfoSuccess() {
                super.onCompleteUserInfoSuccess();
                openMainActivity();
            }
        });
    }

    private EasyEditTextViewModel createNicknameItem() {
        EasyEditTextViewModel.Builder builder = EasyEditTextViewModel.builder();
        builder.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        builder.setHeight(R.dimen.dp_38);
        builder.setHint(getString(R.string.choose_nick_set_nick));
        builder.setPaddingStart(R.dimen.dp_10);
        builder.setPaddingEnd(R.dimen.dp_10);
        builder.setPaddingBottom(R.dimen.dp_59);
        builder.setTextSize(R.dimen.dp_36);
        builder.setCornerRadius(17);
        builder.setHintColor(R.color.colorPrimary);
        builder.setBackgroundColor(R.drawable.shape_edit_bg);
        builder.setTextSize(R.dimen.font_14);
        builder.setTextColor(R.color.font_aa);
        builder.setTextWatcher(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s,
                                      int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // A null Editable is stored as empty, which the finish button treats as a missing
                // nickname.
                nickname = s != null ? s.toString() : "";
            }
        });
        return builder.build();
    }

    private TextViewModel createBirthItem() {
        TextViewModel.TextViewModelBuilder builder = new TextViewModel.TextViewModelBuilder();
        builder.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        builder.setHeight(R.dimen.dp_38);
        builder.setHint(getString(R.string.choose_nick_set_birth));
        builder.setGravity(Gravity.CENTER);
        builder.setPaddingLeft(R.dimen.dp_10);
        builder.setPaddingRight(R.dimen.dp_10);
        builder.setMarginLeft(R.dimen.dp_59);
        builder.setMarginRight(R.dimen.dp_59);
        builder.setMarginTop(R.dimen.dp_16);
        builder.setBackgroundColor(R.drawable.shape_edit_bg);
        builder.setTextColor(R.color.colorPrimary);
        builder.setTextSize(R.dimen.font_14);
        // The label starts from the default year and month, with the month shown one-based.
        builder.setText(getString(R.string.date, this.year, this.month + 1));
        builder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // -1 marks an unset date, and the current year and month from calendar then take
                // its place before the picker opens.
                if (SetNicknameBirthFragment.this.year == -1) {
                    SetNicknameBirthFragment.this.year = calendar.get(Calendar.YEAR);
                    SetNicknameBirthFragment.this.month = calendar.get(Calendar.MONTH);
                }
                // A new dialog is built on every click, holding a two-button row and the picker.
                final BottomRecyclerDialog dialog = new BottomRecyclerDialog(getContext());

                dialog.getAdapter().add(new TwoButtonViewModel(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The label is refreshed through the item's binding only here, while year
                        // and month already follow the picker as it moves, so after the second
                        // button the fields can differ from the label.
                        TextViewModelBinding binding = nicknameBirthItem.getView().getBinding();
                        binding.textView.setText(
                                getString(R.string.date,
                                        SetNicknameBirthFragment.this.year,
                                        SetNicknameBirthFragment.this.month + 1));
                        dialog.dismiss();
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                }));

                // The picker opens at the stored year and month, each falling back to calendar's
                // value when it is -1.
                dialog.getAdapter().add(new BirthDatePickerViewModel(
                        SetNicknameBirthFragment.this.year != -1 ?
                                SetNicknameBirthFragment.this.year : calendar.get(Calendar.YEAR),
                        SetNicknameBirthFragment.this.month != -1 ?
                                SetNicknameBirthFragment.this.month : calendar.get(Calendar.MONTH),
                        new BirthDatePickerViewModel.OnDateChangedListener() {
                            @Override
                            public void onDateChanged(int year, int month) {
                                SetNicknameBirthFragment.this.year = year;
                                SetNicknameBirthFragment.this.month = month;
                            }
                        }));
                dialog.show();
            }
        });
        return builder.build();
    }

    private int getGenderIcon() {
        // The male icon shows only when a user exists and its gender is not 2; with no user the
        // female icon shows.
        return user != null && user.gender != 2 ?
                R.drawable.ic_male_selected : R.drawable.ic_female_selected;
    }

    private void openMainActivity() {
        if (activity != null) {
            // As the login paths do on their way to the main screen, the login screen beneath closes.
            CloseActivityEvent closeActivityEvent = new CloseActivityEvent();
            // The target is named by the string "LoginActivity" and posted on "close_activity"
            // before the main activity starts with a fade and this activity finishes.
            closeActivityEvent.ActivityName = "LoginActivity";
            RxBus2.getInstance().post(closeActivityEvent, "close_activity");
            activity.startActivity(MainActivity.newIntent(activity, false));
            activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            activity.finish();
        }
    }
}
