/*
 * Builds the doctor's main screen. It binds a header with a patient-list title and a logout
 * action, binds a patient list into the layout's swipe recycler, and wires a radio group of tabs
 * that switches that list between done and undone patients. onViewAttached drives the whole setup
 * in that order and passes every tab change to the one PatientListViewModel it creates, through
 * setDoneFilter. That call also reloads the list.
 */
package cn.dranorex.ldhealth.doctor.viewmodel;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.databinding.FourLayoutBinding;
import cn.dranorex.ldhealth.databinding.TabsBaseBinding;
import cn.dranorex.ldhealth.dialog2.LogoutDialog;
import cn.dranorex.ldhealth.viewmodel.HeaderViewModel;
import cn.dranorex.ldhealth.viewmodel.ImageViewModel;
import cn.dranorex.ldhealth.viewmodel.TextViewModel;

import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.ViewModelHelper;
import io.galvafen.library.viewmodel.view.ActivityInterface;

public class DoctorMainViewModel extends BaseViewModel<ActivityInterface<TabsBaseBinding>>{

    /**
     * Builds header models and binds them into the header sub-binding. It reads
     * getView().getBinding(), so it can only run once the view is attached, which is why
     * onViewAttached calls it first. The title goes into the header's content slot and the logout
     * text into its footer slot.
     */
    private void bindHeader() {
        ImageViewModel.ImageViewModelBuilder imageViewModelBuilder = new ImageViewModel.ImageViewModelBuilder();
        imageViewModelBuilder.setWidth(R.dimen.dp_46);
        imageViewModelBuilder.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        imageViewModelBuilder.setBackground(R.drawable.ripple_default);
        imageViewModelBuilder.setImageResId(R.drawable.ic_search);
        imageViewModelBuilder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        imageViewModelBuilder.build();

        TextViewModel.TextViewModelBuilder toLoginBuilder = new TextViewModel.TextViewModelBuilder();
        toLoginBuilder.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        toLoginBuilder.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        toLoginBuilder.setGravity(Gravity.CENTER);
        toLoginBuilder.setText("退出登录");
        toLoginBuilder.setMarginRight(R.dimen.dp_8);
        toLoginBuilder.setTextColor(R.color.white);
        toLoginBuilder.setTextSize(R.dimen.font_13);
        toLoginBuilder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The click itself does nothing beyond creating and showing the dialog with the
                // current context.
                LogoutDialog logoutDialog = new LogoutDialog(getContext());
                logoutDialog.show();
            }
        });
        TextViewModel logoutItem = toLoginBuilder.build();


        TextViewModel.TextViewModelBuilder titleBuilder = new TextViewModel.TextViewModelBuilder();
        titleBuilder.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        titleBuilder.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        titleBuilder.setGravity(Gravity.CENTER);
        titleBuilder.setText(getString(R.string.doctor_patient_list));
        titleBuilder.setTextColor(R.color.white);
        titleBuilder.setTextSize(R.dimen.font_18);
        TextViewModel titleItem = titleBuilder.build();

        // The header is a separate binding inside the activity layout, so its view model is bound
        // there rather than to the root binding.
        FourLayoutBinding headerBinding = getView().getBinding().header;
        HeaderViewModel.Builder headerBuilder = new HeaderViewModel.Builder();
        headerBuilder.addContentModel(titleItem);
        headerBuilder.addFooterModel(logoutItem);
        HeaderViewModel headerViewModel = headerBuilder.build();
        ViewModelHelper.bind(headerBinding, headerViewModel);
    }
    @Override
    public void onViewAttached(View view) {
        bindHeader();

        // Declared final so the tab listener below can capture this same instance; every tab
        // change must reach the list that is actually bound.
        final PatientListViewModel patientListViewModel = new PatientListViewModel();
        ViewModelHelper.bind(getView()
                .getBinding()
                .hfSwipeRecycler, this, patientListViewModel);

        RadioGroup tabs = (RadioGroup) view.findViewById(R.id.tabs);
        // The undone tab is checked before the listener is attached, so this initial selection
        // does not call setDoneFilter. The first load comes from the list's own onViewAttached,
        // which uses false and so matches this tab.
        tabs.check(R.id.tab_undone);
        tabs.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int id) {
                // Only the two known tab ids change the filter; any other id is ignored. Each
                // change triggers a fresh load.
                if (R.id.tab_done == id) {
                    patientListViewModel.setDoneFilter(true);
                } else if (R.id.tab_undone == id) {
                    patientListViewModel.setDoneFilter(false);
                }
            }
        });
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.activity_doctor_main;
    }
}
