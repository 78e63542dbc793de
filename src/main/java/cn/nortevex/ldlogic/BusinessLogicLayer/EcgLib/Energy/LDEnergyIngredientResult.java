/*
 * Holds the two integer values that the native energy-ingredient analysis returns, fixed at
 * construction.
 */
package cn.nortevex.ldlogic.BusinessLogicLayer.EcgLib.Energy;

public class LDEnergyIngredientResult {

    public int G;
    public int F;

    public LDEnergyIngredientResult(int g, int f) {
        this.G = g;
        this.F = f;
    }
}
