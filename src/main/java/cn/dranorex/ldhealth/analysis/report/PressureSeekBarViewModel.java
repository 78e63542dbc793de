/*
 * Shows two scores, pressure and recuperability, as two seek bars with a number label above each
 * thumb, fed by "pressure_bar" events from RxBus2. Both seek bars ignore touches, so their
 * progress changes only through setPressureProgress and setRecuperabilityProgress, which clamp to
 * 0–100. Each progress change triggers the listener that rewrites the label text and raises the
 * label in proportion to the progress. Attaching sets up tinting, padding, listeners and zero
 * progress before subscribing, and onDestroy ends the bus subscription.
 */
package cn.dranorex.ldhealth.analysis.report;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

import androidx.core.graphics.drawable.DrawableCompat;

import cn.nortevex.ldlogic.BusinessLogicLayer.ViewData.LLViewDataPressureItem;
import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.bus.RxBus2;
import cn.dranorex.ldhealth.databinding.DualSeekBarBinding;

import io.galvafen.library.rx.RxActions;
import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.view.ViewInterface;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Actions;
import rx.schedulers.Schedulers;

public class PressureSeekBarViewModel extends BaseViewModel<ViewInterface<DualSeekBarBinding>> {

    /**
     * Posted because the seek bar has no width until layout. With a second seek bar 400 px wide,
     * the first label gets 100 px of right padding and the second label 100 px of left padding,
     * pushing the labels apart by a quarter of the bar width each. The existing bottom padding is
     * kept, because the progress listeners use it for height.
     */
    private void alignSeekBarPadding(View itemView){
        itemView.post(new Runnable() {
            @Override
            public void run() {
                getView().getBinding().firstLabel.setPadding(0,
                        0,
                        getView().getBinding().secondSeekBar.getWidth()/4,
                        getView().getBinding().firstLabel.getPaddingBottom());
                getView().getBinding().secondLabel.setPadding(
                        getView().getBinding().secondSeekBar.getWidth()/4,
                         0,
                         0,
                        getView().getBinding().secondLabel.getPaddingBottom());
            }
        });
    }

    /**
     * On Lollipop and later nothing is done here. On older platforms only the second seek bar's
     * thumb is wrapped and tinted with the primary colour in SRC_IN mode, and the wrapped drawable
     * is set back as the thumb.
     */
    private void tintSeekBarThumb() {
        //tint seekbar thumb ,for compatibility for old platform
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP){
            Drawable thumbDraw = DrawableCompat.wrap(getView().getBinding().secondSeekBar.getThumb());
            DrawableCompat.setTint(thumbDraw, getColor(R.color.colorPrimary));
            DrawableCompat.setTintMode(thumbDraw, PorterDuff.Mode.SRC_IN);
            getView().getBinding().secondSeekBar.setThumb(thumbDraw);
        }
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.item_pressure_seekbar;
    }

    /**
     * Holds the "pressure_bar" subscription created in onViewAttached; onDestroy ends it before
     * the base class tears down.
     */
    private Subscription subscription;

    @Override
    public void onDestroy() {
        RxBus2.unsubscribeAll(subscription);
        super.onDestroy();
    }

    @Override
    public void onViewAttached(View itemView) {
        //tint seekbar thumb ,for compatibility for old platform
        tintSeekBarThumb();

        alignSeekBarPadding(itemView);

        // Returning true consumes every touch event, so the user can never drag either bar.
        getView().getBinding().secondSeekBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        getView().getBinding().firstSeekBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        getView().getBinding().firstSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The label moves with the value: bottom padding is progress/100 of the dp_126
                // dimension. If that dimension resolves to 252 px, progress 50 gives 126 px and
                // progress 100 gives 252 px, while the left and right padding set during alignment
                // are kept.
                getView().getBinding().firstLabel.setText(progress+"");
                getView().getBinding().firstLabel.setPadding(
                        getView().getBinding().firstLabel.getPaddingLeft(),
                        0,
                        getView().getBinding().firstLabel.getPaddingRight(),
                        (int)(progress * 0.01f * getDimensionPixelOffset(R.dimen.dp_126)));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        getView().getBinding().secondSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Same label update as the first seek bar, applied to the recuperability label,
                // using the same dp_126 scale.
                getView().getBinding().secondLabel.setText(progress+"");
                getView().getBinding().secondLabel.setPadding(
                        getView().getBinding().secondLabel.getPaddingLeft(),
                        0,
                        getView().getBinding().secondLabel.getPaddingRight(),
                        (int)(progress * 0.01f * getDimensionPixelOffset(R.dimen.dp_126)));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // Starts both bars at zero so the labels have a defined value before the first bus event
        // arrives.
        setPressureProgress(0);
        setRecuperabilityProgress(0);

        // Bus events are delivered on the main thread, so the two setters can touch the seek bars
        // directly; errors are only printed and never reach the screen.
        subscription = RxBus2.getInstance().observeEvent(LLViewDataPressureItem.class, "pressure_bar").subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Action1<LLViewDataPressureItem>() {
                    @Override
                    public void call(LLViewDataPressureItem llViewDataPressureItem) {
                        setPressureProgress(llViewDataPressureItem.scorePressure);
                        setRecuperabilityProgress(llViewDataPressureItem.scoreRecuperability);
                    }
                }).subscribe(Actions.empty(), RxActions.printThrowable());

    }

    /**
     * Clamps to the bar's 0–100 scale before setting it: -5 becomes 0 and 130 becomes 100. The
     * resulting progress change updates the pressure label through the listener above.
     */
    public void setPressureProgress(int progress) {
        if (progress<0){
            progress=0;
        }
        if(progress>100){
            progress=100;
        }
        getView().getBinding().firstSeekBar.setProgress(progress);
    }

    /**
     * Same clamp as setPressureProgress, applied to the second seek bar, whose listener updates
     * the recuperability label.
     */
    public void setRecuperabilityProgress(int progress) {
        if (progress<0){
            progress=0;
        }
        if(progress>100){
            progress=100;
        }
        getView().getBinding().secondSeekBar.setProgress(progress);
    }

}
