package cn.nortevex.ldlogic.BusinessLogicLayer.BreathTrain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import cn.nortevex.ldlogic.BusinessLogicLayer.Device.LDDeviceEcgCmd;
import cn.nortevex.ldlogic.BusinessLogicLayer.ViewData.LLViewDataBreathTrainResult;
import cn.nortevex.ldlogic.DataAccessLayer.Ble.LDBleEventDeviceData;

/**
 * The breathing training's result from the strap's ECG: how well the heart-rate swing follows the
 * chosen pace (rhythm) and how much of the training time was measured (times); paused time is left out.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LDBreathTrainTest {
    private static final int RATE = 250;
    private int serial;
    private long sample;

    /** Feeds seconds of ECG on the data characteristic: 1 mV R peaks at 70 bpm swinging with breaths per minute. */
    private void feed(LDBreathTrain train, int seconds, int breaths) {
        double nextPeak = sample / (double) RATE + 0.3;
        for (long end = sample + (long) seconds * RATE; sample < end; ) {
            byte[] f = new byte[33];
            f[0] = 0x05;
            f[1] = (byte) serial++;
            for (int i = 0, j = 2; i < 10; i += 2, j += 3) {
                int[] s = new int[2];
                for (int k = 0; k < 2; k++, sample++) {
                    double t = sample / (double) RATE;
                    if (t > nextPeak + 0.1) nextPeak += 60 / (70 + 8 * Math.sin(2 * Math.PI * nextPeak * breaths / 60));
                    double d = t - nextPeak;
                    s[k] = (int) Math.round(Math.exp(-d * d / (2 * 0.012 * 0.012)) / 0.0046157227) & 0xFFF;
                }
                f[j] = (byte) s[0];
                f[j + 1] = (byte) ((s[0] >> 8) | (s[1] << 4));
                f[j + 2] = (byte) (s[1] >> 4);
            }
            for (int i = 0; i < 32; i++) f[32] += f[i];
            train.ldBleDeviceDataListener().onEvent(new LDBleEventDeviceData(null, LDDeviceEcgCmd.uuidCharacteristicData, f));
        }
    }

    @Test
    public void swingAtThePaceMatchesTheRhythmAndPausedTimeIsLeftOut() {
        LDBreathTrain train = new LDBreathTrain();
        train.startTrain(6);
        feed(train, 40, 6);
        train.pauseTrain();
        feed(train, 20, 6);   // not measured
        train.continueTrain();
        feed(train, 40, 6);
        LLViewDataBreathTrainResult atPace = train.stopTrain();
        assertTrue("rhythm " + atPace.matchRateRhythm, atPace.matchRateRhythm >= 80);
        assertTrue("times " + atPace.matchRateTimes, atPace.matchRateTimes >= 90);
        assertEquals(0, train.stopTrain().matchRateRhythm);   // a second stop has nothing left

        train.startTrain(10);
        feed(train, 80, 6);
        LLViewDataBreathTrainResult offPace = train.stopTrain();
        assertTrue("rhythm " + offPace.matchRateRhythm, offPace.matchRateRhythm <= 70);

        train.startTrain(6);
        feed(train, 30, 6);
        train.cancelTrain();
        assertEquals(0, train.stopTrain().matchRateTimes);
    }
}
