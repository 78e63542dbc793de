/*
 * Shows one day's time report as a list: a header with the date range and start and end flags,
 * followed by one row per report item. Loads run on a static single-thread scheduler, and each new
 * load ends the previous one first. A load finds the first history ECG record for a timestamp and
 * type, sets dayStart and dayEnd to the day that record starts on, updates the header, and hands
 * the items to the main thread. onViewAttached loads today, then subscribes to bus events that
 * mark a pending refresh or reload today at most once a minute.
 */
package cn.dranorex.ldhealth.ecg.analysis;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import cn.nortevex.ldlogic.BusinessLogicLayer.LLPersistenceDataManager;
import cn.nortevex.ldlogic.BusinessLogicLayer.ViewData.LLViewDataHistoryEcgItem;
import cn.nortevex.ldlogic.BusinessLogicLayer.ViewData.LLViewDataTimeReportItem;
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

import java.util.concurrent.Executors;

import rx.Observable;
import rx.Scheduler;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class TimeReportPresenter extends HeaderFooterRecyclerViewModel<ViewInterface<RecyclerPageBinding2>> implements TimeReportHeader.TimeReportHeaderListener {
	private Subscription refreshSubscription;
	private Subscription ecgStartSubscription;
	private Subscription ecgEndSubscription;

	/**
	 * Report loads run one at a time on this thread, so their range and header writes keep the
	 * order in which the loads were started.
	 */
	private static final Scheduler LOAD_SCHEDULER = Schedulers.from(Executors.newSingleThreadExecutor());

	/**
	 * Current load; ended before each new load starts and in onDestroy.
	 */
	private Subscription loadSubscription;

	private long lastRefreshTime = 0;

	private boolean pendingRefresh = false;

	/**
	 * volatile because the load thread writes it while the main thread reads it in the click
	 * handlers and the refresh check.
	 */
	private volatile long dayStart = 0;

	private volatile long dayEnd = 0;

	private TimeReportHeader header = new TimeReportHeader();

	private void refreshToday() {
		dayStart = DateUtils.getDayStartTimestamp(System.currentTimeMillis());
		dayEnd = DateUtils.getDayEndTimestamp(System.currentTimeMillis());
		// Pushes today's range to the header before loading, so the header shows today even when
		// no record is found.
		header.setDate(dayStart, dayEnd);
		loadReport(dayEnd, 0);
	}

	private void loadReport(final long timestamp, final int type) {
		getLoadingView().setVisibility(View.VISIBLE);
		// Ends the previous load first, so its result no longer reaches the list once the new load
		// has begun.
		RxBus2.unsubscribeAll(loadSubscription);
		loadSubscription = Observable.just(timestamp).subscribeOn(LOAD_SCHEDULER).map(new Func1<Long, LLViewDataHistoryEcgItem>() {
			@Override
			public LLViewDataHistoryEcgItem call(Long aLong) {
				ArrayList<LLViewDataHistoryEcgItem> items = LLPersistenceDataManager.sharedInstance()
						.getHistoryEcgItemsByTimeReport(new Date(aLong), 1, type);
				if (items.size() > 0) {
					// Only the first returned item is used; an empty list yields null, which the
					// filter drops, leaving the list untouched.
					return items.get(0);
				}
				return null;
			}
		}).filter(new Func1<LLViewDataHistoryEcgItem, Boolean>() {
			@Override
			public Boolean call(LLViewDataHistoryEcgItem llViewDataHistoryEcgItem) {
				return llViewDataHistoryEcgItem != null;
			}
		}).map(new Func1<LLViewDataHistoryEcgItem, ArrayList<LLViewDataTimeReportItem>>() {
			@Override
			public ArrayList<LLViewDataTimeReportItem> call(LLViewDataHistoryEcgItem item) {
				// The fields change here on the load thread, before the result reaches the main
				// thread, and keep the new range even if this load is later ended.
				dayStart = DateUtils.getDayStartTimestamp(item.dateStart.getTime());
				dayEnd = DateUtils.getDayEndTimestamp(item.dateEnd.getTime());

				// the shown range is the whole day the found record starts on
				dayEnd = dayStart + 24 * 60 * 60 * 1000L - 1;

				// The header gets the new range before the start and end queries, all of which run
				// on the background load thread.
				header.setDate(dayStart, dayEnd);

				ArrayList<LLViewDataHistoryEcgItem> startItems = LLPersistenceDataManager.sharedInstance()
						.getHistoryEcgItemsByTimeReport(new Date(dayStart), 1, 0);
				ArrayList<LLViewDataHistoryEcgItem> endItems = LLPersistenceDataManager.sharedInstance()
						.getHistoryEcgItemsByTimeReport(new Date(dayEnd), 1, 1);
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
				// The report runs to the end of the record's end day, so a record crossing
				// midnight reaches past dayEnd.
				return LLPersistenceDataManager.sharedInstance()
						.getTimeReport(dayStart, DateUtils.getDayEndTimestamp(item.dateEnd.getTime()));
			}
		}).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<ArrayList<LLViewDataTimeReportItem>>() {
			@Override
			public void call(ArrayList<LLViewDataTimeReportItem> llViewDataTimeReportItems) {
				clear();
				// The list was just cleared, so this is normally 0.
				int start = getAdapter().size();
				getAdapter().add(header);
				for (int i = 0; i < llViewDataTimeReportItems.size(); i++) {
					getAdapter().add(new TimeReportItem(llViewDataTimeReportItems.get(i)));
				}
				// The notice counts the header plus every item; with an empty item list only the
				// header is shown, and the no-data text is skipped because the list is no longer
				// empty.
				getAdapter().notifyItemRangeInserted(start, llViewDataTimeReportItems.size() + 1);
			}
		}, new Action1<Throwable>() {
			@Override
			public void call(Throwable throwable) {
				throwable.printStackTrace();
				// On failure the list keeps its rows; only the load-more state and the loading
				// view are reset.
				getAdapter().onFinishLoadMore(false);
				getLoadingView().setVisibility(View.GONE);
				getAdapter().disableLoadMore();
			}
		}, new Action0() {
			@Override
			public void call() {
				// Adds the no-data text only when nothing is listed, as when no record was found
				// on a first load.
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
				getAdapter().onFinishLoadMore(false);
				getLoadingView().setVisibility(View.GONE);
				getAdapter().disableLoadMore();
			}
		});
	}

	private void clear() {
		int pre = getAdapter().getItemCount();
		getAdapter().clear();
		getAdapter().notifyItemRangeRemoved(0, pre);
	}

	@Override
	public void onStartClick() {
		// The start button looks up from the day's end with type 1, and the end button from the
		// day's start with type 0.
		loadReport(dayEnd, 1);
	}

	@Override
	public void onEndClick() {
		loadReport(dayStart, 0);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Releases the three bus subscriptions and the current load.
		RxBus2.unsubscribeAll(refreshSubscription, ecgStartSubscription, ecgEndSubscription, loadSubscription);
	}

	@Override
	public void onViewAttached(View view) {
		getRecyclerViewModel().isOverScroll(false);
		getRecyclerView().setBackgroundResource(R.color.bg_f5);
		getRecyclerViewModel().padding(getDimensionPixelOffset(R.dimen.dp_8));
		header.setListener(this);

		refreshToday();

		view.post(new Runnable() {
			@Override
			public void run() {
				refreshSubscription = RxBus2.getInstance().observeEvent(Boolean.class, "param_time_report_refresh")
						.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
						.subscribe(new EventSubscriber<Boolean>() {
									@Override
									protected void onReceive(Boolean aBoolean) {
										// Reads the volatile range, which a running load may have
										// moved to the found record's day.
										boolean isToday = System.currentTimeMillis() >= dayStart
												&& System.currentTimeMillis() <= dayEnd;
										// reload at most once per minute
										boolean needUpdate = (System.currentTimeMillis() - lastRefreshTime) > 60 * 1000;
										// Reloads only for a true event more than a minute after
										// the last reload, and only when the shown day is current
										// or a pending refresh is set.
										if ((needUpdate && isToday && aBoolean) || (needUpdate && aBoolean && pendingRefresh)) {
											refreshToday();
											lastRefreshTime = System.currentTimeMillis();
											pendingRefresh = false;
										}
									}
								}
						);

				ecgStartSubscription = RxBus2.getInstance().observeEvent(Boolean.class, "params_ecg_start")
						.subscribeOn(Schedulers.io()).subscribe(new Action1<Boolean>() {
							@Override
							public void call(Boolean aBoolean) {
								// Any start event, true or false, marks a pending refresh.
								pendingRefresh = true;
							}
						});

				ecgEndSubscription = RxBus2.getInstance()
						.observeEvent(LLViewDataHistoryEcgItem.class, "params_ecg_end")
						.subscribeOn(Schedulers.io()).filter(new Func1<LLViewDataHistoryEcgItem, Boolean>() {
							@Override
							public Boolean call(LLViewDataHistoryEcgItem llViewDataHistoryEcgItem) {
								return llViewDataHistoryEcgItem != null;
							}
						}).subscribe(new Action1<LLViewDataHistoryEcgItem>() {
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
