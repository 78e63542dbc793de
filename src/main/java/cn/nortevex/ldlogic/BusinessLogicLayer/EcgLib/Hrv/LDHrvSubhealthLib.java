/*
 * Loads the native library on class load and offers one static sub-health analysis, passing the
 * Rri item list and ectopic item list unchanged to native code and returning its single result.
 */
package cn.nortevex.ldlogic.BusinessLogicLayer.EcgLib.Hrv;

import java.util.ArrayList;

public class LDHrvSubhealthLib {
    static {
        System.loadLibrary("LLEcgLib");
    }

    public static LDHrvSubhealthResult analyse(ArrayList<LDHrvRriItem> rriItems,
                                               ArrayList<LDHrvEctopicItem> ectopicItems) {
        return native_analyse(rriItems, ectopicItems);
    }

    private static native LDHrvSubhealthResult native_analyse(ArrayList<LDHrvRriItem> rriItems,
                                                              ArrayList<LDHrvEctopicItem> ectopicItems);
}
