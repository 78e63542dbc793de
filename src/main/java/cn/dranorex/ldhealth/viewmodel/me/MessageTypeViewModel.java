/*
 * Shows the message categories page: a toolbar, a recycler of message types, and an urgent-message
 * entry whose marker follows hasUrgentMsg. The constructor stores the urgent and new-message flags
 * in the same order as the type names. loadMessageTypes builds rows from that order, and setupList
 * attaches MessageTypeAdapter. setupList also listens for "receive_urgent_msg" bus events, which
 * update hasUrgentMsg and notify the binding. Tapping the first list row opens MessageActivity,
 * posts false under "relative_newmsg", and clears that row's new-message dot.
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

import cn.dranorex.ldhealth.BR;
import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.bean.SomeItem;
import cn.dranorex.ldhealth.databinding.FooterBinding;
import cn.dranorex.ldhealth.databinding.RecyclerPageBinding;
import cn.dranorex.ldhealth.bus.EventSubscriber;
import cn.dranorex.ldhealth.bus.RxBus2;
import cn.dranorex.ldhealth.view.activity.me.MessageActivity;
import cn.dranorex.ldhealth.view.activity.me.UrgentMessageListActivity;
import cn.dranorex.ldhealth.viewmodel.HeaderViewModel;
import cn.dranorex.ldhealth.viewmodel.ImageViewModel;
import cn.dranorex.ldhealth.viewmodel.TextViewModel;

import io.galvafen.library.rx.RxVMLifecycle;
import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.ViewModelHelper;
import io.galvafen.library.viewmodel.view.ActivityInterface;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MessageTypeViewModel extends BaseViewModel<ActivityInterface<RecyclerPageBinding>> {

    /**
     * Divider flags indexed like the type names; the only row built uses index 1, so it draws no
     * divider.
     */
    private boolean[] lineFlags = new boolean[]{true, false};
    /**
     * Drives getUrgentVisibility; set from the constructor, then replaced by each
     * "receive_urgent_msg" event.
     */
    private boolean hasUrgentMsg;

    private List<SomeItem> items = new ArrayList<>();

    /**
     * Holds the urgent flag at index 0 and the new-message flag at index 1, matching the name
     * order in loadMessageTypes.
     */
    private List<Boolean> newMsgFlags = new ArrayList<>();

    /**
     * The order of the two add calls defines the indexes that loadMessageTypes reads with
     * newMsgFlags.get(i).
     */
    public MessageTypeViewModel(boolean hasUrgentMsg, boolean hasNewMsg) {
        newMsgFlags.add(hasUrgentMsg);
        newMsgFlags.add(hasNewMsg);
        this.hasUrgentMsg = hasUrgentMsg;
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.activity_message_type;
    }

    @Override
    public void onViewAttached(View view) {
        loadMessageTypes();
        setupList();
    }

    private void loadMessageTypes() {
        String[] names = new String[]{
                getContext().getResources().getString(R.string.urgent_message),
                getContext().getResources().getString(R.string.apply_message)
        };
        // The urgent message entry (index 0) is not added to the list
        for (int i = 1; i < names.length; i++) {
            // With two names and a loop starting at 1, one row is built: the apply-message entry
            // with the hasNewMsg constructor flag.
            SomeItem item = new SomeItem();
            item.itemHasLine = lineFlags[i];
            item.itemName = names[i];
            item.hasNewMsg = newMsgFlags.get(i);
            items.add(item);
        }
    }

    private void setupList() {
        setupToolbar();

        LinearLayoutManager llm = new LinearLayoutManager(getContext());
        getView().getBinding().recyclerView.setLayoutManager(llm);
        llm.setOrientation(LinearLayoutManager.VERTICAL);

        // The adapter shares the items list, so row i of the recycler is items.get(i).
        getView().getBinding().recyclerView.setAdapter(new MessageTypeAdapter(items));

        // The subscription is composed with RxVMLifecycle.bindViewModel(this), so its lifetime is
        // handled through that helper rather than a stored Subscription.
        RxBus2.getInstance()
                .observeEvent(Boolean.class, "receive_urgent_msg")
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(RxVMLifecycle.<Boolean>bindViewModel(this))
                .subscribe(new EventSubscriber<Boolean>() {
                    @Override
                    protected void onReceive(Boolean event) {
                        // Stores the event value and notifies the isShowTheUrgentPoint property so
                        // that bindings on it are re-read; true makes getUrgentVisibility return
                        // VISIBLE, false returns GONE.
                        hasUrgentMsg = event;
                        notifyPropertyChanged(BR.isShowTheUrgentPoint);
                    }
                });
    }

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
                .setText(getString(R.string.me_msg_title))
                .setTextColor(R.color.white)
                .setTextSize(R.dimen.font_18);
        builder.addContentModel(contentBuilder.build());

        ViewModelHelper.bind(toolbarBinding, builder.build());
    }

    /**
     * GONE rather than INVISIBLE, so the urgent marker takes no space when there is no urgent
     * message.
     */
    public int getUrgentVisibility() {
        return hasUrgentMsg ? View.VISIBLE : View.GONE;
    }

    /**
     * The urgent-message list opens from this separate listener, since no urgent row is placed in
     * the recycler.
     */
    public View.OnClickListener getUrgentClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getContext().startActivity(UrgentMessageListActivity.newIntent(getContext()));
            }
        };
    }

    /**
     * Inner class, so it reads the outer items through its own field and uses the outer activity
     * classes for navigation.
     */
    public class MessageTypeAdapter extends RecyclerView.Adapter<MessageTypeAdapter.MessageTypeViewHolder> {

        private List<SomeItem> items;

        public MessageTypeAdapter(List<SomeItem> items) {
            this.items = items;
        }

        @Override
        public MessageTypeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_message_type, parent, false);
            return new MessageTypeViewHolder(root);
        }

        @Override
        public void onBindViewHolder(MessageTypeViewHolder holder, final int position) {
            holder.nameView.setText(items.get(position).itemName);
            // Both the divider and the dot use GONE, so hidden parts free their space.
            holder.lineView.setVisibility(items.get(position).itemHasLine ? View.VISIBLE : View.GONE);
            holder.iconView.setVisibility(items.get(position).hasNewMsg ? View.VISIBLE : View.GONE);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only position 0 responds, and with the single row built by loadMessageTypes
                    // that is the apply-message entry.
                    if (position == 0) {
                        v.getContext().startActivity(MessageActivity.newIntent(v.getContext()));
                        // Posting false under "relative_newmsg" tells other observers that the
                        // new-message marker should be cleared.
                        RxBus2.getInstance().post(false, "relative_newmsg");
                        items.get(position).hasNewMsg = false;
                        // Clearing the flag and then calling notifyDataSetChanged rebinds the row,
                        // so its dot is hidden when the user comes back from MessageActivity.
                        MessageTypeAdapter.this.notifyDataSetChanged();
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        public class MessageTypeViewHolder extends RecyclerView.ViewHolder {

            public final TextView nameView;
            public final ImageView iconView;
            public final View lineView;

            public MessageTypeViewHolder(View itemView) {
                super(itemView);
                nameView = (TextView) itemView.findViewById(R.id.tv_name);
                iconView = (ImageView) itemView.findViewById(R.id.iv_icon);
                lineView = itemView.findViewById(R.id.v_line);
            }
        }
    }
}
