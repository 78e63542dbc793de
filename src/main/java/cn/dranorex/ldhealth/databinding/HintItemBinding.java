/*
 * Binds a hint row: a LinearLayout root holding the iv_hint image and tv_hint text, all three
 * handed to LinearHeaderBinding. It observes no fields and applies no values, so its dirty bits
 * only record that the first bind or an invalidateAll is pending, and each execute pass just
 * clears them.
 */
package cn.dranorex.ldhealth.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.bean.SomeItem;

public class HintItemBinding extends LinearHeaderBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Both views have ids but no expressions. mapBindings stores the image at index 1 and the
        // text at index 2, with the root at 0, for an array of 3.
        sViewsWithIds.put(R.id.iv_hint, 1);
        sViewsWithIds.put(R.id.tv_hint, 2);
    }

    /**
     * -1 marks every bit, so the binding stays pending until invalidateAll sets 0x2.
     */
    private long mDirtyFlags = -1L;

    // ================================================================================
    // 构造函数
    // ================================================================================
    public HintItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private HintItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The root LinearLayout at index 0 is passed as header. 0 observed fields matches the
        // empty switch in onFieldChange.
        super(bindingComponent, root, 0
                , (ImageView) bindings[1]
                , (LinearLayout) bindings[0]
                , (TextView) bindings[2]
        );
        // Clears the tag that mapBindings used to find the root.
        this.header.setTag(null);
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
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Id 22 is cast to SomeItem and passed to setItem, so a non-null value of another type
        // throws ClassCastException. Other ids return false.
        if (22 == variableId) {
            setItem((SomeItem) variable);
        } else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    // ================================================================================
    // 变量执行绑定
    // ================================================================================
    @Override
    protected void executeBindings() {
        // Clearing the flags is the whole pass, since no view here takes a bound value.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }

    // ================================================================================
    // 变量设置
    // ================================================================================
    public void setItem(@Nullable SomeItem Item) {
    }
}
