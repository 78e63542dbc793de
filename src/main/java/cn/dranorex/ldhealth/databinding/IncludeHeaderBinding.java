/*
 * Wires a Button's click to the bound view model and hosts the include_header layout as a nested
 * binding. setIncludeData registers the model in observable slot 0, stores it in mViewModel, sets
 * bit 0x1 and requests a rebind. executeBindings then wraps the model in a reused listener object
 * and sets that listener on authButton. The nested binding in slot 2 is executed, invalidated,
 * checked for pending work and given the lifecycle owner together with this one.
 */
package cn.dranorex.ldhealth.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.bind.BindWeChatViewModel;

public class IncludeHeaderBinding extends BindTheWeChatBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        // The root in slot 0 contains the include that is placed in slot 2.
        sIncludes = new ViewDataBinding.IncludedLayouts(3);
        sIncludes.setIncludes(0
                , new String[] {"include_header"}
                , new int[] {2}
                , new int[] {R.layout.include_header});
        // No view is looked up by id alone; the button and the include come through their slots.
        sViewsWithIds = null;
    }
    // views
    private final LinearLayout mBoundView0;
    // listeners
    private BindWeChatViewModelClickListenerImpl mIncludeListener;
    /**
     * Starts with every bit set, so the binding counts as pending until the first pass.
     */
    private long mDirtyFlags = -1L;

    public IncludeHeaderBinding(DataBindingComponent bindingComponent, View root) {
        // Three slots: the root, the button and the included binding.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    /**
     * Nested binding in slot 1, bit 0x2. That bit is outside the 0x5 mask in executeBindings, so a
     * change reported by the nested binding does not re-create the click listener.
     */
    private boolean onChangeIncludeHeader(FooterBinding includeHeader, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * View model in slot 0, bit 0x1, set only on a whole-object change (field id 0).
     */
    private boolean onChangeIncludeData(BindWeChatViewModel includeData, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Takes and clears the flags under the lock, so a change that arrives during the pass sets
        // new bits for the next pass.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        cn.dranorex.ldhealth.bind.BindWeChatViewModel includeData = mViewModel;
        android.view.View.OnClickListener includeDataOnWeChatAuthClickAndroidViewViewOnClickListener = null;

        // 0x5 is bit 0x1 (model set or changed) plus bit 0x4 (invalidateAll). After construction
        // the flags are 0x4, so the listener is set; a nested-binding change alone (0x2) skips
        // this block.
        if ((dirtyFlags & 0x5L) != 0) {



                // With a null model the listener stays null, which clears the button's click
                // listener.
                if (includeData != null) {
                    // read (includeData).onWeChatAuthClick(view)
                    BindWeChatViewModelClickListenerImpl bOnIncludeDataOnWeChatAuthClickAndroidViewViewOnClickListener1 = mIncludeListener;
                    // The listener object is created once and reused, and each pass only replaces
                    // the model inside it.
                    if (bOnIncludeDataOnWeChatAuthClickAndroidViewViewOnClickListener1 == null) {
                        bOnIncludeDataOnWeChatAuthClickAndroidViewViewOnClickListener1 = new BindWeChatViewModelClickListenerImpl();
                        mIncludeListener = bOnIncludeDataOnWeChatAuthClickAndroidViewViewOnClickListener1;
                    }
                        includeDataOnWeChatAuthClickAndroidViewViewOnClickListener = bOnIncludeDataOnWeChatAuthClickAndroidViewViewOnClickListener1.setValue(includeData);
                }


        }
        if ((dirtyFlags & 0x5L) != 0) {

            // Applied only on the same bits that recomputed the listener, so the button never gets
            // a value that was left unset.
            this.authButton.setOnClickListener(includeDataOnWeChatAuthClickAndroidViewViewOnClickListener);
        }
        // Runs the nested binding's pending work in the same pass.
        executeBindingsOn(includedHeader);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (includedHeader.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Sets only the invalidate bit, which the 0x5 mask includes, so the next pass rebuilds
            // the button listener.
            mDirtyFlags = 0x4L;
        }
        // Invalidates the nested binding as well, so both are redrawn together.
        includedHeader.invalidateAll();
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the view model and slot 1 the nested binding, the reverse of the bits each
        // handler sets.
        switch (localFieldId) {
            case 0 :
                return onChangeIncludeData((cn.dranorex.ldhealth.bind.BindWeChatViewModel) object, fieldId);
            case 1 :
                return onChangeIncludeHeader((cn.dranorex.ldhealth.databinding.FooterBinding) object, fieldId);
        }
        return false;
    }
    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        includedHeader.setLifecycleOwner(lifecycleOwner);
    }
    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Accepts only variable id 22; any other id returns false.
        if (22 == variableId) {
            setIncludeData((cn.dranorex.ldhealth.bind.BindWeChatViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setIncludeData(cn.dranorex.ldhealth.bind.BindWeChatViewModel IncludeData) {
        // Moves the observer from the previous model to this one, so the new model's changes reach
        // onChangeIncludeData.
        updateRegistration(0, IncludeData);
        mViewModel = IncludeData;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        // Tells observers of this binding that variable 22 changed.
        notifyPropertyChanged(22);
        super.requestRebind();
    }

    private IncludeHeaderBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 is the number of observable slots.
        super(bindingComponent, root, 2
            , (Button) bindings[1]
            , (cn.dranorex.ldhealth.databinding.FooterBinding) bindings[2]
            );
        // Clears the tag that mapBindings used to find the button.
        this.authButton.setTag(null);
        setContainedBinding(includedHeader);
        this.mBoundView0 = (android.widget.LinearLayout) bindings[0];
        this.mBoundView0.setTag(null);
        setRootTag(root);
        // Schedules the first pass once every field is assigned.
        invalidateAll();
    }

    /**
     * Holds a single model and forwards clicks to it. setValue returns null for a null model, so
     * the binding installs no listener instead of one with nothing to call.
     */
    public static class BindWeChatViewModelClickListenerImpl implements android.view.View.OnClickListener{
        private cn.dranorex.ldhealth.bind.BindWeChatViewModel value;
        public BindWeChatViewModelClickListenerImpl setValue(cn.dranorex.ldhealth.bind.BindWeChatViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Passes the clicked view on to the model's auth click handler.
            this.value.onWeChatAuthClick(arg0);
        }
    }
}
