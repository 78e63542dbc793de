/*
 * Drives the urgent-message screen: a swipe-refresh list with a header edit button and a footer
 * bar for selecting and deleting messages. Every load first asks the server for messages and then,
 * on success or failure alike, reads the local store through loadMessagesByRange. That method
 * appends rows on the main thread and updates the sticky unread flag. editButton and editBarModel
 * are created in onHeaderAttached and onFooterAttached, and refresh and delete use them, so those
 * hooks must run first. Scrolling to the end pages in older messages from the last row's dates.
 */
package cn.dranorex.ldhealth.viewmodel.me;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import androidx.recyclerview.widget.RecyclerView;

import cn.nortevex.ldlogic.BusinessLogicLayer.User.LDUser;
import cn.nortevex.ldlogic.DataAccessLayer.Model.Data.LLModelUrgentMessageFriend;
import cn.nortevex.ldlogic.NetCallback.OkGoCallBack;
import cn.dranorex.ldhealth.BR;
import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.bus.RxBus2;
import cn.dranorex.ldhealth.databinding.SwipeRecyclerBaseBinding;
import cn.dranorex.ldhealth.viewmodel.HeaderViewModel;
import cn.dranorex.ldhealth.viewmodel.ImageViewModel;
import cn.dranorex.ldhealth.viewmodel.SwipeRecyclerViewModel;
import cn.dranorex.ldhealth.viewmodel.TextViewModel;

import io.galvafen.library.rx.RxActions;
import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.ViewModelHelper;
import io.galvafen.library.viewmodel.view.FragmentActivityInterface;
import io.galvafen.utils.common.LoadingHelper;
import io.galvafen.utils.common.ToastHelper;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Actions;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 紧急消息
 */
public class UrgentMessageViewModel extends SwipeRecyclerViewModel<FragmentActivityInterface<SwipeRecyclerBaseBinding>>{

    /**
     * Page size for both the server request and the local query. Each load asks for at most 20
     * messages.
     */
    private static int pageSize = 20;

    // 是否已经进入编辑模式
    private boolean editMode;
    /**
     * Built in onHeaderAttached. It reads "edit" outside edit mode and "finish" inside it.
     */
    private TextViewModel editButton;
    /**
     * Built in onFooterAttached. Its checked flag is set true on entering edit mode and false on
     * leaving it.
     */
    private MessageFooterViewModel editBarModel;

    public UrgentMessageViewModel() {
        super();
    }

    /**
     * 设置item选中状态
     */
    private void setAllItemsChecked(boolean isChecked) {
        // Any exception, such as an item that is not an UrgentMessageItemViewModel, ends the loop
        // and is only printed. Items after it keep their old state.
        try {
            int count = getAdapter().getItemCount();
            UrgentMessageItemViewModel urgentMessageItem;
            for (int i = 0; i < count; i++) {
                urgentMessageItem = (UrgentMessageItemViewModel) getAdapter().get(i);
                if (urgentMessageItem != null) {
                    urgentMessageItem.setCheckBoxChecked(isChecked);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 删除选中的消息
     */
    private void deleteSelectedMessages() {
        // The dialog is hidden right away when nothing is selected, in onError, or through
        // loadMessagesByRange after a successful delete.
        LoadingHelper.showMaterLoading(getContext(), getString(R.string.requesting));
        List<String> deletedIds = new ArrayList<>();
        final List<UrgentMessageItemViewModel> selected = new ArrayList<>();
        // If collecting throws partway, the ids gathered so far are still used for the request.
        try {
            UrgentMessageItemViewModel model;
            for (int i = 0; i < getAdapter().getItemCount(); i++) {
                model = (UrgentMessageItemViewModel) getAdapter().get(i);
                if (model.isChecked()) {
                    selected.add(model);
                    deletedIds.add(model.getMessage().alertMsgId);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 如果为空
        if (deletedIds.size() == 0) {
            LoadingHelper.hideMaterLoading();
        } else {
            // Rows are removed locally only after the server confirms. On failure the list and
            // selection stay as they were.
            LDUser.sharedInstance().deleteUrgentMsg(deletedIds, new OkGoCallBack() {
                @Override
                public void onSuccess(String response) {
                    for (int i = 0; i < selected.size(); i++) {
                        UrgentMessageItemViewModel messageViewModel = selected.get(i);
                        LLModelUrgentMessageFriend message = messageViewModel.getMessage();
                        // Each local record is removed by its alertMsgId together with its userId.
                        LLModelUrgentMessageFriend.deleteMessage(getContext(), message.alertMsgId, message.userId);
                    }
                    // 删除之后，将编辑模式设置为false
                    if (isEditMode()) {
                        editButton.setText(getString(R.string.me_msg_edit));
                        editBarModel.setChecked(false);
                        setEditMode(false);
                        refreshItemEditState();
                    }
                    // The whole list is dropped and reloaded from the newest messages, so no stale
                    // row for a deleted message stays on screen.
                    clear();
                    loadMessagesByRange(new Date().getTime(), new Date().getTime(), pageSize, 0);

                }

                @Override
                public void onError(String errorMessage) {
                    LoadingHelper.hideMaterLoading();
                    ToastHelper.showMessage(getContext(), errorMessage);
                }
            });
        }
    }

    /**
     * 更新未读消息状态
     */
    public static void updateUnreadState(Context context) {
        // The unread messages of the current user are counted. A sticky boolean, true when at
        // least one exists, is posted under "receive_urgent_msg", so later subscribers also get
        // the latest value.
        ArrayList<LLModelUrgentMessageFriend> unReadMessageList = LLModelUrgentMessageFriend.getUnReadUrgentMessageList(context, LDUser.sharedInstance().curLoginUserId());
        RxBus2.getInstance().postSticky(unReadMessageList.size() > 0,
                "receive_urgent_msg");
    }

    /**
     * 本地查询
     */
    private void loadMessagesByRange(final long lastDt, final long firstDt, final int total, final int type) {

        // The local query runs on the computation scheduler. Its result is delivered to the main
        // thread so the adapter can be changed safely.
        Observable.create(new Observable.OnSubscribe<List<LLModelUrgentMessageFriend>>() {
            @Override
            public void call(Subscriber<? super List<LLModelUrgentMessageFriend>> subscriber) {
                try {
                    subscriber.onNext(LLModelUrgentMessageFriend.getUrgentMessageListByLimit(getContext(), LDUser.sharedInstance().curLoginUserId(), lastDt, firstDt, total, type));
                } catch (Exception e) {
                    subscriber.onError(e);
                } finally {
                    subscriber.onCompleted();
                }
            }
        }).subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .filter(new Func1<List<LLModelUrgentMessageFriend>, Boolean>() {
                    @Override
                    public Boolean call(List<LLModelUrgentMessageFriend> messages) {
                        // Runs on every query result, even an empty one, so the unread badge is
                        // updated each time. Null or empty lists stop here and add no rows, but
                        // completion still hides the loading dialog.
                        updateUnreadState(getContext());
                        return messages != null && messages.size() > 0;
                    }
                })
                .flatMap(new Func1<List<LLModelUrgentMessageFriend>, Observable<LLModelUrgentMessageFriend>>() {
                    @Override
                    public Observable<LLModelUrgentMessageFriend> call(List<LLModelUrgentMessageFriend> messages) {
                        // The list is flattened into single messages so each one becomes its own
                        // row; null entries are dropped next.
                        return Observable.from(messages);
                    }
                })
                .filter(new Func1<LLModelUrgentMessageFriend, Boolean>() {
                    @Override
                    public Boolean call(LLModelUrgentMessageFriend message) {
                        return message != null;
                    }
                })
                .doOnNext(new Action1<LLModelUrgentMessageFriend>() {
                    @Override
                    public void call(LLModelUrgentMessageFriend message) {
                        // Each message is appended at the end and announced at the new last index.
                        // For example, an adapter holding 20 rows gets the new item at index 20.
                        UrgentMessageItemViewModel item = new UrgentMessageItemViewModel(message);
                        getAdapter().add(item);
                        getAdapter().notifyItemInserted(getAdapter().getItemCount() - 1);
                        LoadingHelper.hideMaterLoading();
                    }
                })
                .subscribe(Actions.empty(), new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                        LoadingHelper.hideMaterLoading();
                        getSwipeRefreshLayout().setRefreshing(false);
                    }
                }, new Action0() {
                    @Override
                    public void call() {
                        LoadingHelper.hideMaterLoading();
                        getSwipeRefreshLayout().setRefreshing(false);
                    }
                });
    }

    /**
     * Pushes the current editMode to every row, so each one shows or hides its selection box in
     * step with the header button.
     */
    private void refreshItemEditState() {
        UrgentMessageItemViewModel messageViewModel;
        int count = getAdapter().getItemCount();
        for (int i = 0; i < count; i++) {
            messageViewModel = (UrgentMessageItemViewModel) getAdapter().get(i);
            messageViewModel.setSelectionMode(isEditMode());
        }
    }

    private void clear() {
        // The count is read before clearing, because notifyItemRangeRemoved needs the old size.
        // For example, 20 rows gives a removed range of 0 to 20. Reading it after clear would give
        // 0.
        int count = getAdapter().getItemCount();
        getAdapter().clear();
        getAdapter().notifyItemRangeRemoved(0, count);
    }

    @Override
    public void onFooterAttached(ViewGroup footer) {
        super.onFooterAttached(footer);
        footer.setBackgroundResource(R.color.transparent);
        // The bar's click listener deletes the checked messages. Its checkbox listener checks or
        // unchecks every row at once.
        editBarModel = new MessageFooterViewModel(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deleteSelectedMessages();
            }
        }, new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                setAllItemsChecked(isChecked);
            }
        });
        editBarModel.setChecked(false);
        ViewModelHelper.bind(footer, this, editBarModel);
    }

    @Override
    public void onHeaderAttached(ViewGroup header) {
        super.onHeaderAttached(header);
        TextViewModel.TextViewModelBuilder rightItem = new TextViewModel.TextViewModelBuilder();
        rightItem.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        rightItem.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        rightItem.setBackgroundColor(R.drawable.ripple_default);
        rightItem.setPaddingLeft(R.dimen.dp_16);
        rightItem.setPaddingRight(R.dimen.dp_16);
        rightItem.setText(getString(R.string.me_msg_edit));
        rightItem.setTextSize(R.dimen.dp_14);
        rightItem.setTextColor(R.color.white);
        editButton = rightItem.build();
        // The click listener is attached only once the button's view exists, through its attach
        // callback.
        editButton.setOnViewAttachListener(new OnViewAttachListener() {
            @Override
            public void onViewAttached(BaseViewModel viewModel) {
                editButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The mode is flipped first, and then the text and footer state follow the
                        // new value. Entering edit mode shows "finish" and sets the footer
                        // checked; leaving shows "edit" and clears it.
                        setEditMode(!isEditMode());
                        if (!isEditMode()) {
                            editButton.setText(getString(R.string.me_msg_edit));
                            editBarModel.setChecked(false);
                        } else {
                            editButton.setText(getString(R.string.finish));
                            editBarModel.setChecked(true);
                        }
                        refreshItemEditState();
                    }
                });
            }
        });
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
        middleItem.setText(getString(R.string.urgent_message));
        middleItem.setTextColor(R.color.white);
        middleItem.setTextSize(R.dimen.font_18);
        headerBuilder.addContentModel(middleItem.build());
        // The edit button goes into the header's footer slot, after the back button and the title.
        headerBuilder.addFooterModel(editButton);
        ViewModelHelper.bind(header, this, headerBuilder.build());
    }

    public boolean isEditMode() {
        return editMode;
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        // Notifies bindings observing BR.isEditable, so views tied to edit mode update.
        notifyPropertyChanged(BR.isEditable);
    }

    @Override
    public void onRefresh() {
        // Leaves edit mode before reloading, so rebuilt rows do not inherit a half-finished
        // selection.
        if (isEditMode()) {
            editButton.setText(getString(R.string.me_msg_edit));
            editBarModel.setChecked(false);
            setEditMode(false);
            refreshItemEditState();
        }
        clear();
        // The server is asked for the newest page ending now. The local read then runs whether the
        // request succeeds or fails, so stored messages still show when offline.
        LDUser.sharedInstance().getAlertFriendMsgList(
                LDUser.sharedInstance().curLoginUserAccessToken(),
                new Date().getTime(), 0, pageSize, new OkGoCallBack() {
                    @Override
                    public void onSuccess(String response) {
                        loadMessagesByRange(new Date().getTime(), new Date().getTime(), pageSize, 0);
                    }

                    @Override
                    public void onError(String errorMessage) {
                        loadMessagesByRange(new Date().getTime(), new Date().getTime(), pageSize, 0);
                    }
                });
    }

    @Override
    public void onViewAttached(View view) {
        // The library's loading view is hidden and its load-more is disabled, because paging here
        // is driven by the scroll listener below.
        getLoadingView().setVisibility(View.GONE);
        getRecyclerView().setBackgroundResource(R.color.bg_f5);
        getAdapter().disableLoadMore();
        LoadingHelper.showMaterLoading(getContext(), getString(R.string.requesting));
        LDUser.sharedInstance().getAlertFriendMsgList(
                LDUser.sharedInstance().curLoginUserAccessToken(),
                new Date().getTime(), 0, pageSize, new OkGoCallBack() {
                    @Override
                    public void onSuccess(String response) {
                        loadMessagesByRange(new Date().getTime(), new Date().getTime(), pageSize, 0);
                        LoadingHelper.hideMaterLoading();
                    }

                    @Override
                    public void onError(String errorMessage) {
                        loadMessagesByRange(new Date().getTime(), new Date().getTime(), pageSize, 0);
                        LoadingHelper.hideMaterLoading();
                    }
                });
        // Loads the next page only when the list cannot scroll further down, scrolling has
        // stopped, the list is not empty, and the last movement was downward.
        getRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener() {

            // Set on every onScrolled call: true for dy > 0 and false otherwise. Reaching the end
            // by scrolling up, such as dy = -5 on a short list, therefore does not trigger a load.
            private boolean scrolledDown;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (!recyclerView.canScrollVertically(1)
                        && newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (getAdapter().getItemCount() == 0) {
                        return;
                    }
                    if (!scrolledDown) {
                        return;
                    }
                    LoadingHelper.
                            showMaterLoading(getContext(), getString(R.string.loading_more_data));
                    // The last row is the paging anchor. Its totalDateStart sets the server
                    // request's start, and its start and end dates bound the local query.
                    final UrgentMessageItemViewModel item =
                            (UrgentMessageItemViewModel) getAdapter().get(getAdapter().getItemCount() - 1);
                    LDUser.sharedInstance().getAlertFriendMsgList(
                            LDUser.sharedInstance().curLoginUserAccessToken(),
                            item.getMessage().totalDateStart, 0, pageSize,
                            new OkGoCallBack() {
                                @Override
                                public void onSuccess(String response) {
                                    loadMessagesByRange(item.getMessage().totalDateStart,
                                            item.getMessage().totalDateEnd, pageSize, 0);
                                    LoadingHelper.hideMaterLoading();
                                }

                                @Override
                                public void onError(String errorMessage) {
                                    loadMessagesByRange(item.getMessage().totalDateStart,
                                            item.getMessage().totalDateEnd, pageSize, 0);
                                    LoadingHelper.hideMaterLoading();
                                }
                            });
                }
            }

            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                super.onScrolled(view, dx, dy);
                scrolledDown = dy > 0;
            }
        });
        getRecyclerViewModel().isOverScroll(false);
        getRecyclerView().setBackgroundResource(R.color.white);
    }
}
