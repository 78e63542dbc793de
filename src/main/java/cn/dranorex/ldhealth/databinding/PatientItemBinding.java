/*
 * Abstract binding for a patient row that exposes its two text views and keeps the
 * PatientItemViewModel for the subclass to bind.
 */
package cn.dranorex.ldhealth.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import cn.dranorex.ldhealth.doctor.viewmodel.PatientItemViewModel;

/**
 * A patient row: user name and creation date.
 */
public abstract class PatientItemBinding extends ViewDataBinding {
    @NonNull
    public final TextView usernameText;

    @NonNull
    public final TextView createDateText;

    /**
     * Nullable and protected, so the subclass's binding code must handle a row that has no model
     * yet.
     */
    @Nullable
    protected PatientItemViewModel mViewModel;

    protected PatientItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
            TextView usernameText, TextView createDateText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.usernameText = usernameText;
        this.createDateText = createDateText;
    }
}
