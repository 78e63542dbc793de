/*
 * Drives a weekly heart-rate analysis screen: it finds the week holding a stored heart-rate
 * record, loads that week's summary item, and shows its recovery score, stress score and
 * RR-interval histograms in child view models. Every load is an Rx chain that reads the
 * persistence manager off the main thread and applies results on the main thread, with a loading
 * dialog shown first and hidden on error or completion. The fields weekStart and weekEnd hold the
 * shown week and are shared by all chains: loadLatestHistory rewrites them, and the later query
 * steps read them. Week navigation, the activity filter, external updates and event-bus messages
 * for sync and refresh all feed the same applyItem path.
 */
package cn.dranorex.ldhealth.analysis.report;

import android.util.Log;
import android.view.View;

import androidx.databinding.ObservableBoolean;

import cn.nortevex.ldlogic.BusinessLogicLayer.LLPersistenceDataManager;
import cn.nortevex.ldlogic.BusinessLogicLayer.Subhealth.LDSubhealthHistory;
import cn.nortevex.ldlogic.BusinessLogicLayer.ViewData.LDViewDataSubhealthItem;
import cn.nortevex.ldlogic.BusinessLogicLayer.ViewData.LLViewDataHistoryHrItem;
import cn.nortevex.ldlogic.DataAccessLayer.Model.Device.LLModelDevice;
import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.bus.EventSubscriber;
import cn.dranorex.ldhealth.bus.RxBus2;
import cn.dranorex.ldhealth.databinding.FormBaseBinding;
import cn.dranorex.ldhealth.model.hr.CustomHistoryPeriod;
import cn.dranorex.ldhealth.model.hr.EcgDataSource;
import cn.dranorex.ldhealth.model.hr.LatestHistoryPeriod;

import io.galvafen.library.rx.RxActions;
import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.ViewModelHelper;
import io.galvafen.library.viewmodel.view.ActivityInterface;
import io.galvafen.utils.common.LoadingHelper;
import io.galvafen.utils.common.ToastHelper;
import io.galvafen.utils.util.date.DateUtils;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Actions;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Receives the week navigator's filter and earlier/later callbacks, and acts as the history tab's
 * listener through setHistoryItem.
 */
public class AnalysisReportHrViewModel extends BaseViewModel<ActivityInterface<FormBaseBinding>>
        implements HrReportFilterViewModel.OnFilterListener, AnalysisHrGraphViewModel.Listener {

    private HrReportFilterViewModel weekNavigator;
    private HrHistoryViewModel tabViewModel;
    private HrRecoveryViewModel recoveryScoreViewModel;
    private HrPressureViewModel stressScoreViewModel;
    private RriHistogramViewModel rrIntervalViewModel;
    private RriDiffHistogramViewModel rrChartViewModel;
    /**
     * latestPeriod is used when the shown week contains the current time and customPeriod for any
     * other week; both are created in onViewAttached before the first load.
     */
    private LatestHistoryPeriod latestPeriod;
    private CustomHistoryPeriod customPeriod;

    /**
     * Starts with only the empty state visible, so the screen stays empty until applyItem or a
     * filter result receives a non-null item.
     */
    private ObservableBoolean emptyVisible = new ObservableBoolean(true);
    private ObservableBoolean contentVisible = new ObservableBoolean(false);
    private ObservableBoolean scoreVisible = new ObservableBoolean(false);
    private ObservableBoolean rrVisible = new ObservableBoolean(false);
    private ObservableBoolean trendVisible = new ObservableBoolean(false);
    private Subscription refreshSubscription;
    /**
     * Last item applied by applyItem; filters always start from it, so a filtered result never
     * replaces it.
     */
    private LDViewDataSubhealthItem currentItem;
    /**
     * True when the shown week contains the current time, as computed in loadLatestHistory.
     */
    private boolean currentWeekSelected;
    private Subscription syncBeginSubscription;
    private Subscription syncEndSubscription;
    /**
     * Set when a sync ends so the next refresh event skips the one-minute limit, and cleared after
     * a refresh succeeds.
     */
    private boolean needsRefresh;
    /**
     * Time of the last accepted refresh event; zero lets the first event through.
     */
    private long lastRefreshTime = 0;
    /**
     * Bounds of the shown week, shared by every load chain and overwritten whenever a record's
     * week is found.
     */
    private long weekStart = 0;
    private long weekEnd = 0;
    private Subscription deviceSubscription;

    /**
     * Must run before any load, because every chain below uses weekNavigator, tabViewModel and the
     * score and histogram view models.
     */
    private void bindViews() {
        // The navigator starts on the current week, so it has a range before the first load finds
        // the week that holds a record.
        weekNavigator = new HrReportFilterViewModel(DateUtils.getWeekStartTimestamp(System.currentTimeMillis()),
                DateUtils.getWeekEndTimestamp(System.currentTimeMillis()));
        weekNavigator.setListener(this);

        tabViewModel = new HrHistoryViewModel();
        tabViewModel.setHistoryItem(this);

        recoveryScoreViewModel = new HrRecoveryViewModel();
        stressScoreViewModel = new HrPressureViewModel();
        rrIntervalViewModel = new RriHistogramViewModel();
        rrChartViewModel = new RriDiffHistogramViewModel();

        // Each slot of the shared form binding gets one child view model, with this view model as
        // the parent; the slot names are used as they stand.
        ViewModelHelper.bind(getView().getBinding().headerView, this, weekNavigator);
        ViewModelHelper.bind(getView().getBinding().footerView, this, tabViewModel);
        ViewModelHelper.bind(getView().getBinding().emptyView, this, recoveryScoreViewModel);
        ViewModelHelper.bind(getView().getBinding().listView, this, stressScoreViewModel);
        ViewModelHelper.bind(getView().getBinding().statusView, this, rrIntervalViewModel);
        ViewModelHelper.bind(getView().getBinding().toolbarView, this, rrChartViewModel);
    }

    /**
     * Opens the week of the most recent record at or before the end of the current week, which may
     * be an earlier week. If no record exists, the chain completes empty, the dialog is hidden,
     * and the empty state stays.
     */
    private void loadCurrentWeek() {
        LoadingHelper.showMaterLoading(getContext(), getString(R.string.loading));

        // These values only seed the search; loadLatestHistory replaces them with the bounds of
        // the found record's week before the next steps read them.
        weekStart = DateUtils.getWeekStartTimestamp(System.currentTimeMillis());
        weekEnd = DateUtils.getWeekEndTimestamp(System.currentTimeMillis());

        weekNavigator.setTimeRange(weekStart, weekEnd);

        loadLatestHistory(weekEnd, 0)
                .doOnNext(new Action1<EcgDataSource>() {
                    @Override
                    public void call(EcgDataSource dataSource) {

                        // weekStart and weekEnd here are already the found week's bounds. Both
                        // period types get loadHistory in this path, unlike the earlier and later
                        // controls, which call it only for a custom period.
                        dataSource.loadHistory(weekStart, weekEnd);

                        tabViewModel.setRecord(dataSource);
                    }
                })
                .flatMap(new Func1<EcgDataSource, Observable<LDViewDataSubhealthItem>>() {
                    @Override
                    public Observable<LDViewDataSubhealthItem> call(EcgDataSource historyItem) {
                        // The source value is ignored; only the week bounds set by
                        // loadLatestHistory choose which summary item is queried.
                        return querySubhealthItem(weekStart, weekEnd);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<LDViewDataSubhealthItem>() {
                                @Override
                                public void call(LDViewDataSubhealthItem item) {
                                    applyItem(item);
                                }
                            }
                        , new Action1<Throwable>() {
                            // Error and completion both hide the dialog, so an empty result, where
                            // no record was found, still clears it.
                            @Override
                            public void call(Throwable throwable) {
                                LoadingHelper.hideMaterLoading();
                            }
                        }, new Action0() {
                            @Override
                            public void call() {
                                LoadingHelper.hideMaterLoading();
                            }
                        });
    }

    /**
     * Wraps a single blocking read of the persistence manager in an observable that runs on the io
     * scheduler; a thrown exception reaches the subscriber as an error.
     */
    private Observable<LDViewDataSubhealthItem> querySubhealthItem(final long startTime, final long endTime) {
        return Observable.create(new Observable.OnSubscribe<LDViewDataSubhealthItem>() {
            @Override
            public void call(Subscriber<? super LDViewDataSubhealthItem> subscriber) {
                try {
                    // A null summary is passed on as a value, and applyItem turns it into the
                    // empty state.
                    subscriber.onNext(LLPersistenceDataManager.sharedInstance().getSubhealthItem(startTime, endTime));
                } catch (Exception e) {
                    subscriber.onError(e);
                } finally {
                    subscriber.onCompleted();
                }
            }
        }).subscribeOn(Schedulers.io());
    }

    // direction 0 looks for the latest record before the given time, any other value after it
    private Observable<EcgDataSource> loadLatestHistory(final long time, final int direction) {
        // The lookup runs on the io scheduler, so the persistence reads and the navigator updates
        // in the map below run off the main thread.
        return Observable.just(time)
            .subscribeOn(Schedulers.io())
                .map(new Func1<Long, LLViewDataHistoryHrItem>() {
                    @Override
                    public LLViewDataHistoryHrItem call(Long aLong) {
                        if (direction == 0)
                            return LLPersistenceDataManager.sharedInstance().getLatestHistoryHrItemBeforeTime(aLong);
                        else
                            return LLPersistenceDataManager.sharedInstance().getLatestHistoryHrItemAfterTime(aLong);
                    }
                })
                .filter(new Func1<LLViewDataHistoryHrItem, Boolean>() {
                    @Override
                    public Boolean call(LLViewDataHistoryHrItem hrItem) {
                        // A missing record ends the stream with no value, so the caller's flatMap
                        // and applyItem never run and only completion hides the dialog.
                        return hrItem != null;
                    }
                })
                .map(new Func1<LLViewDataHistoryHrItem, EcgDataSource>() {
                    @Override
                    public EcgDataSource call(LLViewDataHistoryHrItem hrItem) {

                        // Writes the found record's week into the shared fields as a side effect;
                        // doOnNext and flatMap read them later. Example: a record dated on a
                        // Wednesday sets both bounds to the week that contains that Wednesday.
                        weekStart = DateUtils.getWeekStartTimestamp(hrItem.dateStart);
                        weekEnd = DateUtils.getWeekEndTimestamp(hrItem.dateStart);

                        weekNavigator.setTimeRange(weekStart, weekEnd);

                        // Any week change resets the activity filter to its first option, which
                        // matches the unfiltered item that will be applied.
                        weekNavigator.setFilterIndex(0);

                        // The earlier-week control is enabled only if some record exists before
                        // this week's start.
                        if (LLPersistenceDataManager.sharedInstance().getLatestHistoryHrItemBeforeTime(weekStart) != null) {
                            weekNavigator.setStartSelected(true);
                        } else {
                            weekNavigator.setStartSelected(false);
                        }
                        // The later-week control is enabled only if some record exists after this
                        // week's end.
                        if (LLPersistenceDataManager.sharedInstance().getLatestHistoryHrItemAfterTime(weekEnd) != null) {
                            weekNavigator.setEndSelected(true);
                        } else {
                            weekNavigator.setEndSelected(false);
                        }
                        long now = System.currentTimeMillis();
                        // Example: with now inside the found week, the shared latestPeriod is
                        // returned; a past week returns customPeriod instead.
                        currentWeekSelected = weekStart <= now && weekEnd >= now;
                        if (currentWeekSelected) {
                            return latestPeriod;
                        } else {
                            return customPeriod;
                        }
                    }
                });
    }

    /**
     * Enables the earlier-week control when a record exists before the week of latestPeriod's
     * start. It never disables the control, so a value set earlier stays.
     */
    private void updatePreviousButton() {
        if (LLPersistenceDataManager.sharedInstance().getLatestHistoryHrItemBeforeTime(DateUtils.getWeekStartTimestamp(latestPeriod.getStartTime())) != null) {
            weekNavigator.setStartSelected(true);
        }
    }

    /**
     * A null item switches all five visibility flags to the empty state and leaves the child view
     * models with their last values.
     */
    private void applyItem(LDViewDataSubhealthItem item) {
        currentItem = item;
        if (item != null) {
            setEmptyVisible(false);
            setContentVisible(true);
            setScoreVisible(true);
            setRrVisible(true);
            setTrendVisible(true);
            // Both histograms receive the same rris array; how each one bins it is up to those
            // view models.
            recoveryScoreViewModel.setRecoveryValue(item.score_recovery);
            stressScoreViewModel.setPressureValue(item.score_stress);
            rrIntervalViewModel.updateHistogram(item.rris);
            rrChartViewModel.updateHistogram(item.rris);
        } else {
            setEmptyVisible(true);
            setContentVisible(false);
            setScoreVisible(false);
            setRrVisible(false);
            setTrendVisible(false);
        }
    }

    public ObservableBoolean getEmptyVisible() {
        return emptyVisible;
    }

    public ObservableBoolean getScoreVisible() {
        return scoreVisible;
    }

    public ObservableBoolean getContentVisible() {
        return contentVisible;
    }

    public ObservableBoolean getTrendVisible() {
        return trendVisible;
    }

    public void setEmptyVisible(boolean visible) {
        emptyVisible.set(visible);
    }

    public void setScoreVisible(boolean scoreVisible) {
        this.scoreVisible.set(scoreVisible);
    }

    public void setContentVisible(boolean visible) {
        contentVisible.set(visible);
    }

    public void setTrendVisible(boolean visible) {
        trendVisible.set(visible);
    }

    public ObservableBoolean getRrVisible() {
        return rrVisible;
    }

    /**
     * selected 0 shows the full item; 1 keeps samples whose sports value is at most 2; 2 keeps
     * samples whose sports value is above 2.
     */
    @Override
    public void onFilterChanged(int previous, final int selected) {
        // The history tab learns the new position before the recomputation starts, so it does not
        // wait on the result.
        if (tabViewModel != null) {
            tabViewModel.setHistoryPosition(selected);
        }

        LoadingHelper.showMaterLoading(getContext(), getString(R.string.loading));

        // If no item has been loaded yet, the filter ends the stream empty and completion only
        // hides the dialog.
        Observable.just(currentItem)
                .subscribeOn(Schedulers.computation())
                .filter(new Func1<LDViewDataSubhealthItem, Boolean>() {
                    @Override
                    public Boolean call(LDViewDataSubhealthItem item) {
                        return item != null;
                    }
                })
                .map(new Func1<LDViewDataSubhealthItem, LDViewDataSubhealthItem>() {
                    @Override
                    public LDViewDataSubhealthItem call(LDViewDataSubhealthItem item) {
                        // For selected 0, the loaded item is reused unchanged and nothing is
                        // recomputed.
                        LDViewDataSubhealthItem newItem = item;
                        if (selected != 0) {
                            // Only indices present in all three parallel arrays are considered, so
                            // arrays of unequal length are cut to the shortest.
                            int length = Math.min(item.rris.length, Math.min(item.rtimestamps.length, item.sports.length));
                            int count = 0;
                            for (int i = 0; i < length; i++) {
                                // First pass counts matches to size the new arrays. Example:
                                // sports {1,3,2,5} with selected 1 matches indices 0 and 2, giving
                                // count 2; selected 2 matches indices 1 and 3, also giving count
                                // 2.
                                if (selected == 1 && item.sports[i] <= 2 || (selected == 2 && item.sports[i] > 2)) {
                                    count++;
                                }
                            }

                            // The three filtered arrays stay parallel: the same index in each
                            // comes from the same source sample.
                            short[] rris = new short[count];
                            byte[] sports = new byte[count];
                            int[] rtimestamps = new int[count];
                            int index = 0;
                            for (int i = 0; i < length; i++) {
                                if ((selected == 1 && item.sports[i] <= 2)
                                        || (selected == 2 && item.sports[i] > 2)) {
                                    rris[index] = item.rris[i];
                                    sports[index] = item.sports[i];
                                    rtimestamps[index] = item.rtimestamps[i];
                                    index++;
                                }

                                // Stops once every match is copied. With count 0 the check is
                                // already true, so the loop exits after its first index and leaves
                                // empty arrays.
                                if (index >= count) {
                                    break;
                                }
                            }

                            LDSubhealthHistory history = new LDSubhealthHistory();
                            // Scores and histograms are recomputed from the filtered samples
                            // alone, while the ectopic timestamps are passed unfiltered.
                            newItem = history.calSubhealthItem(rris, rtimestamps, sports, item.ectopicTimestamps);
                        }
                        return newItem;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<LDViewDataSubhealthItem>() {
                           @Override
                           public void call(LDViewDataSubhealthItem item) {

                               // The same display logic as applyItem, except that currentItem is
                               // not changed, so a later filter change still starts from the full
                               // data.
                               if (item == null) {
                                   setEmptyVisible(true);
                                   setContentVisible(false);
                                   setScoreVisible(false);
                                   setRrVisible(false);
                                   setTrendVisible(false);
                               } else {
                                   setEmptyVisible(false);
                                   setContentVisible(true);
                                   setScoreVisible(true);
                                   setRrVisible(true);
                                   setTrendVisible(true);
                                   recoveryScoreViewModel.setRecoveryValue(item.score_recovery);
                                   stressScoreViewModel.setPressureValue(item.score_stress);
                                   rrIntervalViewModel.updateHistogram(item.rris);
                                   rrChartViewModel.updateHistogram(item.rris);
                               }
                           }
                       }, new Action1<Throwable>() {
                           @Override
                           public void call(Throwable throwable) {
                               // The dialog is hidden on error and on completion, including the
                               // empty case where no item was loaded.
                               LoadingHelper.hideMaterLoading();
                           }
                       }, new Action0() {
                           @Override
                           public void call() {
                               LoadingHelper.hideMaterLoading();
                           }
                       }
                );
    }

    public void setRrVisible(boolean rrVisible) {
        this.rrVisible.set(rrVisible);
    }

    @Override
    public void onStartClicked() {
        // The search starts from the current weekStart, and loadLatestHistory then moves the shown
        // week to the found record's week.
        LoadingHelper.showMaterLoading(getContext(), getString(R.string.loading));
        // The earlier-week control, enabled by setStartSelected: searches backward from the start
        // of the shown week, moving to the previous week that has a record.
        loadLatestHistory(weekStart, 0)
                .doOnNext(new Action1<EcgDataSource>() {
                    @Override
                    public void call(EcgDataSource dataSource) {
                        // A latestPeriod result, meaning the current week, is handed to the tab
                        // without loadHistory being called here.
                        if(dataSource instanceof CustomHistoryPeriod){
                            dataSource.loadHistory(weekStart, weekEnd);
                        }
                        tabViewModel.setRecord(dataSource);
                    }
                })
                .flatMap(new Func1<EcgDataSource, Observable<LDViewDataSubhealthItem>>() {
                    @Override
                    public Observable<LDViewDataSubhealthItem> call(EcgDataSource latestHistoryPeriod) {
                        // Queries the summary for the week just selected, because
                        // loadLatestHistory has already rewritten weekStart and weekEnd.
                        return querySubhealthItem(weekStart, weekEnd);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<LDViewDataSubhealthItem>() {
                               @Override
                               public void call(LDViewDataSubhealthItem item) {
                                   applyItem(item);
                               }
                           }
                        , new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                LoadingHelper.hideMaterLoading();
                            }
                        }, new Action0() {
                            @Override
                            public void call() {
                                LoadingHelper.hideMaterLoading();
                            }
                        });
    }

    @Override
    public void onEndClicked() {
        LoadingHelper.showMaterLoading(getContext(), getString(R.string.loading));
        // The later-week control, enabled by setEndSelected: searches forward from the end of the
        // shown week, moving to the next week that has a record.
        loadLatestHistory(weekEnd, 1)
                .doOnNext(new Action1<EcgDataSource>() {
                    @Override
                    public void call(EcgDataSource dataSource) {
                        // Only a custom period is reloaded for the new bounds before the history
                        // tab receives it.
                        if(dataSource instanceof CustomHistoryPeriod){
                            dataSource.loadHistory(weekStart, weekEnd);
                        }
                        tabViewModel.setRecord(dataSource);
                    }
                })
                .flatMap(new Func1<EcgDataSource, Observable<LDViewDataSubhealthItem>>() {
                    @Override
                    public Observable<LDViewDataSubhealthItem> call(EcgDataSource latestHistoryPeriod) {
                        return querySubhealthItem(weekStart, weekEnd);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<LDViewDataSubhealthItem>() {
                               @Override
                               public void call(LDViewDataSubhealthItem item) {
                                   applyItem(item);
                               }
                           }
                        , new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                LoadingHelper.hideMaterLoading();
                            }
                        }, new Action0() {
                            @Override
                            public void call() {
                                LoadingHelper.hideMaterLoading();
                            }
                        });
    }

    @Override
    public void onUpdate() {
        // Without a loaded latest period there is no range to reuse, so the full current-week
        // search runs instead.
        if (latestPeriod == null || !latestPeriod.isLoaded()) {
            loadCurrentWeek();
            return;
        }
        LoadingHelper.showMaterLoading(getContext(), getString(R.string.loading));
        // Reuses the range already held by latestPeriod instead of searching the store for a
        // record.
        Observable.just(latestPeriod)
                .subscribeOn(Schedulers.computation())
                .doOnNext(new Action1<LatestHistoryPeriod>() {
                    @Override
                    public void call(LatestHistoryPeriod latestHistoryPeriod) {
                        // Unlike loadLatestHistory, the bounds come straight from the period's own
                        // start and end times, not from a week computed around a record date.
                        weekStart = latestHistoryPeriod.getStartTime();
                        weekEnd = latestHistoryPeriod.getEndTime();
                        weekNavigator.setFilterIndex(0);
                        weekNavigator.setTimeRange(weekStart, weekEnd);
                        // The later-week control is turned off here and not checked against the
                        // store.
                        weekNavigator.setEndSelected(false);
                        tabViewModel.setRecord(latestHistoryPeriod);
                    }
                })
                .flatMap(new Func1<LatestHistoryPeriod, Observable<LDViewDataSubhealthItem>>() {
                    @Override
                    public Observable<LDViewDataSubhealthItem> call(LatestHistoryPeriod latestHistoryPeriod) {
                        return querySubhealthItem(weekStart, weekEnd);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<LDViewDataSubhealthItem>() {
                               @Override
                               public void call(LDViewDataSubhealthItem item) {
                                   applyItem(item);
                                   // Runs after applyItem so that the earlier-week control
                                   // reflects whether a record exists before latestPeriod's week.
                                   updatePreviousButton();
                               }
                           }
                        , new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                LoadingHelper.hideMaterLoading();
                            }
                        }, new Action0() {
                            @Override
                            public void call() {
                                LoadingHelper.hideMaterLoading();
                            }
                        });
    }

    /**
     * Ends the four event-bus subscriptions made in onViewAttached, so bus events stop reaching
     * this view model after destroy.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        RxBus2.unsubscribeAll(refreshSubscription);
        RxBus2.unsubscribeAll(syncBeginSubscription);
        RxBus2.unsubscribeAll(syncEndSubscription);
        RxBus2.unsubscribeAll(deviceSubscription);
    }

    @Override
    public void onViewAttached(View view) {
        // Children are created and bound first, because the queued load and the bus handlers below
        // use them.
        bindViews();

        // latestPeriod comes from a shared instance, while customPeriod is new for each attach.
        latestPeriod = LatestHistoryPeriod.getInstance();
        customPeriod = new CustomHistoryPeriod();

        // Queues the first load on the view's message queue, so it runs after this method returns
        // and the subscriptions below exist.
        view.post(new Runnable() {
            @Override
            public void run() {
                loadCurrentWeek();
            }
        });

        // Handles refresh requests from the bus, including the one this class posts itself when a
        // sync ends.
        refreshSubscription = RxBus2.getInstance().observeEvent(Boolean.class, "param_hr_report_refresh")
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new EventSubscriber<Boolean>() {
                    @Override
                    protected void onReceive(Boolean event) {
                        // refresh at most once a minute unless a sync has just finished
                        if (event) {
                            // Example: a second event 30000 ms after the last accepted one is
                            // dropped unless needsRefresh is set, and an event after 61000 ms is
                            // accepted.
                            if (System.currentTimeMillis() - lastRefreshTime > 60000 || needsRefresh) {
                                lastRefreshTime = System.currentTimeMillis();
                                // Re-reads the summary for the week shown now before the full
                                // reload.
                                querySubhealthItem(weekStart, weekEnd)
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(new Action1<LDViewDataSubhealthItem>() {
                                            @Override
                                            public void call(LDViewDataSubhealthItem item) {
                                                applyItem(item);
                                                LoadingHelper.hideMaterLoading();
                                                needsRefresh = false;
                                                // After the quick update, the full current-week
                                                // search runs again. This can move the screen to the
                                                // week of the newest record, and it shows and hides
                                                // its own dialog.
                                                loadCurrentWeek();
                                                Log.d("AnalysisReportHrVM", "刷新UI成功");
                                            }
                                        }, new Action1<Throwable>() {
                                            @Override
                                            public void call(Throwable throwable) {
                                                LoadingHelper.hideMaterLoading();
                                                // A failed refresh read is reported with the
                                                // sync-failure message and hides the dialog that the
                                                // sync start showed.
                                                ToastHelper.showMessage(getContext(), R.string.hr_sync_fail);
                                                Log.d("AnalysisReportHrVM", "刷新UI失败");
                                            }
                                        });
                            }
                        }
                    }
                });

        // A sync start shows a loading dialog with sync text; it stays until a refresh succeeds or
        // fails, a sync-end error occurs, a device disconnects, or another load hides it.
        syncBeginSubscription = RxBus2.getInstance().observeEvent(Boolean.class, "params_hr_sync_begin")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean aBoolean) {
                        LoadingHelper.showMaterLoading(getContext(), getString(R.string.hr_sync_begin));
                        Log.d("AnalysisReportHrVM", "开始同步数据");
                    }
                })
                .subscribe(Actions.empty(), RxActions.<Throwable>printThrowable());

        // The sync-end payload is an optional message; an empty string shows no toast.
        syncEndSubscription = RxBus2.getInstance().observeEvent(String.class, "params_hr_sync_end")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Action1<String>() {
                    @Override
                    public void call(String message) {
                        if (message.length() > 0) {
                            ToastHelper.showMessage(getContext(), message);
                        }
                        // The flag is set before posting, so the refresh handler accepts the event
                        // even within a minute of the last refresh.
                        needsRefresh = true;
                        Log.d("AnalysisReportHrVM", "同步成功");
                        // Posts the refresh event that the handler above receives.
                        RxBus2.getInstance().post(Boolean.TRUE, "param_hr_report_refresh");
                    }
                })
                .subscribe(Actions.empty(), new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        RxActions.printThrowable();
                        LoadingHelper.hideMaterLoading();
                        ToastHelper.showMessage(getContext(), R.string.hr_sync_fail);
                    }
                });

        // A device disconnect hides any open dialog, such as the sync one, so it does not stay on
        // screen.
        deviceSubscription = RxBus2.getInstance().observeEvent(LLModelDevice.class, "device_disconnected")
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new EventSubscriber<LLModelDevice>() {
                    @Override
                    protected void onReceive(LLModelDevice llModelDevice) {
                        LoadingHelper.hideMaterLoading();
                    }
                });
    }

    /**
     * Supplies the layout whose binding holds the slots that bindViews fills.
     */
    @Override
    public int getItemLayoutId() {
        return R.layout.fragment_analysis_report_hr;
    }
}
