/*
 * Builds a synthetic ECG at a fixed sample rate and feeds it to the native LLEcgAnalysis, once as
 * a whole segment and once in ten-sample packets. Each result is checked against the 75 bpm the
 * signal was built with. Both tests call init with the rate before any analysis and destory
 * afterwards.
 */
package cn.nortevex.ldlogic.BusinessLogicLayer.EcgLib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** Heart beat and heart rate analysis of the native ECG library on a made-up 75 bpm ECG. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LLEcgAnalysisTest {
    /**
     * Used both to build the samples and to init the analysis, so time in the signal and in the
     * analysis agree.
     */
    private static final int RATE = 250;

    /** seconds of ECG in mV at bpm: Q, R, S and T waves as Gaussians around each R peak. */
    static double[] ecg(int bpm, int seconds) {
        // Each row gives the offset from the R peak in seconds, the amplitude in mV and the
        // Gaussian width in seconds.
        double[][] waves = {{-0.03, -0.1, 0.01}, {0, 1.2, 0.012}, {0.03, -0.25, 0.01}, {0.28, 0.3, 0.045}};
        double[] out = new double[RATE * seconds];
        for (int i = 0; i < out.length; i++) {
            double t = (double) i / RATE;
            // R peaks start at 0.3 s and are spaced 60/bpm apart, which is 0.8 s at 75 bpm.
            // Running to seconds + 1 lets a peak just past the end still add its leading edge.
            for (double r = 0.3; r < seconds + 1; r += 60.0 / bpm) {
                for (double[] w : waves) {
                    double d = t - r - w[0];
                    out[i] += w[1] * Math.exp(-d * d / (2 * w[2] * w[2]));
                }
            }
        }
        return out;
    }

    @Test
    public void wholeSegmentGivesItsHeartRate() {
        LLEcgAnalysis analysis = new LLEcgAnalysis();
        analysis.init(RATE);
        LLEcgResult result = analysis.analyseInTotal(ecg(75, 40));
        analysis.destory();

        assertEquals(75, result.hrResult.hrMean, 1);
        assertTrue(Math.abs(result.hrResult.hrMax - 75) <= 2 && Math.abs(result.hrResult.hrMin - 75) <= 2);
        // 40 s divided by 0.8 s gives 50 beats, with a tolerance of one.
        assertEquals(50, result.beatResultArrayList.size(), 1);
    }

    @Test
    public void streamedPacketsGiveBeatsAsTheyArrive() {
        LLEcgAnalysis analysis = new LLEcgAnalysis();
        analysis.init(RATE);
        double[] signal = ecg(75, 20);
        List<LLBeatResult> beats = new ArrayList<>();
        // 20 s at 250 Hz is 5000 samples, a multiple of 10, so each copy stays inside the signal.
        for (int i = 0; i < signal.length; i += 10) {
            double[] packet = new double[10];
            System.arraycopy(signal, i, packet, 0, 10);
            for (LLBeatResult b : analysis.analyseBeatRealTime(packet)) beats.add(b);
        }
        analysis.destory();

        // 20 s divided by 0.8 s gives about 25 beats. At 75 bpm an RR interval is 60000 / 75 = 800
        // ms.
        assertEquals(25, beats.size(), 1);
        LLBeatResult last = beats.get(beats.size() - 1);
        assertEquals(800, last.rriRealTime, 8);
        assertEquals(75, last.hrMeanIn5, 1);
        assertEquals(800, last.rTimestamp - beats.get(beats.size() - 2).rTimestamp, 8);
    }
}
