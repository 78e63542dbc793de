/*
 * Runs the settings menu: a vertical list of three rows, each with an icon, a title and a divider,
 * where tapping a row opens the system permission, data upload or feedback screen. On attach,
 * loadItems rebuilds the row list from the parallel icon, flag and title arrays, and initList then
 * sets up the header and attaches a new adapter over that same list. The adapter maps a row's
 * position straight to the activity it starts, so the order of the arrays and the click switch
 * must stay in step.
 */
package cn.dranorex.ldhealth.viewmodel.me;

import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.bean.SomeItem;
import cn.dranorex.ldhealth.databinding.FourLayoutBinding;
import cn.dranorex.ldhealth.databinding.RecyclerBaseBinding2;
import cn.dranorex.ldhealth.view.activity.me.AdviceFeedbackActivity;
import cn.dranorex.ldhealth.view.activity.me.DataUploadActivity;
import cn.dranorex.ldhealth.view.activity.me.SystemPermissionActivity;
import cn.dranorex.ldhealth.viewmodel.HeaderViewModel;
import cn.dranorex.ldhealth.viewmodel.ImageViewModel;
import cn.dranorex.ldhealth.viewmodel.TextViewModel;

import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.ViewModelHelper;
import io.galvafen.library.viewmodel.view.ActivityInterface;

import java.util.ArrayList;
import java.util.List;

public class SettingViewModel extends BaseViewModel<ActivityInterface<RecyclerBaseBinding2>>
{
    private List<SomeItem> items;
    /**
     * Parallel to the titles in loadItems: entry i is the icon for row i.
     */
    private int[] iconResIds = {R.drawable.system_permission, R.drawable.data_upload, R.drawable.advice_feback};
    /**
     * Divider flag per row, read by index in loadItems; true keeps that row's divider visible.
     */
    private boolean[] hasLineFlags = {true, true, true, false};

    public SettingViewModel()
    {
        // Created once per view model. loadItems clears and refills it, and every onViewAttached
        // calls loadItems.
        items = new ArrayList<>();
    }

    @Override
    public void onViewAttached(View view)
    {
        // Rows are loaded before initList, so the adapter is created over an already filled list.
        loadItems();
        initList();
    }

    private void initList()
    {
        initToolbar();
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        getView().getBinding().recycler.setLayoutManager(manager);
        manager.setOrientation(RecyclerView.VERTICAL);
        getView().getBinding().recycler.setAdapter(new SettingAdapter(items));
    }

    private void loadItems()
    {
        items.clear();
        // This order fixes the navigation order: index 0 is system permission, 1 is data upload
        // and 2 is feedback, matching iconResIds and the click switch.
        String titles[] = {
                getContext().getResources().getString(R.string.system_permission),
                getContext().getResources().getString(R.string.data_upload),
                getContext().getResources().getString(R.string.advice_feedback)
        };
        // The bound of 3 is the row count and reads indexes 0 to 2 of each array; adding a row
        // means extending the titles, iconResIds, hasLineFlags and the click switch together.
        for (int i = 0; i < 3; i++)
        {
            SomeItem item = new SomeItem();
            item.itemHasLine = hasLineFlags[i];
            item.itemIconResource = iconResIds[i];
            item.itemName = titles[i];
            items.add(item);
        }
    }

    /**
     * Holds the view model's own items list, not a copy, so it sees what loadItems wrote.
     */
    public class SettingAdapter extends RecyclerView.Adapter<SettingAdapter.SettingViewHolder>
    {
        private List<SomeItem> items;

        public SettingAdapter(List<SomeItem> items)
        {
            this.items = items;
        }

        @Override
        public SettingViewHolder onCreateViewHolder(ViewGroup viewGroup, int i)
        {
            View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_setting, viewGroup, false);
            return new SettingViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(SettingViewHolder holder, final int position)
        {
            holder.nameView.setText(items.get(position).itemName);
            // The icon is applied as the ImageView's background, not as its image source.
            holder.iconView.setBackgroundResource(items.get(position).itemIconResource);
            // INVISIBLE rather than GONE, so a row without a divider still keeps the space the
            // divider takes.
            holder.lineView.setVisibility(items.get(position).itemHasLine ? View.VISIBLE : View.INVISIBLE);
            // A new listener is set on every bind and replaces the one left over from the holder's
            // previous row.
            holder.itemView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    // position is the position captured when the row was bound. Rows are not
                    // inserted or moved after loading, so it matches the row that was tapped; for
                    // example, tapping the second row gives 1 and starts DataUploadActivity.
                    switch (position)
                    {
                        case 0:
                            // Started from the host activity rather than a plain context, so the
                            // new screen opens in the activity's own task.
                            getView().getActivity().startActivity(new Intent(getContext(),SystemPermissionActivity.class));
                            break;
                        case 1:
                            getView().getActivity().startActivity(new Intent(getContext(),DataUploadActivity.class));
                            break;
                        case 2:
                            getView().getActivity().startActivity(new Intent(getContext(),AdviceFeedbackActivity.class));
                            break;
                        case 3:
                            getView().getActivity().startActivity(new Intent(getContext(),AdviceFeedbackActivity.class));
                            break;
                    }
                }
            });
        }

        @Override
        public int getItemCount()
        {
            return items.size();
        }

        public class SettingViewHolder extends RecyclerView.ViewHolder
        {
            public final TextView nameView;
            public final ImageView iconView;
            public final View lineView;

            public SettingViewHolder(View itemView)
            {
                super(itemView);
                nameView = itemView.findViewById(R.id.tv_name);
                iconView = itemView.findViewById(R.id.iv_icon);
                lineView = itemView.findViewById(R.id.v_line);
            }
        }
    }

    @Override
    public int getItemLayoutId()
    {
        return R.layout.activity_setting;
    }

    /**
     * Same header construction as in SelfStartPermissionViewModel: a back image that finishes the
     * activity and a centered settings title, applied to the included header binding.
     */
    private void initToolbar()
    {
        FourLayoutBinding headerBinding = getView().getBinding().header;
        HeaderViewModel.Builder headerModelBuilder = new HeaderViewModel.Builder();

        ImageViewModel.ImageViewModelBuilder back = new ImageViewModel.ImageViewModelBuilder();
        back.setWidth(R.dimen.dp_46);
        back.setHeight(FrameLayout.LayoutParams.WRAP_CONTENT);
        back.setImageResId(R.drawable.ic_back);
        back.setBackground(R.drawable.ripple_default);
        back.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                getView().getActivity().finish();
            }
        });
        headerModelBuilder.addHeaderModel(back.build());

        TextViewModel.TextViewModelBuilder texts = new TextViewModel.TextViewModelBuilder();
        texts.setWidth(FrameLayout.LayoutParams.WRAP_CONTENT);
        texts.setHeight(FrameLayout.LayoutParams.WRAP_CONTENT);
        texts.setGravity(Gravity.CENTER);
        texts.setText(getString(R.string.setting));
        texts.setTextColor(R.color.white);
        texts.setTextSize(R.dimen.font_18);
        headerModelBuilder.addContentModel(texts.build());
        ViewModelHelper.bind(headerBinding, headerModelBuilder.build());
    }
}
