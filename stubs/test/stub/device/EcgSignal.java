// Stand-in for the ECG chest-strap device (not available): the synthetic single-lead ECG it
// measures. Each beat is a sum of Gaussian P, Q, R, S and T waves; the heart rate drifts slowly
// around the set rate and swings with breathing (6 breaths a minute), as a resting heart does.
package stub.device;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;

final class EcgSignal {
    static final int RATE = 250;                      // samples per second
    static final double MV_PER_LSB = 0.0046157227;    // 12-bit sample unit

    // wave: offset from the R peak (s), amplitude (mV), width (s)
    private static final double[][] WAVES = {
            {-0.20, 0.15, 0.025}, {-0.03, -0.12, 0.010}, {0, 1.20, 0.012}, {0.03, -0.25, 0.010}, {0.28, 0.30, 0.045}};

    private int target = 72;
    private double base = 72;
    private long n;                                   // samples made so far
    private final ArrayDeque<Double> peaks = new ArrayDeque<>();
    private double lastPeak = Double.NaN;             // last R peak already passed
    /** RR intervals (ms) of the beats passed since the caller last drained the list. */
    final List<Integer> rr = new ArrayList<>();

    void heartRate(int bpm) {
        target = bpm;
    }

    /** Sport intensity 0..10 the strap's motion sensor would report at this heart rate. */
    int intensity() {
        return (int) Math.max(0, Math.min(10, (base - 70) / 10));
    }

    /** The next count samples, in 12-bit units. */
    int[] next(int count) {
        int[] out = new int[count];
        for (int i = 0; i < count; i++, n++) {
            double t = (double) n / RATE;
            if (peaks.isEmpty()) peaks.add(t + 0.3);
            while (peaks.peekLast() < t + 0.7) {
                double p = peaks.peekLast();
                base += Math.max(-0.5, Math.min(0.5, target - base));
                double hr = base + 4 * Math.sin(2 * Math.PI * p / 90) + 3 * Math.sin(2 * Math.PI * p / 10);
                peaks.add(p + 60 / hr);
            }
            while (peaks.peekFirst() < t - 0.7) peaks.pollFirst();
            double mv = 0.05 * Math.sin(2 * Math.PI * t / 10);
            for (double p : peaks) {
                if (p <= t && !(p <= lastPeak)) {
                    if (!Double.isNaN(lastPeak)) rr.add((int) Math.round((p - lastPeak) * 1000));
                    lastPeak = p;
                }
                for (double[] w : WAVES) {
                    double d = t - p - w[0];
                    mv += w[1] * Math.exp(-d * d / (2 * w[2] * w[2]));
                }
            }
            out[i] = (int) Math.max(-2048, Math.min(2047, Math.round(mv / MV_PER_LSB)));
        }
        return out;
    }

    /** Packs samples two to three bytes: s0 low byte, s0 high nibble | s1 low nibble << 4, s1 >> 4. */
    static byte[] pack(int[] s) {
        byte[] b = new byte[s.length / 2 * 3];
        for (int i = 0, j = 0; i + 1 < s.length; i += 2, j += 3) {
            b[j] = (byte) s[i];
            b[j + 1] = (byte) (((s[i] >> 8) & 0x0F) | ((s[i + 1] & 0x0F) << 4));
            b[j + 2] = (byte) (s[i + 1] >> 4);
        }
        return b;
    }
}
