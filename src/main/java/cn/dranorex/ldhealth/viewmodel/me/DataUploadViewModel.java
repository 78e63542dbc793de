/*
 * Shows a settings screen where the user picks one of two data upload modes, and remembers the
 * choice for each user. When the view attaches, loadSettings builds one SomeItem row per mode from
 * string resources and reads the saved mode from SPUtil under a key tied to the logged-in user id.
 * setupList then builds the toolbar and attaches UploadModeAdapter over the same row list. Tapping
 * a row writes that row's mode value back under the same key and redraws every row, so the check
 * marks follow uploadMode.
 */
package cn.dranorex.ldhealth.viewmodel.me;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.nortevex.ldlogic.BusinessLogicLayer.User.LDUser;
import cn.nortevex.ldlogic.Util.SPUtil;
import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.bean.SomeItem;
import cn.dranorex.ldhealth.databinding.FooterBinding;
import cn.dranorex.ldhealth.databinding.ListBinding;
import cn.dranorex.ldhealth.viewmodel.HeaderViewModel;
import cn.dranorex.ldhealth.viewmodel.ImageViewModel;
import cn.dranorex.ldhealth.viewmodel.TextViewModel;

import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.ViewModelHelper;
import io.galvafen.library.viewmodel.view.ActivityInterface;

import java.util.ArrayList;
import java.util.List;

public class DataUploadViewModel extends BaseViewModel<ActivityInterface<ListBinding>> {

    /**
     * Indexed in step with the mode names: only the first row draws a divider, and rows 0 and 1
     * carry mode values 0 and 1.
     */
    private boolean[] lineFlags = new boolean[]{true, false};
    private int[] modeValues = new int[]{0, 1};

    private List<SomeItem> items = new ArrayList<>();

    /**
     * The selected mode value, shared by loadSettings, which reads it, and the adapter, which
     * checks rows against it and overwrites it on tap.
     */
    private int uploadMode;

    @Override
    public int getItemLayoutId() {
        return R.layout.activity_data_upload;
    }

    @Override
    public void onViewAttached(View view) {
        loadSettings();
        setupList();
    }

    private void loadSettings() {
        String[] names = new String[]{
                getContext().getResources().getString(R.string.two_g_and_wifi),
                getContext().getResources().getString(R.string.only_wifi)
        };
        String[] contents = new String[]{
                getContext().getResources().getString(R.string.non_wifi_will_consume_traffic),
                ""
        };
        // lineFlags, contents and modeValues are indexed in step with names, so each must be at
        // least as long as names.
        for (int i = 0; i < names.length; i++) {
            SomeItem item = new SomeItem();
            item.itemHasLine = lineFlags[i];
            item.itemName = names[i];
            item.itemContentHint = contents[i];
            // itemIconResource holds the mode value here, not a drawable; the adapter compares it
            // with uploadMode to decide which box is checked.
            item.itemIconResource = modeValues[i];
            items.add(item);
        }

        // The key includes the current user id, so each account keeps its own upload mode on this
        // device.
        uploadMode = SPUtil.getInt(getContext(), "data_upload_mode_" + LDUser.sharedInstance().curLoginUserId());
    }

    private void setupList() {
        setupToolbar();

        LinearLayoutManager llm = new LinearLayoutManager(getContext());
        getView().getBinding().recyclerView.setLayoutManager(llm);
        llm.setOrientation(LinearLayoutManager.VERTICAL);

        getView().getBinding().recyclerView.setAdapter(new UploadModeAdapter(items));
    }

    /**
     * Builds the header: a back image on the left that finishes the activity, and a centred white
     * title, bound into the toolbar include.
     */
    private void setupToolbar() {
        FooterBinding toolbarBinding = getView().getBinding().toolbar;
        HeaderViewModel.Builder builder = new HeaderViewModel.Builder();

        ImageViewModel.ImageViewModelBuilder backBuilder = new ImageViewModel.ImageViewModelBuilder();
        backBuilder.setWidth(R.dimen.dp_46)
                .setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setImageResId(R.drawable.ic_back)
                .setBackground(R.drawable.ripple_default)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getView().getActivity().finish();
                    }
                });
        builder.addHeaderModel(backBuilder.build());

        TextViewModel.TextViewModelBuilder contentBuilder = new TextViewModel.TextViewModelBuilder();
        contentBuilder.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setGravity(Gravity.CENTER)
                .setText(getString(R.string.data_upload))
                .setTextColor(R.color.white)
                .setTextSize(R.dimen.font_18);
        builder.addContentModel(contentBuilder.build());

        ViewModelHelper.bind(toolbarBinding, builder.build());
    }

    /**
     * The adapter is an inner class, so its click handler reads and writes the outer uploadMode
     * and uses the outer getContext() for saving.
     */
    public class UploadModeAdapter extends RecyclerView.Adapter<UploadModeAdapter.UploadModeViewHolder> {

        private List<SomeItem> items;

        public UploadModeAdapter(List<SomeItem> items) {
            this.items = items;
        }

        @Override
        public UploadModeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_data_upload, parent, false);
            return new UploadModeViewHolder(root);
        }

        @Override
        public void onBindViewHolder(UploadModeViewHolder holder, int position) {
            holder.nameView.setText(items.get(position).itemName);
            holder.hintView.setText(items.get(position).itemContentHint);
            // INVISIBLE hides the divider but keeps its space, so both rows keep the same height.
            holder.lineView.setVisibility(items.get(position).itemHasLine ? View.VISIBLE : View.INVISIBLE);
            // A row is checked when its mode value equals uploadMode; if the stored value matches
            // neither 0 nor 1, no row is checked.
            holder.checkBox.setChecked(items.get(position).itemIconResource == uploadMode);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Saving and then calling notifyDataSetChanged rebinds every row, so the old
                    // row's box is cleared and the tapped one is checked.
                    uploadMode = items.get(position).itemIconResource;
                    SPUtil.saveInt(getContext(), "data_upload_mode_" + LDUser.sharedInstance().curLoginUserId(), uploadMode);
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        public class UploadModeViewHolder extends RecyclerView.ViewHolder {

            public final TextView nameView;
            public final TextView hintView;
            public final View lineView;
            public final CheckBox checkBox;

            public UploadModeViewHolder(View itemView) {
                super(itemView);
                nameView = (TextView) itemView.findViewById(R.id.tv_name);
                hintView = (TextView) itemView.findViewById(R.id.tv_hint);
                lineView = itemView.findViewById(R.id.v_line);
                checkBox = (CheckBox) itemView.findViewById(R.id.cb_choose);
            }
        }
    }
}
