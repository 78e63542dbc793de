/*
 * Shows a list of ECG analysis records with a chart header for the chosen record, and keeps the
 * list in step with the device and the server. Each load first asks the server for a page of
 * records around an anchor time (requestEcgItems), then reads the local store in pages of six and
 * turns them into adapter rows. While the analyser is receiving, a live record block sits at the
 * top of the list. Bus events for start, end, doctor results, history updates, upload status and a
 * located date change the rows in place. Two fields are shared by every path: the loading flag,
 * which lets one load run at a time, and selectedPosition, which each insertion or removal shifts
 * so it keeps pointing at the same row.
 */
package cn.dranorex.ldhealth.ecg.analysis;

import android.content.DialogInterface;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.nortevex.ldlogic.BusinessLogicLayer.Ecg.LDEcgHistory;
import cn.nortevex.ldlogic.BusinessLogicLayer.LLPersistenceDataManager;
import cn.nortevex.ldlogic.BusinessLogicLayer.ViewData.LLViewDataHistoryEcgItem;
import cn.nortevex.ldlogic.DataAccessLayer.Model.Data.DoctorResult;
import cn.nortevex.ldlogic.Util.UtilDate;
import cn.nortevex.ldlogic.sdkapi.LDDeviceDataManager;
import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.bus.RxBus2;
import cn.dranorex.ldhealth.databinding.SwipeRecyclerBaseBinding;
import cn.dranorex.ldhealth.dialog.DialogHelper;
import cn.dranorex.ldhealth.model.ecg.SportIntensityEcgAnalyser;
import cn.dranorex.ldhealth.view.widget.ecg.ECGView;
import cn.dranorex.ldhealth.viewmodel.DividerViewModel;
import cn.dranorex.ldhealth.viewmodel.SwipeRecyclerViewModel;
import cn.dranorex.ldhealth.viewmodel.TextViewModel;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.Gson;

import cz.msebera.android.httpclient.Header;

import io.galvafen.library.rx.RxVMLifecycle;
import io.galvafen.library.ui.adapter.v7.holder.BaseViewHolder;
import io.galvafen.library.viewmodel.ViewModelHelper;
import io.galvafen.library.viewmodel.view.ViewInterface;
import io.galvafen.utils.common.LoadingHelper;
import io.galvafen.utils.common.ToastHelper;
import io.galvafen.utils.util.Networks;
import io.galvafen.utils.util.date.DateUtils;
import io.galvafen.utils.util.log.Logger;
import io.galvafen.utils.util.log.LoggerFactory;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

import rx.AsyncEmitter;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Rows come in pairs, a record row followed by a divider, below group title rows. While receiving,
 * rows 0–2 are the live title, the live record and a divider, and the history title follows at row
 * 3, so the first history record is at row 4; otherwise it is at row 1. A full page ends with the
 * shared loadMoreItem and a divider. selectedPosition starts at NO_POSITION - 1 (-2) to mean
 * nothing is selected, which keeps it apart from the -1 an unbound holder reports.
 */
public class EcgAnalysisViewModel
        extends
        SwipeRecyclerViewModel<ViewInterface<SwipeRecyclerBaseBinding>>
        implements
        EcgHistoryItemViewModel.AnalysisCallback,
        LoadMoreViewModel.OnLoadMoreListener,
        EcgGraphViewModel.GraphActionListener,
        EcgGraphViewModel.ScaleChangeListener {

    /**
     * Logger
     */
    private static final String TAG = "c";

    /**
     * 日志
     */
    private Logger logger = LoggerFactory.getLogger(EcgAnalysisViewModel.class);

    /**
     * 详情页面ViewModel
     */
    private EcgGraphViewModel detailModel = null;

    /**
     * 加载更多
     */
    private LoadMoreViewModel loadMoreItem = new LoadMoreViewModel(this);

    /**
     * 请求锁，防止加载更多时重复请求
     */
    private boolean loading = false;

    /**
     * 当前被选中的Item
     */
    private int selectedPosition = RecyclerView.NO_POSITION - 1;

    @Override
    public void onHeaderAttached(ViewGroup viewGroup) {
        super.onHeaderAttached(viewGroup);
        // Pull-to-refresh is switched off. New pages come from the scroll listener and the
        // load-more row instead.
        setRefreshEnabled(false);
        // detailModel only exists from here on. The bus handlers call it without a null check, so
        // they rely on the header being attached before any event arrives; only onScaleChanged
        // checks for null.
        detailModel = new EcgGraphViewModel(this, true);
        ViewModelHelper.bind(viewGroup, this, detailModel);
        detailModel.scaleListener = this;
    }

    @Override
    public void onPrevious() {
        // Moves two rows down, to the next record pair, only while the selection lies above the
        // last pair. size - 2 is the first row of that pair: with 7 rows a selection at 3
        // qualifies and one at 5 does not.
        if (selectedPosition < getAdapter().size() - 2) {
            showNextDialog();
        }
    }

    @Override
    public void onNext() {
        // Moves two rows up only when the selection is below row 0. The -2 "nothing selected"
        // value fails this test, so nothing happens without a selection.
        if (selectedPosition > 0) {
            showPreviousDialog();
        }
    }

    @Override
    public void onHideNavigation() {
        // Closing the navigation sends the selection back to row 1: the live record if one is
        // shown, otherwise the newest history record.
        selectFirstItem();
    }

    @Override
    public void onScaleChanged(boolean zoomIn) {
        // The zoom direction is not used. The header is resized to whatever chart height
        // detailModel reports after the change, and the params are set again so the new height is
        // laid out.
        if (detailModel == null) {
            return;
        }
        ViewGroup.LayoutParams layoutParams = getHeaderView().getLayoutParams();
        layoutParams.height = detailModel.getChartHeight();
        getHeaderView().setLayoutParams(layoutParams);
    }

    @Override
    public void refresh() {
        // Rebinds rows 0 and 1, the first group title and the first record row below it.
        getAdapter().notifyItemRangeChanged(0, 2);
    }

    @Override
    public void deleteItem(final BaseViewHolder holder) {
        // The position is read when the delete starts and used again when the server answers. The
        // cast expects the callback to come from a record row.
        final int position = holder.getAdapterPosition();
        final EcgHistoryItemViewModel itemModel = (EcgHistoryItemViewModel) getAdapter().get(position);
        if (itemModel == null) {
            return;
        }
        LLViewDataHistoryEcgItem item = itemModel.getHistoryEcgItem();
        if (item == null) {
            return;
        }

        // The record is deleted on the server by its dataItemId. Both failure callbacks only show
        // a toast and leave the list as it was.
        LDEcgHistory.deleteEcgRecord(item.dataItemId, new LDEcgHistory.DeleteEcgRecordRes() {
            @Override
            public void onFailure(int status, String message) {
                super.onFailure(status, message);
                ToastHelper.showMessage(getContext(), message);
            }

            @Override
            public void onRequestFailure(int status, Header[] headers, Throwable t, JSONObject response) {
                super.onRequestFailure(status, headers, t, response);
                ToastHelper.showMessage(getContext(), t.getMessage());
            }

            @Override
            public void onSuccess() {
                super.onSuccess();
                // On success the record row and its divider are removed together, so the pair
                // layout holds and a later selection shifts back by two. If the deleted model had
                // its requesting flag set, the selection returns to row 1.
                removeItemPair(position);
                if (itemModel.isRequesting()) {
                    selectFirstItem();
                }
                updateEmptyState();
            }
        });
    }

    @Override
    public boolean isAvailable() {
        // Reports as available exactly while the analyser is receiving live data.
        return SportIntensityEcgAnalyser.getInstance().isReceiving();
    }

    @Override
    public void onLoadMore(BaseViewHolder holder) {
        Log.d("EcgAnalysisVModel", "[onLoadMorePrevious] position " + holder.getAdapterPosition());
        // The load-more row appends the next older page straight from the local store. It skips
        // the server fetch that reaching the bottom by scrolling triggers first.
        loadOlderHistory();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        // Any refresh gesture is cancelled at once, so the spinner never stays visible.
        getSwipeRefreshLayout().setRefreshing(false);
    }

    @Override
    public void onViewAttached(View view) {
        // 定位到已选日期之前的数据
        subscribeLocatedDate();
        // The first load is anchored at now with initialize set. After the server fetch the list
        // is built and setupAndSubscribe registers the scroll listener and bus subscriptions. The
        // located-date subscription is registered before this so it works from the start.
        requestHistory(true, new Date(), false, false);
    }

    @Override
    public void requestDoctorReview(BaseViewHolder holder, int type, List<Integer> sounds, String content, boolean needRefresh) {
        final int position = holder.getAdapterPosition();
        // An unbound holder gives NO_POSITION, which onItemSelected treats as putting back the
        // current selection. type 1 asks for a bus post once the chart has loaded.
        onItemSelected(position, type, sounds, content, needRefresh);
    }

    @Override
    public void onEmptyAttached(ViewGroup emptyView) {
        super.onEmptyAttached(emptyView);
        // The empty view is a centred text of at most two lines saying there is no data.
        // updateEmptyState decides when it is shown.
        TextViewModel.TextViewModelBuilder builder = new TextViewModel.TextViewModelBuilder();
        builder.setText(getString(R.string.ecg_no_data));
        builder.setMaxLines(2);
        builder.setTextSize(R.dimen.font_18);
        builder.setGravity(Gravity.CENTER);
        builder.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        builder.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        ViewModelHelper.bind(emptyView, builder.build());
    }

    /**
     * 查找最新的历史心电数据
     */
    private List<LLViewDataHistoryEcgItem> findLatestAnchorItems() {
        // Picks the anchor for the next older page: now for an empty list, otherwise the start
        // time of the last record row. That row is at size - 2 when the list ends with a record
        // and its divider, or at size - 4 when a load-more pair follows it. For rows [title, rec,
        // div, rec, div, more, div], size is 7, row 5 is the load-more row, so row 3 is used. A
        // one-row list, or no record at either place, gives an empty list and no query.
        Date anchor = new Date();
        int size = getAdapter().size();
        if (size == 0) {
            // Every older-page query here asks for six records in mode 0 relative to the anchor.
            return LLPersistenceDataManager.sharedInstance().getHistoryEcgItems(
                    anchor,
                    6,
                    0);
        } else if (size >= 2) {
            Object tmp = getAdapter().get(size - 2);
            if (tmp instanceof EcgHistoryItemViewModel) {
                anchor = ((EcgHistoryItemViewModel) tmp).getItem().dateStart;
                return LLPersistenceDataManager.sharedInstance().getHistoryEcgItems(
                        anchor,
                        6,
                        0);
            } else if (size >= 4) {
                Object tmp2 = getAdapter().get(size - 4);
                if (tmp2 instanceof EcgHistoryItemViewModel) {
                    anchor = ((EcgHistoryItemViewModel) tmp2).getItem().dateStart;
                    return LLPersistenceDataManager.sharedInstance().getHistoryEcgItems(
                            anchor,
                            6,
                            0);
                }
            }
        }

        return new ArrayList<LLViewDataHistoryEcgItem>();
    }

    /**
     * 请求心电数据
     */
    private void requestHistory(
            final boolean initialize,
            final Date anchor,
            final boolean topCustom,
            final boolean shouldLocate) {
        // The server fetch runs on the io scheduler and its result returns on the main thread. The
        // Boolean is only logged, because the list is always filled from the local store
        // afterwards.
        LoadingHelper.showMaterLoading(getContext(),
                getString(R.string.ecg_view_loading_data));
        requestEcgItems(
                anchor,
                6,
                topCustom ? 1 : 0
        ).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean aBoolean) {
                        Log.i(TAG, "requestEcgItemsForMySelf:" + aBoolean);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // A failed server fetch is shown but does not stop the load. The same
                        // local load as on completion follows, so stored records still appear
                        // without a network.
                        ToastHelper.showMessage(getContext(), throwable.getLocalizedMessage());
                        if (!isAttach()) {
                            LoadingHelper.hideMaterLoading();
                            return;
                        }
                        if (shouldLocate) {
                            reloadHistoryAround(anchor);
                        } else {
                            loadByMode(initialize, topCustom);
                        }
                    }
                }, new Action0() {
                    @Override
                    public void call() {
                        // Once the view model is detached, only the loading dialog opened above is
                        // closed and nothing is loaded.
                        if (!isAttach()) {
                            LoadingHelper.hideMaterLoading();
                            return;
                        }
                        // shouldLocate is set only by the located-date event, and it rebuilds the
                        // whole list around the anchor. Otherwise the mode flags choose the
                        // loader.
                        if (shouldLocate) {
                            reloadHistoryAround(anchor);
                        } else {
                            loadByMode(initialize, topCustom);
                        }
                    }
                });
    }

    /**
     * 根据模式加载历史心电数据
     */
    private void loadByMode(boolean init, boolean fromTop) {
        // Initialization builds the first page and registers every listener. Later calls either
        // add newer rows at the top (top edge reached) or append older rows at the bottom.
        if (init) {
            setupAndSubscribe();
        } else {
            if (fromTop) {
                loadNewerHistory();
            } else {
                loadOlderHistory();
            }
        }
    }

    /**
     * 将历史心电分析结果插入
     */
    private void insertHistoryItem(LLViewDataHistoryEcgItem historyEcgItem) {
        // A newly finished record goes right after the history title. The index starts at 0, or at
        // 3 when rows 0–2 are the live title, live record and divider, and then steps past a group
        // title found there. With a live block the index goes from 3 to 4, and a selection at 4
        // becomes 6.
        int insertIndex = 0;
        if (getAdapter().size() > 1 &&
                getAdapter().get(1) instanceof EcgHistoryItemViewModel &&
                ((EcgHistoryItemViewModel) getAdapter().get(1)).isRealtime()) {
            insertIndex = 3;
        }

        if (insertIndex < getAdapter().size() &&
                getAdapter().get(insertIndex) instanceof GroupDividerViewModel) {
            insertIndex++;
        }

        // Only a real selection is shifted, and only when it is at or after the insertion point. A
        // selection above it keeps its index.
        if (selectedPosition >= 0 && insertIndex <= selectedPosition) {
            selectedPosition += 2;
        }

        EcgHistoryItemViewModel insertItem =
                new EcgHistoryItemViewModel(historyEcgItem, EcgAnalysisViewModel.this,
                        false, false);

        // The record and its divider go in as one pair and are announced in a single range
        // notification.
        getAdapter().add(insertIndex, insertItem);
        getAdapter().add(insertIndex + 1, createDividerItem());
        getAdapter().notifyItemRangeInserted(insertIndex, 2);
    }

    /**
     * 将实时心电分析结果插入
     */
    private void addReceivingItem() {
        LLViewDataHistoryEcgItem realtimeData = null;
        // The live row is built from the device manager's current analysed result. When there is
        // none, nothing is added.
        realtimeData = LDDeviceDataManager.sharedInstance().getCurRealTimeEcgAnalysedResult();
        if (realtimeData == null) {
            Log.w(TAG, "[addReceivingItem] getCurRealTimeEcgAnalysedResult is null");
            return;
        }

        // A live record already at row 1 means the live block exists, so a repeated start event
        // does not add a second block.
        if (getAdapter().size() > 1) {
            Object object = getAdapter().get(1);
            if (object instanceof EcgHistoryItemViewModel &&
                    ((EcgHistoryItemViewModel) object).isRealtime()) {
                Log.w(TAG, "[addReceivingItem] already have receiving item");
                return;
            }
        }

        EcgHistoryItemViewModel insertItem =
                new EcgHistoryItemViewModel(realtimeData, EcgAnalysisViewModel.this,
                        true, false);
        GroupDividerViewModel title = new GroupDividerViewModel();
        title.setTitle(getString(R.string.ecg_data_real));

        // The live title, record and divider always take rows 0–2. Every existing row moves down
        // by three, so the selection index moves with them.
        getAdapter().add(0, title);
        getAdapter().add(1, insertItem);
        getAdapter().add(2, createDividerItem());
        getAdapter().notifyItemRangeInserted(0, 3);

        selectedPosition = selectedPosition + 3;
    }

    /**
     * 获取分割线
     */
    private DividerViewModel createDividerItem() {
        // Each call builds a new divider model, so every record row gets its own divider instance.
        DividerViewModel.DividerBuilder builder = DividerViewModel.newBuilder();
        builder.setBackgroundColor(R.color.bg_dc);
        return builder.build();
    }

    /**
     * 下载远程服务器数据
     */
    private void downloadAndSelect(
            final int position,
            final LLViewDataHistoryEcgItem item,
            final int type,
            final List<Integer> sounds,
            final String content,
            final boolean needRefresh) {
        // Downloads the record's files off the main thread. On success it runs onItemSelected
        // again for the same position; the files now exist locally, so this second pass shows the
        // chart and sets selectedPosition.
        LoadingHelper.showMaterLoading(getContext(), getString(R.string.relative_ecg_downloading));

        downloadEcgFiles(item)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(RxVMLifecycle.<Void>bindViewModel(this))
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void unused) {
                        onItemSelected(position, type, sounds, content, needRefresh);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        logger.i("onRefreshFailure:run failure");
                        // On failure the row flags are restored, the dialog is closed and the
                        // error is shown. selectedPosition does not change, so the earlier
                        // selection stays current.
                        moveSelection(position);
                        LoadingHelper.hideMaterLoading();
                        ToastHelper.showMessage(getContext(), throwable.getMessage());
                        updateEmptyState();
                    }
                });
    }



    /**
     * 是否连接网络
     *
     * @return true， 已连接网络；否则，false
     */
    private boolean isNetworkConnected() {
        // Decides whether a missing record can be downloaded at all.
        return Networks.isConnected(getContext());
    }

    /**
     * 是否连接WIFI
     *
     * @return true, 已连接WIFI，否则，false
     */
    private boolean isWifiConnected() {
        // Decides between downloading at once (Wi-Fi) and asking the user first (another
        // connection).
        return Networks.isWifi(getContext());
    }

    /**
     * 初始化
     */
    private void setupAndSubscribe() {
        // Runs only on the initialize path, which only onViewAttached starts. The scroll listener
        // is attached before the first page loads, and the bus subscriptions follow.
        setupScrollListener();
        loadLatestHistory();
        subscribeEcgStart();
        subscribeEcgEnd();
        subscribeDoctorResults();
        subscribeHistoryUpdates();
        subscribeUploadStatus();
    }

    /**
     * 监听定位日期事件
     */
    private void subscribeLocatedDate() {
        // A date posted under this tag rebuilds the list from that day. The anchor is the day's
        // end timestamp. requestHistory, with shouldLocate set, fetches from the server and then
        // calls reloadHistoryAround.
        RxBus2.getInstance().observeEvent(Date.class, "params_ecg_history_list_located")
                .subscribeOn(Schedulers.io())
                .compose(RxVMLifecycle.<Date>bindViewModel(this))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Date>() {
                    @Override
                    public void call(Date date) {
                        Date anchor = new Date(DateUtils.getDayEndTimestamp(date.getTime()));
                        requestHistory(false, anchor, false, true);
                    }
                });
    }

    /**
     * 监听心电开始事件
     * <p>
     * 更新数据，显示实时心电分析报告
     */
    private void subscribeEcgStart() {
        // onBackpressureBuffer queues start events while the main thread is behind, instead of
        // failing the stream.
        RxBus2.getInstance().observeEvent(Boolean.class, "params_ecg_start")
                .subscribeOn(Schedulers.io())
                .compose(RxVMLifecycle.<Boolean>bindViewModel(this))
                .onBackpressureBuffer()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean aBoolean) {
                        // On start, the live block is added, row 1 (the live record) is selected,
                        // the chart switches to live data and the list scrolls to the top. Errors
                        // are ignored, and completion runs the shared load-finish steps.
                        addReceivingItem();
                        selectFirstItem();
                        detailModel.refreshCurrentData();
                        LinearLayoutManager layoutManager =
                                (LinearLayoutManager) getRecyclerView().getLayoutManager();
                        layoutManager.scrollToPosition(0);
                        updateEmptyState();
                        detailModel.loadHrArea();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                    }
                }, createLoadFinishAction());
    }

    /**
     * 监听心电结束事件
     * <p>
     * 移除实时数据，显示已完成的心电分析报告
     */
    private void subscribeEcgEnd() {
        RxBus2.getInstance().observeEvent(LLViewDataHistoryEcgItem.class, "params_ecg_end")
                .subscribeOn(Schedulers.io())
                .compose(RxVMLifecycle.<LLViewDataHistoryEcgItem>bindViewModel(this))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<LLViewDataHistoryEcgItem>() {
                    @Override
                    public void call(LLViewDataHistoryEcgItem llViewDataHistoryEcgItem) {
                        // The live block is removed and the chart's cached state is cleared before
                        // the finished record is placed in history.
                        removeReceivingItem();
                        detailModel.clearAbnormalCache();
                        detailModel.resetAll();

                        // Only a non-null record marked complete is inserted. On an empty list a
                        // history title is added first, and insertHistoryItem then steps past it
                        // to row 1.
                        if (llViewDataHistoryEcgItem != null && llViewDataHistoryEcgItem.isComplete) {
                            if (getAdapter().size() == 0) {
                                GroupDividerViewModel title = new GroupDividerViewModel();
                                title.setTitle(getString(R.string.ecg_data_his));
                                getAdapter().add(0, title);
                            }
                            insertHistoryItem(llViewDataHistoryEcgItem);
                        }
                        // Whether or not a record was inserted, selection goes back to row 1.
                        selectFirstItem();
                        updateEmptyState();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                    }
                });
    }

    /**
     * 监听报告更新事件
     */
    private void subscribeDoctorResults() {
        RxBus2.getInstance().observeEvent(DoctorResult.class, "params_ecg_result")
                .subscribeOn(Schedulers.io())
                .compose(RxVMLifecycle.<DoctorResult>bindViewModel(this))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<DoctorResult>() {
                    @Override
                    public void call(DoctorResult doctorResult) {
                        // A null result or an empty list is ignored.
                        if (doctorResult == null) {
                            return;
                        }
                        if (getAdapter().size() == 0) {
                            return;
                        }

                        int i = 0;
                        List<Object> itemViewModelList = getAdapter().getData();
                        for (i = 0; i < itemViewModelList.size(); i++) {
                            Object object = itemViewModelList.get(i);
                            // Every record row whose dataItemId matches gets the doctor's verdict
                            // copied into its result object. The row is then passed back through
                            // setItem so its view shows the change.
                            if (object instanceof EcgHistoryItemViewModel) {
                                EcgHistoryItemViewModel item = (EcgHistoryItemViewModel) object;
                                if (item.getItem().dataItemId.equals(doctorResult.dataItemId)) {
                                    LLViewDataHistoryEcgItem historyItem = item.getItem();
                                    historyItem.historyEcgItemResult.doctorResult = doctorResult.doctorResult;
                                    item.setItem(historyItem);
                                }
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {

                    }
                });
    }

    /**
     * 监听心电历史更新事件
     */
    private void subscribeHistoryUpdates() {
        RxBus2.getInstance().observeEvent(LLViewDataHistoryEcgItem.class, "params_ecg_history")
                .subscribeOn(Schedulers.io())
                .compose(RxVMLifecycle.<LLViewDataHistoryEcgItem>bindViewModel(this))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<LLViewDataHistoryEcgItem>() {
                    @Override
                    public void call(LLViewDataHistoryEcgItem historyEcgItem) {
                        // The chart is reset on every event. A non-null record with an empty list
                        // stops there. Otherwise the matching rows take the new record object, and
                        // row 1 is selected again, also after a null event.
                        detailModel.clearAbnormalCache();
                        detailModel.resetAll();
                        if (historyEcgItem != null) {
                            if (getAdapter().size() == 0) {
                                return;
                            }
                            List<Object> itemViewModelList = getAdapter().getData();
                            for (int i = 0; i < itemViewModelList.size(); i++) {
                                Object object = itemViewModelList.get(i);
                                if (object instanceof EcgHistoryItemViewModel) {
                                    EcgHistoryItemViewModel item = (EcgHistoryItemViewModel) object;
                                    if (item.getItem().dataItemId.equals(historyEcgItem.dataItemId)) {
                                        item.setItem(historyEcgItem);
                                    }
                                }
                            }
                        }
                        selectFirstItem();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {

                    }
                });
    }

    /**
     * 监听上传状态更新事件
     */
    private void subscribeUploadStatus() {
        RxBus2.getInstance().observeEvent(String.class, "params_ecg_upload")
                .subscribeOn(Schedulers.io())
                .compose(RxVMLifecycle.<String>bindViewModel(this))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String itemId) {
                        // The event carries only an id.
                        if (getAdapter().size() == 0) {
                            return;
                        }

                        int i = 0;
                        List<Object> itemViewModelList = getAdapter().getData();
                        for (i = 0; i < itemViewModelList.size(); i++) {
                            Object object = itemViewModelList.get(i);
                            // Each matching row is marked as uploaded with isUpload = 1 and set
                            // again so its view updates.
                            if (object instanceof EcgHistoryItemViewModel) {
                                EcgHistoryItemViewModel item = (EcgHistoryItemViewModel) object;
                                if (item.getItem().dataItemId.equals(itemId)) {
                                    LLViewDataHistoryEcgItem historyItem = item.getItem();
                                    historyItem.historyEcgItemResult.isUpload = 1;
                                    item.setItem(historyItem);
                                }
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {

                    }
                });
    }

    /**
     * 移除项目（分割线和心电分析结果）
     */
    private void removeItemPair(int index) {
        // Both rows of the pair must exist, so a pair starting at the last row removes nothing.
        if ((index + 1) >= getAdapter().size()) {
            return;
        }
        // The second row is removed first, so removing the first does not shift it. For index 3,
        // row 4 goes and then row 3.
        for (int i = 1; i >= 0; i--) {
            getAdapter().remove(index + i);
        }
        getAdapter().notifyItemRangeRemoved(index, 2);

        //删除的时候如果被选中的位置 前面的数据不能删除 不然selectedPosition就是错乱的
        if(selectedPosition>=index) {
            // After removing rows 3–4, a selection at 7 becomes 5. A selection on the removed row
            // itself also moves back two rows, to the pair before it.
            selectedPosition = selectedPosition - 2;
        }
    }

    /**
     * 移除接收中的项目
     */
    private void removeReceivingItem() {
        // The live block is recognised only by a live record at row 1. Anything else there is left
        // alone.
        if (getAdapter().size() < 2) {
            Log.w(TAG, "[removeReceivingItem] do not have any item");
            return;
        }

        Object oldItem = getAdapter().get(1);
        if (!(oldItem instanceof EcgHistoryItemViewModel)) {
            Log.w(TAG, "[removeReceivingItem] do not have receiving item");
            return;
        }

        if (((EcgHistoryItemViewModel) oldItem).isRealtime()) {
            // The three rows are removed from the front one by one, and the selection index moves
            // up by three to stay on the same row.
            for (int i = 0; i < 3; i++) {
                getAdapter().remove(0);
            }
            getAdapter().notifyItemRangeRemoved(0, 3);
            selectedPosition = selectedPosition - 3;
        }
    }

    /**
     * 请求历史数据
     *
     * @param date      日期
     * @param pageSize  页大小
     * @param fetchFlag 标志
     * @return true, 成功
     */
    private Observable<Boolean> requestEcgItems(final Date date, final int pageSize, final int fetchFlag) {
        // The server's records around date are stored locally first; requestHistory then goes on
        // to the local load on completion and on error alike.
        return Observable.fromAsync(new Action1<AsyncEmitter<Boolean>>() {
            @Override
            public void call(final AsyncEmitter<Boolean> emitter) {
                // The success callback emits true and then completes. A failure becomes an error
                // carrying the server message. BackpressureMode.NONE suffices because at most one
                // value is emitted.
                LDEcgHistory.getDataItemsOfEcgForMySelf(date.getTime(), pageSize, fetchFlag, 0, new LDEcgHistory.GetDataItemsEcgRes() {
                    @Override
                    public void onSuccess() {
                        emitter.onNext(true);
                        emitter.onCompleted();
                    }

                    @Override
                    public void onFailure(String errorMsg) {
                        emitter.onError(new Exception(errorMsg));
                    }
                });
            }
        }, AsyncEmitter.BackpressureMode.NONE);
    }

    /**
     * 移动被选中的项目
     */
    private void moveSelection(int targetIndex) {
        // Used when a selection attempt fails or is cancelled. The current selection's requesting
        // flag is set back to true and the target's is cleared; selectedPosition itself stays. The
        // cast expects the selected row to be a record row.
        if (targetIndex != selectedPosition && selectedPosition != RecyclerView.NO_POSITION - 1) {
            EcgHistoryItemViewModel oldItem =
                    (EcgHistoryItemViewModel) getAdapter().get(selectedPosition);
            oldItem.setRequesting(true);
            getAdapter().set(selectedPosition, oldItem);
        }

        EcgHistoryItemViewModel targetItem = (EcgHistoryItemViewModel) getAdapter().get(targetIndex);
        targetItem.setRequesting(false);
        getAdapter().set(targetIndex, targetItem);
    }

    /**
     * 选择项目
     *
     * @param targetPos 目标位置
     */
    private void onItemSelected(
            final int targetPos,
            final int type,
            final List<Integer> sounds,
            final String content,
            final boolean needRefresh) {
        // A different target first clears the flag on the current row. With no selection (-2),
        // nothing is cleared.
        if (targetPos != selectedPosition && selectedPosition != RecyclerView.NO_POSITION - 1) {
            clearSelection();
        }

        logger.i("onSelected:selectedPosition:" + selectedPosition);
        logger.i("onSelected:position:" + targetPos);
        // NO_POSITION comes from an unbound holder. The current selection's flag is put back and
        // nothing else changes.
        if (targetPos == RecyclerView.NO_POSITION) {
            if (selectedPosition != RecyclerView.NO_POSITION - 1) {
                moveSelection(selectedPosition);
            }
            return;
        }

        EcgHistoryItemViewModel targetItem = (EcgHistoryItemViewModel) getAdapter().get(targetPos);
        boolean realtime = targetItem.isRealtime();
        // The live record needs no files, so the chart simply switches to live data.
        if (realtime) {
            selectedPosition = targetPos;
            detailModel.resetToRealtime();
        } else {
            LLViewDataHistoryEcgItem historyItem =
                    ((EcgHistoryItemViewModel) getAdapter().get(targetPos)).getHistoryEcgItem();
            // A history record is shown only when its files are stored locally. So
            // selectedPosition changes only here or on the live path, never while a download is
            // still pending.
            boolean isFileExist = LDEcgHistory.isEcgFilesExistForMySelf(historyItem.dataItemId);

            if (isFileExist) {
                selectedPosition = targetPos;
                detailModel.showHistoryItem(targetItem.getHistoryEcgItem(), new ECGView.OnLoadCallback() {
                    @Override
                    public void onFinish() {
                        // type 1, sent from requestDoctorReview, posts to RxBus2 with content once
                        // the chart has loaded: the sound list, or the live flag when there is no
                        // list. selectItemAt passes -1, which posts nothing.
                        if (type == 1) {
                            if (sounds != null) {
                                RxBus2.getInstance().post(sounds, content);
                            } else {
                                RxBus2.getInstance().post(realtime, content);
                            }
                        }
                    }
                });
            } else {
                // Without local files: no network puts the previous highlight back and warns the
                // user; a non-Wi-Fi connection asks first; Wi-Fi downloads at once.
                if (!isNetworkConnected()) {
                    showNoNetworkToast();
                    moveSelection(targetPos);
                } else {
                    if (!isWifiConnected()) {
                        showDownloadDialog(targetPos,
                                getString(R.string.relative_ecg_friend_data_content),
                                historyItem,
                                type, sounds, content, needRefresh);
                    } else {
                        downloadAndSelect(targetPos, historyItem, type, sounds, content, needRefresh);
                    }
                }
            }
        }
    }

    /**
     * 下载心电数据包含多个文件
     *
     * @param item 历史数据
     */
    private Observable<Void> downloadEcgFiles(final LLViewDataHistoryEcgItem item) {
        // Wraps the callback-based download of all files of one record. Success emits a single
        // null and completes; failure raises an error carrying the message.
        return Observable.fromAsync(new Action1<AsyncEmitter<Void>>() {
            @Override
            public void call(final AsyncEmitter<Void> emitter) {
                LDEcgHistory.getEcgFilesForMySelf(item,
                        new LDEcgHistory.GetEcgDetailFilesFriendRes() {
                            @Override
                            public void onFailure(String message) {
                                super.onFailure(message);
                                emitter.onError(new Exception(message));
                            }

                            @Override
                            public void onSuccess() {
                                super.onSuccess();
                                emitter.onNext(null);
                                emitter.onCompleted();
                            }
                        });

            }
        }, AsyncEmitter.BackpressureMode.NONE);
    }

    /**
     * 重置页面，根据日期请求心电数据
     */
    private void reloadHistoryAround(final Date date) {
        // Does not run while another load holds the flag. It closes the dialog requestHistory
        // opened and tells the user data is still loading.
        if (loading) {
            LoadingHelper.hideMaterLoading();
            ToastHelper.showMessage(getContext(), getString(R.string.ecg_view_loading_data));
            return;
        }
        loading = true;
        Observable.just(1)
                .flatMap(new Func1<Integer, Observable<List<LLViewDataHistoryEcgItem>>>() {
                    @Override
                    public Observable<List<LLViewDataHistoryEcgItem>> call(Integer integer) {
                        // The local query runs on the io scheduler. The adapter is cleared and
                        // refilled on the main thread.
                        return Observable.just(queryHistoryBefore(date));
                    }
                })
                .defaultIfEmpty(new ArrayList<LLViewDataHistoryEcgItem>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(RxVMLifecycle.<List<LLViewDataHistoryEcgItem>>bindViewModel(this))
                .subscribe(new Action1<List<LLViewDataHistoryEcgItem>>() {
                    @Override
                    public void call(List<LLViewDataHistoryEcgItem> list) {
                        getAdapter().clear();

                        List<Object> rows = new ArrayList<Object>();
                        // A history title is added only when there are records. A day with no
                        // records and no live session leaves the list empty.
                        if (list.size() > 0) {
                            GroupDividerViewModel title = new GroupDividerViewModel();
                            title.setTitle(getString(R.string.ecg_data_his));
                            rows.add(title);
                        }

                        for (int i = 0; i < list.size(); i++) {
                            LLViewDataHistoryEcgItem ecgItem = list.get(i);
                            rows.add(new EcgHistoryItemViewModel(ecgItem, EcgAnalysisViewModel.this, false, false));
                            rows.add(createDividerItem());
                        }
                        // A full page of six is taken to mean more may follow, so the load-more
                        // pair is added.
                        if (list.size() >= 6) {
                            rows.add(loadMoreItem);
                            // 添加分割线
                            rows.add(createDividerItem());
                        }

                        getAdapter().addAll(rows);
                        getAdapter().notifyDataSetChanged();

                        // 如果正在接收数据，显示实时数据
                        if (SportIntensityEcgAnalyser.getInstance().isReceiving()) {
                            // While receiving, the live block is added in front and selected.
                            // Otherwise the first record is selected only if its files are already
                            // stored, so rebuilding the list never starts a download by itself.
                            addReceivingItem();
                            selectFirstItem();
                            detailModel.refreshCurrentData();
                        } else if (!list.isEmpty() && LDEcgHistory.isEcgFilesExistForMySelf(list.get(0).dataItemId)) {
                            selectFirstItem();
                        }

                        LinearLayoutManager layoutManager =
                                (LinearLayoutManager) getRecyclerView().getLayoutManager();
                        layoutManager.scrollToPosition(0);
                        LoadingHelper.hideMaterLoading();
                        // The loading flag is released here, and again by the completion action
                        // that follows.
                        loading = false;
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        LoadingHelper.hideMaterLoading();
                        // An error also releases the flag, so later loads are not blocked.
                        loading = false;
                    }
                }, createLoadFinishAction());
    }

    /**
     * 完成加载动作
     */
    private Action0 createLoadFinishAction() {
        return new Action0() {
            @Override
            public void call() {
                // Shared completion step. After detach it does nothing. Otherwise it updates the
                // empty state, ends the adapter's load-more state, hides the loading view and
                // dialog, and releases the loading flag.
                if (!isAttach()) {
                    return;
                }
                updateEmptyState();
                getAdapter().onFinishLoadMore(true);
                getLoadingView().setVisibility(View.GONE);
                LoadingHelper.hideMaterLoading();
                loading = false;
            }
        };
    }

    /**
     * 根据日期查询历史数据
     */
    private List<LLViewDataHistoryEcgItem> queryHistoryBefore(Date date) {
        // The query starts from the end of the given day, not from the time of day the date
        // carried, so all of that day's records can be included.
        Date dateEnd = UtilDate.endDateOfTime(date.getTime());
        return LLPersistenceDataManager.sharedInstance().getHistoryEcgItems(dateEnd,
                6, 0);
    }

    /**
     * 选择首项
     */
    private void selectFirstItem() {
        // Both branches select row 1: while receiving that is the live record, otherwise the first
        // history record below its title.
        if (SportIntensityEcgAnalyser.getInstance().isReceiving()) {
            selectItemAt(0 + 1);
        } else {
            selectItemAt(0 + 1);
        }
    }

    /**
     * 请求最新的历史心电数据
     */
    private void loadLatestHistory() {
        // A load already in progress makes this call return without doing anything.
        if (loading) {
            return;
        }
        loading = true;
        LoadingHelper.showMaterLoading(getContext(),
                getContext().getString(R.string.ecg_view_loading_data));
        Observable.just(1).flatMap(new Func1<Integer, Observable<List<LLViewDataHistoryEcgItem>>>() {
            @Override
            public Observable<List<LLViewDataHistoryEcgItem>> call(Integer integer) {
                // Reads the local store on the io scheduler. With an empty adapter the anchor is
                // now, which gives the newest page.
                return Observable.just(findLatestAnchorItems());
            }
        }).defaultIfEmpty(new ArrayList<LLViewDataHistoryEcgItem>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(RxVMLifecycle.<List<LLViewDataHistoryEcgItem>>bindViewModel(this))
                .subscribe(new Action1<List<LLViewDataHistoryEcgItem>>() {
                    @Override
                    public void call(List<LLViewDataHistoryEcgItem> list) {
                        // The adapter is rebuilt from nothing: the history title, record pairs,
                        // and the load-more pair for a full page.
                        getAdapter().clear();

                        List<Object> rows = new ArrayList<Object>();
                        if (list.size() > 0) {
                            GroupDividerViewModel title = new GroupDividerViewModel();
                            title.setTitle(getString(R.string.ecg_data_his));
                            rows.add(title);
                        }

                        LLViewDataHistoryEcgItem latestEcgItem =
                                LDDeviceDataManager.sharedInstance()
                                        .getCurRealTimeEcgAnalysedResult();

                        Log.d("LLViewDataHistory", new Gson().toJson(list));
                        String latestId = null;
                        for (int i = 0; i < list.size(); i++) {
                            LLViewDataHistoryEcgItem item = list.get(i);
                            // A stored record whose id matches the device's current live result is
                            // skipped (case-insensitive), so the ongoing recording is not listed
                            // twice. The id of the first record kept is remembered for selection.
                            if (latestEcgItem != null &&
                                    latestEcgItem.dataItemId.equalsIgnoreCase(item.dataItemId)) {
                                continue;
                            }

                            if (latestId == null) {
                                latestId = item.dataItemId;
                            }
                            rows.add(new EcgHistoryItemViewModel(item, EcgAnalysisViewModel.this,
                                    false, false));
                            rows.add(createDividerItem());
                        }
                        // The full-page test counts the list before skipping. A page of six with
                        // one record skipped still gets the load-more pair.
                        if (list.size() >= 6) {
                            rows.add(loadMoreItem);
                            // 添加分割线
                            rows.add(createDividerItem());
                        }

                        getAdapter().addAll(rows);
                        getAdapter().notifyDataSetChanged();

                        // 如果正在接收数据，显示实时数据
                        if (SportIntensityEcgAnalyser.getInstance().isReceiving()) {
                            // While receiving, the live block goes on top and is selected.
                            addReceivingItem();
                            selectFirstItem();
                            detailModel.refreshCurrentData();
                        } else if (LDEcgHistory.isEcgFilesExistForMySelf(latestId)) {
                            selectFirstItem();
                        }
                        LoadingHelper.hideMaterLoading();
                        loading = false;
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        LoadingHelper.hideMaterLoading();
                        loading = false;
                    }
                }, createLoadFinishAction());
    }

    /**
     * 加载更新的历史心电数据
     */
    private void loadNewerHistory() {
        if (loading) {
            return;
        }
        loading = true;
        LoadingHelper.showMaterLoading(getContext(),
                getContext().getString(R.string.ecg_view_loading_data));
        Observable.just(1).flatMap(new Func1<Integer, Observable<List<LLViewDataHistoryEcgItem>>>() {
            @Override
            public Observable<List<LLViewDataHistoryEcgItem>> call(Integer integer) {
                // The anchor is the first history record's start time, queried in mode 1.
                return Observable.just(findHistoryAnchorItems());
            }
        }).defaultIfEmpty(new ArrayList<LLViewDataHistoryEcgItem>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<LLViewDataHistoryEcgItem>>() {
                    @Override
                    public void call(List<LLViewDataHistoryEcgItem> list) {
                        LLViewDataHistoryEcgItem latestEcgItem =
                                LDDeviceDataManager.sharedInstance()
                                        .getCurRealTimeEcgAnalysedResult();

                        // start is the row of the first history record: 1, or 4 when the live
                        // block and history title come before it.
                        int start = 1;
                        if (SportIntensityEcgAnalyser.getInstance().isReceiving()) {
                            start = 4;
                        }

                        for (int i = 0; i < list.size(); i++) {
                            LLViewDataHistoryEcgItem item = list.get(i);
                            if (latestEcgItem != null &&
                                    latestEcgItem.dataItemId.equalsIgnoreCase(item.dataItemId)) {
                                continue;
                            }
                            EcgHistoryItemViewModel model =
                                    new EcgHistoryItemViewModel(item, EcgAnalysisViewModel.this, false, false);
                            // Every record is inserted at the same index, so the page ends up in
                            // reverse order: inserting A and then B at row 1 leaves B at 1 and A
                            // at 3. Each insertion moves a selection at or after start down by
                            // two.
                            getAdapter().add(start, model);
                            getAdapter().add(start + 1, createDividerItem());
                            if (selectedPosition >= start) {
                                selectedPosition = selectedPosition + 2;
                            }
                        }
                        // One full data-set notification covers all insertions.
                        getAdapter().notifyDataSetChanged();
                        LoadingHelper.hideMaterLoading();
                        loading = false;
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        LoadingHelper.hideMaterLoading();
                        ToastHelper.showMessage(getContext(), throwable.getLocalizedMessage());
                        loading = false;
                    }
                });
    }

    /**
     * 查找历史数据
     *
     * @return 历史数据
     */
    private List<LLViewDataHistoryEcgItem> findHistoryAnchorItems() {
        List<LLViewDataHistoryEcgItem> items = null;
        Date anchor = new Date();
        // An empty or one-row list is anchored at now. Otherwise the anchor is the start time of
        // the first history record (row 1, or row 4 while receiving); if that row is not a record,
        // now is used.
        if (getAdapter().size() <= 1) {
            items = LLPersistenceDataManager.sharedInstance().getHistoryEcgItems(
                    anchor,
                    6,
                    1);
        } else {
            int start = 1;
            if (SportIntensityEcgAnalyser.getInstance().isReceiving()) {
                start = 4;
            }
            Object tmp = getAdapter().get(start);
            if (tmp instanceof EcgHistoryItemViewModel) {
                anchor = ((EcgHistoryItemViewModel) tmp).getItem().dateStart;
            }
            // Mode 1 is used here, unlike the mode 0 of the older-page queries.
            items = LLPersistenceDataManager.sharedInstance().getHistoryEcgItems(
                    anchor,
                    6,
                    1);
        }

        return items;
    }

    /**
     * 加载更多历史心电数据
     */
    private void loadOlderHistory() {
        if (loading) {
            return;
        }
        loading = true;
        LoadingHelper.showMaterLoading(getContext(),
                getContext().getString(R.string.ecg_view_loading_data));
        Observable.just(1).flatMap(new Func1<Integer, Observable<List<LLViewDataHistoryEcgItem>>>() {
            @Override
            public Observable<List<LLViewDataHistoryEcgItem>> call(Integer integer) {
                // The anchor is read from the current last record before the load-more pair is
                // removed below.
                return Observable.just(findLatestAnchorItems());
            }
        }).defaultIfEmpty(new ArrayList<LLViewDataHistoryEcgItem>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<LLViewDataHistoryEcgItem>>() {
                    @Override
                    public void call(List<LLViewDataHistoryEcgItem> list) {
                        int size = getAdapter().size();
                        // The trailing load-more row and its divider are dropped before appending.
                        // They are added again at the new end if the page is full.
                        int loadMoreIndex = size - 2;
                        if (size >= 2 && getAdapter().get(loadMoreIndex) instanceof LoadMoreViewModel) {
                            removeItemPair(loadMoreIndex);
                        }

                        LLViewDataHistoryEcgItem latestEcgItem =
                                LDDeviceDataManager.sharedInstance()
                                        .getCurRealTimeEcgAnalysedResult();

                        Log.d("LLViewDataHistory", new Gson().toJson(list));
                        // Records matching the live result are skipped, and the rest are appended
                        // as record and divider pairs.
                        for (LLViewDataHistoryEcgItem item : list) {
                            if (latestEcgItem != null &&
                                    latestEcgItem.dataItemId.equalsIgnoreCase(item.dataItemId)) {
                                continue;
                            }
                            EcgHistoryItemViewModel model =
                                    new EcgHistoryItemViewModel(item, EcgAnalysisViewModel.this, false, false);
                            getAdapter().add(model);
                            getAdapter().add(createDividerItem());
                        }
                        if (list.size() >= 6) {
                            getAdapter().add(loadMoreItem);
                            // 添加分割线
                            getAdapter().add(createDividerItem());
                        }
                        getAdapter().notifyDataSetChanged();

                        LoadingHelper.hideMaterLoading();
                        loading = false;
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        LoadingHelper.hideMaterLoading();
                        ToastHelper.showMessage(getContext(), throwable.getLocalizedMessage());
                        loading = false;
                    }
                });
    }

    /**
     * show confirm dialog
     */
    private void showDownloadDialog(
            final int position,
            String content,
            final LLViewDataHistoryEcgItem item,
            final int type,
            final List<Integer> sounds,
            final String filePath,
            final boolean needRefresh) {
        // content is the dialog message. filePath carries the caller's content string and is
        // passed on unchanged as the content argument of downloadAndSelect. Confirming downloads;
        // cancelling puts the previous highlight back and shows a cancel message.
        DialogHelper.showConfirmDialog(getContext(), content,
                new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog materialDialog, DialogAction dialogAction) {
                        downloadAndSelect(position, item, type, sounds, filePath, needRefresh);
                    }
                }, new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialogInterface) {
                        moveSelection(position);
                        showDownloadCancelled();
                    }
                });
    }

    /**
     * 显示取消提示信息
     */
    private void showDownloadCancelled() {
        ToastHelper.showMessage(getContext(), getString(R.string.relative_ecg_download_cancel));
    }

    /**
     * show no network toast
     */
    private void showNoNetworkToast() {
        ToastHelper.showMessage(getContext(), getString(R.string.relative_ecg_no_network));
    }

    /**
     * 显示上一份対话框
     */
    private void showPreviousDialog() {
        new MaterialDialog.Builder(getContext())
                .title(getString(R.string.change_ecg_data_to_previous))
                .positiveText(getString(R.string.ok))
                .negativeText(getString(R.string.cancel))
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog materialDialog, DialogAction dialogAction) {
                        // Confirming selects two rows up, the neighbouring record pair. Moving up
                        // from row 1 gives -1, which selectItemAt ignores.
                        int nextPosition = selectedPosition - 2;
                        selectItemAt(nextPosition);
                    }
                }).onNegative(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog materialDialog, DialogAction dialogAction) {
                // Cancelling only closes the dialog and leaves the selection unchanged.
                materialDialog.cancel();
            }
        }).build().show();
    }

    /**
     * 显示下一份対话框
     */
    private void showNextDialog() {
        new MaterialDialog.Builder(getContext())
                .title(getString(R.string.change_ecg_data_to_next))
                .positiveText(getString(R.string.ok))
                .negativeText(getString(R.string.cancel))
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog materialDialog, DialogAction dialogAction) {
                        // Confirming selects two rows down. From the live record at row 1 the
                        // target 3 is the history title, so selectItemAt moves on and selects row
                        // 4.
                        int prevPosition = selectedPosition + 2;
                        selectItemAt(prevPosition);
                    }
                }).onNegative(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog materialDialog, DialogAction dialogAction) {
                // Cancelling only closes the dialog and leaves the selection unchanged.
                materialDialog.cancel();
            }
        }).build().show();
    }

    /**
     * 选择项目
     */
    private void selectItemAt(final int index) {
        // Indexes outside the list are ignored. A record row has its requesting flag set and is
        // selected with type -1, which means no bus post after loading.
        if (index >= 0 && index < getAdapter().size()) {
            if (getAdapter().get(index) instanceof EcgHistoryItemViewModel) {
                ((EcgHistoryItemViewModel) getAdapter().get(index)).setRequesting(true);
                onItemSelected(index, -1, null, null, false);
            } else if ((index + 1) < getAdapter().size() &&
                    getAdapter().get(index + 1) instanceof EcgHistoryItemViewModel) {
                ((EcgHistoryItemViewModel) getAdapter().get(index + 1)).setRequesting(true);
                // On a title or divider row, the selection passes to the next row if that row is a
                // record.
                onItemSelected(index + 1, -1, null, null, false);
            }
        }
    }

    /**
     * setup scroll listener
     */
    private void setupScrollListener() {
        getRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Reaching the bottom while idle fetches older records from the server, anchored
                // at the last record's start time. The row lookup is the same as in
                // findLatestAnchorItems. loadOlderHistory then appends them.
                if (!recyclerView.canScrollVertically(1) && newState == RecyclerView.SCROLL_STATE_IDLE) {
                    Date anchor = new Date();
                    int size = getAdapter().size();
                    if (size >= 2) {
                        Object tmp = getAdapter().get(size - 2);
                        if (tmp instanceof EcgHistoryItemViewModel) {
                            anchor = ((EcgHistoryItemViewModel) tmp).getItem().dateStart;
                        } else if (size >= 4) {
                            Object tmp2 = getAdapter().get(size - 4);
                            if (tmp2 instanceof EcgHistoryItemViewModel) {
                                anchor = ((EcgHistoryItemViewModel) tmp2).getItem().dateStart;
                            }
                        }
                    }
                    requestHistory(false, anchor, false, false);
                    Log.d(TAG, "[onScrollStateChanged] can not scroll 1" + " newState " + newState);
                } else if (!recyclerView.canScrollVertically(-1) && newState == RecyclerView.SCROLL_STATE_IDLE) {
                    Date anchor = new Date();
                    if (getAdapter().size() > 1) {
                        int start = 1;
                        if (SportIntensityEcgAnalyser.getInstance().isReceiving()) {
                            start = 4;
                        }
                        Object tmp = getAdapter().get(start);
                        if (tmp instanceof EcgHistoryItemViewModel) {
                            anchor = ((EcgHistoryItemViewModel) tmp).getItem().dateStart;
                        }
                    }
                    requestHistory(false, anchor, true, false);
                    Log.d(TAG, "[onScrollStateChanged] can not scroll -1" + " newState " + newState);
                }
            }
        });
        // Over-scroll is turned off and the list gets a white background.
        getRecyclerViewModel().isOverScroll(false);
        getRecyclerView().setBackgroundResource(R.color.white);
    }

    /**
     * 清除被选中的项目
     */
    public void clearSelection() {
        // Only a selection inside the list that points at a record row is touched. The -2 value
        // fails the bounds check.
        if (selectedPosition < getAdapter().size() && selectedPosition >= 0) {
            if (getAdapter().get(selectedPosition) instanceof EcgHistoryItemViewModel) {
                EcgHistoryItemViewModel oldItem =
                        (EcgHistoryItemViewModel) getAdapter().get(selectedPosition);
                oldItem.setRequesting(false);
                getAdapter().set(selectedPosition, oldItem);
            }
        }
    }
}
