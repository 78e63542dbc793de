/*
 * Turns heart-rate data into two chart series: heart rate with dates, and intensity. Live readings
 * go into an HrBuffer through addRealtimeHr, and loadHistory pages stored history into
 * SensorDataBatch segments. loadEntries then averages every `level` consecutive samples of both
 * sources into one point each. Live points sit at x 0 and up, and each history segment is placed
 * to their left. The shared state is `level`, the capped flag, `segments`, `hrBuffer` and the
 * paging counters. It is read and written from io and computation scheduler threads, so results
 * depend on the order in which the returned observables run.
 */
package cn.dranorex.ldhealth.model;

import android.util.Pair;

import cn.nortevex.ldlogic.BusinessLogicLayer.LLPersistenceDataManager;
import cn.nortevex.ldlogic.BusinessLogicLayer.ViewData.LLResultSetHr;
import cn.nortevex.ldlogic.BusinessLogicLayer.ViewData.LLViewDataHistoryHrDetail;
import cn.nortevex.ldlogic.BusinessLogicLayer.ViewData.LLViewDataHistoryHrItem;
import cn.nortevex.ldlogic.BusinessLogicLayer.ViewData.LLViewDataRealtimeHr;
import cn.nortevex.ldlogic.DataAccessLayer.Model.User.LLModelUser;

import com.github.mikephil.charting.data.Entry;

import io.galvafen.utils.util.date.Date;
import io.galvafen.utils.util.log.Logger;
import io.galvafen.utils.util.log.LoggerFactory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class HrDataManager {
    private Logger log = LoggerFactory.getLogger(HrDataManager.class);
    /**
     * History batches in the order loadHistory mapped them; prependHistoryEntries puts each later
     * batch further left on the chart.
     */
    private List<SensorDataBatch> segments;
    /**
     * Paging position in the result set: loadedCount items have been requested so far, out of
     * totalCount.
     */
    private int loadedCount;
    private int totalCount;
    private HrBuffer hrBuffer;
    /**
     * Number of raw samples averaged into one chart point; loadEntries keeps it within 1..60.
     */
    private int level;
    private LLResultSetHr resultSet;
    /**
     * Read and written through synchronized accessors; while true, the live series is frozen at
     * cappedLength samples and addRealtimeHr stops emitting.
     */
    private volatile boolean capped;
    /**
     * Buffer size captured by setCapped(true); zero when not capped.
     */
    private int cappedLength;

    public HrDataManager() {
        // Starts at level 1, uncapped, with an empty buffer and no segments.
        reset();
    }

    /**
     * Emits one pair of entry lists, or nothing when the requested level is rejected or, for a
     * capped request, equals the current one. The filter changes `level` and the capped state
     * before the map reads them.
     */
    private Observable<Pair<List<Entry>, List<Entry>>> loadEntries(int level, boolean capped) {
        // The empty pair only carries the request into the filter and map, which do the real work
        // on the computation scheduler.
        return Observable.fromCallable(new Callable<Pair<List<Entry>, List<Entry>>>() {
            @Override
            public Pair<List<Entry>, List<Entry>> call() throws Exception {
                return Pair.<List<Entry>, List<Entry>>create(new ArrayList<Entry>(), new ArrayList<Entry>());
            }
        }).subscribeOn(Schedulers.computation()).
                observeOn(Schedulers.computation()).
                filter(new Func1<Pair<List<Entry>, List<Entry>>, Boolean>() {
                    @Override
                    public Boolean call(Pair<List<Entry>, List<Entry>> entries) {
                        int prevLevel = HrDataManager.this.level;
                        // Clamping example: a request of 0 becomes 1, and 61 becomes 60.
                        HrDataManager.this.level = level;

                        if (HrDataManager.this.level < 1) {
                            HrDataManager.this.level = 1;
                        } else if (HrDataManager.this.level > 60) {
                            HrDataManager.this.level = 60;
                        }
                        log.d("HRDataManager: level " + HrDataManager.this.level);
                        int totalSize = 0;
                        int length = hrBuffer.size;
                        // Ceiling division counts the points the new level would give, e.g. 130
                        // buffered samples at level 3 give 43 + 1 = 44; each non-empty segment
                        // adds its own count below.
                        totalSize += length / HrDataManager.this.level + (length % HrDataManager.this.level > 0 ? 1 : 0);
                        for (SensorDataBatch data :
                                segments) {
                            if (data.shortValues != null && data.shortValues.length > 0) {
                                length = data.shortValues.length;
                                totalSize += length / HrDataManager.this.level + (length % HrDataManager.this.level > 0 ? 1 : 0);
                            }
                        }
                        // keep the previous level if the new one leaves too few points
                        if (totalSize <= 50) {
                            // A rejected request restores the old level and returns before
                            // setCapped, so the capped state stays as it was.
                            HrDataManager.this.level = prevLevel;
                            return false;
                        }

                        // Capping here snapshots the current buffer size, so the map sees the
                        // frozen length.
                        setCapped(capped);


                        // Uncapped requests always emit; a capped request emits only when the
                        // clamped level differs from the previous one.
                        return prevLevel != HrDataManager.this.level || !capped;
                    }
                }).map(new Func1<Pair<List<Entry>, List<Entry>>, Pair<List<Entry>, List<Entry>>>() {
                    @Override
                    public Pair<List<Entry>, List<Entry>> call(Pair<List<Entry>, List<Entry>> entries) {
                        // Live entries must be built first, because prependHistoryEntries derives
                        // its x values from the first entry already in the list.
                        appendModelEntries(entries);
                        prependHistoryEntries(entries);
                        return entries;
                    }
                });
    }

    /**
     * Averages the live buffer in groups of `level` samples, limited to cappedLength when capped,
     * and appends one heart-rate entry and one intensity entry per group with x = group index.
     */
    private void appendModelEntries(Pair<List<Entry>, List<Entry>> entries) {
        if (hrBuffer == null || hrBuffer.size <= 0) {
            return;
        }
        int length = isCapped() ? cappedLength : hrBuffer.size;
        // Example: 7 samples at level 3 give 2 + 1 = 3 groups of 3, 3 and 1 samples.
        int resultCount = length / level + (length % level > 0 ? 1 : 0);

        short[] hrData, byteValues;
        long[] timestamps;

        hrData = new short[resultCount];
        byteValues = new short[resultCount];
        timestamps = new long[resultCount];
        Arrays.fill(hrData, (short) 0);
        Arrays.fill(byteValues, (short) 0);
        Arrays.fill(timestamps, 0);
        int batchIdx = 0, batchCount = 0;
        for (int i = 0; i < length; ++i) {
            // Sums are collected in the result slot itself and divided in place when the group
            // closes.
            hrData[batchIdx] += hrBuffer.hrValues[i];
            byteValues[batchIdx] += hrBuffer.intensities[i];
            ++batchCount;
            // A group closes when it is full or at the last sample, so the final group may be
            // shorter than `level`.
            if (batchCount == level || (i == length - 1)) {
                hrData[batchIdx] /= batchCount;
                // Uses the timestamp of the group's middle sample: a 3-sample group ending at i =
                // 2 takes index 1, and a 1-sample group at i = 6 takes index 6.
                timestamps[batchIdx] = hrBuffer.timestamps[i - batchCount / 2];
                byteValues[batchIdx] /= batchCount;
                ++batchIdx;
                batchCount = 0;
            }
            // Stops as soon as every result slot is filled.
            if (batchIdx == resultCount) {
                break;
            }
        }

        for (int i = 0; i < resultCount; ++i) {
            // Only the heart-rate entry carries a Date payload; the intensity entry shares the
            // same x.
            Entry entry = new Entry(i, hrData[i], new Date(timestamps[i]));
            Entry entry2 = new Entry(i, byteValues[i]);
            entries.first.add(entry);
            entries.second.add(entry2);
        }
        log.d("currentModelToEntries: " + resultCount);
    }

    /**
     * Averages each segment the same way as the live buffer and inserts its points at the front of
     * both lists, with x values counting down from the current leftmost point.
     */
    private void prependHistoryEntries(Pair<List<Entry>, List<Entry>> entries) {
        if (segments == null || segments.size() <= 0) {
            return;
        }
        for (SensorDataBatch batch : segments) {
            List<Entry> hrItems = new ArrayList<>();
            List<Entry> intensityItems = new ArrayList<>();
            if (batch.shortValues == null || batch.shortValues.length <= 0) {
                continue;
            }
            int length = batch.shortValues.length;
            int resultCount = length / level + (length % level > 0 ? 1 : 0);
            log.d("HRDataManager: " + resultCount + " start date: " + new Date(batch.timestamp).toString());
            short[] hrData, byteValues;
            long[] timestamps;
            hrData = new short[resultCount];
            byteValues = new short[resultCount];
            timestamps = new long[resultCount];
            Arrays.fill(hrData, (short) 0);
            Arrays.fill(byteValues, (short) 0);
            Arrays.fill(timestamps, 0);
            int batchIdx = 0, batchCount = 0;
            long startTimestamp = 0;
            for (int i = 0; i < length; ++i) {

                hrData[batchIdx] += batch.shortValues[i];
                byteValues[batchIdx] += batch.byteValues[i];
                // intValues hold offsets that are added to the segment's start time
                // batch.timestamp below.
                long timestamp = batch.intValues[i];
                if (batchCount == 0) {
                    startTimestamp = timestamp;
                }
                ++batchCount;
                if (batchCount == level || (i == length - 1)) {
                    hrData[batchIdx] /= batchCount;
                    byteValues[batchIdx] /= batchCount;
                    // Point time is start + (end − start) / count + segment start; e.g. offsets 0,
                    // 10 and 20 at level 3 give 0 + 20 / 3 = 6 after the segment start.
                    timestamps[batchIdx] = ((timestamp - startTimestamp) / batchCount) + startTimestamp + batch.timestamp;
                    ++batchIdx;
                    batchCount = 0;
                }
            }
            for (int i = 0; i < resultCount; ++i) {
                float x = i;
                if (entries.first.size() > 0) {
                    // calculate left index.
                    x = entries.first.get(0).getX() - (resultCount - i);
                }
                Entry entry = new Entry(x, hrData[i], new Date(timestamps[i]));
                Entry entry2 = new Entry(x, byteValues[i]);
                hrItems.add(entry);
                intensityItems.add(entry2);
            }
            // Inserting at index 0 keeps each segment's points in order ahead of everything
            // already present.
            entries.first.addAll(0, hrItems);
            entries.second.addAll(0, intensityItems);
        }
    }


    /**
     * Restores the initial state: level 1, uncapped, no paging progress, fresh buffer and empty
     * segment list.
     */
    private void reset() {
        loadedCount = 0;
        totalCount = 0;
        cappedLength = 0;
        level = 1;
        capped = false;
        hrBuffer = new HrBuffer();
        segments = new ArrayList<>();
    }

    /**
     * Each subscription opens the result set, requests one page of up to two history items,
     * flattens their details into SensorDataBatch objects, and appends each batch to `segments`.
     * Callers repeat it while hasMoreHistory is true.
     */
    private Observable<SensorDataBatch> loadHistory(Callable<LLResultSetHr> resultCallable) {
        return Observable.fromCallable(resultCallable).
                subscribeOn(Schedulers.io()).
                observeOn(Schedulers.io()).
                filter(new Func1<LLResultSetHr, Boolean>() {
                    @Override
                    public Boolean call(LLResultSetHr hr) {
                        return hr != null;
                    }
                }).
                flatMap(new Func1<LLResultSetHr, Observable<ArrayList<LLViewDataHistoryHrItem>>>() {
                    @Override
                    public Observable<ArrayList<LLViewDataHistoryHrItem>> call(final LLResultSetHr hrResult) {
                        // The result set is kept so that closeResultSet can close it later.
                        resultSet = hrResult;
                        // totalCount is only taken from the first result set, while it is still
                        // zero.
                        if (totalCount <= 0) {
                            totalCount = hrResult.sizeOfSet();
                        }
                        log.d("LLViewDataHistoryHrDetail total size: " + totalCount);
                        log.d("LLViewDataHistoryHrDetail current size: " + loadedCount);
                        if (totalCount > loadedCount && totalCount > 0) {
                            return Observable.create(new Observable.OnSubscribe<ArrayList<LLViewDataHistoryHrItem>>() {
                                @Override
                                public void call(Subscriber<? super ArrayList<LLViewDataHistoryHrItem>> subscriber) {
                                    try {
                                        if (loadedCount < totalCount) {
                                            // load the next page of up to two items
                                            int start = loadedCount;
                                            // Example: start 4 of total 5 sets loadedCount to 5
                                            // and requests items 4..4; of total 10 it sets 6 and
                                            // requests 4..5.
                                            if ((start + 2) >= totalCount) {
                                                loadedCount = totalCount;
                                            } else {
                                                loadedCount = start + 2;
                                            }
                                            subscriber.onNext(hrResult.getViewDataHistoryHrItems(start, loadedCount - 1));
                                        }
                                    } catch (Exception e) {
                                        subscriber.onError(e);
                                    } finally {
                                        subscriber.onCompleted();
                                    }
                                }
                            });
                        }
                        return null;
                    }
                }).
                filter(new Func1<ArrayList<LLViewDataHistoryHrItem>, Boolean>() {
                    @Override
                    public Boolean call(ArrayList<LLViewDataHistoryHrItem> hrItems) {
                        return hrItems != null && hrItems.size() > 0;
                    }
                }).flatMap(new Func1<ArrayList<LLViewDataHistoryHrItem>, Observable<LLViewDataHistoryHrItem>>() {
            @Override
            public Observable<LLViewDataHistoryHrItem> call(ArrayList<LLViewDataHistoryHrItem> items) {
                return Observable.from(items);
            }
        }).filter(new Func1<LLViewDataHistoryHrItem, Boolean>() {
            @Override
            public Boolean call(LLViewDataHistoryHrItem item) {
                return item.hrDetails != null && item.hrDetails.size() > 0;
            }
        }).flatMap(new Func1<LLViewDataHistoryHrItem, Observable<LLViewDataHistoryHrDetail>>() {
            @Override
            public Observable<LLViewDataHistoryHrDetail> call(LLViewDataHistoryHrItem item) {
                // Reverses the item's detail list in place, so its details are emitted in the
                // opposite order to how they are stored.
                Collections.reverse(item.hrDetails);
                return Observable.from(item.hrDetails);
            }
        }).filter(new Func1<LLViewDataHistoryHrDetail, Boolean>() {
            @Override
            public Boolean call(LLViewDataHistoryHrDetail detail) {
                return detail.hrData != null && detail.hrData.length > 0;
            }
        }).map(new Func1<LLViewDataHistoryHrDetail, SensorDataBatch>() {
            @Override
            public SensorDataBatch call(LLViewDataHistoryHrDetail detail) {
                // Each batch carries heart rate, intensity, timestamp offsets and the start date
                // of one detail.
                SensorDataBatch batch = new SensorDataBatch(detail.hrData, detail.sportIntensityData, detail.timestampData, detail.dateStart);
                // The batch becomes visible to later loadEntries calls through the shared segment
                // list.
                segments.add(batch);
                return batch;
            }
        });
    }

    public Observable<Pair<List<Entry>, List<Entry>>> loadDefaultEntries() {
        // Level 1 and uncapped; it emits nothing when all data together gives 50 points or fewer.
        return loadEntries(1, false);
    }

    /**
     * Capping snapshots the live buffer size as cappedLength; uncapping resets it to zero.
     */
    synchronized void setCapped(boolean capped) {
        if (capped) {
            cappedLength = hrBuffer.size;
        } else {
            cappedLength = 0;
        }
        this.capped = capped;
    }

    /**
     * The reading is always appended to the buffer, but the buffer is emitted only while not
     * capped.
     */
    public Observable<HrBuffer> addRealtimeHr(LLViewDataRealtimeHr data) {
        return Observable.just(data).subscribeOn(Schedulers.io()).
                observeOn(Schedulers.io()).
                filter(new Func1<LLViewDataRealtimeHr, Boolean>() {
                    @Override
                    public Boolean call(LLViewDataRealtimeHr data) {
                        return data != null;
                    }
                }).
                filter(new Func1<LLViewDataRealtimeHr, Boolean>() {
                    @Override
                    public Boolean call(LLViewDataRealtimeHr realtimeHr) {
                        // The buffer is recreated here when clear has dropped it.
                        if (hrBuffer == null) {
                            hrBuffer = new HrBuffer();
                        }
                        hrBuffer.append(realtimeHr);
                        return !isCapped();
                    }
                }).map(new Func1<LLViewDataRealtimeHr, HrBuffer>() {
                    @Override
                    public HrBuffer call(LLViewDataRealtimeHr hr) {
                        return hrBuffer;
                    }
                });
    }

    public boolean hasMoreHistory() {
        // Reports no more history while capped, even if pages remain.
        return loadedCount < totalCount && !isCapped();
    }

    public void clear() {
        // Closes the open result set and drops the buffer and segments; the paging counters and
        // level are left unchanged.
        closeResultSet();
        if (hrBuffer != null) {
            hrBuffer = null;
        }
        if (segments != null) {
            segments.clear();
            segments = null;
        }
    }

    public void closeResultSet() {
        if (resultSet != null) {
            resultSet.close();
            resultSet = null;
        }
    }

    public Observable<Pair<List<Entry>, List<Entry>>> changeLevel(boolean zoomIn) {
        // Zooming in lowers the level by one, for fewer samples per point and more points, e.g. 5
        // to 4; zooming out raises it. Both go through loadEntries with capping, which freezes the
        // live series.
        return loadEntries(level + (zoomIn ? -1 : 1), true);
    }

    synchronized boolean isCapped() {
        return capped;
    }

    public Observable<SensorDataBatch> loadHistoryHr() {
        return loadHistory(new Callable<LLResultSetHr>() {
            @Override
            public LLResultSetHr call() throws Exception {
                // History of the current user from the shared persistence manager.
                return LLPersistenceDataManager.sharedInstance().getHistoryHr();
            }
        });
    }

    public Observable<SensorDataBatch> loadFriendHistoryHr(final LLModelUser user) {
        return loadHistory(new Callable<LLResultSetHr>() {

            @Override
            public LLResultSetHr call() throws Exception {
                // Same pipeline, but reading the given friend's history.
                return LLPersistenceDataManager.sharedInstance().getHistoryHrForFriend(user);
            }
        });
    }
}
