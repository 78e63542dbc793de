/*
 * Builds the help screen: a toolbar with a back button and a title, then a vertical list of manual
 * entries fetched from the server. When the view attaches, a Gson instance is created first and
 * then the request starts. A successful reply is shown and its raw JSON is cached in shared
 * preferences. A failed request falls back to that cached JSON. Tapping a row opens the detail
 * screen with that entry's url.
 */
package cn.dranorex.ldhealth.viewmodel.me;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.nortevex.ldlogic.BusinessLogicLayer.User.LDUser;
import cn.nortevex.ldlogic.DataAccessLayer.Model.Server.BaseHelpInfo;
import cn.nortevex.ldlogic.NetCallback.OkGoCallBack;
import cn.nortevex.ldlogic.Util.SPUtil;
import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.bean.SomeItem;
import cn.dranorex.ldhealth.databinding.FourLayoutBinding;
import cn.dranorex.ldhealth.databinding.RecyclerBinding;
import cn.dranorex.ldhealth.view.activity.me.DetailHelpActivity;
import cn.dranorex.ldhealth.viewmodel.HeaderViewModel;
import cn.dranorex.ldhealth.viewmodel.ImageViewModel;
import cn.dranorex.ldhealth.viewmodel.TextViewModel;

import com.google.gson.Gson;

import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.ViewModelHelper;
import io.galvafen.library.viewmodel.view.ActivityInterface;
import io.galvafen.utils.common.LoadingHelper;
import io.galvafen.utils.common.ToastHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 帮助页面
 *
 */

public class HelpViewModel extends BaseViewModel<ActivityInterface<RecyclerBinding>>{

    /**
     * Created in onViewAttached before the request starts. Both network callbacks read it, so it
     * must exist before loadHelpInfo runs.
     */
    private Gson gson;

    public HelpViewModel() {
        super();
    }


    /**
     * The left image finishes the hosting activity, so the back button closes the screen. The
     * centre text carries the help title. Both are bound into the header binding as one
     * HeaderViewModel.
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
        middleItem.setText(getString(R.string.analysis_hr_report_help_title));
        middleItem.setTextColor(R.color.white);
        middleItem.setTextSize(R.dimen.font_18);
        headerBuilder.addContentModel(middleItem.build());
        ViewModelHelper.bind(headerBinding, headerBuilder.build());
    }

    /**
     * load help info
     */
    private void loadHelpInfo() {
        initToolbar();
        // The dialog shown here is hidden at the end of both callbacks, on every branch.
        LoadingHelper.showMaterLoading(getContext(), getContext().getResources().getString(R.string.requesting));
        LDUser.sharedInstance().requestBaseHelpInfo(new OkGoCallBack() {
            @Override
            public void onSuccess(String response) {
                BaseHelpInfo baseHelpInfo = gson.fromJson(response,BaseHelpInfo.class);
                // An errorCode of 0 counts as success. Any other code shows the server's errorMsg
                // and leaves the list as it was.
                if(baseHelpInfo.errorCode == 0){
                    showHelpInfo(baseHelpInfo);
                    // The raw response string is stored, not the parsed object, so onError can
                    // parse it again with the same Gson call.
                    SPUtil.saveString(getContext(), "base_help_cache", response);
                }else{
                    ToastHelper.showMessage(getContext(), baseHelpInfo.errorMsg);
                }
                LoadingHelper.hideMaterLoading();
            }

            @Override
            public void onError(String errorMessage) {
                // On a network failure the last successful reply is replayed from the cache. Only
                // when nothing was ever cached does the user see the disconnected message.
                String baseHelpCache = SPUtil.getString(getContext(), "base_help_cache");
                if(baseHelpCache == null){
                    ToastHelper.showMessage(getContext(), getContext().getResources().getString(R.string.ex_network_disconnected));
                }else{
                    showHelpInfo(gson.fromJson(baseHelpCache, BaseHelpInfo.class));
                }
                LoadingHelper.hideMaterLoading();
            }
        });
    }

    private void showHelpInfo(BaseHelpInfo baseHelpInfo) {
        // The list is built only when data is present and manual has at least one entry. Otherwise
        // the recycler keeps no adapter and stays empty.
        if(baseHelpInfo.data != null && baseHelpInfo.data.manual.size() > 0){
            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
            getView().getBinding().recyclerView.setLayoutManager(layoutManager);
            layoutManager.setOrientation(RecyclerView.VERTICAL);
            List<SomeItem> baseHelpInfoList = new ArrayList<>();
            SomeItem someItem;
            // Each manual entry maps to one row: its title becomes itemName and its url becomes
            // path. For example, three manual entries give three rows in the same order.
            for (int i = 0; i < baseHelpInfo.data.manual.size(); i++) {
                someItem = new SomeItem();
                someItem.itemName = baseHelpInfo.data.manual.get(i).title;
                someItem.path = baseHelpInfo.data.manual.get(i).url;
                baseHelpInfoList.add(someItem);
            }
            getView().getBinding().recyclerView.setAdapter(new HelpAdapter(baseHelpInfoList));
        }
    }

    private void initGson() {
        gson = new Gson();
    }


    @Override
    public void onViewAttached(View view) {
        // Order matters here because loadHelpInfo's callbacks parse with gson.
        initGson();
        loadHelpInfo();
    }


    @Override
    public int getItemLayoutId() {
        return R.layout.activity_help;
    }

    /**
     * Shows one row per item with its name. Clicking a row passes that item's path to
     * DetailHelpActivity.
     */
    public class HelpAdapter extends RecyclerView.Adapter<HelpAdapter.HelpViewHolder> {

        private List<SomeItem> items;

        public HelpAdapter(List<SomeItem> items) {
            super();
            this.items = items;
        }

        @Override
        public void onBindViewHolder(HelpViewHolder holder, final int position) {
            // Only the title is bound here. The path is read again when the row is clicked.
            holder.titleView.setText(items.get(position).itemName);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // path is cast to String, so it must hold the url string set in showHelpInfo.
                    DetailHelpActivity.startWithUrl(getContext(), (String) items.get(position).path);
                }
            });
        }

        @Override
        public HelpViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The view is inflated without attaching it, because RecyclerView adds the returned
            // holder's view itself.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_setting, parent, false);
            return new HelpViewHolder(view);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        public class HelpViewHolder extends RecyclerView.ViewHolder {

            public final TextView titleView;

            public HelpViewHolder(View itemView) {
                super(itemView);
                // tv_name is looked up once per holder and reused each time the holder is bound.
                titleView = (TextView) itemView.findViewById(R.id.tv_name);
            }
        }
    }
}
