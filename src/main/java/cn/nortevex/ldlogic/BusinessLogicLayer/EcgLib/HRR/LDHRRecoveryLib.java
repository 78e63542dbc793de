/*
 * Loads the native library on class load and exposes one static heart-rate-recovery analysis that
 * passes the heart-rate items, maxHr and stopDock directly to native code and returns its result
 * list.
 */
package cn.nortevex.ldlogic.BusinessLogicLayer.EcgLib.HRR;

import java.util.ArrayList;

public class LDHRRecoveryLib {

    static {
        System.loadLibrary("LLEcgLib");
    }

    public static ArrayList<LDHRRecoveryResult> analyseHRR(ArrayList<LDHRRecoveryHRItem> hrItems, int maxHr, int stopDock) {
        return native_analyseHRR(hrItems, maxHr, stopDock);
    }

    private static native ArrayList<LDHRRecoveryResult> native_analyseHRR(ArrayList<LDHRRecoveryHRItem> hrItems, int maxHr, int stopDock);
}
