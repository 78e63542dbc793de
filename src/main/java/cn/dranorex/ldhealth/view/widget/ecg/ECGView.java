/*
 * A MPAndroidChart line chart that draws an ECG trace in two modes. In live mode, double arrays
 * arrive from an event bus and are written into a ring of entries. In history mode, a loaded
 * record is shown one screen at a time, scrolled by touch or jumped to by progress. One set of
 * entries, one per sample across the screen, is built once; afterwards only its y values and
 * colors are rewritten, with abnormal or marked samples drawn in a second color and highlighted
 * through a marker view. Point batches pass from the caller to a private looper thread's handler
 * and are applied on the UI thread. The index field tracks the screen's sample position and links
 * scrolling, seeking, seek-bar progress and the reach-start and reach-end callbacks, while state
 * chooses which data set the sizing, scaling and lookup helpers read.
 */
package cn.dranorex.ldhealth.view.widget.ecg;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.core.content.ContextCompat;

import cn.nortevex.ldlogic.BusinessLogicLayer.ViewData.LLViewDataHistoryEcgItem;
import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.bus.RxBus2;
import cn.dranorex.ldhealth.model.ecg.CurHourSet;
import cn.dranorex.ldhealth.model.ecg.EcgAnalysisBase;
import cn.dranorex.ldhealth.model.ecg.SportIntensityEcgAnalyser;
import cn.dranorex.ldhealth.view.widget.chart.DisconnectMarkerView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.utils.ColorTemplate;

import io.galvafen.utils.common.LoadingHelper;
import io.galvafen.utils.common.ToastHelper;
import io.galvafen.utils.util.Strings;
import io.galvafen.utils.util.Systems;
import io.galvafen.utils.util.Tasks;
import io.galvafen.utils.util.log.Logger;
import io.galvafen.utils.util.log.LoggerFactory;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * @describe   : 心电图表组件
 */
public class ECGView extends LineChart implements View.OnTouchListener {

    private Logger logger = LoggerFactory.getLogger(this.getClass().getSimpleName());
    //数据曲线
    private LineDataSet dataSet = null;
    //实时数据源
    private SportIntensityEcgAnalyser ecgData = null;
    //历史数据源
    private CurHourSet historyData = null;
    //组件回调事件监听器
    private EcgViewListener listener = null;
    //用于保存波形颜色
    private List<Integer> colors = new ArrayList<>();
    //用于保存波形坐标点
    private List<Entry> entries = new ArrayList<>();
    //上次的位置
    private int index = -1;
    //正常点的颜色
    private int normalColor = ContextCompat.getColor(getContext(), R.color.ecg_point_color);
    //异常点的颜色
    private int abnormalColor = ContextCompat.getColor(getContext(), R.color.red);
    //曲线环绕索引
    private int ringIndex = 0;
    //当前状态 0：默认状态 1：历史模式 2：实时模式
    private int state = 0;
    //是否可刷新
    private boolean canRefresh = true;
    //是否刷新中
    private boolean refreshing = false;
    //是否波形放大
    private boolean largeScale = false;
    //心电历史数据订阅
    private Subscription historySubscription = null;
    //前一个方向
    private int prevDirection = 0;
    //后一个方向
    private int nextDirection = 1;

    /**
     * Entry positions, not sample indexes, whose samples carry a sampled abnormal type;
     * highlightAbnormal clears and refills this list on each call, and their highlights come first
     * in the array it builds.
     */
    private List<Integer> highlightedIndexes = new ArrayList<>();
    /**
     * Entry positions whose samples have timestamp marks but no abnormal type; their highlights
     * follow those of highlightedIndexes.
     */
    private List<Integer> markedIndexes = new ArrayList<>();
    /**
     * Treats a gesture whose up point lies more than 50 px from its down point, vertically or
     * horizontally, as a real drag: it reports onGestureEnd and stops live refresh, so dragging
     * the live trace freezes it for scrolling. listener is called here without a null check, so
     * one must be set before the user can touch the chart.
     */
    private ChartGestureAdapter gestureListener = new ChartGestureAdapter() {
        private float downX;
        private float downY;

        @Override
        public void onChartGestureStart(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
            // The down position is stored only on ACTION_DOWN, so onChartGestureEnd can compare
            // the whole travel of the gesture.
            if (me.getAction() == MotionEvent.ACTION_DOWN) {
                downX = me.getX();
                downY = me.getY();
            }
        }

        @Override
        public void onChartGestureEnd(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
            // Only a finished touch is judged; a move of 30 px in both axes counts as neither
            // direction and changes nothing.
            if (me.getAction() == MotionEvent.ACTION_UP) {
                float upX;
                float upY;
                upX = me.getX();
                upY = me.getY();

                // ====判断是上下滑动还是左右滑动====
                if (downY - upY > 50 || upY - downY > 50) {
                    //上滑
                    //下滑
                    listener.onGestureEnd();
                    stopRefresh();
                } else if (downX - upX > 50 || upX - downX > 50) {
                    //左滑
                    //右滑
                    listener.onGestureEnd();
                    stopRefresh();
                }
            }
        }
    };
    //服务线程
    private ChartHandler handler = null;

    //创建线程
    private final Thread looperThread = new Thread(new Runnable() {
        @Override
        public void run() {
            // ChartHandler binds to this thread's Looper, so point messages are passed on to the UI
            // thread in posting order. handler is null until this line runs.
            Looper.prepare();
            handler = new ChartHandler();
            Looper.loop();
        }
    });

    //触屏事件
    private VelocityTracker velocityTracker;
    /**
     * X of the last touch point that produced a scroll; each move measures its distance from here
     * and then updates it, so scrolling follows the finger step by step.
     */
    private float lastX;
    //刷新任务
    private Subscription refreshSubscription = null;
    /**
     * Number of live batches applied since the last redraw; appendPoints redraws on every second
     * batch and resets it to 0.
     */
    private int pendingCount = 0;
    /**
     * -1 when the trace is shown flipped, 1 otherwise; set by setOverturn and read by isBackward.
     */
    private int direction = 1;
    /**
     * Random id passed to the history data set when it is created and exposed through getUUid.
     */
    private String uuid = Strings.randomUUID();
    private ViewConfiguration viewConfig;
    private int minFlingVelocity;
    private int maxFlingVelocity;

    public ECGView(Context context, AttributeSet set) {
        super(context, set);

        // Fling thresholds come from the system configuration for this context and are used only
        // by handleFling.
        viewConfig = ViewConfiguration.get(context);
        minFlingVelocity = viewConfig.getScaledMinimumFlingVelocity();
        maxFlingVelocity = viewConfig.getScaledMaximumFlingVelocity();

        configureChart(); //配置图表
        bindListeners();  //事件绑定
        initModels();  //初始化模型
        // Started last; postMessage dereferences handler, so points can only be posted once this
        // thread has run its first lines.
        startLooperThread(); //开启线程
    }

    /**
     * Called on ACTION_UP. index equals one screen minus one right after a history record is
     * loaded (resetState sets -1 and the load adds one screen), so that position is reported as
     * the start; reaching the current set's write index is reported as the end. The velocity is
     * only measured and logged, then the tracker is released for the next gesture.
     */
    private void handleFling() {
        if (index == getFullScreenPoint() - 1) {
            listener.onReachStart();
        }

        if (index == getCurrentPointSet().getWriteIndex()) {
            listener.onReachEnd();
        }

        // Units of 1000 give pixels per second, capped at the system maximum fling speed.
        velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
        int velocity = (int) velocityTracker.getXVelocity();
        if (Math.abs(velocity) > minFlingVelocity) {
            logger.d("onTouch:fling: " + velocity);
        }
        recycleTracker();
    }

    /**
     * Live path: arrays from the event bus carry no marks and are appended to the ring.
     */
    private void sendPoints(double[] data, boolean[] marks) {
        postMessage(data, marks, true);
    }

    /**
     * Converts finger travel in pixels to a sample count using samples per screen over screen
     * width; for example 30 px on a 1080 px screen showing 540 samples gives 15 samples. The cast
     * truncates, so travel shorter than one sample's width gives 0 and scrolls nothing.
     */
    private int pixelsToPoints(float pixels) {
        return (int) (Math.abs(pixels) * getFullScreenPoint() / ((float) getScreenWidth()));
    }

    /**
     * Packs a batch into a Message with what 1, which ChartHandler checks; arg1 carries the append
     * flag, and the marks array is stored only when present, so the handler reads null for live
     * batches.
     */
    private Message buildMessage(double[] data, boolean[] marks, boolean append) {
        Message msg = Message.obtain();
        msg.what = 1;
        msg.arg1 = append ? 1 : 0;
        Bundle bundle = new Bundle();
        bundle.putDoubleArray("message_key_point", data);
        if (marks != null) {
            bundle.putBooleanArray("message_key_abnormal", marks);
        }
        msg.setData(bundle);
        return msg;
    }


    /**
     * Passing null to highlightValues removes every current highlight, and with them the marker
     * view.
     */
    private void clearHighlight() {
        highlightValues(null);
    }

    /**
     * Builds the single data set once; later calls only log and return, so the number of entries
     * is fixed by the full-screen sample count of the mode active at the first call. Every entry
     * starts at y 0 with color 0, which is fully transparent, so nothing shows until points are
     * written.
     */
    private void initChartLine() {
        logger.i("initChartLine:showHistory:" + (state == 1));
        logger.i("initChartLine:getScreenWidth:" + getScreenWidth());
        logger.i("initChartLine:getFullScreenPoint:" + getFullScreenPoint());
        logger.i("initChartLine:getVisibleXRange:" + getXAxis().getAxisMinimum());
        logger.i("initChartLine:getVisibleXRange:" + getXAxis().getAxisMaximum());

        if (dataSet != null) {
            return;
        }

        entries.clear();
        colors.clear();

        //默认画满一屏的点
        for (int i = 0; i < getFullScreenPoint(); i++) {
            entries.add(new Entry(i, 0));
            colors.add(0);
        }

        //获取数据线对象
        dataSet = new LineDataSet(entries, "ECG");
        //设置左Y轴
        dataSet.setAxisDependency(YAxis.AxisDependency.LEFT);
        //设置数值文字颜色
        dataSet.setValueTextColor(ColorTemplate.getHoloBlue());
        //线宽
        dataSet.setLineWidth(1.5f);
        //设置折点是否画圆圈
        dataSet.setDrawCircles(false);
        //设置曲线颜色
        dataSet.setColors(colors);
        //是否显示数值
        dataSet.setDrawValues(false);
        dataSet.setDrawCircleHole(false);//设置折点圆圈是否画孔，只有当设置折点是否圆圈为true时起作用
        //设置是否能被选中（高亮）
        dataSet.setHighlightEnabled(true);
        //设置是否画高亮指示器
        dataSet.setDrawHighlightIndicators(true);
        //设置高亮指示器颜色
        dataSet.setHighLightColor(Color.TRANSPARENT);

        //设置标记视图
        setMarker(new DisconnectMarkerView(getContext(), R.layout.item_mark_view));

        //设置曲线数据集
        List<ILineDataSet> sets = new ArrayList<>();
        sets.add(dataSet);
        //设置数据
        setData(new LineData(sets));
        // Both the chart and its data are told the values changed, so bounds are recomputed for
        // the new entries.
        notifyDataSetChanged();
        getData().notifyDataChanged();
    }

    /**
     * Live data comes from the shared analyser instance, history from a set created for this view
     * with its uuid; this runs only from the constructor.
     */
    private void initModels() {
        if (ecgData == null) {
            ecgData = SportIntensityEcgAnalyser.getInstance();
        }

        if (historyData == null) {
            historyData = new CurHourSet(uuid);
        }
    }

    private void bindListeners() {
        setOnTouchListener(this);
        setOnChartGestureListener(gestureListener);
    }

    private void startLooperThread() {
        looperThread.start();
    }

    /**
     * Sets up a bare chart with no grid, labels, axis lines, legend, description or padding, so
     * the trace fills the view. Dragging stays enabled but highlight per tap or drag is off, so
     * highlights come only from highlightAbnormal.
     */
    private void configureChart() {
        //设置背景网格色
        setDrawGridBackground(false);
        setTouchEnabled(true);
        setDragEnabled(true); //画布是否可以拖动
        setScaleEnabled(true);//是否可以缩放
        setPinchZoom(true);//如果禁用,扩展可以在x轴和y轴分别完成,否则x轴和y轴能同时伸缩,false则x,y轴单独缩放
        // The later call wins, so pinch zoom ends up off; likewise setScaleEnabled(false) below
        // overrides the earlier true and the chart cannot be scaled.
        setPinchZoom(false);
        //设置是否能双击缩放
        setDoubleTapToZoomEnabled(false);
        setScaleEnabled(false);
        //设置是否能被选中
        setHighlightPerTapEnabled(false);
        setHighlightPerDragEnabled(false);

        //background color
        setBackgroundColor(Color.TRANSPARENT);
        //隐藏网格线
        getXAxis().setDrawGridLines(false);
        getAxisLeft().setDrawGridLines(false);
        getAxisRight().setDrawGridLines(false);

        // Fixes the y range before data arrives, so the trace does not rescale to its own
        // amplitude.
        updateAxisRange();

        //隐藏标签名称
        getXAxis().setDrawLabels(false);
        getAxisLeft().setDrawLabels(false);
        getAxisRight().setDrawLabels(false);

        //隐藏两条轴线
        getXAxis().setDrawAxisLine(false);
        getAxisLeft().setDrawAxisLine(false);
        getAxisRight().setDrawAxisLine(false);

        //隐藏图例
        getLegend().setEnabled(false);
        setViewPortOffsets(0, 0, 0, 0);

        //隐藏数据为空的文字（异常文字）
        setNoDataText("");
        Description description = new Description();
        description.setText("");
        setDescription(description);
    }

    /**
     * Reports progress as index minus one screen, out of a total equal to the last updated index
     * minus one screen clamped to 0. For example, index 1500, 500 samples per screen and last
     * index 3000 report 1000 of 2500. Progress is not clamped, so it is -1 right after a history
     * load, when index is one short of a screen.
     */
    private void moveSeekBar() {
        if (listener != null) {
            int progress = index - getFullScreenPoint();
            int total = getLastUpdatedIndex() - getFullScreenPoint();
            logger.d("moveSeekBar:indexWithOffset: " + progress + " count: " + total);
            if (total < 0) {
                total = 0;
            }
            listener.onMove(progress, total);
        }
    }

    /**
     * 添加数据
     *
     * @param front     数据是否插入前方
     * @param data      数据点坐标
     * @param isAbnomal 数据点是否异常
     * @param refresh   是否刷新
     */
    private void pushPoint(boolean front, double data, boolean isAbnomal, boolean refresh) {
        if (front) {
            pushToFront(data, isAbnomal);
        } else {
            pushToEnd(data, isAbnomal);
        }

        // Refresh only posts a redraw to the UI thread; callers pass false to let several
        // single-point pushes share one redraw.
        if (refresh) {
            refreshView();
        }
    }


    /**
     * Batch form of pushPoint; the lists are parallel, and marks may be shorter than data, in
     * which case the missing entries draw as normal.
     */
    private void pushPoints(boolean front, List<Double> data, List<Boolean> marks, boolean refresh) {
        if (front) {
            pushBatchToFront(data, marks);
        } else {
            pushBatchToEnd(data, marks);
        }

        if (refresh) {
            refreshView();
        }
    }

    /**
     * Shifts every entry one step left, dropping entry 0, and writes the new sample, scaled by the
     * current set's wave scale, into the last entry with its color. Entry x values never change;
     * only y and color move.
     */
    private void pushToEnd(double data, boolean isAbnormal) {
        if (getLineDataSet().getEntryCount() < 0) {
            return;
        }
        float point = new BigDecimal(data).floatValue();
        int count = getLineDataSet().getEntryCount();
        int last = count - 1;

        for (int i = 0; i < count; i++) {
            if (i < last) {
                getLineDataSet().getEntryForIndex(i).setY(getLineDataSet().getEntryForIndex(i + 1).getY());
                getLineDataSet().getColors().set(i, getLineDataSet().getColors().get(i + 1));
            } else if (i == last) {
                getLineDataSet().getEntryForIndex(i).setY(getEcgCoefficientToMv() * point);
                getLineDataSet().getColors().set(i, isAbnormal ? abnormalColor : normalColor);
            }
        }
    }

    /**
     * Shifts by the batch size in one pass: with 500 entries and 20 new values, entries 0..479
     * take the values of 20..499 and entries 480..499 receive data[0..19] in order. If the batch
     * is larger than the entry count, every entry falls into the second branch and only the last
     * 500 values of the batch are kept.
     */
    private void pushBatchToEnd(List<Double> data, List<Boolean> marks) {
        if (getLineDataSet().getEntryCount() < 0) {
            return;
        }

        int count = getLineDataSet().getEntryCount();
        int next = data.size();

        // Left to right is required: each entry reads from a higher position that has not been
        // overwritten yet.
        for (int i = 0; i < count; i++) {
            if (i < count - next) {
                getLineDataSet().getEntryForIndex(i).setY(getLineDataSet().getEntryForIndex(i + next).getY());
                getLineDataSet().getColors().set(i, getLineDataSet().getColors().get(i + next));
            } else if (i >= count - next) {
                int idx = i - (count - next);
                float point = new BigDecimal(data.get(idx)).floatValue();
                getLineDataSet().getEntryForIndex(i).setY(point * getEcgCoefficientToMv());
                getLineDataSet().getColors().set(i, (idx < marks.size() && marks.get(idx)) ? abnormalColor : normalColor);
            }
        }
    }

    /**
     * Mirror of pushToEnd: shifts every entry one step right, dropping the last, and writes the
     * new sample into entry 0. With fewer than two entries the trace is left unchanged.
     */
    private void pushToFront(double data, boolean isAbnormal) {
        if (getLineDataSet().getEntryCount() < 2) {
            return;
        }
        float point = new BigDecimal(data).floatValue();
        // Runs from the end backwards, so each entry copies its left neighbour before that
        // neighbour is overwritten.
        for (int i = getLineDataSet().getEntryCount() - 1; i >= 0; i--) {
            if (i == 0) {
                getLineDataSet().getEntryForIndex(i).setY(getEcgCoefficientToMv() * point);
                getLineDataSet().getColors().set(i, isAbnormal ? abnormalColor : normalColor);
            } else {
                getLineDataSet().getEntryForIndex(i).setY(getLineDataSet().getEntryForIndex(i - 1).getY());
                getLineDataSet().getColors().set(i, getLineDataSet().getColors().get(i - 1));
            }
        }
    }

    /**
     * Shifts entries right by the batch size and fills the first ones in reverse list order, entry
     * i taking data[next - 1 - i]. scrollBackward collects samples from newest to oldest, so the
     * reversal puts the oldest at entry 0: data [s99, s98, s97] lands as s97, s98, s99 in entries
     * 0..2.
     */
    private void pushBatchToFront(List<Double> data, List<Boolean> marks) {
        if (getLineDataSet().getEntryCount() < 2) {
            return;
        }

        logger.d("moveToPrevious:yPoints:" + data.size());

        int count = getLineDataSet().getEntryCount();
        int next = data.size();
        // Descending order keeps each source entry (i - next) intact until it has been copied.
        for (int i = count - 1; i >= 0; i--) {
            if (i > next - 1) {

                //数值
                int tmpIdx = i - next;
                getLineDataSet().getEntryForIndex(i).setY(getLineDataSet().getEntryForIndex(tmpIdx).getY());

                //颜色
                getLineDataSet().getColors().set(i, getLineDataSet().getColors().get(tmpIdx));
            } else {
                //数值
                int idx = next - 1 - i;
                float point = new BigDecimal(data.get(idx)).floatValue();
                getLineDataSet().getEntryForIndex(i).setY(point * getEcgCoefficientToMv());

                //颜色
                getLineDataSet().getColors().set(i, (idx < marks.size() && marks.get(idx)) ? abnormalColor : normalColor);
            }
        }
    }


    //从索引的0位置开始写
    private void writeRingPoint(Double point) {
        // The sample goes to entry ringIndex, scaled by the live analyser's wave scale, and the
        // entry sampleRate + 1 positions ahead is set to y 0 and transparent, leaving a gap in
        // front of the writing cursor as it sweeps over old data. With sampleRate 10 and ringIndex
        // 5, the write lands at 5 and entry 16 is cleared. No gap is cut when that position passes
        // the last of the sampleStep entries, and the cursor wraps to 0 after the last entry.
        float data = new BigDecimal(point).floatValue();
        getLineDataSet().getEntryForIndex(ringIndex).setY(data * ecgData.getWaveScale());
        colors.set(ringIndex, normalColor);
        int next = ringIndex + ecgData.getSampleRate() + 1;
        if (next < ecgData.getSampleStep()) {
            colors.set(next, Color.TRANSPARENT);
            getLineDataSet().getEntryForIndex(next).setY(0);
        }
        ringIndex++;

        if (ringIndex >= ecgData.getSampleStep()) {
            ringIndex = 0;
        }
    }

    /**
     * Creates the tracker on the first event of a gesture; recycleTracker releases it on
     * ACTION_UP, so each gesture gets a fresh one.
     */
    private void trackVelocity(MotionEvent event) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
    }

    /**
     * Posts the redraw to the UI thread, so it can be called from any thread. Setting both the
     * maximum and the minimum visible x range to one screen of samples pins the viewport to the
     * whole entry set.
     */
    private void refreshView() {
        Tasks.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                setVisibleXRangeMaximum(getFullScreenPoint());
                setVisibleXRangeMinimum(getFullScreenPoint());
                invalidate();
            }
        });
    }

    /**
     * Overwrites entries 0..data.length-1 with a screen of scaled samples and colors from the
     * parallel marks array, which must be non-null and at least as long as data. Highlights are
     * then rebuilt from index, which the seek and load methods set before posting.
     */
    private void drawPoints(double[] data, boolean[] marks) {
        for (int i = 0; i < data.length; i++) {
            float point = new BigDecimal(data[i]).floatValue();
            getLineDataSet().getEntryForIndex(i).setY(point * getEcgCoefficientToMv());
            colors.set(i, marks[i] ? abnormalColor : normalColor);
        }
        Tasks.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                clearHighlight();
                highlightAbnormal();
            }
        });

        refreshView();
    }

    /**
     * Writes each live sample into the ring but stops mid-batch once live mode is no longer
     * refreshing, so batches still queued after stopRefresh leave the frozen trace alone. A redraw
     * is posted only on every second batch.
     */
    private void appendPoints(double[] points) {
        for (int i = 0; i < points.length; i++) {
            if (state == 2 && !refreshing) {
                break;
            }
            writeRingPoint(points[i]);
        }
        pendingCount = ++pendingCount;
        if (pendingCount >= 2) {
            refreshView();
            pendingCount = 0;
        }
    }

    private void recycleTracker() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    /**
     * Returns the scroll and ring positions to their start values and drops highlights; it does
     * not change state, so callers set the mode afterwards.
     */
    private void resetState() {
        clearHighlight();
        index = -1;
        refreshing = false;
        ringIndex = 0;
    }

    /**
     * Moves the view back by up to length samples. Each step reads the sample at index minus one
     * screen, marks it if it has an abnormal type or a mark, and decrements index; once that
     * position would be below 0, the remaining steps add nothing. More than five samples are
     * pushed in one batch. Five or fewer are pushed singly, and since order is then always 1, each
     * push posts its own redraw.
     */
    private void scrollBackward(int length) {
        EcgAnalysisBase data = getCurrentPointSet();
        if (data.getIntensityBuffer() == null) {
            return;
        }

        List<Double> points = new ArrayList<>();
        List<Boolean> marks = new ArrayList<>();

        for (int i = 0; i < length; i++) {
            int lastSampleIndex = index - getFullScreenPoint();
            logger.d("onStopTrackingTouch:tempIndex:" + lastSampleIndex);

            if (lastSampleIndex >= 0) {
                logger.d("run:index：" + index);
                points.add(data.getWaveValue(lastSampleIndex));

                boolean isMarked = data.hasAbnormalType(lastSampleIndex);
                if (!isMarked) {
                    isMarked = data.isMarked(lastSampleIndex);
                }
                marks.add(isMarked);
                index--;
            }
        }
        if (points.size() == 0) {
            return;
        }

        int order = points.size() / 5;

        if (order < 1) {
            order = 1;
        }

        if (points.size() > 5) {
            pushPoints(true, points, marks, true);
        } else {
            for (int i = 0; i < points.size(); i++) {
                boolean isAbnormal = false;
                if (i < marks.size()) {
                    isAbnormal = marks.get(i);
                }
                pushPoint(true, points.get(i), isAbnormal, i % order == 0);
            }

        }
    }

    /**
     * Moves the view forward by up to length samples. Each step reads the sample at index and
     * increments index while index is below the last updated index, so scrolling stops at the
     * newest written sample. Samples are appended at the right edge in ascending order; the batch
     * or single-push choice is the same as in scrollBackward.
     */
    private void scrollForward(int length) {
        EcgAnalysisBase data = getCurrentPointSet();

        if (data.getIntensityBuffer() == null) {
            return;
        }
        if (data.getIntensityBuffer().length == 0) {
            return;
        }

        List<Double> points = new ArrayList<>();
        List<Boolean> marks = new ArrayList<>();

        for (int i = 0; i < length; i++) {
            int lastSampleIndex = index;
            if (lastSampleIndex < getLastUpdatedIndex()) {
                points.add(data.getWaveValue(lastSampleIndex));
                logger.d("onStopTrackingTouch:tempIndex:" + lastSampleIndex);
                boolean isMarked = data.hasAbnormalType(lastSampleIndex);
                if (!isMarked) {
                    isMarked = data.isMarked(lastSampleIndex);
                }
                marks.add(isMarked);
                index++;
            }
        }

        if (points.size() == 0) {
            return;
        }

        int order = points.size() / 5;
        int count = points.size();

        if (order < 1) {
            order = 1;
        }

        if (points.size() > 5) {
            pushPoints(false, points, marks, true);
        } else {
            for (int i = 0; i < count; i++) {
                boolean isAbnormal = false;
                if (i < marks.size()) {
                    isAbnormal = marks.get(i);
                }

                pushPoint(false, points.get(i), isAbnormal, i % order == 0);
            }

        }
    }

    /**
     * The chart holds one data set, the one built by initChartLine, which must have run before
     * this is used.
     */
    private ILineDataSet getLineDataSet() {
        return getLineData().getDataSets().get(0);
    }

    /**
     * Sending through the looper thread puts seek redraws and live batches into one queue.
     */
    private void postMessage(double[] data, boolean[] anomalies, boolean append) {
        handler.sendMessage(buildMessage(data, anomalies, append));
    }


    /**
     * Maps entry i to sample index - fullScreen + 1 + i and, skipping the first and last entries,
     * collects entries whose sample has a sampled abnormal type, or otherwise timestamp marks. The
     * type or marks are stored as the entry's data for the marker view. For example, with index
     * 1499 and 500 entries, entry 10 is checked against sample 1010. All highlights are applied in
     * one call; if none are found, the previous highlights stay, so callers clear them first.
     */
    private void highlightAbnormal() {
        highlightedIndexes.clear();
        markedIndexes.clear();

        for (int i = 1; i < dataSet.getEntryCount() - 1; i++) {
            int idx = index - getFullScreenPoint() + 1 + i;
            if (getCurrentPointSet().hasSampledAbnormalType(idx)) {
                highlightedIndexes.add(i);
                entries.get(i).setData(getCurrentPointSet().getSampledAbnormalType(idx));
            } else if (getCurrentPointSet().hasTimestampMarks(idx)) {
                markedIndexes.add(i);
                entries.get(i).setData(getCurrentPointSet().getTimestampMarksAt(idx));
            }
        }

        int size = highlightedIndexes.size() + markedIndexes.size();

        if (size == 0) {
            return;
        }

        Highlight[] chkEntries = new Highlight[size];

        for (int j = 0; j < highlightedIndexes.size(); j++) {
            chkEntries[j] = new Highlight(getLineDataSet().getEntryForIndex(highlightedIndexes.get(j)).getX(), getLineDataSet().getEntryForIndex(highlightedIndexes.get(j)).getY(), 0);
        }
        // k continues after the abnormal highlights, so marked entries fill the rest of the array.
        for (int k = highlightedIndexes.size(), l = 0; k < size && l < markedIndexes.size(); k++, l++) {
            chkEntries[k] = new Highlight(getLineDataSet().getEntryForIndex(markedIndexes.get(l)).getX(), getLineDataSet().getEntryForIndex(markedIndexes.get(l)).getY(), 0);
        }
        highlightValues(chkEntries);
    }

    /**
     * Both axes get the same symmetric range, ±1.5 normally and ±5 when largeScale is set, which
     * changes how tall the trace looks without touching the data.
     */
    private void updateAxisRange() {
        float range = 1.5f;
        if (largeScale) {
            range = 5f;
        }

        getAxisRight().setAxisMinValue(-range);
        getAxisRight().setAxisMaxValue(range);
        getAxisLeft().setAxisMinValue(-range);
        getAxisLeft().setAxisMaxValue(range);
    }

    /**
     * Switches to history: charting on the analyser is turned off only when this view may refresh,
     * the history set is enabled, state becomes 1 and the record is loaded. In loadHistoryItem
     * this runs on an io thread.
     */
    private void prepareHistory(LLViewDataHistoryEcgItem item) {
        if (canRefresh && ecgData != null) {
            ecgData.setChartEnabled(false);
        }
        historyData.setChartEnabled(true);
        state = 1;
        historyData.setData(item);
    }

    /**
     * Resets and drops the history set; historyData stays null afterwards, since only the
     * constructor creates it.
     */
    public void releaseHistory() {
        if (historyData != null) {
            historyData.reset();
            historyData = null;
        }
    }

    /**
     * Ends the thread that passes points on to the UI thread; the chart draws no new points after
     * this.
     */
    public void quitLooper() {
        if (handler != null) {
            handler.getLooper().quit();
        }
    }

    public boolean isBackward() {
        return direction == -1;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    public boolean isHistoryMode() {
        return state == 1;
    }

    /**
     * Starts live refresh only once initChartLine has built the data set, refresh is allowed and
     * it is not already running.
     */
    public void refreshIfReady() {
        if (dataSet != null && canRefresh && !isRefreshing()) {
            startRefresh();
        }
    }

    /**
     * When the analyser is receiving, live drawing starts; otherwise true is posted on the bus
     * under the history-list tag.
     */
    public void onEventSubscribe() {
        logger.d("receiveEvent subscribe:run here:" + isRefreshing());
        if (!canRefresh) {
            return;
        }
        if (ecgData.isReceiving()) {
            refreshIfReady();
        } else {
            RxBus2.getInstance().post(true, "params_refresh_ecg_history_list");
        }
    }

    /**
     * Converts the pixel travel to samples at once and scrolls in a posted runnable; new Handler()
     * binds to the calling thread's looper, which is the UI thread when called from onTouch. The
     * direction parameter hides the field of the same name and is compared with prevDirection (0,
     * backward) and nextDirection (1, forward); any other value does nothing. After scrolling,
     * highlights are rebuilt and the seek bar is updated.
     */
    public void onGestureMove(final int direction, float pixels) {
        final int points = pixelsToPoints(pixels);
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                if (direction == prevDirection) {
                    scrollBackward(points);
                } else if (direction == nextDirection) {
                    scrollForward(points);
                } else {
                    return;
                }

                clearHighlight();
                highlightAbnormal();
                moveSeekBar();
            }
        });
    }


    /**
     * History is read only in state 1; states 0 and 2 both read the live analyser.
     */
    public EcgAnalysisBase getCurrentPointSet() {
        return state == 1 ? historyData : ecgData;
    }

    /**
     * Factor that turns raw samples into chart y values for the current mode.
     */
    public float getEcgCoefficientToMv() {
        return isHistoryMode() ? historyData.getWaveScale() : ecgData.getWaveScale();
    }


    /**
     * Samples per screen for the current mode; initChartLine builds this many entries.
     */
    public int getFullScreenPoint() {
        return isHistoryMode() ? historyData.getSampleStep() : ecgData.getSampleStep();
    }

    public CurHourSet getHistoryData() {
        return historyData;
    }


    /**
     * Newest sample index of the current set; during live refresh each incoming batch sets it to
     * the write index minus one.
     */
    public int getLastUpdatedIndex() {
        if (state == 1) {
            return historyData.getDataOffset();
        }
        return ecgData.getDataOffset();
    }

    public int getScreenWidth() {
        return Systems.getScreenWidth(getContext());
    }


    public int getState() {
        return state;
    }

    public String getUUid() {
        return uuid;
    }


    /**
     * count is the last updated index minus one screen, clamped to 0, and the start sample is
     * count * progress / progressMax, rounded half up. With last index 3000, 500 samples per
     * screen and progress 40 of 100, count is 2500 and the screen shows samples 1000..1499. Live
     * refresh is stopped first. Returns -1 with no set, an empty set or progressMax 0, and
     * otherwise the index one past the last sample read.
     */
    public int seekToProgress(float progress, float progressMax) {
        EcgAnalysisBase data = getCurrentPointSet();

        if (data == null || data.getWriteIndex() == 0 || progressMax == 0) {
            return -1;
        }

        stopRefresh();

        int lastUpdatedIndex = getLastUpdatedIndex();
        int count = lastUpdatedIndex - getFullScreenPoint();

        if (count < 0) {
            count = 0;
        }

        index = new BigDecimal(count * progress / progressMax).setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
        logger.i("seekTo:lastUpdatedIndex：" + getLastUpdatedIndex());
        logger.i("seekTo:count：" + count);
        logger.i("seekTo:this.index：" + index);
        logger.i("seekTo:progress：" + progress + " maxProgress: " + progressMax);

        // The screen is filled into new arrays and queued with append off, which makes
        // ChartHandler call drawPoints.
        double[] points = new double[getFullScreenPoint()];
        boolean[] marks = new boolean[getFullScreenPoint()];

        for (int i = 0; i < getFullScreenPoint(); i++) {
            points[i] = data.getWaveValue(index);
            marks[i] = data.hasAbnormalType(index);
            if (!marks[i]) {
                marks[i] = data.isMarked(index);
            }

            index++;
        }

        postMessage(points, marks, false);

        return index;
    }

    /**
     * Same fill as seekToProgress but from an absolute sample offset cast to int; count is only
     * logged here.
     */
    public int seekToIndex(long offset) {
        EcgAnalysisBase data = getCurrentPointSet();

        stopRefresh();

        int lastUpdatedIndex = getLastUpdatedIndex();
        int count = lastUpdatedIndex - getFullScreenPoint();

        if (count < 0) {
            count = 0;
        }

        index = (int) offset;
        logger.i("seekTo:lastUpdatedIndex：" + getLastUpdatedIndex());
        logger.i("seekTo:count：" + count);
        logger.i("seekTo:this.index：" + index);

        double[] points = new double[getFullScreenPoint()];
        boolean[] marks = new boolean[getFullScreenPoint()];

        for (int i = 0; i < getFullScreenPoint(); i++) {
            points[i] = data.getWaveValue(index);
            marks[i] = data.hasAbnormalType(index);
            if (!marks[i]) {
                marks[i] = data.isMarked(index);
            }
            index++;
        }

        postMessage(points, marks, false);

        return index;
    }

    //跳转到进度位置，并对齐到进度前后 5% 范围内最近的异常点
    public int seekToProgressAligned(float progress, float progressMax) {
        // Worked example: count 2500 and progress 40% give a base of sample 1000, a forward window
        // of 1000..1124 and a backward window of 999 down to 875. A forward hit at 1040 (distance
        // 40) puts the start at 915; a backward hit at 990 (distance 10) is closer and moves it to
        // 865. The start is placed 125 samples before the chosen point and clamped to 0..count.
        EcgAnalysisBase data = getCurrentPointSet();

        if (data == null || data.getWriteIndex() == 0 || progressMax == 0) {
            return -1;
        }

        stopRefresh();

        int lastUpdatedIndex = getLastUpdatedIndex();
        int count = lastUpdatedIndex - getFullScreenPoint();

        if (count < 0) {
            count = 0;
        }

        index = new BigDecimal(count * progress / progressMax).setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
        float progressPercent = progress / progressMax;
        double progressPoint = count * progressPercent;

        //向后查找异常点
        int progressCount = new BigDecimal(progressPoint).setScale(0, BigDecimal.ROUND_HALF_DOWN).intValue();
        int progressHigh = new BigDecimal(count * (progressPercent + 0.05d)).setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
        if (progressCount < 0) {
            progressCount = 0;
        }
        if (progressHigh > getLastUpdatedIndex()) {
            progressHigh = getLastUpdatedIndex();
        }
        //向后找到的异常点与进度位置的距离，-1 表示未找到
        int prev = -1;
        // Only the first abnormal sample found in each direction is considered.
        for (int i = progressCount; i < progressHigh; i++) {
            if (data.hasAbnormalType(i)) {
                prev = i - progressCount;
                index = i - 125;
                if (index <= 0) {
                    index = 0;
                }

                if (index > count) {
                    index = count;
                }
                break;
            }
        }

        //向前查找异常点，距离更近时取之
        int progressLow = new BigDecimal(count * (progressPercent - 0.05d)).setScale(0, BigDecimal.ROUND_HALF_DOWN).intValue();
        int progressEnd = new BigDecimal(progressPoint).setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
        if (progressLow < 0) {
            progressLow = 0;
        }
        if (progressEnd > getLastUpdatedIndex()) {
            progressEnd = getLastUpdatedIndex();
        }
        // Searching down from just below the base finds the nearest earlier abnormal sample first;
        // it replaces the forward choice only when strictly closer, so a tie keeps the forward
        // point.
        for (int i = progressEnd - 1; i >= progressLow; i--) {
            if (data.hasAbnormalType(i)) {
                int distance = progressEnd - i;
                if (prev == -1) {
                    index = i - 125;
                    if (index <= 0) {
                        index = 0;
                    }
                } else if (distance < prev) {
                    index = i - 125;
                    if (index <= 0) {
                        index = 0;
                    }
                }

                if (index > count) {
                    index = count;
                }
                break;
            }
        }

        double[] points = new double[getFullScreenPoint()];
        boolean[] marks = new boolean[getFullScreenPoint()];

        for (int i = 0; i < getFullScreenPoint(); i++) {
            points[i] = data.getWaveValue(index);
            marks[i] = data.hasAbnormalType(index);
            if (!marks[i]) {
                marks[i] = data.isMarked(index);
            }

            index++;
        }

        postMessage(points, marks, false);

        return index;
    }

    /**
     * Enters live mode: highlights and positions are reset, state becomes 2 and charting switches
     * from the history set to the analyser, with index starting at the analyser's write index. The
     * bus subscription is created only when none is active. Each array it delivers on the main
     * thread first moves the data offset to the write index minus one, which getLastUpdatedIndex
     * then reports, and is then queued for the ring.
     */
    public void startRefresh() {
        if (!canRefresh) {
            return;
        }
        if (ecgData != null && !refreshing) {
            resetState();
            state = 2;
            refreshing = true;
            ecgData.setChartEnabled(true);
            historyData.setChartEnabled(false);

            if (refreshSubscription == null || refreshSubscription.isUnsubscribed()) {
                ringIndex = 0;
                index = ecgData.getWriteIndex();
                logger.d("refreshSubscription run here");
                refreshSubscription = RxBus2.getInstance().observeEvent(double[].class, "params_ecg_chart_data")
                        .subscribeOn(Schedulers.io())
                        .onBackpressureBuffer()
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<double[]>() {
                            @Override
                            public void call(double[] data) {
                                logger.d("call:data:" + data.length);
                                ecgData.setDataOffset(ecgData.getWriteIndex() - 1);
                                ecgData.setSampleScale(ecgData.getSampleCount() - 1);
                                sendPoints(data, null);
                            }
                        });
            }
        }

    }

    /**
     * Leaves live drawing with index at the last updated index minus one screen, so scrolling and
     * the seek bar continue from the newest screen. The subscription is cancelled and the listener
     * told; batches already queued are skipped by appendPoints, because refreshing is now false.
     */
    public void stopRefresh() {
        if (!canRefresh) {
            return;
        }
        if (ecgData != null && refreshing) {
            index = getLastUpdatedIndex() - getFullScreenPoint();
            logger.d("stopRefresh:lastUpdatedIndex：" + getLastUpdatedIndex());
            logger.d("stopRefresh:this.index：" + index);
            ringIndex = 0;
            refreshing = false;
            ecgData.setHeartRateLength(ecgData.getHeartRateCount() - 1);

            if (refreshSubscription != null) {
                refreshSubscription.unsubscribe();
                refreshSubscription = null;
            }

            if (listener != null) {
                listener.onRefreshStopped();
            }
        }
    }


    /**
     * Touches are ignored until a mode is set. Moving the finger left gives positive pixels and
     * scrolls forward, and moving right scrolls backward; lastX changes only when the finger
     * actually moved. Returning false lets the chart's own touch handling, and with it
     * gestureListener, receive every event.
     */
    @Override
    public boolean onTouch(View view, final MotionEvent event) {
        if (state == 0) {
            //尚未进入图表
            return false;
        }

        trackVelocity(event);

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            lastX = event.getX();
        }

        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            if (getCurrentPointSet().getWriteIndex() == 0) {
                return false;
            }

            float pixels = lastX - event.getX();

            if (pixels > 0) {
                lastX = event.getX();
                onGestureMove(nextDirection, pixels);
            } else if (pixels < 0) {
                lastX = event.getX();
                onGestureMove(prevDirection, pixels);
            }
        }

        if (event.getAction() == MotionEvent.ACTION_UP) {
            handleFling();
        }

        return false;
    }


    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
    }

    /**
     * When false, startRefresh, stopRefresh, startRealtime and onEventSubscribe return at once,
     * and prepareHistory leaves the analyser's chart flag alone.
     */
    public void setCanRefresh(boolean state) {
        canRefresh = state;
    }

    public void setEcgViewListener(EcgViewListener listener) {
        this.listener = listener;
    }

    /**
     * Besides telling both data sets to reverse, flips the trace already on screen at once by
     * negating the y of one screen of entries. This happens only in history mode or when live data
     * has a heart-rate count, and the redraw is posted to the UI thread.
     */
    public void setOverturn(boolean overturn) {
        if (overturn) {
            direction = -1;
        } else {
            direction = 1;
        }

        if (ecgData != null) {
            ecgData.setReverseDirection(overturn);
        }

        if (historyData != null) {
            historyData.setReverseDirection(overturn);
        }
        if (isHistoryMode() || ecgData.getHeartRateCount() != 0) {
            int length = getFullScreenPoint();
            for (int i = 0; i < length; i++) {
                Entry entry = getLineDataSet().getEntryForIndex(i);
                if (entry != null) {
                    entry.setY(entry.getY() * -1);
                }
            }
            Tasks.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    invalidate();
                }
            });
        }
    }


    public void setState(int state) {
        this.state = state;
    }

    /**
     * Only the fixed y range changes; the new range shows at the next redraw.
     */
    public void setmIsEcgViewLargeScale(boolean largeScale) {
        this.largeScale = largeScale;
        updateAxisRange();
    }

    /**
     * Restarts live display from data offset 0. state is set to 2 before initChartLine, so a data
     * set built here is sized by the analyser's sample step. resetState clears refreshing, so
     * refreshIfReady goes on to startRefresh whenever the data set exists.
     */
    public void startRealtime() {
        if (!canRefresh) {
            return;
        }

        logger.d("receiveEvent subscribe:run here");

        ecgData.setDataOffset(0);
        resetState();
        state = 2;
        initChartLine();
        refreshIfReady();
    }

    /**
     * Loads a record behind a loading dialog. Any earlier load is cancelled, positions are reset
     * on the main thread, the record is put into the history set on an io thread, and back on the
     * main thread the first screen, from sample 0, is read and queued for drawPoints. Nothing is
     * drawn if live mode was entered meanwhile (state 2). index ends at one screen minus one, and
     * the callback runs only on completion, not on error.
     */
    public void loadHistoryItem(final LLViewDataHistoryEcgItem record, final OnLoadCallback callback) {
        if (historySubscription != null) {
            historySubscription.unsubscribe();
            historySubscription = null;
        }

        historySubscription = Observable.just(record)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Action1<LLViewDataHistoryEcgItem>() {
                    @Override
                    public void call(LLViewDataHistoryEcgItem record) {
                        resetState();
                    }
                })
                .observeOn(Schedulers.io())
                .doOnNext(new Action1<LLViewDataHistoryEcgItem>() {
                    @Override
                    public void call(LLViewDataHistoryEcgItem record) {
                        prepareHistory(record);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        // Runs when subscribe is called, before the record is processed; both the
                        // error and the completion path hide the dialog again.
                        LoadingHelper.showMaterLoading(getContext(),
                                getContext().getString(R.string.ecg_view_loading_data));
                    }
                })
                .subscribe(new Action1<LLViewDataHistoryEcgItem>() {
                               @Override
                               public void call(LLViewDataHistoryEcgItem newData) {
                                   if (state == 2) {
                                       return;
                                   }
                                   initChartLine();

                                   double[] points = new double[getFullScreenPoint()];
                                   boolean[] marks = new boolean[getFullScreenPoint()];

                                   for (int i = 0; i < getFullScreenPoint(); i++) {
                                       points[i] = historyData.getWaveValue(i);
                                       marks[i] = historyData.hasAbnormalType(i);
                                       if (!marks[i]) {
                                           marks[i] = historyData.isMarked(i);
                                       }
                                   }
                                   index = index + getFullScreenPoint();
                                   postMessage(points, marks, false);
                               }
                           },
                        new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                throwable.printStackTrace();
                                LoadingHelper.hideMaterLoading();
                                ToastHelper.showMessage(getContext(), throwable.getLocalizedMessage());
                            }
                        }, new Action0() {
                            @Override
                            public void call() {
                                LoadingHelper.hideMaterLoading();
                                if (callback != null) {
                                    callback.onFinish();
                                }
                            }
                        });
    }


    /**
     * Hides the trace without removing entries by making one screen of colors transparent, then
     * returns to state 0 so touches are ignored; does nothing before initChartLine.
     */
    public void clearData() {
        if (dataSet == null) {
            return;
        }

        resetState();
        for (int i = 0; i < getFullScreenPoint(); i++) {
            colors.set(i, Color.TRANSPARENT);
        }

        clearHighlight();
        refreshView();
        state = 0;
    }


    /**
     * Told when a history load completes; not called when it fails.
     */
    public interface OnLoadCallback {

        void onFinish();
    }

    /**
     * Callbacks from scrolling, gestures and live refresh; onMove receives the seek-bar progress
     * and total computed by moveSeekBar.
     */
    public interface EcgViewListener {
        /**
         * Fired on ACTION_UP when index is one screen minus one.
         */
        void onReachStart();

        /**
         * Fired on ACTION_UP when index equals the current set's write index.
         */
        void onReachEnd();

        void onMove(int position, int length);

        /**
         * Fired when a chart gesture travels more than 50 px in either axis.
         */
        void onGestureEnd();

        /**
         * Fired after stopRefresh ends live drawing.
         */
        void onRefreshStopped();
    }

    /**
     * Receives on the looper thread and applies the points on the UI thread. arg1 == 1 means live
     * data written into the ring; anything else redraws a full screen and needs marks.
     */
    private final class ChartHandler extends Handler {
        /**
         * The Message is read here on the looper thread; the runnable captures only the extracted
         * arrays and flag, not the Message, which the looper may reuse after dispatch.
         */
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);

            if (msg.what == 1) {
                Bundle data = msg.getData();
                final double[] points = data.getDoubleArray("message_key_point");
                final boolean[] marks = data.getBooleanArray("message_key_abnormal");
                final boolean append = msg.arg1 == 1;

                Tasks.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Live batches go into the ring; full-screen batches overwrite the entries
                        // and rebuild the highlights.
                        if (append) {
                            appendPoints(points);
                        } else {
                            drawPoints(points, marks);
                        }
                    }
                });
            }
        }
    }

}
