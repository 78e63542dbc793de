/*
 * Drives a screen that lists ECG history records under a chart header and plays the chosen record
 * in that chart. Records come from a paged remote query, per patient in the doctor app and per
 * friend otherwise, or from the local store when offline outside the doctor app. Each record view
 * model is followed by a divider, so records sit at even adapter positions and moving between
 * neighbours steps by two. Selecting a record checks for local ECG files, downloads them when
 * missing and online, then hands the record to the header chart, with selectedIndex tracking the
 * shown row and -2 meaning none. Callback-based queries are wrapped into RxJava Observables that
 * run on the io scheduler and deliver on the Android main thread.
 */
package cn.dranorex.ldhealth.viewmodel.me;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import cn.nortevex.ldlogic.BusinessLogicLayer.Ecg.LDEcgHistory;
import cn.nortevex.ldlogic.BusinessLogicLayer.LLPersistenceDataManager;
import cn.nortevex.ldlogic.BusinessLogicLayer.User.LDDoctor;
import cn.nortevex.ldlogic.BusinessLogicLayer.ViewData.LLViewDataHistoryEcgItem;
import cn.nortevex.ldlogic.DataAccessLayer.Model.User.LLModelPatient;
import cn.nortevex.ldlogic.DataAccessLayer.Model.User.LLModelUser;
import cn.nortevex.ldlogic.Util.SPUtil;
import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.bus.RxBus2;
import cn.dranorex.ldhealth.databinding.RecyclerPageBinding2;
import cn.dranorex.ldhealth.view.widget.ecg.ECGView;
import cn.dranorex.ldhealth.viewmodel.DividerViewModel;
import cn.dranorex.ldhealth.viewmodel.HeaderFooterRecyclerViewModel;
import cn.dranorex.ldhealth.viewmodel.TextViewModel.TextViewModelBuilder;
import cn.dranorex.ldhealth.ecg.analysis.EcgAnalysisViewModel2;
import cn.dranorex.ldhealth.ecg.analysis.EcgGraphViewModel;
import cn.dranorex.ldhealth.ecg.analysis.LoadMoreViewModel;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import io.galvafen.library.rx.RxVMLifecycle;
import io.galvafen.library.ui.adapter.v7.holder.BaseViewHolder;
import io.galvafen.library.viewmodel.ViewModelHelper;
import io.galvafen.library.viewmodel.view.ActivityInterface;
import io.galvafen.utils.common.LoadingHelper;
import io.galvafen.utils.common.ToastHelper;
import io.galvafen.utils.util.Networks;
import io.galvafen.utils.util.log.Logger;
import io.galvafen.utils.util.log.LoggerFactory;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import rx.AsyncEmitter;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 心电历史数据列表
 */
public class EcgHistoryListPresenter extends HeaderFooterRecyclerViewModel<ActivityInterface<RecyclerPageBinding2>> implements EcgGraphViewModel.GraphActionListener, EcgAnalysisViewModel2.AnalysisCallback, LoadMoreViewModel.OnLoadMoreListener {
    private Logger logger = LoggerFactory.getLogger(EcgHistoryListPresenter.class.getSimpleName());
    /**
     * Adapter position of the record shown in the chart; -2 means nothing is selected. With -2,
     * onPrevious checks position -2 + 2 = 0, so its confirmation then selects the first record.
     */
    private int selectedIndex = -2;
    /**
     * Chart shown in the list header; it stays null until onHeaderAttached runs, and showEcgDetail
     * dereferences it, so a record can only be shown after the header is attached.
     */
    private EcgGraphViewModel ecgChartViewModel = null;
    /**
     * One load-more row instance reused across batches: the append path finds it by type at
     * size-2, removes it with its divider, and adds the same instance back at the tail.
     */
    private LoadMoreViewModel loadMoreItem = new LoadMoreViewModel(this);

    /**
     * Exactly one of patient and friendUser is set, by whichever constructor was used. History
     * queries choose between them with LDDoctor.isDoctorApp, while playOrDownloadEcg chooses by
     * which one is non-null.
     */
    private LLModelPatient patient;
    private LLModelUser friendUser = null;

    /**
     * Used for a friend's records; patient stays null.
     */
    public EcgHistoryListPresenter(LLModelUser friend) {
        this.friendUser = friend;
    }

    /**
     * Used for a patient's records; friendUser stays null.
     */
    public EcgHistoryListPresenter(LLModelPatient patient) {
        this.patient = patient;
    }

    /**
     * Returns false unconditionally. refresh and deleteItem below are empty, so neither
     * pull-to-refresh nor row deletion changes this list.
     */
    @Override
    public boolean isAvailable() {
        return false;
    }

    // 刷新（不操作）
    @Override
    public void refresh() {

    }

    // 删除item（不操作）
    @Override
    public void deleteItem(BaseViewHolder holder) {

    }

    // 请求医生评论
    @Override
    public void requestDoctorReview(BaseViewHolder holder, int page, List<Integer> comtains, String reviewID, boolean refresh) {

        // Resolves the tapped row from the holder's current adapter position, then shows that
        // record, downloading its files first if needed. page, comtains, reviewID and refresh are
        // carried through to the chart callback in showEcgDetail, which posts them on the bus only
        // when page is 1.
        int index = holder.getAdapterPosition();
        playOrDownloadEcg(index, page, comtains, reviewID, refresh);
    }


    @Override
    public void onHideNavigation() {
        // Only logs; nothing in this list reacts to the navigation being hidden.
        logger.d("clickToRefresh:can't refresh");
    }

    // 加载更多
    @Override
    public void onLoadMore(BaseViewHolder holder) {
        // The loading dialog is shown here and again inside appendOlderHistory, which hides it
        // once its request ends with a result or an error.
        LoadingHelper.showMaterLoading(getContext(), getContext().getString(R.string.ecg_view_loading_data));
        appendOlderHistory();
    }


    // 确认后选中列表中的后一条数据
    @Override
    public void onPrevious() {
        // Offers the record two rows later, past its divider, only if that position lies inside
        // the list and holds a record rather than the load-more row. Example: size 10 and
        // selectedIndex 4 check 4 < 8 and position 6; with nothing selected (-2) position 0 is
        // checked.
        if(selectedIndex < getAdapter().size() - 1 - 1
                && getAdapter().get(selectedIndex + 2) instanceof EcgAnalysisViewModel2) {
            showNextConfirmDialog();
        }
    }

    // 确认后选中列表中的前一条数据
    @Override
    public void onNext() {
        // Offers the record two rows earlier. The test selectedIndex > 0 excludes position 0,
        // which has nothing before it, and -2, meaning nothing is selected.
        if(selectedIndex > 0) {
            showPreviousConfirmDialog();
        }
    }

    @Override
    public void onHeaderAttached(ViewGroup holder) {
        super.onHeaderAttached(holder);

        // Pull-to-refresh is turned off, matching the empty refresh().
        setRefreshEnabled(false);
        // Creates the header chart with this presenter, which implements its GraphActionListener,
        // and binds it into the header view.
        ecgChartViewModel = new EcgGraphViewModel(this, false);
        ViewModelHelper.bind(holder, this, ecgChartViewModel);
    }

    @Override
    public void onEmptyAttached(ViewGroup holder) {
        super.onEmptyAttached(holder);
        // Placeholder shown when the adapter has no rows: a centred, wrap-content text with the
        // no-data message.
        TextViewModelBuilder emptyTitle = new TextViewModelBuilder();
        emptyTitle.setText(getString(R.string.ecg_no_data_friend));
        emptyTitle.setTextSize(R.dimen.font_18);
        emptyTitle.setGravity(Gravity.CENTER);
        emptyTitle.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        emptyTitle.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        ViewModelHelper.bind(holder, emptyTitle.build());
    }

    @Override
    public void onViewAttached(View view) {

        // setup RecyclerView
        setupRecyclerView();
        // load history
        if (!isNetworkConnected()) {
            // Offline: warn first. Outside the doctor app the list falls back to records stored on
            // the device, while the doctor app leaves the list unfilled.
            showNoNetworkToast();

            if(!LDDoctor.isDoctorApp(getContext())) {
                // only show local data
                showLocalHistoryOnly();
            }
        } else {
            // Online: fetch the newest batch of 15 records from the server.
            loadInitialHistory();
        }

        // Stores the patient's id in shared preferences under the key PatientId whenever a patient
        // was given, whatever the network state.
        if (patient != null) {
            SPUtil.saveString(getContext(), "PatientId", patient.userId);
        }
    }

    @Override
    public void onDestroy() {
        // Cancels the friend history refresh in the persistence manager before the parent tears
        // down.
        LLPersistenceDataManager.sharedInstance().cancelRefreshHistoryEcgItemsForFriend();
        super.onDestroy();
    }

    // MARK: --- helpers

    /** 取消历史选中记录 */
    public void clearSelection() {
        // Turns off the requesting flag on the row at selectedIndex and stores it back with set.
        // showEcgDetail calls this before moving selectedIndex to a different record.
        if(selectedIndex < getAdapter().size()) {
            EcgAnalysisViewModel2 item = (EcgAnalysisViewModel2)getAdapter().get(selectedIndex);
            item.setRequesting(false);
            getAdapter().set(selectedIndex, item);
        }
    }

    /** 初始化RecyclerView */
    private void setupRecyclerView() {
        // Disables over-scroll and paints the list background white.
        getRecyclerViewModel().isOverScroll(false);
        getRecyclerView().setBackgroundResource(R.color.white);
    }

    /** 初始化历史数据 */
    private void loadInitialHistory() {
        // Shows loading, then fetches 15 records. The doctor app queries the patient with a
        // before-time of 0 ms since the epoch and builds the list with no load-more row. Otherwise
        // the friend is queried before the current time and the list ends with the load-more row
        // and a divider.
        LoadingHelper.showMaterLoading(getContext(), getString(R.string.ecg_view_loading_data));
        if(LDDoctor.isDoctorApp(getContext())) {
            fetchHistoryForPatient(patient, new Date(0), 15)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<List<LLViewDataHistoryEcgItem>>() {
                        @Override
                        public void call(List<LLViewDataHistoryEcgItem> llViewDataHistoryEcgItems) {

                            // Replaces any current rows. Each record gets a divider after it,
                            // which keeps records at even positions; for example 3 records give 6
                            // rows with records at 0, 2 and 4.
                            getAdapter().clear();
                            List items = new ArrayList<>();
                            for (int i = 0; i < llViewDataHistoryEcgItems.size(); ++i) {
                                LLViewDataHistoryEcgItem eachItem = llViewDataHistoryEcgItems.get(i);
                                items.add(new EcgAnalysisViewModel2(eachItem, EcgHistoryListPresenter.this, false, true));
                                items.add(createDividerItem());
                            }

                            getAdapter().addAll(items);
                            getAdapter().notifyDataSetChanged();
                            LoadingHelper.hideMaterLoading();
                            // Announces the loaded data on the bus; see reportLoadSuccess.
                            reportLoadSuccess();
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            // Hiding the loading dialog and the toast happen even after
                            // detachment; only the list and footer updates are skipped once the
                            // view is gone.
                            LoadingHelper.hideMaterLoading();
                            ToastHelper.showMessage(getContext(), throwable.getLocalizedMessage());

                            if (!isAttach()) {
                                return;
                            }
                            // Refreshes the empty placeholder and, after the adapter's load-more
                            // state is finalised, hides the footer.
                            updateEmptyState();
                            // 没有其他数据了
                            getAdapter().onFinishLoadMore(true);
                            getFooterView().setVisibility(View.GONE);
                        }
                    }, new Action0() {
                        @Override
                        public void call() {

                            // The source completes right after it emits, so this completion
                            // callback also runs after a successful load, and a successful load
                            // ends with the footer hidden too.
                            if (!isAttach()) {
                                return;
                            }
                            updateEmptyState();
                            // 没有其他数据了
                            getAdapter().onFinishLoadMore(true);
                            getFooterView().setVisibility(View.GONE);
                        }
                    });
        } else {
            // Friend branch: the before-time is now, and the list gets the load-more row so older
            // records can be paged in through onLoadMore.
            fetchHistoryForFriend(friendUser, new Date(), 15)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<List<LLViewDataHistoryEcgItem>>() {
                        @Override
                        public void call(List<LLViewDataHistoryEcgItem> llViewDataHistoryEcgItems) {

                            getAdapter().clear();
                            List items = new ArrayList<>();
                            for (int i = 0; i < llViewDataHistoryEcgItems.size(); ++i) {
                                LLViewDataHistoryEcgItem eachItem = llViewDataHistoryEcgItems.get(i);
                                items.add(new EcgAnalysisViewModel2(eachItem, EcgHistoryListPresenter.this, false, true));
                                items.add(createDividerItem());
                            }
                            // The load-more row and its divider go last; appendOlderHistory looks
                            // for the load-more row at size-2.
                            items.add(loadMoreItem);
                            items.add(createDividerItem());

                            getAdapter().addAll(items);
                            getAdapter().notifyDataSetChanged();
                            LoadingHelper.hideMaterLoading();
                            reportLoadSuccess();
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            LoadingHelper.hideMaterLoading();
                            ToastHelper.showMessage(getContext(), throwable.getLocalizedMessage());

                            if (!isAttach()) {
                                return;
                            }
                            updateEmptyState();
                            // 没有其他数据了
                            getAdapter().onFinishLoadMore(true);
                            getFooterView().setVisibility(View.GONE);
                        }
                    }, new Action0() {
                        @Override
                        public void call() {

                            if (!isAttach()) {
                                return;
                            }
                            updateEmptyState();
                            // 没有其他数据了
                            getAdapter().onFinishLoadMore(true);
                            getFooterView().setVisibility(View.GONE);
                        }
                    });
        }
    }

    /** 显示无网络 */
    private void showNoNetworkToast() {
        ToastHelper.showMessage(getContext(), getString(R.string.relative_ecg_no_network));
    }

    /** 添加新的历史记录 */
    private void appendOlderHistory() {
        // Finds the start time of the oldest record shown and asks for 15 records before it; with
        // fewer than two rows the current time is used.
        LoadingHelper.showMaterLoading(getContext(), getString(R.string.ecg_view_loading_data));

        // 计算timeStart
        Date beforeDate = new Date();

        final int itemsCount = getAdapter().size();
        if(itemsCount >= 2) {
            // The row at size-2 is the last item before the trailing divider. If it is the
            // load-more row, the last record is two rows earlier at size-4. Example: record,
            // divider, record, divider, load-more, divider gives size 6; position 4 is load-more,
            // so the dateStart of position 2 is used.
            Object lastObj = getAdapter().get(itemsCount - 2);
            if(lastObj instanceof EcgAnalysisViewModel2) {
                EcgAnalysisViewModel2 lastAnalysisItem = (EcgAnalysisViewModel2)lastObj;
                beforeDate = lastAnalysisItem.getItem().dateStart;
            } else {
                if(itemsCount >= 4) {
                    lastObj = getAdapter().get(itemsCount - 4);
                    if(lastObj instanceof EcgAnalysisViewModel2) {
                        EcgAnalysisViewModel2 lastAnalysisItem = (EcgAnalysisViewModel2)lastObj;
                        beforeDate = lastAnalysisItem.getItem().dateStart;
                    }
                }
            }
        }

        // The doctor app pages the patient, otherwise the friend, both from beforeDate.
        if(LDDoctor.isDoctorApp(getContext())) {
            fetchHistoryForPatient(this.patient, beforeDate, 15)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<List<LLViewDataHistoryEcgItem>>() {
                        @Override
                        public void call(List<LLViewDataHistoryEcgItem> ecgList) {
                            // 先删除加载更多的Item
                            final int itemsCount = getAdapter().size();
                            // Removes the load-more row and its divider before appending, so new
                            // records follow the old ones and the row is re-added once at the
                            // tail.
                            if (itemsCount >= 2 && getAdapter().get(itemsCount - 2) instanceof LoadMoreViewModel) {
                                removeLoadMoreItem(itemsCount - 2);
                            }
                            // 添加新的历史记录
                            for (LLViewDataHistoryEcgItem eachItem : ecgList) {
                                EcgAnalysisViewModel2 ecgVM = new EcgAnalysisViewModel2(eachItem, EcgHistoryListPresenter.this, false, false);
                                getAdapter().add(ecgVM);
                                getAdapter().add(createDividerItem());
                            }
                            // 最后添加加载更多
                            getAdapter().add(loadMoreItem);
                            getAdapter().add(createDividerItem());
                            getAdapter().notifyDataSetChanged();

                            LoadingHelper.hideMaterLoading();

                            // An empty batch changes nothing except re-adding the load-more row
                            // and tells the user there is no more data; no success event is posted
                            // in that case.
                            if (ecgList.size() == 0) {
                                ToastHelper.showMessage(getContext(), getString(R.string.ecg_view_loading_no_more_data));
                            } else {
                                reportLoadSuccess();
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            // On error the load-more row is left in place, so the user can tap it
                            // again.
                            LoadingHelper.hideMaterLoading();
                            ToastHelper.showMessage(getContext(), throwable.getLocalizedMessage());
                        }
                    });
        } else {
            // Same handling as the doctor branch, paging the friend instead.
            fetchHistoryForFriend(this.friendUser, beforeDate, 15)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<List<LLViewDataHistoryEcgItem>>() {
                        @Override
                        public void call(List<LLViewDataHistoryEcgItem> ecgList) {
                            // 先删除加载更多的Item
                            final int itemsCount = getAdapter().size();
                            if (itemsCount >= 2 && getAdapter().get(itemsCount - 2) instanceof LoadMoreViewModel) {
                                removeLoadMoreItem(itemsCount - 2);
                            }
                            // 添加新的历史记录
                            for (LLViewDataHistoryEcgItem eachItem : ecgList) {
                                EcgAnalysisViewModel2 ecgVM = new EcgAnalysisViewModel2(eachItem, EcgHistoryListPresenter.this, false, false);
                                getAdapter().add(ecgVM);
                                getAdapter().add(createDividerItem());
                            }
                            // 最后添加加载更多
                            getAdapter().add(loadMoreItem);
                            getAdapter().add(createDividerItem());
                            getAdapter().notifyDataSetChanged();

                            LoadingHelper.hideMaterLoading();

                            if (ecgList.size() == 0) {
                                ToastHelper.showMessage(getContext(), getString(R.string.ecg_view_loading_no_more_data));
                            } else {
                                reportLoadSuccess();
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            LoadingHelper.hideMaterLoading();
                            ToastHelper.showMessage(getContext(), throwable.getLocalizedMessage());
                        }
                    });
        }
    }

    /** 仅显示本地历史记录 */
    private void showLocalHistoryOnly() {
        // Subscribes with no error handler. Observable.just receives an already computed list, so
        // the local read runs on the calling thread when loadLocalHistory is called; the io
        // scheduler only moves the delivery.
        loadLocalHistory(true).subscribe();
        getFooterView().setVisibility(View.GONE);
    }

    /** 刷新本地加载历史数据 */
    private Observable<List<LLViewDataHistoryEcgItem>> loadLocalHistory(final boolean clearAll) {

        // 加载本地历史记录
        return Observable
                .just(getLocalHistoryForFriend())
                .subscribeOn(Schedulers.io())
                .compose(RxVMLifecycle.<List<LLViewDataHistoryEcgItem>>bindViewModel(EcgHistoryListPresenter.this))
                .filter(new Func1<List<LLViewDataHistoryEcgItem>, Boolean>() {
                    // A null or empty local list is dropped here, so the rows below are not
                    // touched and the empty placeholder is not refreshed by this path.
                    @Override
                    public Boolean call(List<LLViewDataHistoryEcgItem> llViewDataHistoryEcgItems) {
                        if (llViewDataHistoryEcgItems == null || llViewDataHistoryEcgItems.size() <= 0) {
                            return false;
                        }
                        return true;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Action1<List<LLViewDataHistoryEcgItem>>() {
                    @Override
                    public void call(List<LLViewDataHistoryEcgItem> ecgList) {

                        // With clearAll the load-more state is finished and all rows are removed
                        // before local records are added; without it local records are appended
                        // after existing rows.
                        if (clearAll) {
                            getAdapter().onFinishLoadMore(true);
                            getAdapter().clear();
                        }

                        List evmList = new ArrayList<>();
                        for (int i = 0; i < ecgList.size(); ++i) {
                            LLViewDataHistoryEcgItem eachItem = ecgList.get(i);
                            evmList.add(new EcgAnalysisViewModel2(eachItem,  EcgHistoryListPresenter.this, false, true));
                            evmList.add(createDividerItem());
                        }

                        getAdapter().addAll(evmList);
                        getAdapter().notifyDataSetChanged();

                        // Local lists get no load-more row, only records with dividers.
                        updateEmptyState();
                    }
                });
    }

    /** 改变选中Item */
    private void updateSelection(final int newSelectedIndex) {
        // Used when a record cannot be shown, offline or after a failed download. The previously
        // selected row, if any and if different, gets requesting set to true and the target row
        // gets it set to false; selectedIndex itself is left unchanged.
        if(newSelectedIndex != selectedIndex && selectedIndex != -2) {
            // 取消之前的选择
            EcgAnalysisViewModel2 oldItem = (EcgAnalysisViewModel2)getAdapter().get(selectedIndex);
            oldItem.setRequesting(true);
            getAdapter().set(selectedIndex, oldItem);
        }
        EcgAnalysisViewModel2 newItem = (EcgAnalysisViewModel2)getAdapter().get(newSelectedIndex);
        newItem.setRequesting(false);
        getAdapter().set(newSelectedIndex, newItem);
    }

    /** 选中某条记录 */
    private void selectItem(int selectIndex) {
        // Ignores positions outside the adapter, such as a step past either end. An in-range
        // position must hold a record, since it is cast.
        if (selectIndex < 0 || selectIndex >= getAdapter().size()) {
            return;
        }

        EcgAnalysisViewModel2 item = (EcgAnalysisViewModel2)getAdapter().get(selectIndex);
        // Marks the row as requesting before the show-or-download path. page -1 means the chart
        // callback posts nothing to the bus.
        item.setRequesting(true);

        playOrDownloadEcg(selectIndex, -1, null, null, false);
    }

    /** 移除加载更多按钮 */
    private void removeLoadMoreItem(final int index) {
        // Needs both the row and the divider after it; if index is the last position, nothing is
        // removed.
        if (index + 1 >= getAdapter().size()) {
            return;
        }

        // If the selected position is the one being removed, selection moves two rows earlier, or
        // two rows later when fewer than two rows precede it.
        if(selectedIndex == index) {
            if(selectedIndex >= 2) {
                selectItem(selectedIndex - 2);
            } else {
                selectItem(selectedIndex + 2);
            }
        }

        // Removes the divider at index+1 first and then the row at index, so the first removal
        // does not shift the second target.
        for (int i = 1; i >= 0; i--) {
            getAdapter().remove(index + i);
        }
        getAdapter().notifyItemRangeRemoved(index, 2);
    }

    /** 点击播放心电数据 */
    private void playOrDownloadEcg(int selectIndex, final int page, final List<Integer> comtains, final String reviewID, final boolean refresh) {
        // Reads the record at selectIndex, which the cast assumes is a record row. Local files are
        // checked for the patient, then for the friend, and when present the record is shown at
        // once.
        LLViewDataHistoryEcgItem eachItem = ((EcgAnalysisViewModel2)getAdapter().get(selectIndex)).getHistoryEcgItem();
        if (patient != null && LDEcgHistory.isEcgFilesExistForPatient(eachItem, patient)) {
            showEcgDetail(selectIndex, page, comtains, reviewID, refresh);
        } else if(friendUser != null && LDEcgHistory.isEcgFilesExistForFriend(eachItem, friendUser)) {
            showEcgDetail(selectIndex, page, comtains, reviewID, refresh);
        } else {
            // 本地没有记录
            if(isNetworkConnected()) {
                // Files missing and online: download for whichever of patient or friend is set.
                // The download's success path calls this method again, which shows the record once
                // the file check passes.
                if(patient != null) {
                    downloadPatientEcgThenShow(selectIndex, eachItem, page, comtains, reviewID, refresh);
                } else if(friendUser != null) {
                    downloadFriendEcgThenShow(selectIndex, eachItem, page, comtains, reviewID, refresh);
                }
            } else {
                // Offline with no local files: warn and adjust the requesting flags without
                // changing selectedIndex.
                showNoNetworkToast();
                updateSelection(selectIndex);
            }
        }
    }

    /** 显示心电数据 */
    private void showEcgDetail(int selectIndex, final int page, final List<Integer> comtains, final String reviewID, final boolean refresh) {
        // An earlier, different selection has its requesting flag cleared before selectedIndex
        // moves to the new row.
        if (selectIndex != selectedIndex && selectedIndex != -2) {
            // 取消之前的选择
            clearSelection();
        }

        selectedIndex = selectIndex;
        EcgAnalysisViewModel2 item = (EcgAnalysisViewModel2)getAdapter().get(selectIndex);
        // The chart loads the record through a callback. Only when it finishes and page is 1 is a
        // bus event posted under the reviewID tag, carrying comtains when given or else the
        // refresh flag.
        ecgChartViewModel.showHistoryItem(item.getHistoryEcgItem(), new ECGView.OnLoadCallback() {
            @Override
            public void onFinish() {

                if (page == 1) {
                    if (comtains != null) {
                        RxBus2.getInstance().post(comtains, reviewID);
                    } else {
                        RxBus2.getInstance().post(refresh, reviewID);
                    }
                }
            }
        });
    }

    /** 下载Patient的心电数据文件 */
    private void downloadPatientEcgThenShow(final int selectIndex, final LLViewDataHistoryEcgItem eachItem, final int page, final List<Integer> comtains, final String reviewID, final boolean refresh) {
        // Shows a downloading dialog whose percentage is updated from the fetch's progress
        // callbacks. The subscription is bound to this view model's lifecycle.
        LoadingHelper.showMaterLoading(getContext(), getString(R.string.relative_ecg_downloading));
        fetchEcgFilesForPatient(eachItem)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(RxVMLifecycle.<Void>bindViewModel(this))
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        // Re-enters playOrDownloadEcg so the downloaded record goes to
                        // showEcgDetail with the same review arguments.
                        playOrDownloadEcg(selectIndex, page, comtains, reviewID, refresh);
                        LoadingHelper.hideMaterLoading();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        logger.i("onRefreshFailure:run failure");
                        // On failure the row flags are adjusted, loading is hidden, the error text
                        // is shown and the empty placeholder is refreshed.
                        updateSelection(selectIndex);
                        LoadingHelper.hideMaterLoading();
                        ToastHelper.showMessage(getContext(), throwable.getMessage());
                        updateEmptyState();
                    }
                });
    }

    /** 下载Friend的心电数据文件 */
    private void downloadFriendEcgThenShow(final int selectIndex, final LLViewDataHistoryEcgItem eachItem, final int page, final List<Integer> comtains, final String reviewID, final boolean refresh) {
        // Same flow as downloadPatientEcgThenShow, for friendUser's files.
        LoadingHelper.showMaterLoading(getContext(), getString(R.string.relative_ecg_downloading));
        fetchEcgFilesForFriend(eachItem)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(RxVMLifecycle.<Void>bindViewModel(this))
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        playOrDownloadEcg(selectIndex, page, comtains, reviewID, refresh);
                        LoadingHelper.hideMaterLoading();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        logger.i("onRefreshFailure:run failure");
                        updateSelection(selectIndex);
                        LoadingHelper.hideMaterLoading();
                        ToastHelper.showMessage(getContext(), throwable.getMessage());
                        updateEmptyState();
                    }
                });
    }

    /** 选中前一条的确认对话框 */
    private void showPreviousConfirmDialog() {
        new MaterialDialog.Builder(getContext())
                .title(getString(R.string.change_ecg_data_to_previous))
                .positiveText(getString(R.string.ok))
                .negativeText(getString(R.string.cancel))
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        // On confirm selects the record two rows earlier; for example
                        // selectedIndex 6 selects 4. Cancel only dismisses the dialog.
                        int newSelectedIndex = selectedIndex - 1;
                        newSelectedIndex -= 1;  // 跳过分隔线
                        selectItem(newSelectedIndex);
                    }
                })
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        dialog.cancel();
                    }
                })
                .build().show();
    }

    // 选中下一条的确认对话框
    private void showNextConfirmDialog() {
        new MaterialDialog.Builder(getContext())
                .title(getString(R.string.change_ecg_data_to_next))
                .positiveText(getString(R.string.ok))
                .negativeText(getString(R.string.cancel))
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        // On confirm selects the record two rows later; for example selectedIndex
                        // 4 selects 6, which onPrevious has already checked is a record.
                        int newSelectedIndex = selectedIndex + 1;
                        newSelectedIndex += 1;  // 跳过分隔线
                        selectItem(newSelectedIndex);
                    }
                })
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        dialog.cancel();
                    }
                })
                .build().show();
    }

    private DividerViewModel createDividerItem() {

        // Builds a fresh divider on every call, so no two rows share a divider instance, unlike
        // the shared load-more row.
        DividerViewModel.DividerBuilder divider = DividerViewModel.newBuilder();
        divider.setBackgroundColor(R.color.bg_dc);
        return divider.build();
    }

    /** 获取本地记录 */
    private List<LLViewDataHistoryEcgItem> getLocalHistoryForFriend() {
        // Returns the stored history of friendUser directly. Its only caller path runs outside the
        // doctor app, where friendUser is the selected person.
        return LLPersistenceDataManager.sharedInstance().getHistoryEcgItemsForFriend(friendUser);
    }

    /** 获取历史记录（病人） */
    private Observable<List<LLViewDataHistoryEcgItem>> fetchHistoryForPatient(final LLModelPatient user, final Date beforeDate, final int batchLength) {
        // Adapts the callback-based patient query to an Observable: success emits the list once
        // and completes, failure errors with the message wrapped in an Exception. The query starts
        // on each subscription, and since at most one item is emitted, no backpressure buffering
        // is applied.
        return Observable.fromAsync(new Action1<AsyncEmitter<List<LLViewDataHistoryEcgItem>>>() {
            @Override
            public void call(final AsyncEmitter<List<LLViewDataHistoryEcgItem>> listAsyncEmitter) {
                LDEcgHistory.getDataItemsOfEcgForPatient(user, beforeDate.getTime(), batchLength, new ArrayList<>(), new LDEcgHistory.GetDataItemsEcgFriendRes() {
                    @Override
                    public void onFailure(String error) {
                        super.onFailure(error);
                        listAsyncEmitter.onError(new Exception(error));
                    }

                    @Override
                    public void onSuccess(List<LLViewDataHistoryEcgItem> var) {
                        super.onSuccess(var);
                        listAsyncEmitter.onNext(var);
                        listAsyncEmitter.onCompleted();
                    }
                });
            }
        }, AsyncEmitter.BackpressureMode.NONE);
    }

    /** 获取历史记录（朋友） */
    private Observable<List<LLViewDataHistoryEcgItem>> fetchHistoryForFriend(final LLModelUser user, final Date beforeDate, final int batchLength) {
        // Same adapter for the friend query, passing beforeDate in milliseconds and the batch
        // size.
        return Observable.fromAsync(new Action1<AsyncEmitter<List<LLViewDataHistoryEcgItem>>>() {
            @Override
            public void call(final AsyncEmitter<List<LLViewDataHistoryEcgItem>> listAsyncEmitter) {
                LDEcgHistory.getDataItemsOfEcgForFriend(user, beforeDate.getTime(), batchLength, new ArrayList<>(), new LDEcgHistory.GetDataItemsEcgFriendRes() {
                    @Override
                    public void onFailure(String error) {
                        super.onFailure(error);
                        listAsyncEmitter.onError(new Exception(error));
                    }

                    @Override
                    public void onSuccess(List<LLViewDataHistoryEcgItem> var) {
                        super.onSuccess(var);
                        listAsyncEmitter.onNext(var);
                        listAsyncEmitter.onCompleted();
                    }
                });
            }
        }, AsyncEmitter.BackpressureMode.NONE);
    }

    /** 获取病人的心电文件 */
    private Observable<Void> fetchEcgFilesForPatient(final LLViewDataHistoryEcgItem item) {
        // Fetches the record's files for patient. Progress values go straight to the loading
        // dialog's percentage, and success emits a single null Void before completing, which is
        // what the download subscribers react to.
        return Observable.fromAsync(new Action1<AsyncEmitter<Void>>() {
            @Override
            public void call(final AsyncEmitter<Void> voidAsyncEmitter) {
                LDEcgHistory.getEcgFilesForPatient(patient, item, new LDEcgHistory.GetEcgDetailFilesFriendRes() {
                    @Override
                    public void onFailure(String error) {
                        super.onFailure(error);
                        voidAsyncEmitter.onError(new Exception(error));
                    }

                    @Override
                    public void onProgress(int current) {
                        super.onProgress(current);
                        LoadingHelper.setLoadingPercent(current);
                    }

                    @Override
                    public void onSuccess() {
                        super.onSuccess();
                        voidAsyncEmitter.onNext(null);
                        voidAsyncEmitter.onCompleted();
                    }
                });

            }
        }, AsyncEmitter.BackpressureMode.NONE);
    }

    /** 获取好友的心电文件 */
    private Observable<Void> fetchEcgFilesForFriend(final LLViewDataHistoryEcgItem item) {
        // Same as fetchEcgFilesForPatient, fetching files for friendUser.
        return Observable.fromAsync(new Action1<AsyncEmitter<Void>>() {
            @Override
            public void call(final AsyncEmitter<Void> voidAsyncEmitter) {
                LDEcgHistory.getEcgFilesForFriend(friendUser, item, new LDEcgHistory.GetEcgDetailFilesFriendRes() {
                    @Override
                    public void onFailure(String error) {
                        super.onFailure(error);
                        voidAsyncEmitter.onError(new Exception(error));
                    }

                    @Override
                    public void onProgress(int current) {
                        super.onProgress(current);
                        LoadingHelper.setLoadingPercent(current);
                    }

                    @Override
                    public void onSuccess() {
                        super.onSuccess();
                        voidAsyncEmitter.onNext(null);
                        voidAsyncEmitter.onCompleted();
                    }
                });

            }
        }, AsyncEmitter.BackpressureMode.NONE);
    }

    /** 判断网络情况 */
    private boolean isNetworkConnected() {
        // Network state check used before any remote load or download.
        return Networks.isConnected(getContext());
    }

    /** 汇报数据加载结束 */
    private void reportLoadSuccess() {
        // Posts TRUE under the tag relative_load_ecg_ok. It is sent after a successful initial
        // load and after an append that returned at least one record, but not for local-only
        // lists.
        RxBus2.getInstance().post(Boolean.TRUE, "relative_load_ecg_ok");
    }
}
