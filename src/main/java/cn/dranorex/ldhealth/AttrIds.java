package cn.dranorex.ldhealth;

/**
 * Attribute sets read by the app's own views.
 */
public class AttrIds {
    /**
     * The scale selectors' attributes, in this order: line colour, show ticks, text colour,
     * selected colour, text size, label interval, item spacing.
     */
    public static final int[] themeAttrIds = R.styleable.ScaleView;
}
