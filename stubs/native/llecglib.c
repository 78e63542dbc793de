/*
 * Stand-in for the native LLEcgLib library (System.loadLibrary("LLEcgLib")), which is not to be had.
 * Plain portable C behind the JNI entry points the EcgLib classes declare. Every result is worked
 * out from the input: R peaks by a threshold on the ECG slope, heart rate from RR intervals,
 * breathing from the swing of the RR series, HRV (SDNN, RMSSD, pNN50, LF/HF) from the RR series,
 * heart rate recovery from the fall after a peak, energy sources and zones from heart rate.
 * ECG input is in mV, times are in ms.
 */
#include <jni.h>
#include <math.h>
#include <stdint.h>
#include <stdlib.h>
#include <string.h>

#ifndef M_PI
#define M_PI 3.14159265358979323846
#endif

#define PKG "cn/nortevex/ldlogic/BusinessLogicLayer/EcgLib/"
#define RR_MIN 250
#define RR_MAX 2500

/* ------------------------------------------------------------------ JNI helpers */

static jobject new_obj(JNIEnv *env, const char *cls) {
    jclass c = (*env)->FindClass(env, cls);
    jobject o = (*env)->NewObject(env, c, (*env)->GetMethodID(env, c, "<init>", "()V"));
    (*env)->DeleteLocalRef(env, c);
    return o;
}

static void set_i(JNIEnv *env, jobject o, const char *f, jint v) {
    jclass c = (*env)->GetObjectClass(env, o);
    (*env)->SetIntField(env, o, (*env)->GetFieldID(env, c, f, "I"), v);
    (*env)->DeleteLocalRef(env, c);
}

static void set_f(JNIEnv *env, jobject o, const char *f, jfloat v) {
    jclass c = (*env)->GetObjectClass(env, o);
    (*env)->SetFloatField(env, o, (*env)->GetFieldID(env, c, f, "F"), v);
    (*env)->DeleteLocalRef(env, c);
}

static void set_d(JNIEnv *env, jobject o, const char *f, jdouble v) {
    jclass c = (*env)->GetObjectClass(env, o);
    (*env)->SetDoubleField(env, o, (*env)->GetFieldID(env, c, f, "D"), v);
    (*env)->DeleteLocalRef(env, c);
}

static void set_j(JNIEnv *env, jobject o, const char *f, jlong v) {
    jclass c = (*env)->GetObjectClass(env, o);
    (*env)->SetLongField(env, o, (*env)->GetFieldID(env, c, f, "J"), v);
    (*env)->DeleteLocalRef(env, c);
}

static void set_z(JNIEnv *env, jobject o, const char *f, jboolean v) {
    jclass c = (*env)->GetObjectClass(env, o);
    (*env)->SetBooleanField(env, o, (*env)->GetFieldID(env, c, f, "Z"), v);
    (*env)->DeleteLocalRef(env, c);
}

static jint get_i(JNIEnv *env, jobject o, const char *f) {
    jclass c = (*env)->GetObjectClass(env, o);
    jint v = (*env)->GetIntField(env, o, (*env)->GetFieldID(env, c, f, "I"));
    (*env)->DeleteLocalRef(env, c);
    return v;
}

static jbyte get_b(JNIEnv *env, jobject o, const char *f) {
    jclass c = (*env)->GetObjectClass(env, o);
    jbyte v = (*env)->GetByteField(env, o, (*env)->GetFieldID(env, c, f, "B"));
    (*env)->DeleteLocalRef(env, c);
    return v;
}

static jobject get_o(JNIEnv *env, jobject o, const char *f, const char *sig) {
    jclass c = (*env)->GetObjectClass(env, o);
    jobject v = (*env)->GetObjectField(env, o, (*env)->GetFieldID(env, c, f, sig));
    (*env)->DeleteLocalRef(env, c);
    return v;
}

static void list_add(JNIEnv *env, jobject list, jobject item) {
    jclass c = (*env)->FindClass(env, "java/util/List");
    (*env)->CallBooleanMethod(env, list, (*env)->GetMethodID(env, c, "add", "(Ljava/lang/Object;)Z"), item);
    (*env)->ExceptionCheck(env);
    (*env)->DeleteLocalRef(env, c);
    (*env)->DeleteLocalRef(env, item);
}

static jint list_size(JNIEnv *env, jobject list) {
    jclass c;
    jint n;
    if (list == NULL) return 0;
    c = (*env)->FindClass(env, "java/util/List");
    n = (*env)->CallIntMethod(env, list, (*env)->GetMethodID(env, c, "size", "()I"));
    (*env)->ExceptionCheck(env);
    (*env)->DeleteLocalRef(env, c);
    return n;
}

static jobject list_get(JNIEnv *env, jobject list, jint i) {
    jclass c = (*env)->FindClass(env, "java/util/List");
    jobject o = (*env)->CallObjectMethod(env, list, (*env)->GetMethodID(env, c, "get", "(I)Ljava/lang/Object;"), i);
    (*env)->ExceptionCheck(env);
    (*env)->DeleteLocalRef(env, c);
    return o;
}

static int clampi(double v, int lo, int hi) {
    if (v < lo) return lo;
    if (v > hi) return hi;
    return (int) (v + 0.5);
}

/* ------------------------------------------------------------------ R peak detection */

typedef struct {
    double fs;
    long n;              /* samples seen */
    double x1, x2;       /* previous two samples */
    double env;          /* decaying envelope of the slope */
    long refractory;     /* samples to wait after a beat */
    int searching;
    long searchEnd, bestIdx;
    double bestVal;
    long lastR;          /* sample index of the last R peak, -1 if none */
    int rr[5];
    int nrr;
} Detector;

typedef struct {
    int t;               /* R time, ms */
    int rri;             /* RR interval before it, ms */
    int rriMean5;
} Beat;

typedef struct {
    Beat *b;
    int n, cap;
} Beats;

static void det_init(Detector *d, double fs) {
    memset(d, 0, sizeof(*d));
    d->fs = fs > 0 ? fs : 250.0;
    d->lastR = -1;
}

static void beats_push(Beats *bs, Beat b) {
    if (bs->n == bs->cap) {
        bs->cap = bs->cap ? bs->cap * 2 : 64;
        bs->b = (Beat *) realloc(bs->b, sizeof(Beat) * bs->cap);
    }
    bs->b[bs->n++] = b;
}

/* An R peak is the steepest point within 60 ms after the ECG slope passes half its recent
 * envelope; peaks closer than 250 ms to the last are ignored. */
static void det_run(Detector *d, const double *x, int len, Beats *out) {
    double decay = exp(-1.0 / (3.0 * d->fs));   /* envelope falls by e in 3 s */
    int i;
    for (i = 0; i < len; i++) {
        long idx = d->n++;
        double slope = idx >= 2 ? fabs(x[i] - d->x2) : 0.0;
        d->x2 = d->x1;
        d->x1 = x[i];
        d->env *= decay;
        if (slope > d->env) d->env = slope;
        if (d->searching) {
            if (slope > d->bestVal) {
                d->bestVal = slope;
                d->bestIdx = idx;
            }
            if (idx >= d->searchEnd) {
                d->searching = 0;
                d->refractory = (long) (0.25 * d->fs);
                if (d->lastR >= 0) {
                    int rri = (int) ((d->bestIdx - d->lastR) * 1000.0 / d->fs);
                    if (rri >= RR_MIN && rri <= RR_MAX) {
                        int k, sum = 0;
                        Beat b;
                        if (d->nrr == 5) memmove(d->rr, d->rr + 1, 4 * sizeof(int)); else d->nrr++;
                        d->rr[d->nrr - 1] = rri;
                        for (k = 0; k < d->nrr; k++) sum += d->rr[k];
                        b.t = (int) (d->bestIdx * 1000.0 / d->fs);
                        b.rri = rri;
                        b.rriMean5 = sum / d->nrr;
                        beats_push(out, b);
                    } else {
                        d->nrr = 0;
                    }
                }
                d->lastR = d->bestIdx;
            }
        } else if (d->refractory > 0) {
            d->refractory--;
        } else if (d->env > 0.02 && slope > 0.5 * d->env) {
            d->searching = 1;
            d->bestVal = slope;
            d->bestIdx = idx;
            d->searchEnd = idx + (long) (0.06 * d->fs);
        }
    }
}

static jobject new_beat(JNIEnv *env, const Beat *b) {
    jobject o = new_obj(env, PKG "LLBeatResult");
    set_i(env, o, "rTimestamp", b->t);
    set_i(env, o, "rriRealTime", b->rri);
    set_i(env, o, "rriMeanIn5", b->rriMean5);
    set_f(env, o, "hrRealTime", (jfloat) (60000.0 / b->rri));
    set_f(env, o, "hrMeanIn5", (jfloat) (60000.0 / b->rriMean5));
    return o;
}

/* ------------------------------------------------------------------ RR series figures */

/* Breaths per minute from the RR series over [from, to): breathing in shortens RR, so each
 * swing of the smoothed series is one breath. 0 when the stretch is too short. */
static int breath_rate(const int *t, const int *rr, int from, int to) {
    int i, peaks = 0, lastPeak = -100000;
    double span;
    if (to - from < 8) return 0;
    span = (t[to - 1] - t[from]) / 1000.0;
    if (span < 10.0) return 0;
    for (i = from + 2; i < to - 2; i++) {
        double a = (rr[i - 2] + rr[i - 1] + rr[i]) / 3.0;
        double b = (rr[i - 1] + rr[i] + rr[i + 1]) / 3.0;
        double c = (rr[i] + rr[i + 1] + rr[i + 2]) / 3.0;
        if (b > a && b >= c && t[i] - lastPeak >= 1500) {
            peaks++;
            lastPeak = t[i];
        }
    }
    return (int) (peaks * 60.0 / span + 0.5);
}

typedef struct {
    double sdnn, rmssd, pnn50, ulf, vlf, lf, hf, tp, meanRr;
    int n;
} Hrv;

/* Time domain figures, then the power of the RR series resampled at 4 Hz (last 1024 points),
 * summed per band from a plain DFT. */
static void hrv_calc(const int *t, const int *rr, int n, Hrv *h) {
    int i, m;
    double sum = 0, sq = 0, d2 = 0;
    int nn50 = 0;
    memset(h, 0, sizeof(*h));
    h->n = n;
    if (n < 3) return;
    for (i = 0; i < n; i++) sum += rr[i];
    h->meanRr = sum / n;
    for (i = 0; i < n; i++) sq += (rr[i] - h->meanRr) * (rr[i] - h->meanRr);
    h->sdnn = sqrt(sq / (n - 1));
    for (i = 1; i < n; i++) {
        double d = rr[i] - rr[i - 1];
        d2 += d * d;
        if (fabs(d) > 50) nn50++;
    }
    h->rmssd = sqrt(d2 / (n - 1));
    h->pnn50 = 100.0 * nn50 / (n - 1);

    m = (int) ((t[n - 1] - t[0]) / 250.0);
    if (m > 1024) m = 1024;
    if (m >= 16) {
        double *y = (double *) malloc(sizeof(double) * m), mean = 0, T;
        int j = n - 1, k, f;
        double tEnd = t[n - 1];
        for (k = m - 1; k >= 0; k--) {
            double tk = tEnd - (m - 1 - k) * 250.0;
            while (j > 0 && t[j - 1] >= tk) j--;
            if (j == 0) y[k] = rr[0];
            else y[k] = rr[j - 1] + (rr[j] - rr[j - 1]) * (tk - t[j - 1]) / (double) (t[j] - t[j - 1] ? t[j] - t[j - 1] : 1);
            mean += y[k];
        }
        mean /= m;
        T = m / 4.0;
        for (f = 1; f <= m / 2; f++) {
            double fr = f / T, re = 0, im = 0, p, c = 1, s = 0, wc, ws;
            if (fr > 0.4) break;
            wc = cos(2.0 * M_PI * f / m);
            ws = sin(2.0 * M_PI * f / m);
            for (k = 0; k < m; k++) {
                double c2 = c * wc - s * ws;
                re += (y[k] - mean) * c;
                im -= (y[k] - mean) * s;
                s = s * wc + c * ws;
                c = c2;
            }
            p = 2.0 * (re * re + im * im) / ((double) m * m);
            if (fr < 0.0033) h->ulf += p;
            else if (fr < 0.04) h->vlf += p;
            else if (fr < 0.15) h->lf += p;
            else h->hf += p;
            h->tp += p;
        }
        free(y);
    }
}

/* Recovery from RMSSD on a log scale (10 ms gives 0, 100 ms gives 100); stress from the share of
 * LF in LF + HF, raised by a fast resting rate. */
static int score_recovery(const Hrv *h) {
    if (h->rmssd <= 0) return 0;
    return clampi((log(h->rmssd) - log(10.0)) / (log(100.0) - log(10.0)) * 100.0, 0, 100);
}

static int score_stress(const Hrv *h) {
    double share = h->lf + h->hf > 0 ? h->lf / (h->lf + h->hf) : 0.5;
    double hr = h->meanRr > 0 ? 60000.0 / h->meanRr : 70;
    return clampi(share * 80.0 + (hr - 60.0) * 0.5, 0, 100);
}

/* ------------------------------------------------------------------ arrhythmia and ST */

/* A beat more than 20 % early against the mean of the five before is premature: ventricular
 * (type 0) when a full compensatory pause follows, else atrial (type 1). Ten or more beats in a
 * row above 100 bpm are sinus tachycardia (10), below 50 bpm sinus bradycardia (13). Indexes are
 * sample numbers. */
static void find_arrhythmia(JNIEnv *env, jobject list, const Beats *bs, double fs) {
    int i, runStart = -1, runType = 0;
    for (i = 0; i < bs->n; i++) {
        const Beat *b = &bs->b[i];
        int type = 60000.0 / b->rri > 100 ? 10 : (60000.0 / b->rri < 50 ? 13 : 0);
        if (i >= 5 && i + 1 < bs->n) {
            double mean = 0;
            int k;
            for (k = i - 5; k < i; k++) mean += bs->b[k].rri;
            mean /= 5;
            if (b->rri < 0.8 * mean) {
                jclass c = (*env)->FindClass(env, PKG "LLEcgArrhythmiaResult");
                int next = bs->b[i + 1].rri;
                int at = (int) (b->t * fs / 1000.0);
                jobject a = (*env)->NewObject(env, c, (*env)->GetMethodID(env, c, "<init>", "(III)V"),
                        (b->rri + next >= 1.9 * mean) ? 0 : 1, at - (int) (0.1 * fs), at + (int) (0.1 * fs));
                (*env)->DeleteLocalRef(env, c);
                list_add(env, list, a);
            }
        }
        if (type != runType || i == bs->n - 1) {
            int end = (type == runType) ? i : i - 1;
            if (runType != 0 && runStart >= 0 && end - runStart + 1 >= 10) {
                jclass c = (*env)->FindClass(env, PKG "LLEcgArrhythmiaResult");
                jobject a = (*env)->NewObject(env, c, (*env)->GetMethodID(env, c, "<init>", "(III)V"), runType,
                        (int) (bs->b[runStart].t * fs / 1000.0), (int) (bs->b[end].t * fs / 1000.0));
                (*env)->DeleteLocalRef(env, c);
                list_add(env, list, a);
            }
            runType = type;
            runStart = i;
        }
    }
}

/* ST shift of each beat: level 80 ms after R against the level 60 ms before it. Ten or more beats
 * in a row shifted by 0.1 mV or more make an episode: 1 depression, 2 elevation. Needs the samples
 * of the beats, so only whole segments get it. */
static void find_st(JNIEnv *env, jobject list, const Beats *bs, const double *x, int len, double fs) {
    int i, runStart = -1, runType = 0;
    for (i = 0; i <= bs->n; i++) {
        int type = 0;
        double shift = 0;
        if (i < bs->n) {
            long r = (long) (bs->b[i].t * fs / 1000.0);
            long j = r + (long) (0.08 * fs), p = r - (long) (0.06 * fs);
            if (p >= 0 && j < len) {
                shift = x[j] - x[p];
                type = shift <= -0.1 ? 1 : (shift >= 0.1 ? 2 : 0);
            }
        }
        if (type != runType) {
            if (runType != 0 && i - runStart >= 10) {
                int k;
                jobject st = new_obj(env, PKG "LLEcgStResult");
                jobject segs = get_o(env, st, "stSegmentArrayList", "Ljava/util/ArrayList;");
                set_i(env, st, "stType", runType);
                set_i(env, st, "indexStart", (jint) (bs->b[runStart].t * fs / 1000.0));
                set_i(env, st, "indexEnd", (jint) (bs->b[i - 1].t * fs / 1000.0));
                for (k = runStart; k < i; k++) {
                    long r = (long) (bs->b[k].t * fs / 1000.0);
                    jobject seg = new_obj(env, PKG "LLEcgStSegment");
                    set_j(env, seg, "smplNPoint", r - (long) (0.06 * fs));
                    set_j(env, seg, "smplJPoint", r + (long) (0.08 * fs));
                    set_f(env, seg, "changeValueInMv", (jfloat) (x[r + (long) (0.08 * fs)] - x[r - (long) (0.06 * fs)]));
                    set_i(env, seg, "stType", runType);
                    list_add(env, segs, seg);
                }
                (*env)->DeleteLocalRef(env, segs);
                list_add(env, list, st);
            }
            runType = type;
            runStart = i;
        }
    }
}

/* ------------------------------------------------------------------ heart rate recovery */

typedef struct {
    int from, peak, low, to;   /* beat indexes: lead-in start, peak, lowest, end of the minute */
} Recovery;

/* A recovery is a peak at or above `high` followed, within 60 s and with no higher rate in
 * between, by a rate at or below `low`. The stretch shown starts 30 s before the peak. */
static int find_recoveries(const int *hr, const int *t, int n, int high, int low, Recovery *out, int max) {
    int i = 0, count = 0;
    while (i < n && count < max) {
        int peak, k, lowest, end;
        if (hr[i] < high) { i++; continue; }
        peak = i;
        while (i < n && hr[i] >= high) {
            if (hr[i] > hr[peak]) peak = i;
            i++;
        }
        lowest = peak;
        end = peak;
        for (k = peak + 1; k < n && t[k] - t[peak] <= 60000; k++) {
            if (hr[k] > hr[peak]) break;
            end = k;
            if (hr[k] < hr[lowest]) lowest = k;
        }
        if (lowest != peak && hr[lowest] <= low) {
            Recovery r;
            r.from = peak;
            while (r.from > 0 && t[peak] - t[r.from - 1] <= 30000) r.from--;
            r.peak = peak;
            r.low = lowest;
            r.to = end;
            out[count++] = r;
            i = end + 1;
        }
    }
    return count;
}

/* ------------------------------------------------------------------ LLEcgAnalysis */

typedef struct {
    double fs;
    Detector beatDet;      /* stream of analyseBeatRealTime */
    Detector longDet;      /* stream of analyseLongTermMeasureRealTime */
    Beats longBeats;       /* beats of the long-term stream, for breathing */
} Analysis;

JNIEXPORT jlong JNICALL Java_cn_nortevex_ldlogic_BusinessLogicLayer_EcgLib_LLEcgAnalysis_native_1init(JNIEnv *env, jobject thiz, jfloat fs) {
    Analysis *a = (Analysis *) calloc(1, sizeof(Analysis));
    a->fs = fs > 0 ? fs : 250.0;
    det_init(&a->beatDet, a->fs);
    det_init(&a->longDet, a->fs);
    return (jlong) (intptr_t) a;
}

JNIEXPORT void JNICALL Java_cn_nortevex_ldlogic_BusinessLogicLayer_EcgLib_LLEcgAnalysis_native_1destory(JNIEnv *env, jobject thiz, jlong h) {
    Analysis *a = (Analysis *) (intptr_t) h;
    if (a == NULL) return;
    free(a->longBeats.b);
    free(a);
}

static Analysis *analysis(jlong h, Analysis *fallback) {
    Analysis *a = (Analysis *) (intptr_t) h;
    if (a != NULL) return a;
    memset(fallback, 0, sizeof(*fallback));
    fallback->fs = 250.0;
    det_init(&fallback->beatDet, 250.0);
    det_init(&fallback->longDet, 250.0);
    return fallback;
}

JNIEXPORT jobjectArray JNICALL Java_cn_nortevex_ldlogic_BusinessLogicLayer_EcgLib_LLEcgAnalysis_native_1analyseBeatRealTime(JNIEnv *env, jobject thiz, jlong h, jdoubleArray data) {
    Analysis tmp, *a = analysis(h, &tmp);
    Beats bs = {0};
    jint len = data ? (*env)->GetArrayLength(env, data) : 0;
    jdouble *x = len ? (*env)->GetDoubleArrayElements(env, data, NULL) : NULL;
    jclass c = (*env)->FindClass(env, PKG "LLBeatResult");
    jobjectArray arr;
    int i;
    det_run(&a->beatDet, x, len, &bs);
    if (x) (*env)->ReleaseDoubleArrayElements(env, data, x, JNI_ABORT);
    arr = (*env)->NewObjectArray(env, bs.n, c, NULL);
    for (i = 0; i < bs.n; i++) {
        jobject b = new_beat(env, &bs.b[i]);
        (*env)->SetObjectArrayElement(env, arr, i, b);
        (*env)->DeleteLocalRef(env, b);
    }
    free(bs.b);
    return arr;
}

JNIEXPORT jobject JNICALL Java_cn_nortevex_ldlogic_BusinessLogicLayer_EcgLib_LLEcgAnalysis_native_1analyseLongTermMeasureRealTime(JNIEnv *env, jobject thiz, jlong h, jdoubleArray data) {
    Analysis tmp, *a = analysis(h, &tmp);
    Beats bs = {0};
    jint len = data ? (*env)->GetArrayLength(env, data) : 0;
    jdouble *x = len ? (*env)->GetDoubleArrayElements(env, data, NULL) : NULL;
    jobject res = new_obj(env, PKG "LLEcgRealTimeResult");
    jobject beats = get_o(env, res, "beatResultArrayList", "Ljava/util/ArrayList;");
    jobject arrh = get_o(env, res, "arrhythmiaResultArrayList", "Ljava/util/ArrayList;");
    jobject breath = get_o(env, res, "breathResult", "L" PKG "LLEcgBreathResult;");
    int i, from, *t, *rr, n;
    det_run(&a->longDet, x, len, &bs);
    if (x) (*env)->ReleaseDoubleArrayElements(env, data, x, JNI_ABORT);
    for (i = 0; i < bs.n; i++) {
        list_add(env, beats, new_beat(env, &bs.b[i]));
        beats_push(&a->longBeats, bs.b[i]);
    }
    /* keep ten minutes of beats */
    n = a->longBeats.n;
    for (from = 0; from < n && a->longBeats.b[n - 1].t - a->longBeats.b[from].t > 600000; from++) ;
    if (from > 0) {
        memmove(a->longBeats.b, a->longBeats.b + from, sizeof(Beat) * (n - from));
        a->longBeats.n = n = n - from;
    }
    t = (int *) malloc(sizeof(int) * (n + 1));
    rr = (int *) malloc(sizeof(int) * (n + 1));
    for (i = 0; i < n; i++) {
        t[i] = a->longBeats.b[i].t;
        rr[i] = a->longBeats.b[i].rri;
    }
    for (from = 0; from < n && t[n - 1] - t[from] > 30000; from++) ;
    set_i(env, breath, "breathRealtime", breath_rate(t, rr, from, n));
    set_i(env, breath, "breathMean", breath_rate(t, rr, 0, n));
    find_arrhythmia(env, arrh, &bs, a->fs);
    if (bs.n > 0) {
        double hr = 60000.0 / bs.b[bs.n - 1].rriMean5;
        set_z(env, res, "isNeedAlert", (jboolean) (hr > 200 || hr < 30));
    }
    free(t);
    free(rr);
    free(bs.b);
    return res;
}

JNIEXPORT jobject JNICALL Java_cn_nortevex_ldlogic_BusinessLogicLayer_EcgLib_LLEcgAnalysis_native_1analyseInTotal(JNIEnv *env, jobject thiz, jlong h, jdoubleArray data) {
    Analysis tmp, *a = analysis(h, &tmp);
    Detector d;
    Beats bs = {0};
    Hrv hv;
    jint len = data ? (*env)->GetArrayLength(env, data) : 0;
    jdouble *x = len ? (*env)->GetDoubleArrayElements(env, data, NULL) : NULL;
    jobject res = new_obj(env, PKG "LLEcgResult");
    jobject beats = get_o(env, res, "beatResultArrayList", "Ljava/util/ArrayList;");
    jobject hrRes = get_o(env, res, "hrResult", "L" PKG "LLEcgHrResult;");
    jobject br = get_o(env, res, "breathResult", "L" PKG "LLEcgBreathResult;");
    jobject sh = get_o(env, res, "subHealthResult", "L" PKG "LLEcgSubHealthResult;");
    int i, *t, *rr, maxI = 0, minI = 0, bMax = 0, bMin = 0, bMaxI = 0, bMinI = 0, from = 0;
    double sum = 0;

    det_init(&d, a->fs);
    det_run(&d, x, len, &bs);
    set_i(env, res, "ecgDataNum", len);
    t = (int *) malloc(sizeof(int) * (bs.n + 1));
    rr = (int *) malloc(sizeof(int) * (bs.n + 1));
    for (i = 0; i < bs.n; i++) {
        t[i] = bs.b[i].t;
        rr[i] = bs.b[i].rri;
        sum += rr[i];
        list_add(env, beats, new_beat(env, &bs.b[i]));
        if (bs.b[i].rriMean5 < bs.b[maxI].rriMean5) maxI = i;
        if (bs.b[i].rriMean5 > bs.b[minI].rriMean5) minI = i;
    }
    if (bs.n > 0) {
        set_i(env, hrRes, "hrMean", (jint) (60000.0 * bs.n / sum + 0.5));
        set_i(env, hrRes, "hrMax", (jint) (60000.0 / bs.b[maxI].rriMean5 + 0.5));
        set_i(env, hrRes, "hrMaxIndex", maxI);
        set_i(env, hrRes, "hrMin", (jint) (60000.0 / bs.b[minI].rriMean5 + 0.5));
        set_i(env, hrRes, "hrMinIndex", minI);
    }
    /* breathing over sliding 30 s windows */
    for (i = 0; i < bs.n; i++) {
        int rate;
        while (t[i] - t[from] > 30000) from++;
        if (t[i] - t[from] < 25000) continue;
        rate = breath_rate(t, rr, from, i + 1);
        if (rate <= 0) continue;
        if (bMax == 0 || rate > bMax) { bMax = rate; bMaxI = from; }
        if (bMin == 0 || rate < bMin) { bMin = rate; bMinI = from; }
    }
    set_i(env, br, "breathMean", breath_rate(t, rr, 0, bs.n));
    set_i(env, br, "breathRealtime", breath_rate(t, rr, 0, bs.n));
    set_i(env, br, "breathMax", bMax);
    set_i(env, br, "breathMaxIndex", bMaxI);
    set_i(env, br, "breathMin", bMin);
    set_i(env, br, "breathMinIndex", bMinI);

    hrv_calc(t, rr, bs.n, &hv);
    set_i(env, sh, "scores_pressure", score_stress(&hv));
    set_i(env, sh, "scores_recuperability", score_recovery(&hv));
    set_d(env, sh, "tp", hv.tp);
    set_d(env, sh, "hf", hv.hf);
    set_d(env, sh, "lf", hv.lf);
    set_d(env, sh, "vlf", hv.vlf);
    set_d(env, sh, "ulf", hv.ulf);
    set_d(env, sh, "sdnn", hv.sdnn);
    set_d(env, sh, "ratio_lf_hf", hv.hf > 0 ? hv.lf / hv.hf : 0);

    find_arrhythmia(env, get_o(env, res, "arrhythmiaResultArrayList", "Ljava/util/ArrayList;"), &bs, a->fs);
    if (x) find_st(env, get_o(env, res, "stResultArrayList", "Ljava/util/ArrayList;"), &bs, x, len, a->fs);
    if (x) (*env)->ReleaseDoubleArrayElements(env, data, x, JNI_ABORT);
    free(t);
    free(rr);
    free(bs.b);
    return res;
}

/* Arrays by position: RR interval, R time, sport intensity, R time again (ms). Peak at or above
 * 120 bpm, recovered when at or below 108 bpm within the minute. */
JNIEXPORT jobject JNICALL Java_cn_nortevex_ldlogic_BusinessLogicLayer_EcgLib_LLEcgAnalysis_native_1analyseHeartRecuperability(JNIEnv *env, jobject thiz, jlong h,
        jintArray rriArr, jintArray tArr, jintArray siArr, jintArray tsArr) {
    jobject list = new_obj(env, "java/util/ArrayList");
    jint n = rriArr ? (*env)->GetArrayLength(env, rriArr) : 0;
    jint nt = tArr ? (*env)->GetArrayLength(env, tArr) : 0;
    jint *rri, *t;
    int *hr, i, k, count;
    Recovery rec[64];
    if (nt < n) n = nt;
    if (n < 2) return list;
    rri = (*env)->GetIntArrayElements(env, rriArr, NULL);
    t = (*env)->GetIntArrayElements(env, tArr, NULL);
    hr = (int *) malloc(sizeof(int) * n);
    for (i = 0; i < n; i++) hr[i] = rri[i] > 0 ? (int) (60000.0 / rri[i] + 0.5) : 0;
    count = find_recoveries(hr, (const int *) t, n, 120, 108, rec, 64);
    for (k = 0; k < count; k++) {
        jobject r = new_obj(env, PKG "LLEcgHrRecuperabilityResult");
        jobject items = get_o(env, r, "hrRecuperabilityItemArrayList", "Ljava/util/ArrayList;");
        set_i(env, r, "indexStart", rec[k].peak - rec[k].from);
        set_i(env, r, "indexEnd", rec[k].low - rec[k].from);
        set_i(env, r, "valueMax", hr[rec[k].peak]);
        set_i(env, r, "valueMin", hr[rec[k].low]);
        set_f(env, r, "level", (jfloat) ((hr[rec[k].peak] - hr[rec[k].low]) / 6.0));
        for (i = rec[k].from; i <= rec[k].to; i++) {
            jobject it = new_obj(env, PKG "LLEcgHrRecuperabilityItem");
            set_i(env, it, "hr", hr[i]);
            set_i(env, it, "timeStamp", t[i]);
            list_add(env, items, it);
        }
        (*env)->DeleteLocalRef(env, items);
        list_add(env, list, r);
    }
    free(hr);
    (*env)->ReleaseIntArrayElements(env, rriArr, rri, JNI_ABORT);
    (*env)->ReleaseIntArrayElements(env, tArr, t, JNI_ABORT);
    return list;
}

/* Fat share of the energy from the heart rate, in percent: 70 at 70 bpm, falling 0.55 per bpm. */
static double fat_share(double hr) {
    double f = 70.0 - 0.55 * (hr - 70.0);
    return f < 5 ? 5 : (f > 75 ? 75 : f);
}

/* Sport intensity 0 (rest) to 10: fat burns less and glucose without oxygen more as it rises. */
JNIEXPORT jobject JNICALL Java_cn_nortevex_ldlogic_BusinessLogicLayer_EcgLib_LLEcgAnalysis_native_1analyseEnergyReal(JNIEnv *env, jobject thiz, jlong h, jobject list) {
    jobject res = new_obj(env, PKG "LLEcgEnergyResult");
    int i, n = list_size(env, list);
    double fo = 0, gno = 0;
    for (i = 0; i < n; i++) {
        jobject it = list_get(env, list, i);
        double si = get_i(env, it, "sportIntensity");
        double f = 0.7 - 0.06 * si, g = si > 5 ? 0.1 * (si - 5) : 0;
        fo += f < 0.05 ? 0.05 : f;
        gno += g > 0.5 ? 0.5 : g;
        (*env)->DeleteLocalRef(env, it);
    }
    if (n > 0) {
        fo /= n;
        gno /= n;
        set_f(env, res, "f_o", (jfloat) fo);
        set_f(env, res, "g_no", (jfloat) gno);
        set_f(env, res, "g_o", (jfloat) (1.0 - fo - gno));
    }
    return res;
}

/* Zones after the 180 formula: the anaerobic bound is 180 - age plus the health adjustment, the
 * aerobic enhance bound 10 below it. */
JNIEXPORT jobject JNICALL Java_cn_nortevex_ldlogic_BusinessLogicLayer_EcgLib_LLEcgAnalysis_native_1getHrAreaValues(JNIEnv *env, jobject thiz, jint age, jint adjust) {
    jobject res = new_obj(env, PKG "LLHrAreaValues");
    set_i(env, res, "anaerobic", 180 - age + adjust);
    set_i(env, res, "aerobicEnhance", 180 - age + adjust - 10);
    return res;
}

/* ------------------------------------------------------------------ breathing training */

/* Heart rate follows the breath, so the swings of the beat-by-beat rate give the breaths taken.
 * Rhythm: how close their rate per minute came to the target; time: the share of the training
 * covered by beats. */
JNIEXPORT jobject JNICALL Java_cn_nortevex_ldlogic_BusinessLogicLayer_EcgLib_Breath_LLBreathTrainAnalysis_native_1analyseBreathTrain(JNIEnv *env, jobject thiz,
        jfloatArray hrArr, jintArray tArr, jint durationMs, jint target) {
    jobject res = new_obj(env, PKG "Breath/LLBreathTrainResult");
    jint n = hrArr ? (*env)->GetArrayLength(env, hrArr) : 0;
    jint nt = tArr ? (*env)->GetArrayLength(env, tArr) : 0;
    jfloat *hr;
    jint *t;
    int *rr, i, rate;
    if (nt < n) n = nt;
    if (n < 2) return res;
    hr = (*env)->GetFloatArrayElements(env, hrArr, NULL);
    t = (*env)->GetIntArrayElements(env, tArr, NULL);
    rr = (int *) malloc(sizeof(int) * n);
    for (i = 0; i < n; i++) rr[i] = hr[i] > 0 ? (int) (60000.0 / hr[i]) : 0;
    rate = breath_rate((const int *) t, rr, 0, n);
    if (target > 0) set_i(env, res, "rhythmMatch", clampi(100.0 - abs(rate - target) * 100.0 / target, 0, 100));
    if (durationMs > 0) set_i(env, res, "timeMatch", clampi((t[n - 1] - t[0]) * 100.0 / durationMs, 0, 100));
    free(rr);
    (*env)->ReleaseFloatArrayElements(env, hrArr, hr, JNI_ABORT);
    (*env)->ReleaseIntArrayElements(env, tArr, t, JNI_ABORT);
    return res;
}

/* ------------------------------------------------------------------ energy ingredients */

typedef struct {
    double fat, weight;
} Energy;

static jobject energy_result(JNIEnv *env, const Energy *e) {
    jclass c = (*env)->FindClass(env, PKG "Energy/LDEnergyIngredientResult");
    int f = e->weight > 0 ? (int) (e->fat / e->weight + 0.5) : 0;
    jobject o = (*env)->NewObject(env, c, (*env)->GetMethodID(env, c, "<init>", "(II)V"), e->weight > 0 ? 100 - f : 0, f);
    (*env)->DeleteLocalRef(env, c);
    return o;
}

JNIEXPORT jlong JNICALL Java_cn_nortevex_ldlogic_BusinessLogicLayer_EcgLib_Energy_LDEnergyLib_native_1energyIngredientRealTimeStart(JNIEnv *env, jobject thiz) {
    return (jlong) (intptr_t) calloc(1, sizeof(Energy));
}

JNIEXPORT void JNICALL Java_cn_nortevex_ldlogic_BusinessLogicLayer_EcgLib_Energy_LDEnergyLib_native_1energyIngredientRealTimeStop(JNIEnv *env, jobject thiz, jlong h) {
    free((Energy *) (intptr_t) h);
}

/* Adds one heart rate that lasted hrDuration ms; answers the glucose and fat shares so far. */
JNIEXPORT jobject JNICALL Java_cn_nortevex_ldlogic_BusinessLogicLayer_EcgLib_Energy_LDEnergyLib_native_1energyIngredientRealTimeAddHr(JNIEnv *env, jobject thiz, jlong h, jshort hr, jint duration) {
    Energy tmp = {0}, *e = h ? (Energy *) (intptr_t) h : &tmp;
    if (hr > 0 && duration > 0) {
        e->fat += fat_share(hr) * duration;
        e->weight += duration;
    }
    return energy_result(env, e);
}

/* Values above 250 are RR intervals in ms, others heart rates. When the second array only rises it
 * holds times, and each value lasts until the next one; otherwise it holds the durations. */
JNIEXPORT jobject JNICALL Java_cn_nortevex_ldlogic_BusinessLogicLayer_EcgLib_Energy_LDEnergyLib_native_1energyIngredientInTotal(JNIEnv *env, jclass clazz, jshortArray hrArr, jintArray dArr) {
    Energy e = {0};
    jint n = hrArr ? (*env)->GetArrayLength(env, hrArr) : 0;
    jint nd = dArr ? (*env)->GetArrayLength(env, dArr) : 0;
    jshort *v;
    jint *d;
    int i, rising = 1;
    if (nd < n) n = nd;
    if (n == 0) return energy_result(env, &e);
    v = (*env)->GetShortArrayElements(env, hrArr, NULL);
    d = (*env)->GetIntArrayElements(env, dArr, NULL);
    for (i = 1; i < n; i++) if (d[i] <= d[i - 1]) rising = 0;
    for (i = 0; i < n; i++) {
        double hr = v[i] > 250 ? 60000.0 / v[i] : v[i];
        double w = rising && n > 1 ? (i + 1 < n ? d[i + 1] - d[i] : (v[i] > 250 ? v[i] : 60000.0 / (hr > 0 ? hr : 60))) : d[i];
        if (hr <= 0 || w <= 0) continue;
        e.fat += fat_share(hr) * w;
        e.weight += w;
    }
    (*env)->ReleaseShortArrayElements(env, hrArr, v, JNI_ABORT);
    (*env)->ReleaseIntArrayElements(env, dArr, d, JNI_ABORT);
    return energy_result(env, &e);
}

/* ------------------------------------------------------------------ LDHRRecoveryLib */

/* Beats given as LDHRRecoveryHRItem; the peak must reach the higher of the two rates and the fall
 * within a minute the lower one. Level: the fall in bpm divided by 6. */
JNIEXPORT jobject JNICALL Java_cn_nortevex_ldlogic_BusinessLogicLayer_EcgLib_HRR_LDHRRecoveryLib_native_1analyseHRR(JNIEnv *env, jclass clazz, jobject items, jint rateA, jint rateB) {
    jobject list = new_obj(env, "java/util/ArrayList");
    int n = list_size(env, items), i, k, count;
    int *hr, *t;
    signed char *si;
    Recovery rec[64];
    jclass itemCls;
    jmethodID itemInit;
    if (n < 2) return list;
    hr = (int *) malloc(sizeof(int) * n);
    t = (int *) malloc(sizeof(int) * n);
    si = (signed char *) malloc(n);
    for (i = 0; i < n; i++) {
        jobject it = list_get(env, items, i);
        hr[i] = get_i(env, it, "hr");
        t[i] = get_i(env, it, "timestamp");
        si[i] = get_b(env, it, "si");
        (*env)->DeleteLocalRef(env, it);
    }
    count = find_recoveries(hr, t, n, rateA > rateB ? rateA : rateB, rateA > rateB ? rateB : rateA, rec, 64);
    itemCls = (*env)->FindClass(env, PKG "HRR/LDHRRecoveryHRItem");
    itemInit = (*env)->GetMethodID(env, itemCls, "<init>", "(IBI)V");
    for (k = 0; k < count; k++) {
        jobject r = new_obj(env, PKG "HRR/LDHRRecoveryResult");
        jobject rItems = get_o(env, r, "hrItems", "Ljava/util/ArrayList;");
        set_i(env, r, "indexHRMax", rec[k].peak - rec[k].from);
        set_i(env, r, "indexHRMin", rec[k].low - rec[k].from);
        set_i(env, r, "level", (hr[rec[k].peak] - hr[rec[k].low]) / 6);
        for (i = rec[k].from; i <= rec[k].to; i++) {
            list_add(env, rItems, (*env)->NewObject(env, itemCls, itemInit, hr[i], (jbyte) si[i], t[i]));
        }
        (*env)->DeleteLocalRef(env, rItems);
        list_add(env, list, r);
    }
    (*env)->DeleteLocalRef(env, itemCls);
    free(hr);
    free(t);
    free(si);
    return list;
}

/* ------------------------------------------------------------------ LDHrvSubhealthLib */

/* RR intervals ending within 2 s of an ectopic beat, or outside 250 to 2500 ms, are left out. */
JNIEXPORT jobject JNICALL Java_cn_nortevex_ldlogic_BusinessLogicLayer_EcgLib_Hrv_LDHrvSubhealthLib_native_1analyse(JNIEnv *env, jclass clazz, jobject rriItems, jobject ectopicItems) {
    jobject res = new_obj(env, PKG "Hrv/LDHrvSubhealthResult");
    int n = list_size(env, rriItems), ne = list_size(env, ectopicItems), i, k, m = 0;
    int *t = (int *) malloc(sizeof(int) * (n + 1)), *rr = (int *) malloc(sizeof(int) * (n + 1));
    int *ect = (int *) malloc(sizeof(int) * (ne + 1));
    Hrv hv;
    for (k = 0; k < ne; k++) {
        jobject it = list_get(env, ectopicItems, k);
        ect[k] = get_i(env, it, "timestamp");
        (*env)->DeleteLocalRef(env, it);
    }
    for (i = 0; i < n; i++) {
        jobject it = list_get(env, rriItems, i);
        int r = get_i(env, it, "rri"), ts = get_i(env, it, "timestamp"), keep = r >= RR_MIN && r <= RR_MAX;
        (*env)->DeleteLocalRef(env, it);
        for (k = 0; keep && k < ne; k++) if (abs(ts - ect[k]) <= 2000) keep = 0;
        if (keep && (m == 0 || ts > t[m - 1])) {
            t[m] = ts;
            rr[m] = r;
            m++;
        }
    }
    hrv_calc(t, rr, m, &hv);
    set_i(env, res, "score_stress", m >= 3 ? score_stress(&hv) : 0);
    set_i(env, res, "score_recovery", m >= 3 ? score_recovery(&hv) : 0);
    set_d(env, res, "sdnn", hv.sdnn);
    set_d(env, res, "pNN50", hv.pnn50);
    set_d(env, res, "lf", hv.lf);
    set_d(env, res, "hf", hv.hf);
    set_d(env, res, "lf_hf_ratio", hv.hf > 0 ? hv.lf / hv.hf : 0);
    free(t);
    free(rr);
    free(ect);
    return res;
}
