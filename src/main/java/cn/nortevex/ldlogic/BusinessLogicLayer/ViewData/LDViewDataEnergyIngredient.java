/*
 * Holds two int values, G and F, set by the constructor and public for direct reads.
 */
package cn.nortevex.ldlogic.BusinessLogicLayer.ViewData;

/**
 * Energy Ingredient
 */

public class LDViewDataEnergyIngredient {

    public int G;
    public int F;

    public LDViewDataEnergyIngredient(int gValue, int fValue) {
        this.G = gValue;
        this.F = fValue;
    }
}
