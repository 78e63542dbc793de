/*
 * Base binding for a tabbed list screen that keeps the included header and the swipe-recycler
 * include as public child bindings.
 */
package cn.dranorex.ldhealth.databinding;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.databinding.ViewDataBinding;

public abstract class TabsBaseBinding extends ViewDataBinding {

    public final FourLayoutBinding header;
    public final SwipeRecyclerBaseBinding hfSwipeRecycler;

    protected TabsBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
            , FourLayoutBinding header, SwipeRecyclerBaseBinding hfSwipeRecycler, RadioButton tabDone, RadioButton tabUndone, RadioGroup tabs) {
        // The radio group and both tab buttons are accepted but not stored, so they are not
        // reachable through this binding's fields.
        super(_bindingComponent, _root, _localFieldCount);
        this.header = header;
        this.hfSwipeRecycler = hfSwipeRecycler;
    }

}
