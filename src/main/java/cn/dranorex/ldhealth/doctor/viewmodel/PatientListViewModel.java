/*
 * Loads the doctor's patient list into a swipe-to-refresh recycler, turning each patient into a
 * PatientItemViewModel followed by a divider. Every load goes through loadPatients, which clears
 * the adapter and requests the list with a done/undone flag. It is called on attach with false, on
 * pull-to-refresh, and whenever setDoneFilter is called. Success and both failure handlers hide
 * the loading view and stop the refresh spinner.
 */
package cn.dranorex.ldhealth.doctor.viewmodel;

import android.view.View;

import cn.nortevex.ldlogic.BusinessLogicLayer.User.LDDoctor;
import cn.nortevex.ldlogic.NetCallback.GetPatientListResponseHandler;
import cn.nortevex.ldnet.bean.doctor.Patient;
import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.databinding.SwipeRecyclerBaseBinding;
import cn.dranorex.ldhealth.viewmodel.DividerViewModel;
import cn.dranorex.ldhealth.viewmodel.SwipeRecyclerViewModel;

import cz.msebera.android.httpclient.Header;

import io.galvafen.library.viewmodel.view.ViewInterface;
import io.galvafen.utils.common.ToastHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class PatientListViewModel extends SwipeRecyclerViewModel<ViewInterface<SwipeRecyclerBaseBinding>> {
    // 是否是已经完成的筛选条件
    private boolean doneFilter = false;

    /**
     * anyParam is forwarded as the last argument of getPatientList; callers pass doneFilter or
     * false. The adapter is cleared before the request, so old rows disappear at once and a failed
     * load leaves the list empty.
     */
    private void loadPatients(boolean anyParam) {
        getAdapter().clear();
        LDDoctor.getPatientList(getContext(), new GetPatientListResponseHandler() {
            @Override
            public void onGetPatientListFailed(int x, String message) {
                super.onGetPatientListFailed(x, message);
                ToastHelper.showMessage(getContext(), message);
                getLoadingView().setVisibility(View.GONE);
                getView().getBinding().swipeRefresh.setRefreshing(false);
            }

            @Override
            public void onGetPatientListSuccess(List<Patient> patients) {
                super.onGetPatientListSuccess(patients);
                List items = new ArrayList<>();
                // n patients produce 2n items. For example, 3 patients give 6 items, with a
                // divider after every patient including the last.
                for (int i = 0; i < patients.size(); i++) {
                    Patient patient = patients.get(i);
                    items.add(new PatientItemViewModel(patient));
                    items.add(createDivider());
                }
                // All rows are added together, then one notify follows. The loading view and the
                // swipe-refresh spinner are reset here and on failure.
                getAdapter().addAll(items);
                getAdapter().notifyDataSetChanged();
                getLoadingView().setVisibility(View.GONE);
                getAdapter().onFinishLoadMore(true);
                getView().getBinding().swipeRefresh.setRefreshing(false);

            }

            @Override
            public void onRequestFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onRequestFailure(statusCode, headers, throwable, errorResponse);
                // Transport failures show a fixed network-error text instead of the throwable's
                // message.
                ToastHelper.showMessage(getContext(), "网络异常");
                getLoadingView().setVisibility(View.GONE);
                getView().getBinding().swipeRefresh.setRefreshing(false);
            }
        }, anyParam);
    }

    private DividerViewModel createDivider() {
        DividerViewModel.DividerBuilder dividerBuilder = DividerViewModel.newBuilder();
        dividerBuilder.setBackgroundColor(R.color.bg_dc);
        return dividerBuilder.build();
    }

    /**
     * Stores the flag so later refreshes reuse it, then reloads immediately. The reload happens
     * even when the flag did not change.
     */
    public void setDoneFilter(boolean doneFilter) {
        this.doneFilter = doneFilter;
        loadPatients(doneFilter);
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        loadPatients(doneFilter);
    }

    @Override
    public void onViewAttached(View view) {
        // The first load always uses false, which matches the undone tab that DoctorMainViewModel
        // checks initially.
        loadPatients(false);
    }
}
