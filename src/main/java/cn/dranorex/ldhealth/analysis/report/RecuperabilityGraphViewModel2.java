/*
 * Lists the items of the data manager's getHRRecovery result set as RecuperabilityGraphViewModel
 * rows, loading up to five per batch. loadMore stages new rows in items on an io thread, then
 * appends them to the adapter on the main thread; total and loadedCount form a read cursor that
 * carries over between calls. Scrolling posts the level and title of the first fully visible row
 * on the bus and asks for more while rows remain. A true "param_recuperability_refresh" event
 * empties the adapter, cancels any running load and restarts from the first item.
 */
package cn.dranorex.ldhealth.analysis.report;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.nortevex.ldlogic.BusinessLogicLayer.HRR.LDResultSetHRRecovery;
import cn.nortevex.ldlogic.BusinessLogicLayer.LLPersistenceDataManager;
import cn.nortevex.ldlogic.BusinessLogicLayer.ViewData.LLViewDataRecuperability;
import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.bus.EventSubscriber;
import cn.dranorex.ldhealth.bus.RxBus2;
import cn.dranorex.ldhealth.databinding.RecyclerIncludeBinding2;
import cn.dranorex.ldhealth.model.RecuperabilityViewData;

import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.RecyclerViewModel;
import io.galvafen.library.viewmodel.ViewModelHelper;
import io.galvafen.library.viewmodel.view.ViewInterface;
import io.galvafen.utils.util.log.LoggerFactory;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Actions;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class RecuperabilityGraphViewModel2 extends BaseViewModel<ViewInterface<RecyclerIncludeBinding2>> {

    /**
     * Staging buffer filled during a load and emptied once its rows reach the adapter.
     */
    private List<RecuperabilityGraphViewModel> items;

    private LDResultSetHRRecovery hrRecoveryResult;

    /**
     * Size of the result set, read on the first pass after a reset; 0 means it is not known yet.
     */
    private int total;
    /**
     * Index of the next result item to load; rows are only added while it is below total.
     */
    private int loadedCount;

    private Subscription refreshSubscription;

    /**
     * Current load; while it is still subscribed, new loadMore calls return at once.
     */
    private Subscription loadSubscription;

    private RecyclerViewModel recyclerViewModel;

    public RecuperabilityGraphViewModel2() {
        LoggerFactory.getLogger(RecuperabilityGraphViewModel2.class);
        resetState();
    }

    /**
     * The guard keeps scroll events from starting overlapping batches.
     */
    private void loadMore() {
        if (loadSubscription != null && !loadSubscription.isUnsubscribed()) {
            return;
        }
        // The result set is fetched when loadMore is called, since just takes a ready value.
        // repeat(5) replays it five times, and each pass takes the item at loadedCount and
        // advances it, so with total 12 the first two calls load items 0 to 4 and then 5 to 9.
        loadSubscription = Observable.just(LLPersistenceDataManager.sharedInstance().getHRRecovery())
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .filter(new Func1<LDResultSetHRRecovery, Boolean>() {
                    @Override
                    public Boolean call(LDResultSetHRRecovery LDResultSetHRRecovery) {
                        return LDResultSetHRRecovery != null;
                    }
                }).repeat(5).flatMap(new Func1<LDResultSetHRRecovery, Observable<LLViewDataRecuperability>>() {
                    @Override
                    public Observable<LLViewDataRecuperability> call(LDResultSetHRRecovery hrRecovery) {
                        hrRecoveryResult = hrRecovery;
                        if (total <= 0) {
                            total = hrRecovery.sizeOfSet();
                        }
                        if (total > 0 && loadedCount < total) {
                            return Observable.just(hrRecoveryResult.getHRRecoveryItem(loadedCount++));
                        }
                        return null;
                    }
                }).filter(new Func1<LLViewDataRecuperability, Boolean>() {
                    @Override
                    public Boolean call(LLViewDataRecuperability vdata) {
                        return vdata != null;
                    }
                }).doOnNext(new Action1<LLViewDataRecuperability>() {
                    @Override
                    public void call(LLViewDataRecuperability viewData) {
                        RecuperabilityViewData data = new RecuperabilityViewData(viewData);
                        RecuperabilityGraphViewModel item = new RecuperabilityGraphViewModel(data);
                        items.add(items.size(), item);
                    }
                }).takeLast(1).doOnNext(new Action1<LLViewDataRecuperability>() {
                    @Override
                    public void call(final LLViewDataRecuperability viewData) {
                        // After takeLast(1) only the batch's last row reaches here; its level and
                        // sumup go to the same topics the scroll listener posts to.
                        RxBus2.getInstance().post(viewData.level, "recuperability_level");
                        RxBus2.getInstance().post(viewData.sumup, "recuperability_share");
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(Actions.empty(), new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                    }
                }, new Action0() {
                    @Override
                    public void call() {
                        // Staged rows are appended after the existing ones and announced as one
                        // inserted range, then the buffer is cleared for the next batch.
                        int original = recyclerViewModel.getAdapter().getItemCount();
                        recyclerViewModel.getAdapter().addAll(original, items);
                        recyclerViewModel.getAdapter().notifyItemRangeInserted(original, items.size());

                        //清空暂存物理结果
                        items.clear();
                        if (hrRecoveryResult != null) {
                            hrRecoveryResult = null;
                        }

                        recyclerViewModel.getAdapter().onFinishLoadMore(true);
                        recyclerViewModel.getAdapter().disableLoadMore();
                    }
                });
    }

    /**
     * Empties the buffer and rewinds the cursor; total 0 makes the next load read the set size
     * again.
     */
    private void resetState() {
        if (items == null) {
            items = new ArrayList<>();
        } else {
            items.clear();
        }

        total = 0;
        loadedCount = 0;
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.item_recuperability_graph;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops both the refresh events and any load still running.
        RxBus2.unsubscribeAll(refreshSubscription, loadSubscription);
    }

    @Override
    public void onViewAttached(View v) {
        recyclerViewModel = RecyclerViewModel.linerLayout(getContext(), 0);
        ViewModelHelper.bind(getView().getBinding().recycler, this, recyclerViewModel);

        // snap items into place while scrolling
        androidx.recyclerview.widget.LinearSnapHelper snapHelper = new androidx.recyclerview.widget.LinearSnapHelper();
        snapHelper.attachToRecyclerView(recyclerViewModel.getRecyclerView());

        recyclerViewModel.getRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerViewModel.getRecyclerView().getLayoutManager();
                // Only a fully visible row updates the bus; a position of -1, when no row is fully
                // visible, posts nothing.
                int pos = layoutManager.findFirstCompletelyVisibleItemPosition();
                if (pos >= 0) {
                    RxBus2.getInstance().post(
                            ((RecuperabilityGraphViewModel) recyclerViewModel.getAdapter().get(pos)).getRecoverLevel(),
                            "recuperability_level");
                    RxBus2.getInstance().post(
                            ((RecuperabilityGraphViewModel) recyclerViewModel.getAdapter().get(pos)).getRecoverTitle(),
                            "recuperability_share");
                }
                // Loads more only while items remain and the list moved horizontally; with 10 rows
                // and the first visible at position 3, below 10 / 2, loadMore runs.
                if (loadedCount < total && dx != 0) {
                    int firstItem = layoutManager.findFirstVisibleItemPosition();
                    if (recyclerViewModel.getAdapter().size() > 0 && firstItem < recyclerViewModel.getAdapter().size() / 2) {
                        loadMore();
                    }
                }
            }
        });

        refreshSubscription = RxBus2.getInstance()
                .observeEvent(Boolean.class, "param_recuperability_refresh")
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new EventSubscriber<Boolean>() {
                    @Override
                    protected void onReceive(Boolean refresh) {
                        if (refresh) {
                            int count = recyclerViewModel.getAdapter().getItemCount();
                            recyclerViewModel.getAdapter().clear();
                            recyclerViewModel.getAdapter().notifyItemRangeRemoved(0, count);

                            // The running load is cancelled before the reset, so its staged rows
                            // and cursor cannot mix with the new load.
                            RxBus2.unsubscribeAll(loadSubscription);
                            resetState();
                            loadMore();
                        }
                    }
                });
    }
}
