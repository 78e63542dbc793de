/*
 * Bottom sheet whose content is a vertical RecyclerView backed by its own ViewModelAdapter;
 * callers fill the adapter, then show the dialog, optionally fully expanded.
 */
package io.galvafen.library.ui.dialog;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import io.galvafen.library.ui.adapter.v7.ViewModelAdapter;

/**
 * 底部弹出的竖向列表，项为 view model
 */
public class BottomRecyclerDialog extends BottomSheetDialog {

    private final ViewModelAdapter adapter = new ViewModelAdapter();

    public BottomRecyclerDialog(Context context) {
        super(context);
        RecyclerView recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);
        setContentView(recyclerView);
    }

    public ViewModelAdapter getAdapter() {
        return adapter;
    }

    /**
     * @param expanded true 时直接完全展开
     */
    public void show(boolean expanded) {
        show();
        if (expanded) {
            // Set after show, so the sheet opens expanded instead of at its peek height; with
            // false the default state is kept.
            getBehavior().setState(BottomSheetBehavior.STATE_EXPANDED);
        }
    }
}
