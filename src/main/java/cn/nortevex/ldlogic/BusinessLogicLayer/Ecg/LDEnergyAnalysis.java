/*
 * Wraps an LDEnergyLib session for real-time energy analysis: startAnalysis creates and starts a
 * session, analyseRealtimeEnergy feeds heart rate and movement and returns F and G, and
 * stopAnalysis stops and drops the session.
 */
package cn.nortevex.ldlogic.BusinessLogicLayer.Ecg;

import cn.nortevex.ldlogic.BusinessLogicLayer.EcgLib.Energy.LDEnergyIngredientResult;
import cn.nortevex.ldlogic.BusinessLogicLayer.EcgLib.Energy.LDEnergyLib;
import cn.nortevex.ldlogic.BusinessLogicLayer.ViewData.LDViewDataEnergyIngredient;

public class LDEnergyAnalysis {

    private LDEnergyLib mLdEnergyLib;

    public LDViewDataEnergyIngredient analyseRealtimeEnergy(short hr, int movementInt) {
        // Before start or after stop no session exists, so zero-filled view data is returned.
        LDViewDataEnergyIngredient viewData = new LDViewDataEnergyIngredient(0, 0);
        if (null != mLdEnergyLib) {
            LDEnergyIngredientResult ingredientResult = mLdEnergyLib.ingredient_realTimeAddHr(hr, movementInt);
            viewData.F = ingredientResult.F;
            viewData.G = ingredientResult.G;
        }
        return viewData;
    }

    public void startAnalysis() {
        mLdEnergyLib = new LDEnergyLib();
        mLdEnergyLib.ingredient_realTimeStart();
    }

    public void stopAnalysis() {
        if (null != mLdEnergyLib) {
            mLdEnergyLib.ingredient_realTimeStop();
            mLdEnergyLib = null;
        }
    }
}
