/*
 * Binds a SportReportHeader, passed as variable 22, to three text views. valueText gets the start
 * colour and start click handling, titleText gets the end colour and end click handling, and
 * unitText gets the date text. setData stores the header in the inherited mSummaryItem field and
 * observes it as slot 0. onChangeData maps each property id to its own dirty bit, so
 * executeBindings re-reads and re-applies only the views that changed; bit 0x40 from invalidateAll
 * matches every mask.
 */
package cn.dranorex.ldhealth.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.adapters.ViewBindingAdapter;

import cn.dranorex.ldhealth.ecg.analysis.SportReportHeader;

public class MetricItemBinding extends SummaryTextBinding {

    private static final ViewDataBinding.IncludedLayouts includes = null;
    private static final SparseIntArray viewsWithIds = null;
    // views
    private final LinearLayout container;

    private long dirtyFlags = -1;

    public MetricItemBinding(DataBindingComponent bindingComponent, View root) {
        // Four slots: 0 is the root container, and 1 to 3 are the text views, which are reordered
        // when passed to the superclass.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, includes, viewsWithIds));
    }

    private MetricItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (TextView) bindings[3]
            , (TextView) bindings[1]
            , (TextView) bindings[2]);
        this.container = ((LinearLayout) bindings[0]);
        this.container.setTag(null);
        this.titleText.setTag(null);
        this.valueText.setTag(null);
        this.unitText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x40 is the highest of the seven bits, so every read and write mask below includes
            // it.
            dirtyFlags = 0x40L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Id 22 is the only variable accepted. Any other id returns false, and a value of the
        // wrong type fails on the cast.
        if (22 == variableId) {
            setData((SportReportHeader) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setData(SportReportHeader Data) {
        // Re-points observed slot 0 at the new header, so its property changes come back through
        // onFieldChange.
        updateRegistration(0, Data);
        this.mSummaryItem = Data;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(22);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeData((SportReportHeader) object, fieldId);
        }
        return false;
    }

    private boolean onChangeData(SportReportHeader Data, int fieldId) {
        switch (fieldId) {
            // Id 0 sets the whole-object bit 0x1, which every read mask includes.
            case 0: {
                synchronized (this) {
                    dirtyFlags |= 0x1;
                }
                return true;
            }
            // Each property id owns one bit: 99 gives 0x2 (start colour), 24 gives 0x4 (start
            // listener and selection), 101 gives 0x8 (date text), 98 gives 0x10 (end colour) and
            // 23 gives 0x20 (end listener and selection).
            case 99: {
                synchronized (this) {
                    dirtyFlags |= 0x2;
                }
                return true;
            }
            case 24: {
                synchronized (this) {
                    dirtyFlags |= 0x4;
                }
                return true;
            }
            case 101: {
                synchronized (this) {
                    dirtyFlags |= 0x8;
                }
                return true;
            }
            case 98: {
                synchronized (this) {
                    dirtyFlags |= 0x10;
                }
                return true;
            }
            case 23: {
                synchronized (this) {
                    dirtyFlags |= 0x20;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }

        android.view.View.OnClickListener dataEndClickListener = null;
        boolean dataEndSelected = false;
        int dataStartColor = 0;
        int dataEndColor = 0;
        android.view.View.OnClickListener dataStartClickListener = null;
        boolean dataStartSelected = false;
        String dataDateText = null;
        SportReportHeader data = this.mSummaryItem;

        // Each mask is 0x41 plus one property bit. For example, id 23 sets 0x20. Then 0x20 & 0x61
        // is non-zero, while 0x43, 0x45, 0x51 and 0x49 all give zero, so only the end listener and
        // selection are re-read and re-bound on titleText.
        if ((dirtyFlags & 0x7f) != 0) {

            if ((dirtyFlags & 0x61) != 0) {

                // With no header, both listeners stay null, both flags stay false and both colours
                // stay 0, and these values are still applied.
                if (data != null) {
                    // read data.endClickListener
                    dataEndClickListener = data.getEndClickListener();
                    // read data.endSelected
                    dataEndSelected = data.isEndSelected();
                }
            }
            if ((dirtyFlags & 0x43) != 0) {

                if (data != null) {
                    // read data.startColor
                    dataStartColor = data.getStartColor();
                }
            }
            if ((dirtyFlags & 0x45) != 0) {

                if (data != null) {
                    // read data.startClickListener
                    dataStartClickListener = data.getStartClickListener();
                    // read data.startSelected
                    dataStartSelected = data.isStartSelected();
                }
            }
            if ((dirtyFlags & 0x51) != 0) {

                if (data != null) {
                    // read data.endColor
                    dataEndColor = data.getEndColor();
                }
            }
            if ((dirtyFlags & 0x49) != 0) {

                if (data != null) {
                    // read data.dateText
                    dataDateText = data.getDateText();
                }
            }
        }
        if ((dirtyFlags & 0x51) != 0) {
            this.titleText.setTextColor(dataEndColor);
        }
        if ((dirtyFlags & 0x61) != 0) {
            // ViewBindingAdapter.setOnClick sets the listener and uses the selected flag as the
            // view's clickable state, which is why the two values are read together.
            ViewBindingAdapter.setOnClick(this.titleText, dataEndClickListener, dataEndSelected);
        }
        if ((dirtyFlags & 0x43) != 0) {
            this.valueText.setTextColor(dataStartColor);
        }
        if ((dirtyFlags & 0x45) != 0) {
            ViewBindingAdapter.setOnClick(this.valueText, dataStartClickListener, dataStartSelected);
        }
        if ((dirtyFlags & 0x49) != 0) {
            TextViewBindingAdapter.setText(this.unitText, dataDateText);
        }
    }

    /* flag mapping
        flag 0 (0x1L): data
        flag 1 (0x2L): data.startColor
        flag 2 (0x4L): data.startClickListener, data.startSelected
        flag 3 (0x8L): data.dateText
        flag 4 (0x10L): data.endColor
        flag 5 (0x20L): data.endClickListener, data.endSelected
        flag 6 (0x40L): invalidate all
    flag mapping end*/
}
