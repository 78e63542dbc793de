/*
 * Binds a layout whose PercentLinearLayout root includes three child layouts (a bar chart, a graph
 * panel and a share title) and keeps them in step with this binding. Invalidation, the lifecycle
 * owner and pending checks are forwarded to all three children. Each execute pass clears this
 * binding's flags and then runs the children's bindings. Change notifications from the children or
 * the energy model set distinct dirty bits, but executeBindings never reads them, so they only
 * mark the binding as pending and lead to a pass.
 */
package cn.dranorex.ldhealth.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.analysis.report.EnergyViewModel;

import com.zhy.android.percent.support.PercentLinearLayout;

public class EnergyChartBinding2 extends ThreeViewBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Slot 0, the root, includes the three layouts at binding indices 1, 2 and 3, in the order
        // bar chart, graph, share. The constructor casts them to EnergyBarBinding,
        // ChartPanelBinding and TitleBinding.
        sIncludes = new ViewDataBinding.IncludedLayouts(4);
        sIncludes.setIncludes(0,
                new String[] {"item_energy_bar_chart","item_energy_graph","item_share"},
                new int[] {1,2,3},
                new int[] {R.layout.item_energy_bar_chart,R.layout.item_energy_graph,R.layout.item_share});
        sViewsWithIds = null;
    }

    @NonNull
    private final com.zhy.android.percent.support.PercentLinearLayout rootLayout;

    /**
     * Bits: 0x1 title, 0x2 bar chart, 0x4 graph, 0x8 energy model, 0x10 full invalidation. -1
     * keeps everything pending until the constructor's invalidateAll.
     */
    private long mDirtyFlags = -1L;

    // ================================================================================
    // 构造函数
    // ================================================================================
    public EnergyChartBinding2(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private EnergyChartBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 4 observed local fields, numbered as in the cases of onFieldChange.
        super(bindingComponent, root, 4
                , (cn.dranorex.ldhealth.databinding.EnergyBarBinding) bindings[1]
                , (cn.dranorex.ldhealth.databinding.ChartPanelBinding) bindings[2]
                , (cn.dranorex.ldhealth.databinding.TitleBinding) bindings[3]
        );
        // Each included binding is attached as a child so it is tracked and executed with this
        // one.
        setContainedBinding(this.energyBar);
        setContainedBinding(this.chartPanel);
        setContainedBinding(this.title);
        this.rootLayout = (PercentLinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    // ================================================================================
    // 变量生命周期监听
    // ================================================================================
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Children are checked in order, and the first one with pending work ends the check with
        // true.
        if (energyBar.hasPendingBindings()) {
            return true;
        }
        if (chartPanel.hasPendingBindings()) {
            return true;
        }
        if (title.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets only the full-invalidation bit and then invalidates each child, so every
                // child also rebinds on the next pass.
                mDirtyFlags = 0x10L;
        }
        energyBar.invalidateAll();
        chartPanel.invalidateAll();
        title.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Id 22 is routed to setEnergyViewModel; any other id returns false.
        if (22 == variableId) {
            setEnergyViewModel((EnergyViewModel) variable);
        } else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        energyBar.setLifecycleOwner(lifecycleOwner);
        chartPanel.setLifecycleOwner(lifecycleOwner);
        title.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the title, 1 the bar chart, 2 the graph and 3 the energy model. The handler
        // methods below are declared in a different order from these slots.
        switch (localFieldId) {
            case 0 :
                return onShareChange((TitleBinding) object, fieldId);
            case 1 :
                return onBarChartChange((EnergyBarBinding) object, fieldId);
            case 2 :
                return onGraphChange((ChartPanelBinding) object, fieldId);
            case 3 :
                return onEnergyModelChange((EnergyViewModel) object, fieldId);
        }
        return false;
    }

    // ================================================================================
    // 变量监听
    // ================================================================================
    private boolean onBarChartChange(EnergyBarBinding BindModel1, int fieldId) {
        // Only fieldId 0, the whole-object notification, is recorded; per-property notifications
        // return false. The three handlers below follow the same rule, each with its own bit.
        if (fieldId == 0) {
            synchronized (this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onGraphChange(ChartPanelBinding BindModel2, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onShareChange(TitleBinding BindModel3, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onEnergyModelChange(EnergyViewModel BindModel4, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    // ================================================================================
    // 变量执行绑定
    // ================================================================================
    @Override
    protected void executeBindings() {
        synchronized(this) {
            // The collected bits are discarded without being read. No view of this layout is
            // updated here; only the children's bindings run, each doing whatever is pending in
            // it.
            mDirtyFlags = 0;
        }


        // batch finished
        executeBindingsOn(energyBar);
        executeBindingsOn(chartPanel);
        executeBindingsOn(title);
    }

    // ================================================================================
    // 变量设置
    // ================================================================================
    public void setEnergyViewModel(@Nullable EnergyViewModel energyViewModel) {
    }
}
