/*
 * Shows the logged-in user's subhealth history as a horizontal, snapping list of HRV pages that
 * grows a few records at a time. onViewAttached builds the recycler and the empty-state text, then
 * wires two triggers into loadDatas: scrolling past the middle of the list loads the next records,
 * and a true value on the "param_pressure_refresh" bus event rebuilds the list from the start.
 * loadDatas reads records on an io thread into the items buffer, then on the main thread moves
 * that buffer into the adapter and updates the empty-state view. The loading flag, loadIndex and
 * lastLoadedSize are shared by these paths and keep loads from overlapping or repeating.
 */
package cn.dranorex.ldhealth.hrv.subhealth;

import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.LinearSnapHelper;

import cn.nortevex.ldlogic.BusinessLogicLayer.LLPersistenceDataManager;
import cn.nortevex.ldlogic.BusinessLogicLayer.Subhealth.LDResultSetSubhealth;
import cn.nortevex.ldlogic.BusinessLogicLayer.User.LDUser;
import cn.nortevex.ldlogic.BusinessLogicLayer.ViewData.LDViewDataSubhealthItem;
import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.bus.EventSubscriber;
import cn.dranorex.ldhealth.bus.RxBus2;
import cn.dranorex.ldhealth.databinding.IncludeRecyclerBaseBinding;
import cn.dranorex.ldhealth.viewmodel.TextViewModel;

import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.RecyclerViewModel;
import io.galvafen.library.viewmodel.ViewModelHelper;
import io.galvafen.library.viewmodel.view.ActivityInterface;
import io.galvafen.utils.util.date.Date;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Actions;
import rx.schedulers.Schedulers;

public class HrvHistoryViewModel extends BaseViewModel<ActivityInterface<IncludeRecyclerBaseBinding>> {
    private static final String TAG = "g";
    private RecyclerViewModel recyclerViewModel;
    /**
     * Pages built by the load in progress; filled off the main thread and emptied once they are
     * handed to the adapter.
     */
    private List<HrvPageViewModel> items;
    /**
     * Index of the next record to read from the result set; it advances even for records that are
     * later skipped.
     */
    private int loadIndex = 0;

    /**
     * Any exception from the persistence layer is swallowed and yields null, which makes loadDatas
     * return without loading.
     */
    private LDResultSetSubhealth queryHistorySubhealth() {
        LDResultSetSubhealth history = null;
        try {
            history = LLPersistenceDataManager.sharedInstance().getHistorySubhealth(LDUser.sharedInstance().curLoginUserId());
        } catch (Exception e) {

        }
        return history;
    }

    /**
     * Result-set size seen at the last completed full reload; a refresh whose set has the same
     * size is skipped.
     */
    private int lastLoadedSize = 0;
    /**
     * Set while a load runs so that repeated scroll callbacks or refresh events do not start a
     * second load.
     */
    private boolean loading = false;

    /**
     * Appends up to three more records to the list, or with clear true restarts from record 0 and
     * replaces the list's contents.
     */
    private void loadDatas(boolean clear) {
        if (loading) return;
        LDResultSetSubhealth history = queryHistorySubhealth();
        if (history == null) return;
        if (clear) {
            // Nothing new since the last reload, so the current list is kept as it is.
            if (lastLoadedSize == history.sizeOfSet()) {
                return;
            }
            // Restarts at index 0 with an empty buffer; the adapter itself is cleared only when
            // the load completes.
            resetItems();
        }
        loading = true;
        Log.d(TAG, "[loadDatas] begin " + new Date().getTime());
        // Each pass emits the result set once, reads the record at loadIndex and keeps it only if
        // its rris array is non-empty; repeat(3) makes three passes, so with 7 records successive
        // calls read indices 0-2, 3-5, then 6, after which loadIndex is 7 and the size check stops
        // every pass.
        Observable.just(history)
                .filter((subhealth) -> {
                    if (subhealth == null) return false;
                    int size = subhealth.sizeOfSet();
                    if (clear) {
                        if (lastLoadedSize == size) {
                            return false;
                        }
                    }
                    return size >= 0 && loadIndex < size;
                })
                .map((subhealth) -> {
                    LDViewDataSubhealthItem item = subhealth.getSubhealthItem(loadIndex++);
                    return item;
                })
                .filter((item) -> {
                    return item != null && item.rris != null && item.rris.length > 0;
                })
                .doOnNext((item) -> {
                    HrvPageViewModel pageViewModel = new HrvPageViewModel(item);
                    items.add(items.size(), pageViewModel);
                })
                .repeat(3)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Actions.empty(), (err) -> {
                    loading = false;
                }, () -> {
                    // Clearing the adapter here rather than at the start keeps the old pages
                    // visible until the new ones are ready.
                    if (clear) {
                        int size = recyclerViewModel.getAdapter().getItemCount();
                        recyclerViewModel.getAdapter().clear();
                        recyclerViewModel.getAdapter().notifyItemRangeRemoved(0, size);
                        // Recorded only after a full reload completes, so the next refresh
                        // compares against it.
                        lastLoadedSize = history.sizeOfSet();
                    }
                    if (items.size() > 0) {
                        // New pages go after the existing ones, starting at the adapter's current
                        // count.
                        int size = recyclerViewModel.getAdapter().getItemCount();
                        recyclerViewModel.getAdapter().addAll(size, items);
                        recyclerViewModel.getAdapter().notifyItemRangeInserted(size, items.size());
                    }
                    // Ends the adapter's own load-more state; paging is driven by the scroll
                    // listener instead.
                    recyclerViewModel.getAdapter().onFinishLoadMore(true);
                    recyclerViewModel.getAdapter().disableLoadMore();
                    // Emptied so the next call's pages are not added a second time.
                    items.clear();
                    updateEmptyState();
                    Log.d(TAG, "[loadDatas] end " + new Date().getTime());
                    loading = false;
                });

    }

    private void resetItems() {
        items = new ArrayList<>();
        loadIndex = 0;
    }

    private TextViewModel emptyViewModel;

    /**
     * Shows the empty-state text whenever the adapter holds no pages, for example when no record
     * had any rris.
     */
    private void updateEmptyState() {
        if (recyclerViewModel.getAdapter().size() == 0) {
            emptyViewModel.setEnabled(true);
        } else {
            emptyViewModel.setEnabled(false);
        }
    }

    /**
     * Bus subscription for refresh events, released in onDestroy.
     */
    private Subscription refreshSubscription;

    @Override
    public void onDestroy() {
        super.onDestroy();
        RxBus2.unsubscribeAll(refreshSubscription);
    }

    @Override
    public void onViewAttached(View view) {
        // items must exist before any load adds pages to it.
        resetItems();
        recyclerViewModel = RecyclerViewModel.linerLayout(getContext(), RecyclerView.HORIZONTAL);
        ViewModelHelper.bind(getView().getBinding().recyclerInclude, this, recyclerViewModel);
        TextViewModel.TextViewModelBuilder builder = new TextViewModel.TextViewModelBuilder();
        builder.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        builder.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        builder.setGravity(Gravity.TOP | Gravity.CENTER);
        builder.setErrorMessage("暂没有数据,请在每次测量佩戴设备5分钟以上");
        builder.setDrawableTop(R.drawable.ic_bell_empty);
        builder.setBackgroundColor(R.color.white);
        builder.setPaddingTop(R.dimen.dp_26);
        builder.setMaxLines(2);
        builder.setDrawablePadding(R.dimen.dp_16);
        builder.setTextColor(R.color.colorPrimary);
        builder.setTextSize(R.dimen.font_14);
        emptyViewModel = builder.build();
        ViewModelHelper.bind(getView().getBinding().header, this, emptyViewModel);
        // Snapping settles the horizontal list on one page after each fling.
        LinearSnapHelper snapHelper = new LinearSnapHelper();
        snapHelper.attachToRecyclerView(recyclerViewModel.getRecyclerView());
        recyclerViewModel.getRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerViewModel.getRecyclerView().getLayoutManager();
                int firstVisible = linearLayoutManager.findFirstVisibleItemPosition();
                // With 3 pages, size / 2 is 1, so the next load starts once the first visible
                // position is 2; an empty list never triggers loading here.
                if (recyclerViewModel.getAdapter().size() > 0) {
                    // load the next page once the user scrolls past the middle of the list
                    if (firstVisible > (recyclerViewModel.getAdapter().size() / 2)) {
                        loadDatas(false);
                    }
                }
            }
        });
        // Only true values trigger a full reload; false is ignored.
        refreshSubscription = RxBus2.getInstance().observeEvent(Boolean.class, "param_pressure_refresh")
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new EventSubscriber<Boolean>() {
                    @Override
                    protected void onReceive(Boolean in) {
                        if (in) {
                            loadDatas(true);
                        }
                    }
                });
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.fragment_hrv;
    }
}
