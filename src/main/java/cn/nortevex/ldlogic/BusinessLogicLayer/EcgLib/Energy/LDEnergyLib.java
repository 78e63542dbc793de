/*
 * Wraps the native energy-ingredient analysis in two modes: a real-time session kept as a native
 * handle and fed one heart rate and duration at a time, and a static one-shot call over whole
 * arrays. A session must be started before heart rates are added, and stopped to release it.
 */
package cn.nortevex.ldlogic.BusinessLogicLayer.EcgLib.Energy;

public class LDEnergyLib {

    static {
        System.loadLibrary("LLEcgLib");
    }

    /**
     * Native session handle; 0 means no session is open.
     */
    private long mEnergyIngredientAnalysis = 0;

    private native long native_energyIngredientRealTimeStart();

    private native void native_energyIngredientRealTimeStop(long mEnergyIngredientAnalysis);

    private native LDEnergyIngredientResult native_energyIngredientRealTimeAddHr(long mEnergyIngredientAnalysis, short hr, int hrDuration);

    private static native LDEnergyIngredientResult native_energyIngredientInTotal(short[] hrArray, int[] hrDurationArray);

    public void ingredient_realTimeStart() {
        // Stopping first releases any open session, so calling start twice never leaves an earlier
        // handle behind.
        ingredient_realTimeStop();
        mEnergyIngredientAnalysis = native_energyIngredientRealTimeStart();
    }

    public void ingredient_realTimeStop() {
        if (mEnergyIngredientAnalysis != 0) {
            native_energyIngredientRealTimeStop(mEnergyIngredientAnalysis);
            mEnergyIngredientAnalysis = 0;
        }
    }

    public LDEnergyIngredientResult ingredient_realTimeAddHr(short hr, int hrDuration) {
        // Meant for use between ingredient_realTimeStart and ingredient_realTimeStop; the handle
        // is passed on without a check for 0.
        return native_energyIngredientRealTimeAddHr(mEnergyIngredientAnalysis, hr, hrDuration);
    }

    public static LDEnergyIngredientResult ingredient_calInTotal(short[] hrArray, int[] hrDurationArray) {
        return native_energyIngredientInTotal(hrArray, hrDurationArray);
    }
}
