/*
 * Shows a health-data screen for either a user or a patient. onViewAttached first builds the
 * toolbar: a back button that closes the activity and a centred title. Then, only when a navigator
 * exists, it places a PersonFragment in the content area. Each constructor sets either user or
 * patient and leaves the other null. Which one is set decides the title text and which fragment
 * factory runs.
 */
package cn.dranorex.ldhealth.viewmodel.me;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import cn.nortevex.ldlogic.DataAccessLayer.Model.User.LLModelPatient;
import cn.nortevex.ldlogic.DataAccessLayer.Model.User.LLModelUser;
import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.databinding.FlyContentBaseBinding;
import cn.dranorex.ldhealth.databinding.FourLayoutBinding;
import cn.dranorex.ldhealth.ui.fragment.PersonFragment;
import cn.dranorex.ldhealth.viewmodel.HeaderViewModel;
import cn.dranorex.ldhealth.viewmodel.ImageViewModel;
import cn.dranorex.ldhealth.viewmodel.TextViewModel;

import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.ViewModelHelper;
import io.galvafen.library.viewmodel.view.FragmentActivityInterface;

/**
 * 我的-健康数据
 */
public class HealthDataViewModel extends BaseViewModel<FragmentActivityInterface<FlyContentBaseBinding>> {

    /**
     * Only the user constructor sets this. When it is null, the toolbar title falls back to the
     * patient's userName.
     */
    private final String displayName;
    /**
     * 本用户信息
     */
    private final LLModelUser user;
    /**
     * 本patient信息
     */
    private final LLModelPatient patient;

    /**
     * Leaves patient null, so showEcgFragment builds the fragment with newInstanceForUser.
     */
    public HealthDataViewModel(LLModelUser user, String displayName) {
        this.user = user;
        this.displayName = displayName;
        this.patient = null;
    }

    /**
     * Leaves user and displayName null, so the fragment comes from newInstanceForPatient and the
     * title uses patient.userName.
     */
    public HealthDataViewModel(LLModelPatient patient) {
        this.patient = patient;
        this.user = null;
        this.displayName = null;
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.activity_health_data;
    }

    @Override
    public void onViewAttached(View view) {
        bindToolbar();
        // The toolbar is bound even when no navigator is present. Only the fragment step is
        // skipped in that case.
        if (getView().getNavigator() == null) {
            return;
        }

        showEcgFragment();
    }

    private void showEcgFragment() {
        // Looks up an existing fragment under the tag first, so a later attach reuses it instead
        // of adding a second instance.
        PersonFragment personFragment = (PersonFragment) getView().getNavigator().findFragmentByTag("relative_fragment_ecg_tag");

        if (personFragment == null) {
            if (this.user != null) {
                personFragment = PersonFragment.newInstanceForUser(this.user);
            } else if (this.patient != null) {
                personFragment = PersonFragment.newInstanceForPatient(this.patient);
            }
        }

        // Uses the same tag as the lookup above, so the next call to showEcgFragment finds this
        // fragment.
        getView().getNavigator().showFragment(R.id.fly_content, personFragment, "relative_fragment_ecg_tag");
    }

    /**
     * 绑定toolbar
     */
    private void bindToolbar() {
        FourLayoutBinding toolBarBinding = getView().getBinding().header;
        HeaderViewModel.Builder toolbarBuilder = new HeaderViewModel.Builder();
        // 左边图标为 返回键
        ImageViewModel.ImageViewModelBuilder backBuilder = new ImageViewModel.ImageViewModelBuilder();
        backBuilder.setWidth(R.dimen.dp_46);
        backBuilder
                .setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setImageResId(R.drawable.ic_back)
                .setBackground(R.drawable.ripple_default)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The back button finishes the host activity rather than popping a
                        // fragment.
                        getView().getActivity().finish();
                    }
                });
        toolbarBuilder.addHeaderModel(backBuilder.build());

        // 居中标题
        TextViewModel.TextViewModelBuilder titleBuilder = new TextViewModel.TextViewModelBuilder();
        titleBuilder
                .setWidth(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setGravity(Gravity.CENTER)
                .setText(getString(R.string.health_data_title, this.displayName != null ? this.displayName : this.patient.userName))
                .setTextColor(R.color.white)
                .setTextSize(R.dimen.font_18);
        // The title goes into the content slot of the header. The back button went into the
        // header-model slot.
        toolbarBuilder.addContentModel(titleBuilder.build());
        // Binds only after both models are added, so the header view gets the back button and the
        // title together.
        ViewModelHelper.bind(toolBarBinding, toolbarBuilder.build());
    }

}
