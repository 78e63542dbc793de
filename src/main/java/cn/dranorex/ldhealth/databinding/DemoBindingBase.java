/*
 * Gathers the views of activity_main as public final fields, each assigned once in the
 * constructor. Screen code attaches listeners and fills the list and name line directly, since no
 * bindable variable is declared.
 */
package cn.dranorex.ldhealth.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Base for activity_main: a name line, the demo buttons and a list.
 */
public abstract class DemoBindingBase extends ViewDataBinding {
    // views
    public final Button actionBottomTabDemo;
    /**
     * Each button is exposed so that screen code can attach its own click listener; this base
     * class adds none.
     */
    public final Button actionLoginDemo;
    public final Button actionNetwork;
    public final Button actionShareDemo;
    public final Button actionTabDemo;
    public final Button btnBottomSheet;
    public final Button btnFilterDemo;
    public final Button btnHfsrDemo;
    public final Button btnPageDemo;
    public final Button btnSettingDemo;
    public final Button btnViewModelDemo;
    public final Button btnWebViewDemo;
    /**
     * Only the list view is held here; its adapter and layout manager must be set by screen code.
     */
    public final RecyclerView recyclerView;
    public final TextView tvName;

    protected DemoBindingBase(Object _bindingComponent, View _root, int _localFieldCount
        , Button actionBottomTabDemo
        , Button actionLoginDemo
        , Button actionNetwork
        , Button actionShareDemo
        , Button actionTabDemo
        , Button btnBottomSheet
        , Button btnFilterDemo
        , Button btnHfsrDemo
        , Button btnPageDemo
        , Button btnSettingDemo
        , Button btnViewModelDemo
        , Button btnWebViewDemo
        , RecyclerView recyclerView
        , TextView tvName
    ) {
        // The local field count sizes ViewDataBinding's observable slots. Each argument is stored
        // unchanged, so a subclass call must follow the parameter list exactly; twelve of the
        // arguments are buttons, and a swap among them compiles without complaint.
        super(_bindingComponent, _root, _localFieldCount);
        this.actionBottomTabDemo = actionBottomTabDemo;
        this.actionLoginDemo = actionLoginDemo;
        this.actionNetwork = actionNetwork;
        this.actionShareDemo = actionShareDemo;
        this.actionTabDemo = actionTabDemo;
        this.btnBottomSheet = btnBottomSheet;
        this.btnFilterDemo = btnFilterDemo;
        this.btnHfsrDemo = btnHfsrDemo;
        this.btnPageDemo = btnPageDemo;
        this.btnSettingDemo = btnSettingDemo;
        this.btnViewModelDemo = btnViewModelDemo;
        this.btnWebViewDemo = btnWebViewDemo;
        this.recyclerView = recyclerView;
        this.tvName = tvName;
    }
}
