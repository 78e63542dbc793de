/*
 * Runs ECG analysis through an LLEcgAnalysis instance. startAnalysis replaces the shared instance
 * with one initialised at the configured rate, and stopAnalysis destroys it. analyseRealEcg and
 * analyseRealHr do their work on the Rx computation scheduler and deliver results to the callback
 * on the Android main thread. Each one captures the instance at call time and, under the lock,
 * skips the work if that instance has since been replaced. Because destroy and every analysis call
 * hold the same monitor, an instance is never analysed while it is being destroyed. analyseEcgSync
 * uses its own short-lived instance and shares no state.
 */
package cn.nortevex.ldlogic.BusinessLogicLayer.Ecg;

import android.util.Log;

import cn.nortevex.ldlogic.BusinessLogicLayer.EcgLib.LLBeatResult;
import cn.nortevex.ldlogic.BusinessLogicLayer.EcgLib.LLEcgAnalysis;
import cn.nortevex.ldlogic.BusinessLogicLayer.EcgLib.LLEcgRealTimeResult;
import cn.nortevex.ldlogic.BusinessLogicLayer.EcgLib.LLEcgResult;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 负责心电的实时解析
 */
public class LDEcgRealAnalysis {
    private static final String TAG = LDEcgRealAnalysis.class.getSimpleName();

    /**
     * Guarded by this; the synchronized accessors and the analysis tasks read and swap it only
     * under that monitor.
     */
    private LLEcgAnalysis mEcgAnalysis;

    /**
     * Read without locking when results are delivered on the main thread.
     */
    private LDEcgRealAnalysisCallback mEcgRealAnalysisCallback;

    private synchronized LLEcgAnalysis ecgAnalysis() {
        return mEcgAnalysis;
    }

    private synchronized void setEcgAnalysis(LLEcgAnalysis ecgAnalysis) {
        mEcgAnalysis = ecgAnalysis;
    }

    public void setCallback(LDEcgRealAnalysisCallback callback) {
        mEcgRealAnalysisCallback = callback;
    }

    /**
     * Destroys the old instance before creating the new one; queued tasks that captured the old
     * reference see the mismatch and skip.
     */
    public void startAnalysis(LDEcgRealConfig config) {
        synchronized (this) {
            if (null != mEcgAnalysis) {
                mEcgAnalysis.destory();
                mEcgAnalysis = null;
            }
            mEcgAnalysis = new LLEcgAnalysis();
            // Initialised under the lock, so no analysis task can reach the new instance before
            // init finishes.
            mEcgAnalysis.init(config.ecgRate());
        }
    }

    public void stopAnalysis() {
        synchronized (this) {
            if (null != mEcgAnalysis) {
                mEcgAnalysis.destory();
                mEcgAnalysis = null;
            }
        }
    }

    /**
     * 同步分析，使用一个独立的分析实例进行临时的分析操作。
     */
    public LLEcgResult analyseEcgSync(double[] ecg, float ecgSampleRate) {
        // A separate instance, so this call neither disturbs nor waits for the real-time one and
        // needs no lock.
        LLEcgAnalysis ecgAnalysis = new LLEcgAnalysis();
        ecgAnalysis.init(ecgSampleRate);
        LLEcgResult llEcgResult = ecgAnalysis.analyseInTotal(ecg);
        ecgAnalysis.destory();
        return llEcgResult;
    }

    /**
     * 分析实时数据，结果通过mEcgRealAnalysisCallback回调
     */
    public void analyseRealEcg(double[] data) {
        // The reference is read once. The queued work is skipped if start or stop replaces it
        // later.
        final LLEcgAnalysis ecgAnalysis = ecgAnalysis();
        if (null == ecgAnalysis) {
            return;
        }

        Observable.just(data).map(new Func1<double[], LLEcgRealTimeResult>() {
            @Override
            public LLEcgRealTimeResult call(double[] doubleData) {
                synchronized (LDEcgRealAnalysis.this) {
                    // Returns the null marker that the filter below drops, so work for a replaced
                    // instance produces no callback.
                    if (mEcgAnalysis != ecgAnalysis) {
                        return null;
                    }
                    // Analysis runs under the lock, which serialises it with start, stop and the
                    // other queued tasks.
                    return ecgAnalysis.analyseLongTermMeasureRealTime(doubleData);
                }
            }
        }).filter(new Func1<LLEcgRealTimeResult, Boolean>() {
            @Override
            public Boolean call(LLEcgRealTimeResult result) {
                // 过滤空结果
                return (null != result);
            }
        }).subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new Action1<LLEcgRealTimeResult>() {
                            @Override
                            public void call(LLEcgRealTimeResult ecgRealTimeResult) {
                                // The callback is read at delivery time, so one set after the call
                                // still receives the result; if it is null, the result is dropped.
                                if (null != mEcgRealAnalysisCallback) {
                                    mEcgRealAnalysisCallback.didAnalysedRealEcgResult(ecgRealTimeResult);
                                }
                            }
                        },
                        new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                // Errors are only logged; the caller is not notified.
                                Log.d(TAG, throwable.toString());
                            }
                        }
                );
    }

    /**
     * 分析实时数据
     */
    public void analyseRealHr(double[] doubleData) {
        final LLEcgAnalysis ecgAnalysis = ecgAnalysis();
        if (null == ecgAnalysis) {
            return;
        }
        Observable.just(doubleData).flatMap(new Func1<double[], Observable<LLBeatResult>>() {
            @Override
            public Observable<LLBeatResult> call(double[] doubleData) {
                synchronized (LDEcgRealAnalysis.this) {
                    if (mEcgAnalysis != ecgAnalysis) {
                        // An empty stream emits nothing, so no beat callbacks fire for a replaced
                        // instance.
                        return Observable.empty();
                    }
                    // Each element of the result is emitted separately, giving one
                    // didAnalysedRealBeatResult call per beat.
                    return Observable.from(ecgAnalysis.analyseBeatRealTime(doubleData));
                }
            }
        }).subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<LLBeatResult>() {
                               @Override
                               public void call(LLBeatResult llBeatResult) {
                                   if (null != mEcgRealAnalysisCallback) {
                                       mEcgRealAnalysisCallback.didAnalysedRealBeatResult(llBeatResult);
                                   }
                               }
                           },
                        new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                Log.d(TAG, throwable.toString());
                            }
                        });
    }

    /**
     * Both methods are invoked on the Android main thread.
     */
    public interface LDEcgRealAnalysisCallback {
        /**
         * 回调实时分析结果
         */
        public void didAnalysedRealEcgResult(LLEcgRealTimeResult result);

        public void didAnalysedRealBeatResult(LLBeatResult result);
    }
}
