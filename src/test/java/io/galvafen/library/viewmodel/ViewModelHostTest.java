/*
 * Robolectric tests that start the about screen's activity, take the HeaderFooterRecyclerViewModel
 * from the activity's binding, and check both what the screen shows and how the model follows the
 * activity. Each test gets a fresh activity from setUp. The tests read rows from the model's
 * RecyclerView and adapter, bind an RxJava subscription to the model's lifecycle, and push a text
 * change through a row's data binding. The texts helper flattens a view tree into one string for
 * contains checks.
 */
package io.galvafen.library.viewmodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Calendar;

import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.databinding.ItemAboutVersionBinding;
import cn.dranorex.ldhealth.databinding.TextViewModelBinding;
import cn.dranorex.ldhealth.view.activity.me.AboutActivity;
import cn.dranorex.ldhealth.viewmodel.HeaderFooterRecyclerViewModel;
import cn.dranorex.ldhealth.viewmodel.TextViewModel;

import io.galvafen.library.rx.RxVMLifecycle;
import io.galvafen.library.ui.adapter.v7.holder.BaseViewHolder;

import rx.Observable;
import rx.Subscription;

/**
 * The framework and the binding runtime on the about screen: its view model hosted by the activity,
 * its fixed list, a subscription bound to it, and a row's binding following a change of its model.
 */
@RunWith(RobolectricTestRunner.class)
public class ViewModelHostTest {

    private ActivityController<AboutActivity> controller;

    private HeaderFooterRecyclerViewModel viewModel;

    @Before
    public void setUp() {
        controller = Robolectric.buildActivity(AboutActivity.class).setup();
        // ViewDataBinding.requestRebind posts its rebinds to the main looper's handler, so without
        // idling here the bindings scheduled during setup might not have run when the tests read
        // the views.
        shadowOf(Looper.getMainLooper()).idle();
        viewModel = controller.get().getBinding().getModel();
    }

    @Test
    public void activityBindsItsViewModelAndShowsHeaderAndFooter() {
        AboutActivity activity = controller.get();
        assertTrue(viewModel.isAttach());
        assertSame(activity, viewModel.getView());
        assertTrue(texts(activity.getBinding().rightPanel).contains(activity.getString(R.string.me_about)));
        // The centre panel is expected to show the current year, so the year is read from the
        // clock when the test runs rather than fixed.
        String year = String.valueOf(Calendar.getInstance().get(Calendar.YEAR));
        assertTrue(texts(activity.getBinding().centerPanel).contains(year));
    }

    @Test
    public void listRowsAreMadeFromEachItemsLayout() {
        RecyclerView list = viewModel.getRecyclerView();
        assertEquals(6, list.getAdapter().getItemCount());
        BaseViewHolder version = (BaseViewHolder) list.findViewHolderForAdapterPosition(0);
        assertEquals(R.layout.item_about_version, version.getItemViewType());
        assertEquals("V 1.2.12.50", ((ItemAboutVersionBinding) version.getBinding()).titleText.getText().toString());
        // The item model at position 0 must hold the very binding object the holder holds, so the
        // row and its model share one binding.
        assertSame(version.getBinding(), ((BaseViewModel) viewModel.getAdapter().get(0)).getView().getBinding());
        BaseViewHolder terms = (BaseViewHolder) list.findViewHolderForAdapterPosition(2);
        assertEquals(R.layout.item_text_view_model, terms.getItemViewType());
        assertEquals(controller.get().getString(R.string.register_terms),
                ((TextViewModelBinding) terms.getBinding()).textView.getText().toString());
    }

    @Test
    public void boundSubscriptionEndsWhenActivityIsDestroyed() {
        // Observable.never neither emits nor completes, so the subscription can end only through
        // its binding to the view model's lifecycle.
        Subscription subscription = Observable.never().compose(RxVMLifecycle.bindViewModel(viewModel)).subscribe();
        assertFalse(subscription.isUnsubscribed());
        controller.pause().stop().destroy();
        assertTrue(subscription.isUnsubscribed());
        assertFalse(viewModel.isAttach());
    }

    @Test
    public void rowBindingShowsChangedTextAfterExecutePendingBindings() {
        BaseViewHolder row = (BaseViewHolder) viewModel.getRecyclerView().findViewHolderForAdapterPosition(2);
        TextViewModelBinding binding = (TextViewModelBinding) row.getBinding();
        ((TextViewModel) viewModel.getAdapter().get(2)).setText("隐私政策");
        // Changing the model only marks the binding as pending; executePendingBindings then binds
        // at once on this thread instead of waiting for the posted rebind.
        assertTrue(binding.hasPendingBindings());
        binding.executePendingBindings();
        assertEquals("隐私政策", binding.textView.getText().toString());
    }

    /**
     * Concatenates the text of every TextView under the view depth first, with a newline after
     * each child; other leaves give an empty string, so a group holding TextViews "A" and "B"
     * gives "A\nB\n".
     */
    private static String texts(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        StringBuilder all = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                all.append(texts(((ViewGroup) view).getChildAt(i))).append('\n');
            }
        }
        return all.toString();
    }
}
