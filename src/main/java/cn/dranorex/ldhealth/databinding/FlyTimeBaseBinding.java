/*
 * Base binding that exposes one TextView and a protected TrainingFinishViewModel for subclasses.
 */
package cn.dranorex.ldhealth.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import cn.dranorex.ldhealth.breath.TrainingFinishViewModel;

public abstract class FlyTimeBaseBinding extends ViewDataBinding {

    public final TextView flyTime;
    protected TrainingFinishViewModel viewModel;

    protected FlyTimeBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
            , FrameLayout flyTime, ImageView ivLogo, TextView timeView, TextView tvLogo) {
        super(_bindingComponent, _root, _localFieldCount);
        // Of the four views passed in, only timeView is kept, under the name flyTime; the
        // FrameLayout, ImageView and tvLogo arguments are not stored.
        this.flyTime = timeView;
    }
}
