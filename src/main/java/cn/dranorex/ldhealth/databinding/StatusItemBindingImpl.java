/*
 * Binds a status row made of a FrameLayout root with one TextView and one ImageView, all fed by an
 * ItemHeaderViewModel. The view model sits in observable slot 5, and each of its eight observable
 * properties gets its own slot (0 to 4 and 6 to 8), re-registered inside executeBindings whenever
 * the view model or that property is dirty. Each change callback goes through onFieldChange to a
 * handler that sets one dirty bit. executeBindings then snapshots and clears the bits, re-reads
 * only the affected properties and pushes them to the matching view setters.
 */
package cn.dranorex.ldhealth.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableInt;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.adapters.ViewBindingAdapter;

import cn.dranorex.ldhealth.viewmodel.ItemHeaderViewModel;

import io.galvafen.library.ui.binding.BaseBindingAdapter;

import rx.functions.Action1;

public class StatusItemBindingImpl extends ViewModelBaseBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    /**
     * Slots 0 to 8 map to bits 1, 2, 4 and so on up to 256; slot 5, the view model itself, is 32,
     * and 512 is invalidateAll. -1 starts with all bits set.
     */
    private long mDirtyFlags = -1L;
    private final FrameLayout frameLayout;
    private final TextView textView;
    private final ImageView imageView;

    public StatusItemBindingImpl(DataBindingComponent component, View view) {
        // Three mapped views: index 0 is the root frame, 1 the text and 2 the icon. sViewsWithIds
        // is null, so all three are found through their binding tags.
        this(component, view, ViewDataBinding.mapBindings(component, view, 3, sIncludes, sViewsWithIds));
    }

    public void setViewModel(ItemHeaderViewModel viewModel) {
        // Slot 5 delivers the view model's own notifications as onFieldChange case 5. Bit 32 is
        // part of every property mask, so setting it forces every property to be re-read.
        this.updateRegistration(5, viewModel);
        this.viewModel = viewModel;
        synchronized(this) {
            this.mDirtyFlags |= 32L;
        }

        // Tells observers of this binding that variable 22 changed, then schedules a bind.
        this.notifyPropertyChanged(22);
        super.requestRebind();
    }

    protected boolean onFieldChange(int i, Object o, int fieldId) {
        // Dispatch is by slot number, which must match the slot given to updateRegistration in
        // executeBindings: 0 holds isVisible(), 1 getTextColor(), 2 getTextObservable(), 3
        // getIconResId(), 4 isErrorVisible(), 6 isEnabled(), 7 getTextSize() and 8 getIconSize().
        switch (i) {
            case 0:
                return this.onChangeLoading((ObservableBoolean)o, fieldId);
            case 1:
                return this.onChangeHeartRate((ObservableInt)o, fieldId);
            case 2:
                return this.onChangeTitle((ObservableField<String>)o, fieldId);
            case 3:
                return this.onChangeStatusColor((ObservableInt)o, fieldId);
            case 4:
                return this.onChangeVisible((ObservableBoolean)o, fieldId);
            case 5:
                return this.onChangeViewModel((ItemHeaderViewModel)o, fieldId);
            case 6:
                return this.onChangeAnimated((ObservableBoolean)o, fieldId);
            case 7:
                return this.onChangeTextSize((ObservableInt)o, fieldId);
            case 8:
                return this.onChangeIconRes((ObservableInt)o, fieldId);
        }
        return false;
    }

    private boolean onChangeViewModel(ItemHeaderViewModel viewModel, int fieldId) {
        boolean dataBindingUpdated = true;
        // Only a whole-object change (field id 0) marks bit 32; any other field id of the view
        // model is ignored and returns false.
        if(fieldId != 0) {
            return false;
        } else {
            synchronized(this) {
                this.mDirtyFlags |= 32L;
                return dataBindingUpdated;
            }
        }
    }

    /**
     * Slot 1 holds the text color observable. Observable primitives signal with field id 0, and
     * the resulting bit 2 re-reads and reapplies only the color.
     */
    private boolean onChangeHeartRate(ObservableInt heartRate, int fieldId) {
        boolean dataBindingUpdated = true;
        if(fieldId != 0) {
            return false;
        } else {
            synchronized(this) {
                this.mDirtyFlags |= 2L;
                return dataBindingUpdated;
            }
        }
    }

    /**
     * Slot 3 holds the icon resource observable; bit 8 reloads the image resource.
     */
    private boolean onChangeStatusColor(ObservableInt statusColor, int fieldId) {
        boolean dataBindingUpdated = true;
        if(fieldId != 0) {
            return false;
        } else {
            synchronized(this) {
                this.mDirtyFlags |= 8L;
                return dataBindingUpdated;
            }
        }
    }

    /**
     * Slot 7 holds the text size observable; bit 128 reapplies the size.
     */
    private boolean onChangeTextSize(ObservableInt textSize, int fieldId) {
        boolean dataBindingUpdated = true;
        if(fieldId != 0) {
            return false;
        } else {
            synchronized(this) {
                this.mDirtyFlags |= 128L;
                return dataBindingUpdated;
            }
        }
    }

    /**
     * Slot 6 holds the isEnabled observable; bit 64 reapplies animateLayoutChanges on the frame.
     */
    private boolean onChangeAnimated(ObservableBoolean animated, int fieldId) {
        boolean dataBindingUpdated = true;
        if(fieldId != 0) {
            return false;
        } else {
            synchronized(this) {
                this.mDirtyFlags |= 64L;
                return dataBindingUpdated;
            }
        }
    }

    /**
     * Slot 4 holds the isErrorVisible observable; bit 16 reapplies the image's visibility.
     */
    private boolean onChangeVisible(ObservableBoolean visible, int fieldId) {
        boolean dataBindingUpdated = true;
        if(fieldId != 0) {
            return false;
        } else {
            synchronized(this) {
                this.mDirtyFlags |= 16L;
                return dataBindingUpdated;
            }
        }
    }

    /**
     * Slot 0 holds the isVisible observable; bit 1 reapplies the frame's visibility.
     */
    private boolean onChangeLoading(ObservableBoolean loading, int fieldId) {
        boolean dataBindingUpdated = true;
        if(fieldId != 0) {
            return false;
        } else {
            synchronized(this) {
                this.mDirtyFlags |= 1L;
                return dataBindingUpdated;
            }
        }
    }

    /**
     * Slot 8 holds the icon size observable; bit 256 reapplies the frame's side padding.
     */
    private boolean onChangeIconRes(ObservableInt iconRes, int fieldId) {
        boolean dataBindingUpdated = true;
        if(fieldId != 0) {
            return false;
        } else {
            synchronized(this) {
                this.mDirtyFlags |= 256L;
                return dataBindingUpdated;
            }
        }
    }

    /**
     * Slot 2 holds the text observable; bit 4 resets the TextView text.
     */
    private boolean onChangeTitle(ObservableField<String> title, int fieldId) {
        boolean dataBindingUpdated = true;
        if(fieldId != 0) {
            return false;
        } else {
            synchronized(this) {
                this.mDirtyFlags |= 4L;
                return dataBindingUpdated;
            }
        }
    }

    public void invalidateAll() {
        synchronized(this) {
            // 512 is part of every mask in executeBindings, so a full invalidation re-reads and
            // reapplies everything.
            this.mDirtyFlags = 512L;
        }

        super.requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized(this) {
            return this.mDirtyFlags != 0L;
        }
    }

    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if(22 == variableId) {
            this.setViewModel((ItemHeaderViewModel)variable);
        } else {
            variableSet = false;
        }

        return variableSet;
    }

    protected void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            // Snapshot and reset under the lock, so notifications that arrive while binding set
            // bits for the next pass and are not lost.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        ItemHeaderViewModel viewModel = this.viewModel;

        // These defaults reach the views when the view model or an observable is null: a null
        // title, color 0, padding 0, both visibility flags false and no click listener.
        int padding = 0;
        boolean frameVisible = false;
        String title = null;
        int textSize = 0;
        int textColor = 0;
        boolean clickable = false;
        View.OnClickListener clickListener = null;
        int iconRes = 0;
        boolean animateLayoutChanges = false;
        boolean iconVisible = false;
        ObservableBoolean observableBoolean;
        ObservableInt observableInt;
        ObservableField<String> observableTitle;
        Action1<View> clickAction;
        // 1023 is the union of all ten bits. Each block below tests 512, 32 and its own slot bit;
        // for example 545 is 512 + 32 + 1 for slot 0, and 800 is 512 + 32 + 256 for slot 8.
        if((1023L & dirtyFlags) != 0L) {
            if((dirtyFlags & 545L) != 0L) {
                if(viewModel != null) {
                    observableBoolean = viewModel.isVisible();
                } else {
                    observableBoolean = null;
                }

                // Re-registering moves the slot's listener onto the current view model's
                // observable, so after setViewModel the old observables no longer drive this
                // binding.
                this.updateRegistration(0, observableBoolean);
                if(observableBoolean != null) {
                    frameVisible = observableBoolean.get();
                }
            }

            if((dirtyFlags & 546L) != 0L) {
                if(viewModel != null) {
                    observableInt = viewModel.getTextColor();
                } else {
                    observableInt = null;
                }

                this.updateRegistration(1, observableInt);
                if(observableInt != null) {
                    textColor = observableInt.get();
                }
            }

            if((dirtyFlags & 548L) != 0L) {
                if(viewModel != null) {
                    observableTitle = viewModel.getTextObservable();
                } else {
                    observableTitle = null;
                }

                this.updateRegistration(2, observableTitle);
                if(observableTitle != null) {
                    title = observableTitle.get();
                }
            }

            if((dirtyFlags & 552L) != 0L) {
                if(viewModel != null) {
                    observableInt = viewModel.getIconResId();
                } else {
                    observableInt = null;
                }

                this.updateRegistration(3, observableInt);
                if(observableInt != null) {
                    iconRes = observableInt.get();
                }
            }

            if((dirtyFlags & 560L) != 0L) {
                if(viewModel != null) {
                    observableBoolean = viewModel.isErrorVisible();
                } else {
                    observableBoolean = null;
                }

                this.updateRegistration(4, observableBoolean);
                if(observableBoolean != null) {
                    iconVisible = observableBoolean.get();
                }
            }

            // The value read from isEnabled drives animateLayoutChanges on the frame.
            if((dirtyFlags & 608L) != 0L) {
                if(viewModel != null) {
                    observableBoolean = viewModel.isEnabled();
                } else {
                    observableBoolean = null;
                }

                this.updateRegistration(6, observableBoolean);
                if(observableBoolean != null) {
                    animateLayoutChanges = observableBoolean.get();
                }
            }

            if((dirtyFlags & 672L) != 0L) {
                if(viewModel != null) {
                    observableInt = viewModel.getTextSize();
                } else {
                    observableInt = null;
                }

                this.updateRegistration(7, observableInt);
                if(observableInt != null) {
                    textSize = observableInt.get();
                }
            }

            // The icon size value becomes both the left and the right padding of the frame.
            if((dirtyFlags & 800L) != 0L) {
                if(viewModel != null) {
                    observableInt = viewModel.getIconSize();
                } else {
                    observableInt = null;
                }

                this.updateRegistration(8, observableInt);
                if(observableInt != null) {
                    padding = observableInt.get();
                }
            }

            // 544 has no slot bit because the click action comes from a plain getter, so it is
            // re-read only on a full invalidation or a view model change. With no view model,
            // clickable is false and the listener stays null. If getClickAction returns null, a
            // listener is still created but clickable is false.
            if((dirtyFlags & 544L) != 0L) {
                if(viewModel != null) {
                    clickAction = viewModel.getClickAction();
                    clickListener = viewModel.createClickListener();
                } else {
                    clickAction = null;
                }

                clickable = clickAction != null;
            }
        }

        if((dirtyFlags & 608L) != 0L) {
            BaseBindingAdapter.setAnimateLayoutChanges(this.frameLayout, animateLayoutChanges);
        }

        if((dirtyFlags & 800L) != 0L) {
            ViewBindingAdapter.setPaddingLeft(this.frameLayout, (float)padding);
            ViewBindingAdapter.setPaddingRight(this.frameLayout, (float)padding);
        }

        if((dirtyFlags & 545L) != 0L) {
            BaseBindingAdapter.visible(this.frameLayout, frameVisible);
        }

        // setOnClick applies the listener and the clickable flag together.
        if((dirtyFlags & 544L) != 0L) {
            ViewBindingAdapter.setOnClick(this.frameLayout, clickListener, clickable);
        }

        if((dirtyFlags & 548L) != 0L) {
            TextViewBindingAdapter.setText(this.textView, title);
        }

        if((dirtyFlags & 546L) != 0L) {
            this.textView.setTextColor(textColor);
        }

        if((dirtyFlags & 672L) != 0L) {
            BaseBindingAdapter.setTextSize(this.textView, 0, textSize);
        }

        if((dirtyFlags & 552L) != 0L) {
            this.imageView.setImageResource(iconRes);
        }

        if((dirtyFlags & 560L) != 0L) {
            BaseBindingAdapter.visible(this.imageView, iconVisible);
        }

    }

    private StatusItemBindingImpl(DataBindingComponent component, View view, Object[] bindings) {
        // 9 matches the nine slots, 0 through 8, dispatched in onFieldChange.
        super(component, view, 9);
        this.frameLayout = (FrameLayout)bindings[0];
        this.frameLayout.setTag((Object)null);
        this.textView = (TextView)bindings[1];
        this.textView.setTag((Object)null);
        this.imageView = (ImageView)bindings[2];
        this.imageView.setTag((Object)null);
        this.setRootTag(view);
        // Sets the dirty bits to 512 and schedules the first bind.
        this.invalidateAll();
    }
}
