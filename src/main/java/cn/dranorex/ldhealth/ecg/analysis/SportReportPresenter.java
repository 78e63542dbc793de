/*
 * Shows one day's sport report as a list: a header with the date range and start and end flags,
 * then one row per activity level. Each load runs its database queries on an io thread. It finds
 * the first history ECG record for a timestamp and type, widens that to the whole day the record
 * starts on, and builds the level rows on the main thread. onViewAttached loads today first, then
 * listens on the event bus from a posted runnable: ECG start and end events mark a pending
 * refresh, and a refresh event reloads today at most once a minute.
 */
package cn.dranorex.ldhealth.ecg.analysis;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import cn.nortevex.ldlogic.BusinessLogicLayer.LLPersistenceDataManager;
import cn.nortevex.ldlogic.BusinessLogicLayer.ViewData.LLViewDataHistoryEcgItem;
import cn.nortevex.ldlogic.BusinessLogicLayer.ViewData.LLViewDataSportReport;
import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.bus.EventSubscriber;
import cn.dranorex.ldhealth.bus.RxBus2;
import cn.dranorex.ldhealth.databinding.RecyclerPageBinding2;
import cn.dranorex.ldhealth.viewmodel.HeaderFooterRecyclerViewModel;
import cn.dranorex.ldhealth.viewmodel.TextViewModel;

import io.galvafen.library.viewmodel.view.ViewInterface;
import io.galvafen.utils.util.date.DateUtils;

import java.util.ArrayList;
import java.util.Date;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class SportReportPresenter extends HeaderFooterRecyclerViewModel<ViewInterface<RecyclerPageBinding2>> implements SportReportHeader.SportReportHeaderListener {

    /**
     * Bus subscriptions made in the posted runnable of onViewAttached and released in onDestroy.
     */
    private Subscription refreshSubscription;
    private Subscription ecgStartSubscription;
    private Subscription ecgEndSubscription;

    /**
     * Time in ms of the last reload triggered by a refresh event; starting at 0 lets the first
     * event pass the one-minute check.
     */
    private long lastRefreshTime = 0;

    /**
     * Set by an ECG start or end event so the next refresh event reloads even when the shown day
     * is not today; cleared after that reload.
     */
    private boolean pendingRefresh = false;

    /**
     * Start of the shown day in ms, set by refreshToday and by a load that finds a record;
     * onStartClick and the today check read it.
     */
    private long dayStart = 0;

    private long dayEnd = 0;

    private Subscription reportSubscription;

    /**
     * One header row reused by every load; it is inserted at position 0 only when at least one
     * level row is shown.
     */
    private SportReportHeader header = new SportReportHeader();

    /**
     * Pushes today's range to the header before loading, so the header shows today even if no
     * record is found; the lookup uses today's end with type 0.
     */
    private void refreshToday() {
        dayStart = DateUtils.getDayStartTimestamp(System.currentTimeMillis());
        dayEnd = DateUtils.getDayEndTimestamp(System.currentTimeMillis());
        header.setDate(dayStart,dayEnd);
        loadReport(dayEnd, 0);
    }

    /**
     * A null first record is dropped by the filter, so with no match the list step never runs,
     * dayStart and dayEnd keep their values, and only the completion step runs.
     */
    private void loadReport(final long timestamp, final int type) {
        getLoadingView().setVisibility(View.VISIBLE);
        // Carries the day range from the io-thread map to the main-thread callback, which copies
        // it into dayStart and dayEnd.
        final long[] range = new long[2];
        reportSubscription = Observable.just(timestamp)
                .subscribeOn(Schedulers.io())
                .map(new Func1<Long, LLViewDataHistoryEcgItem>() {
                    @Override
                    public LLViewDataHistoryEcgItem call(Long aLong) {
                        // Only the first returned item is used; an empty list yields null, which
                        // the filter below removes.
                        ArrayList<LLViewDataHistoryEcgItem> items = LLPersistenceDataManager.sharedInstance().getHistoryEcgItemsByTimeReport(new Date(timestamp), 1, type);
                        if (items.size() > 0) {
                            return items.get(0);
                        }
                        return null;
                    }
                })
                .filter(new Func1<LLViewDataHistoryEcgItem, Boolean>() {
                    @Override
                    public Boolean call(LLViewDataHistoryEcgItem llViewDataHistoryEcgItem) {
                        return llViewDataHistoryEcgItem != null;
                    }
                })
                .map(new Func1<LLViewDataHistoryEcgItem, LLViewDataSportReport>() {
                    @Override
                    public LLViewDataSportReport call(LLViewDataHistoryEcgItem item) {
                        // the shown range is the whole day the found record starts on
                        final long dayStart = DateUtils.getDayStartTimestamp(item.dateStart.getTime());
                        // Example: a day start at midnight gives an end 86,399,999 ms later, the
                        // last millisecond of that day.
                        final long dayEnd = dayStart + 24 * 60 * 60 * 1000L - 1;
                        range[0] = dayStart;
                        range[1] = dayEnd;

                        // These are the same queries that onStartClick (dayStart, type 0) and
                        // onEndClick (dayEnd, type 1) make, so each flag tells whether that
                        // click would find a record.
                        ArrayList<LLViewDataHistoryEcgItem> startItems = LLPersistenceDataManager.sharedInstance().getHistoryEcgItemsByTimeReport(new Date(dayStart), 1, 0);
                        ArrayList<LLViewDataHistoryEcgItem> endItems = LLPersistenceDataManager.sharedInstance().getHistoryEcgItemsByTimeReport(new Date(dayEnd), 1, 1);
                        if (startItems.size() > 0) {
                            header.setStartSelected(true);
                        } else {
                            header.setStartSelected(false);
                        }
                        if (endItems.size() > 0) {
                            header.setEndSelected(true);
                        } else {
                            header.setEndSelected(false);
                        }
                        header.setDate(dayStart, dayEnd);

                        // The report runs from the start of the record's start day to the end of
                        // its end day, so a record crossing midnight reaches past range[1].
                        LLViewDataSportReport report = LLPersistenceDataManager.sharedInstance().getSportReport(dayStart, DateUtils.getDayEndTimestamp(item.dateEnd.getTime()));

                        return report;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<LLViewDataSportReport>() {
                    @Override
                    public void call(LLViewDataSportReport sportReport) {
                        // This runs on the main thread. dayStart and dayEnd take the range found
                        // in the map above.
                        dayStart = range[0];
                        dayEnd = range[1];
                        // Removes the earlier header, level rows or no-data text before the new
                        // rows go in.
                        clear();
                        // A level is listed only when its timeInterval is at least 60: 59 hides
                        // it, 60 shows it. Levels 1 to 4 take the status names at index 0 to 3.
                        if (sportReport.itemLevel1.timeInterval >= 60) {
                            getAdapter().add(new SportLevelItem(sportReport.itemLevel1, getStatusName(0)));
                        }
                        if (sportReport.itemLevel2.timeInterval >= 60) {
                            getAdapter().add(new SportLevelItem(sportReport.itemLevel2, getStatusName(1)));
                        }
                        if (sportReport.itemLevel3.timeInterval >= 60) {
                            getAdapter().add(new SportLevelItem(sportReport.itemLevel3, getStatusName(2)));
                        }
                        if (sportReport.itemLevel4.timeInterval >= 60) {
                            getAdapter().add(new SportLevelItem(sportReport.itemLevel4, getStatusName(3)));
                        }
                        // With every level under 60 nothing is added here, so the list stays empty
                        // and the completion step shows the no-data text.
                        if (getAdapter().size() > 0) {
                            getAdapter().add(0, header);
                        }
                        // One insert notice covers the header and all level rows from position 0.
                        getAdapter().notifyItemRangeInserted(0, getAdapter().size());
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // On failure the load-more state is ended and disabled and the loading
                        // view hidden; the list keeps whatever it held, since clear runs only in
                        // the success step.
                        getAdapter().onFinishLoadMore(true);
                        getAdapter().disableLoadMore();
                        getLoadingView().setVisibility(View.GONE);
                    }
                }, new Action0() {
                    @Override
                    public void call() {
                        // Runs after the success step, or alone when no record was found; the
                        // no-data text goes in only if the list is still empty, so with no record
                        // any earlier rows stay.
                        if (getAdapter().size() == 0) {
                            getAdapter().add(new TextViewModel.TextViewModelBuilder()
                                    .setText(getString(R.string.analysis_time_sport_report_des_no_data))
                                    .setMaxLines(2)
                                    .setWidth(ViewGroup.LayoutParams.WRAP_CONTENT)
                                    .setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                                    .setGravity(Gravity.CENTER)
                                    .setTextSize(R.dimen.font_18).build());
                            getAdapter().notifyItemRangeInserted(0, 1);
                        }
                        getAdapter().onFinishLoadMore(true);
                        getAdapter().disableLoadMore();
                        getLoadingView().setVisibility(View.GONE);
                    }
                });
    }

    /**
     * Static, so it is read from resources on the first attach and shared by every instance
     * afterwards.
     */
    private static String[] statusNames;

    /**
     * Returns an empty string when the array is not loaded or the index is outside it, instead of
     * throwing.
     */
    private String getStatusName(int index) {
        if (statusNames != null && index < statusNames.length && index >= 0) {
            return statusNames[index];
        }
        return "";
    }

    private void clear() {
        // Counts the rows before clearing so the removal notice covers every row that was there.
        int pre = getAdapter().getItemCount();
        getAdapter().clear();
        getAdapter().notifyItemRangeRemoved(0, pre);
    }

    @Override
    public void onStartClick() {
        // Same query the header's start flag was computed from: the shown day's start with type 0.
        loadReport(dayStart, 0);
    }

    @Override
    public void onEndClick() {
        // Same query as the end flag: the shown day's end with type 1.
        loadReport(dayEnd, 1);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        RxBus2.unsubscribeAll(refreshSubscription, ecgStartSubscription, ecgEndSubscription, reportSubscription);
    }

    @Override
    public void onViewAttached(View view) {
        if(statusNames == null){
            statusNames = getResources().getStringArray(R.array.ecg_sport_status);
        }
        getRecyclerViewModel().isOverScroll(false);
        getRecyclerView().setBackgroundResource(R.color.bg_f5);
        getRecyclerViewModel().padding(getDimensionPixelOffset(R.dimen.dp_8));
        header.setListener(this);

        // Loads today before the bus listeners exist, since those are registered later in the
        // posted runnable.
        refreshToday();

        view.post(new Runnable() {
            @Override
            public void run() {
                refreshSubscription = RxBus2.getInstance().observeEvent(Boolean.class, "param_sport_report_refresh")
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new EventSubscriber<Boolean>() {
                            @Override
                            protected void onReceive(Boolean aBoolean) {
                                // True while now lies inside the shown range, which after a load
                                // is the found record's day and need not be today.
                                boolean isToday = System.currentTimeMillis() >= dayStart
                                        && System.currentTimeMillis() <= dayEnd;
                                // reload at most once per minute
                                boolean needUpdate = (System.currentTimeMillis() - lastRefreshTime) > 60 *
                                        1000;
                                // Reloads only for a true event more than a minute after the last
                                // reload, and only when the shown day is current or a pending
                                // refresh is set. Example: a true event 30 s after the last reload
                                // does nothing, and the pending flag stays set for a later event.
                                if ((needUpdate && isToday && aBoolean) ||
                                        (needUpdate && aBoolean && pendingRefresh)) {
                                    refreshToday();
                                    lastRefreshTime = System.currentTimeMillis();
                                    pendingRefresh = false;
                                }
                            }
                        });

                ecgStartSubscription = RxBus2.getInstance().observeEvent(Boolean.class, "params_ecg_start")
                        .subscribeOn(Schedulers.io())
                        .subscribe(new Action1<Boolean>() {
                            @Override
                            public void call(Boolean aBoolean) {
                                // Only a true start event marks a pending refresh.
                                if(aBoolean){
                                    pendingRefresh = true;
                                }
                            }
                        });

                ecgEndSubscription = RxBus2.getInstance().observeEvent(LLViewDataHistoryEcgItem
                        .class, "params_ecg_end")
                        .subscribeOn(Schedulers.io())
                        .filter(new Func1<LLViewDataHistoryEcgItem, Boolean>() {
                            @Override
                            public Boolean call(LLViewDataHistoryEcgItem llViewDataHistoryEcgItem) {
                                return llViewDataHistoryEcgItem != null;
                            }
                        })
                        .subscribe(new Action1<LLViewDataHistoryEcgItem>() {
                            @Override
                            public void call(LLViewDataHistoryEcgItem llViewDataHistoryEcgItem) {
                                // Any non-null finished record marks a pending refresh.
                                pendingRefresh = true;
                            }
                        });
            }
        });
    }
}
