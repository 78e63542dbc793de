/*
 * Shows one patient's details to a doctor as rows in a header/footer recycler. The header holds a
 * back button and a title. Once the patient is fetched by id, labelled rows follow for name, age,
 * gender, admission and discharge dates, hospital, treatment text and the first lease's dates,
 * then a link to the health-data screen. The rows are added only inside the asynchronous success
 * handler, which notifies the adapter once at the end. Success and both failure callbacks hide the
 * loading view.
 */
package cn.dranorex.ldhealth.doctor.viewmodel;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import cn.nortevex.ldlogic.BusinessLogicLayer.User.LDDoctor;
import cn.nortevex.ldlogic.DataAccessLayer.Model.User.LLModelPatient;
import cn.nortevex.ldlogic.NetCallback.GetPatientInfoResponseHandler;
import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.databinding.RecyclerPageBinding2;
import cn.dranorex.ldhealth.viewmodel.DividerViewModel;
import cn.dranorex.ldhealth.viewmodel.HeaderFooterRecyclerViewModel;
import cn.dranorex.ldhealth.viewmodel.HeaderViewModel;
import cn.dranorex.ldhealth.viewmodel.ImageViewModel;
import cn.dranorex.ldhealth.viewmodel.TextViewModel;
import cn.dranorex.ldhealth.viewmodel.me.PersonInfoViewModel;
import cn.dranorex.ldhealth.view.activity.me.HealthDataActivity;

import cz.msebera.android.httpclient.Header;

import io.galvafen.library.ui.adapter.v7.ViewModelAdapter;
import io.galvafen.library.viewmodel.ViewModelHelper;
import io.galvafen.library.viewmodel.view.FragmentActivityInterface;
import io.galvafen.utils.common.ToastHelper;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

public class PatientInfoViewModel extends HeaderFooterRecyclerViewModel<FragmentActivityInterface<RecyclerPageBinding2>> {

    /**
     * Sent to LDDoctor.getPatientInfo when the view attaches; it selects which patient is loaded.
     */
    private String patientId = "";
    /**
     * Not used for loading; it is written into the fetched patient just before the health-data
     * screen is started.
     */
    private String dataItemId = "";

    public PatientInfoViewModel(String patientId, String dataItemId) {
        this.patientId = patientId;
        this.dataItemId = dataItemId;
    }

    /**
     * A solid bg_ee divider; one follows each labelled row so rows are visually separated.
     */
    private DividerViewModel createDivider() {
        DividerViewModel.DividerBuilder dividerBuilder = DividerViewModel.newBuilder();
        dividerBuilder.setBackgroundColor(R.color.bg_ee);
        return dividerBuilder.build();
    }
    /**
     * A transparent divider whose start padding is the given dimension resource. It is used as a
     * gap before the first row and before the link.
     */
    private DividerViewModel createSpacer(int paddingDimen) {
        DividerViewModel.DividerBuilder dividerBuilder = DividerViewModel.newBuilder();
        dividerBuilder.setBackgroundColor(R.color.transparent);
        dividerBuilder.setStartPadding(paddingDimen);
        return dividerBuilder.build();
    }

    /**
     * Runs the base setup first, then binds a HeaderViewModel into the supplied view group. The
     * back image goes into the header slot and the title into the content slot.
     */
    @Override
    public void onHeaderAttached(ViewGroup viewGroup) {
        super.onHeaderAttached(viewGroup);
        final HeaderViewModel.Builder builder = new HeaderViewModel.Builder();

        ImageViewModel.ImageViewModelBuilder backBuilder = new ImageViewModel.ImageViewModelBuilder();
        backBuilder.setWidth(R.dimen.dp_46);
        backBuilder.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        backBuilder.setImageResId(R.drawable.ic_back);
        backBuilder.setBackground(R.drawable.ripple_default);
        backBuilder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back closes the hosting activity directly.
                getView().getActivity().finish();
            }
        });
        builder.addHeaderModel(backBuilder.build());

        TextViewModel.TextViewModelBuilder titleBuilder = new TextViewModel.TextViewModelBuilder();
        titleBuilder.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        titleBuilder.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        titleBuilder.setGravity(Gravity.CENTER);
        titleBuilder.setText("患者详情");
        titleBuilder.setTextColor(R.color.white);
        titleBuilder.setTextSize(R.dimen.font_18);
        builder.addContentModel(titleBuilder.build());

        ViewModelHelper.bind(viewGroup, this, builder.build());
    }

    @Override
    public void onViewAttached(View view) {
        // The request is asynchronous. The handlers run later and write into this view model's
        // adapter and loading view, so they depend on the view still being attached.
        LDDoctor.getPatientInfo(patientId, new GetPatientInfoResponseHandler() {
            @Override
            public void onGetPatientInfoFailed(int code, String message) {
                super.onGetPatientInfoFailed(code, message);
                // On a business failure the spinner is hidden and the server's message is shown;
                // the adapter gets no rows.
                getLoadingView().setVisibility(View.GONE);
                ToastHelper.showMessageMiddle(getContext(), message);
            }

            @SuppressLint("SimpleDateFormat")
            @Override
            public void onGetPatientInfoSuccess(final LLModelPatient patient) {
                super.onGetPatientInfoSuccess(patient);
                getLoadingView().setVisibility(View.GONE);
                // Stays "-" when the birthday is missing or unparseable, because every exception
                // from the calculation, including one from a null birthday, is swallowed below.
                String age = "-";
                try {
                    // Age is the elapsed milliseconds since the birthday divided by the
                    // milliseconds in a 365-day year, then truncated by the int cast. For example,
                    // 10,000 elapsed days gives 10000 / 365 ≈ 27.4, which is shown as "27".
                    age = ((int) ((float) (new Date().getTime() - new SimpleDateFormat("yyyy-MM-dd").parse(patient.birthday).getTime()) / (1000d * 60 * 60 * 24 * 365))) + "";
                } catch (Exception ignore) { }

                // Rows appear in exactly the order they are added below. Each labelled value uses
                // PersonInfoViewModel and is followed by a divider.
                ViewModelAdapter viewModelAdapter = getAdapter();

                // 开始添加 items
                viewModelAdapter.add(createSpacer(R.dimen.dp_13));

                // 姓名
                viewModelAdapter.add(new PersonInfoViewModel("姓名", patient.userName, false));
                viewModelAdapter.add(createDivider());

                // 年龄
                viewModelAdapter.add(new PersonInfoViewModel("年龄", age, false));
                viewModelAdapter.add(createDivider());

                // 性别
                String gender = "-";
                // Code 1 maps to the male label and 2 to the female label; any other value keeps
                // "-".
                switch (patient.gender) {
                    case 1:
                        gender = "男";
                        break;
                    case 2:
                        gender = "女";
                        break;
                }
                viewModelAdapter.add(new PersonInfoViewModel("性别", gender, false));
                viewModelAdapter.add(createDivider());

                // 入院时间
                String inHospitalDate = "-";
                // TextUtils.isEmpty covers both null and empty, giving "-". Otherwise only the
                // first ten characters are kept, which is the yyyy-MM-dd part of a longer
                // timestamp such as "yyyy-MM-ddTHH:mm:ss".
                if (!TextUtils.isEmpty(patient.inHospitalAt)) {
                    inHospitalDate = patient.inHospitalAt.substring(0, 10);
                }
                viewModelAdapter.add(new PersonInfoViewModel("入院日期", inHospitalDate, false));
                viewModelAdapter.add(createDivider());

                // 出院时间
                String outHospitalAt = "-";
                // Same rule as the admission date: "-" for null or empty, otherwise the leading
                // ten-character date part.
                if (!TextUtils.isEmpty(patient.outHospitalAt)) {
                    outHospitalAt = patient.outHospitalAt.substring(0, 10);
                }
                viewModelAdapter.add(new PersonInfoViewModel("出院日期", outHospitalAt, false));
                viewModelAdapter.add(createDivider());

                // 入住医院
                String inHospital = "-";
                // The hospital name is shown unchanged; "-" appears only when it is null or empty.
                if (!TextUtils.isEmpty(patient.hospital)) {
                    inHospital = patient.hospital;
                }
                viewModelAdapter.add(new PersonInfoViewModel("入住医院", inHospital, false));
                viewModelAdapter.add(createDivider());

                // 病情及治疗过程
                viewModelAdapter.add(new PersonInfoViewModel("病情及治疗过程", "", false));

                // No line limit, so wrapped lines are shown too.
                TextViewModel.TextViewModelBuilder treatmentBuilder = new TextViewModel.TextViewModelBuilder();
                treatmentBuilder.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                treatmentBuilder.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
                // The treatment text gets its own full-width row under the heading row above,
                // whose value is left empty.
                treatmentBuilder.setMaxLines(Integer.MAX_VALUE);
                treatmentBuilder.setText(patient.treatment);
                treatmentBuilder.setGravity(Gravity.START);
                treatmentBuilder.setMarginLeft(R.dimen.dp_15);
                treatmentBuilder.setMarginRight(R.dimen.dp_15);
                treatmentBuilder.setTextColor(R.color.font_95);
                treatmentBuilder.setTextSize(R.dimen.font_15);
                viewModelAdapter.add(treatmentBuilder.build());
                viewModelAdapter.add(createDivider());

                // Only the first lease entry is shown. With an empty list, both lease rows and
                // their dividers are left out and the list goes straight to the spacer.
                if (patient.leaseList.size() > 0) {
                    LLModelPatient.LeaseInfo leaseInfo = patient.leaseList.get(0);

                    // 开始服务时间
                    String startLeaseTime = "-";
                    if (!TextUtils.isEmpty(leaseInfo.leaseBeginAt)) {
                        startLeaseTime = leaseInfo.leaseBeginAt.substring(0, 10);
                    }
                    viewModelAdapter.add(new PersonInfoViewModel("开始服务时间", startLeaseTime, false));
                    viewModelAdapter.add(createDivider());

                    // 预计结束服务时间
                    String endLeaseTime = "-";
                    if (!TextUtils.isEmpty(leaseInfo.leaseEndAt)) {
                        endLeaseTime = leaseInfo.leaseEndAt.substring(0, 10);
                    }
                    viewModelAdapter.add(new PersonInfoViewModel("预计结束时间", endLeaseTime, false));
                    viewModelAdapter.add(createDivider());
                }
                // This spacer separates the detail rows from the link row.
                viewModelAdapter.add(createSpacer(R.dimen.dp_13));
                TextViewModel.TextViewModelBuilder linkBuilder = new TextViewModel.TextViewModelBuilder();
                linkBuilder.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                linkBuilder.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
                linkBuilder.setPaddingLeft(R.dimen.dp_15);
                linkBuilder.setPaddingRight(R.dimen.dp_15);
                linkBuilder.setBackgroundColor(R.drawable.ripple_bg_white);
                linkBuilder.setText("查看心电");
                linkBuilder.setTextColor(R.color.colorPrimary);
                linkBuilder.setTextSize(R.dimen.font_15);
                linkBuilder.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The patient object handed to the next screen carries this view model's
                        // dataItemId, replacing whatever value the fetched patient held.
                        patient.dataItemId = PatientInfoViewModel.this.dataItemId;
                        getContext().startActivity(HealthDataActivity.newIntentForPatient(getContext(), patient));
                    }
                });
                viewModelAdapter.add(linkBuilder.build());


                // A single notify after all the adds makes the list redraw once with every row.
                viewModelAdapter.notifyDataSetChanged();
            }

            @Override
            public void onRequestFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onRequestFailure(statusCode, headers, throwable, errorResponse);
                getLoadingView().setVisibility(View.GONE);
                // A transport-level failure hides the spinner and shows the throwable's message;
                // no rows are added.
                ToastHelper.showMessageMiddle(getContext(), throwable.getMessage());
            }


        });
    }
}
