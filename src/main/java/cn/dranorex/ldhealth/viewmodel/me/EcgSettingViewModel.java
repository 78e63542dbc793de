/*
 * Shows an ECG settings page with one row that sets whether the device vibrates when it links. On
 * attach, loadItems reads the stored mode for the current user and builds the row data, then
 * setupRecycler binds the title bar and attaches an inner adapter over that data. The adapter
 * shares the vibrateHintOn flag with the outer class: tapping a row flips it, stores it, sends the
 * matching control command to the device and redraws.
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

import cn.nortevex.ldlogic.BusinessLogicLayer.Device.LDDeviceEcgCmd;
import cn.nortevex.ldlogic.BusinessLogicLayer.User.LDUser;
import cn.nortevex.ldlogic.Util.SPUtil;
import cn.nortevex.ldlogic.sdkapi.LDDeviceDataManager;
import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.bean.SomeItem;
import cn.dranorex.ldhealth.databinding.ActivityHeaderBinding;
import cn.dranorex.ldhealth.databinding.FourLayoutBinding;
import cn.dranorex.ldhealth.viewmodel.HeaderViewModel;
import cn.dranorex.ldhealth.viewmodel.ImageViewModel;
import cn.dranorex.ldhealth.viewmodel.TextViewModel;

import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.ViewModelHelper;
import io.galvafen.library.viewmodel.view.ActivityInterface;

import java.util.ArrayList;
import java.util.List;

public class EcgSettingViewModel extends BaseViewModel<ActivityInterface<ActivityHeaderBinding>> {

    /**
     * Row data filled by loadItems; the adapter is given this same list.
     */
    private List<SomeItem> items = new ArrayList<>();

    /**
     * Divider flags indexed in step with the setting titles, so it needs at least as many entries
     * as curSettings; with one false entry the single row hides its line.
     */
    private boolean[] itemLines = {false};

    //true:连接时开启，false：连接时关闭
    private boolean vibrateHintOn;

    private void loadItems(){
        //获取振动修饰在链接时振动的值
        int value = SPUtil.getInt(getContext(),"ecg_vibrate_hint_mode_"
                + LDUser.sharedInstance().curLoginUserId());
        // Stored 0 means vibrate on link; any other value means off, so a stored 1 gives false.
        vibrateHintOn = (value) == 0;
        // Titles and hints are parallel arrays; row i takes entry i from each, plus itemLines[i].
        final String curSettings[] = new String[]{
                getContext().getResources().getString(R.string.ecg_vibrate_setting)
        };
        final String curHints[] = new String[]{
                getContext().getResources().getString(R.string.ecg_vibrate_hint)
        };
        for(int i = 0; i < curSettings.length;i++){
            SomeItem item = new SomeItem();
            item.itemHasLine = itemLines[i];
            item.itemName = curSettings[i];
            item.itemContentHint = curHints[i];
            items.add(item);
        }
    }

    private void bindTitleBar(){
        FourLayoutBinding binding = getView().getBinding().headerLayout;
        HeaderViewModel.Builder headerBuilder = new HeaderViewModel.Builder();
        ImageViewModel.ImageViewModelBuilder backBuilder = new ImageViewModel.ImageViewModelBuilder();
        backBuilder.setWidth(R.dimen.dp_46);
        backBuilder.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        backBuilder.setImageResId(R.drawable.ic_back);
        backBuilder.setBackground(R.drawable.ripple_default);
        backBuilder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getView().getActivity().finish();
            }
        });
        ImageViewModel leftBtn = backBuilder.build();
        headerBuilder.addHeaderModel(leftBtn);

        TextViewModel.TextViewModelBuilder tvTitle = new TextViewModel.TextViewModelBuilder();
        tvTitle.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        tvTitle.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        tvTitle.setGravity(Gravity.CENTER);
        tvTitle.setText(getString(R.string.ecg_setting));
        tvTitle.setTextColor(R.color.white);
        tvTitle.setTextSize(R.dimen.font_18);
        headerBuilder.addContentModel(tvTitle.build());

        ViewModelHelper.bind(binding, headerBuilder.build());
    }

    private void setupRecycler(){
        bindTitleBar();

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
       getView().getBinding().recyclerView.setLayoutManager(layoutManager);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        getView().getBinding().recyclerView.setAdapter(new SettingAdapter(items));
    }

    @Override
    public void onViewAttached(View v) {
        loadItems();
        setupRecycler();
    }

    @Override
    public int getItemLayoutId() {
        // Layout used for this view model's page.
        return R.layout.activity_ecg_setting;
    }

    public class SettingAdapter extends RecyclerView.Adapter<SettingAdapter.SettingViewHolder>{

        private List<SomeItem> items;

        public SettingAdapter(List<SomeItem> items){
            this.items = items;
        }

        @Override
        public void onBindViewHolder(SettingViewHolder holder, final int position) {
            holder.nameView.setText(items.get(position).itemName);
            holder.hintView.setText(items.get(position).itemContentHint);
            // INVISIBLE keeps the line's space, so the row height is the same with or without the
            // divider.
            holder.lineView.setVisibility(items.get(position).itemHasLine?View.VISIBLE:View.INVISIBLE);
            // Every row's checkbox shows the one shared flag, not a value kept per row.
            holder.checkBox.setChecked(vibrateHintOn);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // After the flip the flag is saved with the encoding loadItems expects (true
                    // as 0, false as 1), the new state is sent to the device, and
                    // notifyDataSetChanged rebinds rows so the checkbox shows it.
                    vibrateHintOn = !vibrateHintOn;
                    SPUtil.saveInt(getContext(),"ecg_vibrate_hint_mode_" +
                            LDUser.sharedInstance().curLoginUserId(),vibrateHintOn?0:1);
                    LDDeviceDataManager.sharedInstance()
                            .sendCtrlCmd(LDDeviceEcgCmd.
                                    createCtrlSetDeviceVibrateWhenLink(vibrateHintOn));
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public SettingViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // attachToRoot is false because the RecyclerView adds the row view itself.
            View view = LayoutInflater.from(parent.getContext()).
                    inflate(R.layout.item_data_upload,parent,false);
            return new SettingViewHolder(view);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        /**
         * Caches the four child views, looked up once when a row view is inflated.
         */
        public class SettingViewHolder extends RecyclerView.ViewHolder{
            public final TextView nameView;
            public final TextView hintView;
            public final View lineView;
            public final CheckBox checkBox;

            public SettingViewHolder(View itemView) {
                super(itemView);
                nameView = (TextView) itemView.findViewById(R.id.tv_name);
                hintView = (TextView) itemView.findViewById(R.id.tv_hint);
                lineView = itemView.findViewById(R.id.v_line);
                checkBox = (CheckBox) itemView.findViewById(R.id.cb_choose);
            }
        }
    }
}
