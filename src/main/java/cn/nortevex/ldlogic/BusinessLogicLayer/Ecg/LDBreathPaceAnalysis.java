/*
 * Keeps short rolling windows of breath and pace values and derives a ratio from their averages.
 * addBreath keeps the newest 3 values and addPace the newest 10. A timer thread, started by the
 * constructor, drops the oldest of each every 5 seconds after a 3-second delay, so the windows
 * drain when input stops. All queue access synchronizes on the instance, and the timer is
 * cancelled only in finalize.
 */
package cn.nortevex.ldlogic.BusinessLogicLayer.Ecg;

import java.util.LinkedList;
import java.util.Queue;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 综合呼吸和脉搏收集，计算呼吸节律状态值
 */
public class LDBreathPaceAnalysis {

    private Queue<Integer> mQueueBreath = new LinkedList<>();
    private Queue<Integer> mQueuePace = new LinkedList<>();

    private Timer mTimer;

    public LDBreathPaceAnalysis() {
        createTimer();
    }

    private void createTimer() {
        // Cancels any earlier timer so that two timers never drain the queues at once.
        destoryTimer();
        /**
         * 首次延迟3秒，之后每5秒丢弃一个最旧的呼吸和脉搏值
         */
        int lastMillisecond = 3000;// 首次执行延迟
        int period = 5000;// 每5秒操作一次
        mTimer = new Timer();
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Uses the same monitor as the synchronized methods, so a drop never interleaves
                // with an add or a read.
                synchronized (LDBreathPaceAnalysis.this) {
                    if (mQueueBreath.size() > 0)
                        mQueueBreath.poll();
                    if (mQueuePace.size() > 0)
                        mQueuePace.poll();
                }
            }
        }, lastMillisecond, period);
    }

    private void destoryTimer() {
        if (null != mTimer) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    synchronized public void addBreath(int breath) {
        mQueueBreath.offer(breath);
        while (mQueueBreath.size() > 3) {
            mQueueBreath.poll();
        }
    }

    synchronized public void addPace(int pace) {
        mQueuePace.offer(pace);
        while (mQueuePace.size() > 10) {
            mQueuePace.poll();
        }
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        destoryTimer();
    }

    /**
     * @return 呼吸脉搏比
     */
    synchronized public float getBreathPace() {
        // Returns 0 while either window is empty, for example after the timer has drained it.
        if (0 == mQueueBreath.size() || 0 == mQueuePace.size()) {
            return 0;
        }

        float sum_rri = 0;
        for (Integer i : mQueuePace) {
            sum_rri += i;
        }
        float breath_time = 0;
        for (Integer i : mQueueBreath) {
            breath_time += i;
        }

        float avg_rri = sum_rri / mQueuePace.size();
        float avg_breath_time = breath_time / mQueueBreath.size();
        if (0 == avg_breath_time) {
            return 0;
        }

        // For example, breath values averaging 4000 give 15, and a pace average of 800 then gives
        // 15 / 800 = 0.01875.
        float breath_bpm = 60000 / avg_breath_time;
        float ret = breath_bpm / avg_rri;
        return ret;
    }
}
