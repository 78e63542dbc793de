/*
 * Binds the breath-training fragment layout to a BreathTrainingVM. It maps ten views, three of
 * them included layouts, reads four string ObservableFields and three click listeners from the
 * view model, and pushes them into text fields and a button. Changes are tracked in the bit mask
 * mDirtyFlags: setData and the field listeners set bits, and invalidateAll sets a full-refresh
 * bit. executeBindings reads and clears the mask, touches only the views whose bits are set, then
 * runs the included bindings. The static bind and inflate methods build the instance from a root
 * view carrying this layout's tag.
 */
package cn.dranorex.ldhealth.databinding;

import android.arch.lifecycle.LifecycleOwner;
import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.viewmodel.breathe.BreathTrainingVM;

public class FragmentBreathTrainingBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // There are ten binding slots. Each setIncludes call ties a parent view index to an
        // included layout and the slot its binding fills: the root (0) holds include_header in
        // slot 7, view 4 holds the balloon item in slot 8, and view 5 holds the timer item in slot
        // 9.
        sIncludes = new ViewDataBinding.IncludedLayouts(10);
        sIncludes.setIncludes(5, new String[]{"item_breathe_timer"}, new int[]{9}, new int[]{R.layout.item_breathe_timer});
        sIncludes.setIncludes(0, new String[]{"include_header"}, new int[]{7}, new int[]{R.layout.include_header});
        sIncludes.setIncludes(4, new String[]{"item_breath_train_balloon"}, new int[]{8}, new int[]{R.layout.item_breath_train_balloon});
        // Null means no views are looked up by id; only tagged views and includes are mapped.
        sViewsWithIds = null;
    }

    @NonNull
    public final EditText etTrainTime;
    @Nullable
    public final IncludeHeaderBinding includeHeader;
    @Nullable
    public final ItemBreatheTimerBinding includeLeftTime;
    @Nullable
    public final ItemBreathTrainBalloonBinding itemBreathTrainBalloon;
    /**
     * Pending-change bits: 1 start-button title, 2 timer include, 4 balloon include, 8 train
     * level, 16 train time, 32 the view model itself, 64 header include, 128 level description,
     * 256 full refresh. Every read and write happens under synchronized(this).
     */
    private long mDirtyFlags;
    @Nullable
    private BreathTrainingVM mData;
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    private final EditText mboundView2;
    @NonNull
    private final LinearLayout mboundView4;
    @NonNull
    private final LinearLayout mboundView5;
    @NonNull
    private final Button mboundView6;
    @NonNull
    public final TextView tvTrainLevel;

    public FragmentBreathTrainingBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Eight observer slots, matching the local field ids 0 to 7 handled in onFieldChange.
        super(bindingComponent, root, 8);
        // All bits are set until invalidateAll below narrows the mask to the full-refresh bit 256.
        this.mDirtyFlags = -1;
        Object[] bindings = mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds);
        this.etTrainTime = (EditText) bindings[1];
        // Clears the view's tag once it has been mapped; each bound view below follows the same
        // pattern.
        this.etTrainTime.setTag(null);
        this.includeHeader = (IncludeHeaderBinding) bindings[7];
        // Links the included binding to this one as its container; the other two includes are
        // linked the same way.
        setContainedBinding(this.includeHeader);
        this.includeLeftTime = (ItemBreatheTimerBinding) bindings[9];
        setContainedBinding(this.includeLeftTime);
        this.itemBreathTrainBalloon = (ItemBreathTrainBalloonBinding) bindings[8];
        setContainedBinding(this.itemBreathTrainBalloon);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (EditText) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView4 = (LinearLayout) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (LinearLayout) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView6 = (Button) bindings[6];
        this.mboundView6.setTag(null);
        this.tvTrainLevel = (TextView) bindings[3];
        this.tvTrainLevel.setTag(null);
        // Tags the root with this binding so the binding can be found from the view later.
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // This replaces the mask rather than ORing into it, and 256 alone is enough: every
            // mask tested in executeBindings (441, 289, 288, 296, 304, 416) contains 256.
            this.mDirtyFlags = 256;
        }
        // Included layouts keep their own masks, so each is invalidated separately before the
        // rebind is requested.
        this.includeHeader.invalidateAll();
        this.itemBreathTrainBalloon.invalidateAll();
        this.includeLeftTime.invalidateAll();
        requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            // Reports pending work if this mask is non-zero or any included binding has pending
            // work, checking children in the order they are executed.
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        if (this.includeHeader.hasPendingBindings()) {
            return true;
        } else if (this.itemBreathTrainBalloon.hasPendingBindings()) {
            return true;
        } else if (this.includeLeftTime.hasPendingBindings()) {
            return true;
        } else {
            return false;
        }
    }

    public boolean setVariable(int variableId, @Nullable Object variable) {
        // 22 is the only variable id this layout accepts; any other id returns false to tell the
        // caller it was not set here.
        if (22 != variableId) {
            return false;
        }
        setData((BreathTrainingVM) variable);
        return true;
    }

    public void setData(@Nullable BreathTrainingVM Data) {
        // Moves observer slot 5 onto the new view model, or clears it for null, so whole-object
        // changes reach onChangeData.
        updateRegistration(5, Data);
        this.mData = Data;
        synchronized (this) {
            // Bit 32 is in every data mask, so a new view model re-reads all fields, re-registers
            // their listeners and resets the click listeners.
            this.mDirtyFlags |= 32;
        }
        // Notifies observers of this binding that its data property changed, then schedules
        // executeBindings.
        notifyPropertyChanged(22);
        super.requestRebind();
    }

    @Nullable
    public BreathTrainingVM getData() {
        return this.mData;
    }

    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        // Passes the owner down so the included bindings use the same lifecycle.
        super.setLifecycleOwner(lifecycleOwner);
        this.includeHeader.setLifecycleOwner(lifecycleOwner);
        this.itemBreathTrainBalloon.setLifecycleOwner(lifecycleOwner);
        this.includeLeftTime.setLifecycleOwner(lifecycleOwner);
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Dispatches by observer slot. Slots 0, 3, 4, 5 and 7 are the ones registered through
        // updateRegistration in setData and executeBindings, and each handler sets exactly one
        // dirty bit.
        switch (localFieldId) {
            case 0:
                return onChangeDataStartBtnTitle((ObservableField) object, fieldId);
            case 1:
                return onChangeIncludeLeftTime((ItemBreatheTimerBinding) object, fieldId);
            case 2:
                return onChangeItemBreathTrainBalloon((ItemBreathTrainBalloonBinding) object, fieldId);
            case 3:
                return onChangeDataTrainLevel((ObservableField) object, fieldId);
            case 4:
                return onChangeDataTrainTime((ObservableField) object, fieldId);
            case 5:
                return onChangeData((BreathTrainingVM) object, fieldId);
            case 6:
                return onChangeIncludeHeader((IncludeHeaderBinding) object, fieldId);
            case 7:
                return onChangeDataTrainLevelDes((ObservableField) object, fieldId);
            default:
                return false;
        }
    }

    private boolean onChangeDataStartBtnTitle(ObservableField<String> observableString, int fieldId) {
        // Only field id 0, a change to the whole object, marks the bit. Other property ids return
        // false, so no rebind is requested. The remaining handlers follow the same rule, each with
        // its own bit.
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        return true;
    }

    private boolean onChangeIncludeLeftTime(ItemBreatheTimerBinding includeLeftTime2, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 2;
        }
        return true;
    }

    private boolean onChangeItemBreathTrainBalloon(ItemBreathTrainBalloonBinding itemBreathTrainBalloon2, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 4;
        }
        return true;
    }

    private boolean onChangeDataTrainLevel(ObservableField<String> observableString, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 8;
        }
        return true;
    }

    private boolean onChangeDataTrainTime(ObservableField<String> observableString, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 16;
        }
        return true;
    }

    private boolean onChangeData(BreathTrainingVM data, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 32;
        }
        return true;
    }

    private boolean onChangeIncludeHeader(IncludeHeaderBinding includeHeader2, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 64;
        }
        return true;
    }

    private boolean onChangeDataTrainLevelDes(ObservableField<String> observableString, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 128;
        }
        return true;
    }

    protected void executeBindings() {
        View.OnClickListener dataOnClickPickTrainTimeAndroidViewViewOnClickListener;
        View.OnClickListener dataOnClickPickTrainLevelAndroidViewViewOnClickListener;
        View.OnClickListener dataOnClickStartOrStopTrainAndroidViewViewOnClickListener;
        String dataStartBtnTitleGet;
        String dataTrainLevelGet;
        String dataTrainTimeGet;
        String dataTrainLevelDesGet = null;
        long dirtyFlags;
        // Snapshots and clears the mask under the lock, so a change arriving during this pass sets
        // fresh bits and triggers a later pass.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        // mData is read once. A null view model yields null texts and null listeners, which clears
        // the views.
        BreathTrainingVM data = this.mData;
        // 441 is the union of every bit any view reads (256 + 128 + 32 + 16 + 8 + 1). When none is
        // set, the else branch nulls the locals and no view below is touched, because every later
        // check tests a subset of these bits.
        if ((441 & dirtyFlags) != 0) {
            // 289 = 256 + 32 + 1: a refresh, a new view model or a title change. For example, a
            // title change alone leaves mask 1, so 1 & 289 != 0 and only the title is re-read.
            if ((289 & dirtyFlags) != 0) {
                ObservableField<String> dataStartBtnTitle = data != null ? data.getStartBtnTitle() : null;
                // Re-registering slot 0 on each pass moves the listener to whatever field the
                // current view model returns.
                updateRegistration(0, dataStartBtnTitle);
                dataStartBtnTitleGet = dataStartBtnTitle != null ? dataStartBtnTitle.get() : null;
            } else {
                dataStartBtnTitleGet = null;
            }
            // 288 = 256 + 32, so listeners are rebuilt only on a refresh or a new view model; with
            // a null view model all three become null.
            if (!((288 & dirtyFlags) == 0 || data == null)) {
                dataOnClickPickTrainTimeAndroidViewViewOnClickListener = data.onClickPickTrainTime();
                dataOnClickPickTrainLevelAndroidViewViewOnClickListener = data.onClickPickTrainLevel();
                dataOnClickStartOrStopTrainAndroidViewViewOnClickListener = data.onClickStartOrStopTrain();
            } else {
                dataOnClickPickTrainTimeAndroidViewViewOnClickListener = null;
                dataOnClickPickTrainLevelAndroidViewViewOnClickListener = null;
                dataOnClickStartOrStopTrainAndroidViewViewOnClickListener = null;
            }
            // 296 = 256 + 32 + 8 selects the train level text.
            if ((296 & dirtyFlags) != 0) {
                ObservableField<String> trainLevel = data != null ? data.getTrainLevel() : null;
                updateRegistration(3, trainLevel);
                dataTrainLevelGet = trainLevel != null ? trainLevel.get() : null;
            } else {
                dataTrainLevelGet = null;
            }
            // 304 = 256 + 32 + 16 selects the train time text.
            if ((304 & dirtyFlags) != 0) {
                ObservableField<String> dataTrainTime = data != null ? data.getTrainTime() : null;
                updateRegistration(4, dataTrainTime);
                dataTrainTimeGet = dataTrainTime != null ? dataTrainTime.get() : null;
            } else {
                dataTrainTimeGet = null;
            }
            // 416 = 256 + 128 + 32. dataTrainLevelDesGet starts as null, so it needs no else
            // branch here or in the outer one.
            if ((416 & dirtyFlags) != 0) {
                ObservableField<String> dataTrainLevelDes = data != null ? data.getTrainLevelDes() : null;
                updateRegistration(7, dataTrainLevelDes);
                if (dataTrainLevelDes != null) {
                    dataTrainLevelDesGet = dataTrainLevelDes.get();
                }
            }
        } else {
            dataOnClickPickTrainTimeAndroidViewViewOnClickListener = null;
            dataOnClickPickTrainLevelAndroidViewViewOnClickListener = null;
            dataOnClickStartOrStopTrainAndroidViewViewOnClickListener = null;
            dataStartBtnTitleGet = null;
            dataTrainLevelGet = null;
            dataTrainTimeGet = null;
        }
        // Each view is written only when its mask matched above, which is also when its local was
        // computed; skipped locals are null and are never written.
        if ((304 & dirtyFlags) != 0) {
            TextViewBindingAdapter.setText(this.etTrainTime, dataTrainTimeGet);
        }
        if ((288 & dirtyFlags) != 0) {
            // Each clickable view gets the listener the view model returns for it: etTrainTime
            // from onClickPickTrainTime, mboundView2 from onClickPickTrainLevel, mboundView6 from
            // onClickStartOrStopTrain.
            this.etTrainTime.setOnClickListener(dataOnClickPickTrainTimeAndroidViewViewOnClickListener);
            this.mboundView2.setOnClickListener(dataOnClickPickTrainLevelAndroidViewViewOnClickListener);
            this.mboundView6.setOnClickListener(dataOnClickStartOrStopTrainAndroidViewViewOnClickListener);
        }
        if ((416 & dirtyFlags) != 0) {
            // mboundView2 shows the level description, while tvTrainLevel below shows the level
            // itself.
            TextViewBindingAdapter.setText(this.mboundView2, dataTrainLevelDesGet);
        }
        if ((289 & dirtyFlags) != 0) {
            TextViewBindingAdapter.setText(this.mboundView6, dataStartBtnTitleGet);
        }
        if ((296 & dirtyFlags) != 0) {
            TextViewBindingAdapter.setText(this.tvTrainLevel, dataTrainLevelGet);
        }
        // Included bindings run on every pass whatever bits were set; their own changes are
        // tracked in their own masks.
        executeBindingsOn(this.includeHeader);
        executeBindingsOn(this.itemBreathTrainBalloon);
        executeBindingsOn(this.includeLeftTime);
    }

    @NonNull
    public static FragmentBreathTrainingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default DataBindingComponent.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentBreathTrainingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil.inflate builds the binding from this layout with the optional parent and
        // component.
        return (FragmentBreathTrainingBinding) DataBindingUtil.inflate(inflater, R.layout.fragment_breath_training, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static FragmentBreathTrainingBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentBreathTrainingBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and without attaching, then wraps the view through the tag check
        // in bind.
        return bind(inflater.inflate(R.layout.fragment_breath_training, null, false), bindingComponent);
    }

    @NonNull
    public static FragmentBreathTrainingBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentBreathTrainingBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The root must carry this layout's tag. A view from any other layout throws, with the tag
        // it had in the message.
        if ("layout/fragment_breath_training_0".equals(view.getTag())) {
            return new FragmentBreathTrainingBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
