/*
 * Shows a fixed list of two system-permission rows (self-start and notification) under a toolbar
 * with a back button. On attach the rows are rebuilt into a list that the adapter uses directly,
 * and then the recycler is set up. Each row takes its icon, divider flag, name and hint from the
 * same index in parallel arrays. Tapping a row opens SelfStartPermissionActivity with that row's
 * position.
 */
package cn.dranorex.ldhealth.viewmodel.me;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.bean.SomeItem;
import cn.dranorex.ldhealth.databinding.FourLayoutBinding;
import cn.dranorex.ldhealth.databinding.SystemPermissionBinding;
import cn.dranorex.ldhealth.view.activity.me.SelfStartPermissionActivity;
import cn.dranorex.ldhealth.viewmodel.HeaderViewModel;
import cn.dranorex.ldhealth.viewmodel.ImageViewModel;
import cn.dranorex.ldhealth.viewmodel.TextViewModel;

import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.ViewModelHelper;
import io.galvafen.library.viewmodel.view.ActivityInterface;

import java.util.ArrayList;
import java.util.List;

public class SystemPermissionViewModel extends BaseViewModel<ActivityInterface<SystemPermissionBinding>>{

    /**
     * Indexed in step with the names and hints built in loadPermissionItems. Index 0 is the
     * self-start row and index 1 is the notification row.
     */
    private int[] iconResources = new int[] {R.drawable.self_star, R.drawable.notify_permission};
    /**
     * Only the first row draws its divider, so no line shows under the last row.
     */
    private boolean[] hasLineFlags = new boolean[] {true, false};
    /**
     * Created once in the constructor and passed by reference to PermissionAdapter. Whatever
     * loadPermissionItems puts in it is what the list shows.
     */
    private List<SomeItem> permissionItems;

    public SystemPermissionViewModel() {
        super();
        permissionItems = new ArrayList<>();
    }

    /**
     * The loop runs names.length times and reads iconResources and hasLineFlags at the same index.
     * All four arrays must stay the same length, or the loop throws
     * ArrayIndexOutOfBoundsException.
     */
    private void loadPermissionItems() {
        permissionItems.clear();
        String[] names = new String[] {getString(R.string.self_star_permission), getString(R.string.notify_permission)};
        String[] hints = new String[] {getString(R.string.self_star_permission_description), getString(R.string.notify_permission_description)};
        for (int i = 0; i < names.length; i ++) {
            SomeItem permission = new SomeItem();
            permission.itemHasLine = hasLineFlags[i];
            permission.itemIconResource = iconResources[i];
            permission.itemName = names[i];
            permission.itemContentHint = hints[i];
            // The shared list is cleared first, so each call leaves exactly these rows in it.
            permissionItems.add(permission);
        }
    }

    /**
     * The left image finishes the activity. The centre text shows the system-permission title in
     * white.
     */
    private void initToolbar() {
        FourLayoutBinding headerBinding = getView().getBinding().header;
        HeaderViewModel.Builder headerBuilder = new HeaderViewModel.Builder();
        ImageViewModel.ImageViewModelBuilder leftItem = new ImageViewModel.ImageViewModelBuilder();
        leftItem.setWidth(R.dimen.dp_46);
        leftItem.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        leftItem.setImageResId(R.drawable.ic_back);
        leftItem.setBackground(R.drawable.ripple_default);
        leftItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        getView().getActivity().finish();
                    }
                });
        headerBuilder.addHeaderModel(leftItem.build());
        TextViewModel.TextViewModelBuilder middleItem = new TextViewModel.TextViewModelBuilder();
        middleItem.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        middleItem.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        middleItem.setGravity(Gravity.CENTER);
        middleItem.setText(getString(R.string.system_permission));
        middleItem.setTextColor(R.color.white);
        middleItem.setTextSize(R.dimen.font_18);
        headerBuilder.addContentModel(middleItem.build());
        ViewModelHelper.bind(headerBinding, headerBuilder.build());
    }

    /**
     * The toolbar is set up first, then a vertical LinearLayoutManager, then an adapter over the
     * shared permissionItems list.
     */
    private void initRecyclerView() {
        initToolbar();
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        getView().getBinding().recyclerView.setLayoutManager(layoutManager);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        getView().getBinding().recyclerView.setAdapter(new PermissionAdapter(permissionItems));
    }

    @Override
    public void onViewAttached(View view) {
        // The rows are filled before the adapter is created, because nothing later notifies the
        // adapter that the list changed.
        loadPermissionItems();
        initRecyclerView();
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.activity_system_perssion;
    }


    public class PermissionAdapter extends RecyclerView.Adapter<PermissionAdapter.PermissionViewHolder> {

        private List<SomeItem> items;

        public PermissionAdapter(List<SomeItem> items) {
            super();
            this.items = items;
        }

        @Override
        public void onBindViewHolder(PermissionViewHolder holder, final int position) {
            // Every field comes from the item at this position, so the row's text, icon and
            // divider all match the same array index.
            holder.nameView.setText(items.get(position).itemName);
            holder.hintView.setText(items.get(position).itemContentHint);
            // The icon is set as the ImageView's background, not its image source.
            holder.iconView.setBackgroundResource(items.get(position).itemIconResource);
            // INVISIBLE rather than GONE keeps the divider's space, so every row keeps the same
            // height.
            holder.lineView.setVisibility(items.get(position).itemHasLine ? View.VISIBLE : View.INVISIBLE);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The row position is passed as is. 0 opens the self-start case and 1 the
                    // notification case, following the order of the arrays.
                    SelfStartPermissionActivity.start(getContext(), position);
                }
            });
        }

        @Override
        public PermissionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // item_system_permission must contain tv_name, tv_content_hint, iv_icon and v_line,
            // because the holder looks up all four.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_system_permission, parent, false);
            return new PermissionViewHolder(view);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        public class PermissionViewHolder extends RecyclerView.ViewHolder {

            public final TextView nameView;
            public final TextView hintView;
            public final ImageView iconView;
            public final View lineView;

            public PermissionViewHolder(View itemView) {
                super(itemView);
                nameView = (TextView) itemView.findViewById(R.id.tv_name);
                hintView = (TextView) itemView.findViewById(R.id.tv_content_hint);
                iconView = (ImageView) itemView.findViewById(R.id.iv_icon);
                lineView = itemView.findViewById(R.id.v_line);
            }
        }
    }
}
