/*
 * Abstract data-binding base that holds four child bindings, each of a different layout binding
 * type, and no view model of its own; the constructor passes the shared arguments to
 * ViewDataBinding first and then stores each child.
 */
package cn.dranorex.ldhealth.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class ContentBinding extends ViewDataBinding {

    /**
     * Each child binding is public and final, so callers reach the nested views through it rather
     * than through this class.
     */
    public final DualSeekBarBinding includedTop;
    public final ChartBinding3 includedMiddle;
    public final TitleBinding includedLeft;
    public final ChartBaseBinding includedRight;
    protected ContentBinding(Object _bindingComponent, View _root, int _localFieldCount
         , DualSeekBarBinding includedTop, ChartBinding3 includedMiddle, TitleBinding includedLeft, ChartBaseBinding includedRight) {
        super(_bindingComponent, _root, _localFieldCount);
        this.includedTop = includedTop;
        this.includedMiddle = includedMiddle;
        this.includedLeft = includedLeft;
        this.includedRight = includedRight;
    }

}
