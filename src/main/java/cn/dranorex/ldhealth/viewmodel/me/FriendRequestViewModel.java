/*
 * Shows friend-request messages in a swipe-refresh list, with a header (back, title, edit toggle)
 * and a footer for bulk delete. Messages are read from the LDUser singleton on a computation
 * thread and appended one row at a time on the main thread. A refresh clears the adapter and
 * reloads. The editing flag drives both footer visibility and each row's accepted state. The
 * footer's select-all box checks every row, and its delete click removes the checked rows the
 * backend reports as deleted. Every adapter item is cast to MessageFriendViewModel.
 */
package cn.dranorex.ldhealth.viewmodel.me;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import cn.nortevex.ldlogic.BusinessLogicLayer.User.LDUser;
import cn.nortevex.ldlogic.BusinessLogicLayer.ViewData.LLViewDataMessageFriend;
import cn.dranorex.ldhealth.BR;
import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.bus.RxBus2;
import cn.dranorex.ldhealth.databinding.SwipeRecyclerBaseBinding;
import cn.dranorex.ldhealth.viewmodel.HeaderViewModel;
import cn.dranorex.ldhealth.viewmodel.ImageViewModel;
import cn.dranorex.ldhealth.viewmodel.SwipeRecyclerViewModel;
import cn.dranorex.ldhealth.viewmodel.TextViewModel;

import io.galvafen.library.viewmodel.ViewModelHelper;
import io.galvafen.library.viewmodel.view.FragmentActivityInterface;

import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Actions;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class FriendRequestViewModel extends SwipeRecyclerViewModel<FragmentActivityInterface<SwipeRecyclerBaseBinding>> {
    private boolean editing;
    /**
     * Assigned in onFooterAttached and null until then; EditToggleListener reads it directly.
     */
    MessageFooterViewModel footer;

    public FriendRequestViewModel(){
        // Notifies BR.isEditable before any view is bound, so bindings start in non-editing mode.
        setEditing(false);
    }

    private void setAllItemsSelected(boolean isChecked){
        int count = getAdapter().getItemCount();
        for (int i = 0; i < count; i++){
            MessageFriendViewModel item = (MessageFriendViewModel) getAdapter().get(i);
            item.setChecked(isChecked);
        }
    }

    /**
     * The item count is re-read on each pass because removals shrink it. Example: rows A and B are
     * checked, C is not; i=0 deletes A, B shifts to 0, i-- makes -1, and the loop's ++ re-checks
     * position 0 (B). Rows whose backend delete returns false stay and are skipped.
     */
    private void deleteSelectedMessages(){
        for (int i = 0; i < getAdapter().getItemCount(); i++){
            MessageFriendViewModel item = (MessageFriendViewModel) getAdapter().get(i);
            if (item.isChecked()){
                if (LDUser.sharedInstance().deleteMessage(item.getItem())) {
                    getAdapter().remove(i);
                    getAdapter().notifyItemRemoved(i);
                    // the next item has moved into this position
                    i--;
                }
            }
        }
    }

    private void loadFriendMessages(){
        Observable.create(new Observable.OnSubscribe<List<LLViewDataMessageFriend>>() {

            @Override
            public void call(Subscriber<? super List<LLViewDataMessageFriend>> subscriber) {
                // Any exception from getMessageList is routed to onError, whose handler below
                // stops the refresh spinner.
                try{
                    List<LLViewDataMessageFriend> result = LDUser.sharedInstance().getMessageList();
                    subscriber.onNext(result);
                } catch (Exception e){
                    subscriber.onError(e);
                } finally {
                    subscriber.onCompleted();
                }
            }
        })
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .filter(new Func1<List<LLViewDataMessageFriend>, Boolean>() {

                    @Override
                    public Boolean call(List<LLViewDataMessageFriend> llViewDataMessageFriends) {
                        // A null or empty list is dropped here, so no rows are added; the
                        // completion handler still runs.
                        return ((llViewDataMessageFriends != null) && (llViewDataMessageFriends.size() > 0));
                    }
                })
                .flatMap(new Func1<List<LLViewDataMessageFriend>, Observable<LLViewDataMessageFriend>>() {

                    @Override
                    public Observable<LLViewDataMessageFriend> call(List<LLViewDataMessageFriend> llViewDataMessageFriends) {
                        return Observable.from(llViewDataMessageFriends);
                    }
                })
                .filter(new Func1<LLViewDataMessageFriend, Boolean>() {
                    @Override
                    public Boolean call(LLViewDataMessageFriend message) {
                        return (message != null);
                    }
                })
                .doOnNext(new Action1<LLViewDataMessageFriend>() {
                    @Override
                    public void call(LLViewDataMessageFriend message){
                        // Each message becomes one row appended at the end, e.g. after the third
                        // add the count is 3, so position 2 is reported inserted.
                        MessageFriendViewModel cell = new MessageFriendViewModel(message);
                        getAdapter().add(cell);

                        getAdapter().notifyItemInserted(getAdapter().getItemCount() - 1);
                    }
                })
                .subscribe(Actions.empty(), new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                        // On error only the spinner is stopped; load-more is not disabled and
                        // nothing is posted on the bus.
                        getSwipeRefreshLayout().setRefreshing(false);
                    }
                }, new Action0() {
                    @Override
                    public void call() {
                        // On completion, load-more is ended and disabled, the spinner stops, and
                        // true is posted on RxBus2 under the tag "relative_accept".
                        getAdapter().onFinishLoadMore(true);
                        getAdapter().disableLoadMore();
                        getSwipeRefreshLayout().setRefreshing(false);

                        RxBus2.getInstance().post(true, "relative_accept");
                    }
                });
    }

    /**
     * Copies the editing flag into each row's accepted state, so all rows switch together.
     */
    final void refreshItemEditState(){
        int count = getAdapter().getItemCount();
        for (int i = 0; i < count; i++){
            MessageFriendViewModel item = (MessageFriendViewModel) getAdapter().get(i);
            item.setAccepted(isEditing());
        }
    }

    private void clear() {
        int count = getAdapter().getItemCount();
        // The count is taken before clear() empties the adapter, so the removal notice covers
        // every former row.
        getAdapter().clear();
        getAdapter().notifyItemRangeRemoved(0, count);
    }

    @Override
    public void onFooterAttached(ViewGroup footerParentView) {
        super.onFooterAttached(footerParentView);
        footerParentView.setBackgroundResource(R.color.transparent);
        // The delete click removes checked rows; the select-all toggle checks or unchecks every
        // row.
        footer = new MessageFooterViewModel(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteSelectedMessages();
            }
        }, new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                setAllItemsSelected(isChecked);
            }
        });
        // The footer starts hidden until edit mode turns it on.
        footer.setChecked(false);
        ViewModelHelper.bind(footerParentView, this, footer);
    }

    @Override
    public void onHeaderAttached(ViewGroup headerParentView) {
        super.onHeaderAttached(headerParentView);

        final HeaderViewModel.Builder header = new HeaderViewModel.Builder();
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
        header.addHeaderModel(backBuilder.build());

        TextViewModel.TextViewModelBuilder titleBuilder = new TextViewModel.TextViewModelBuilder();
        titleBuilder.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        titleBuilder.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        titleBuilder.setGravity(Gravity.CENTER);
        titleBuilder.setText("亲友申请消息");
        titleBuilder.setTextColor(R.color.white);
        titleBuilder.setTextSize(R.dimen.font_18);
        header.addContentModel(titleBuilder.build());


        TextViewModel.TextViewModelBuilder editBuilder = new TextViewModel.TextViewModelBuilder();
        editBuilder.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        editBuilder.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        editBuilder.setBackgroundColor(R.drawable.ripple_default);
        editBuilder.setPaddingLeft(R.dimen.dp_16);
        editBuilder.setPaddingRight(R.dimen.dp_16);
        editBuilder.setText(getString(R.string.me_msg_edit));
        editBuilder.setTextSize(R.dimen.dp_14);
        editBuilder.setTextColor(R.color.white);
        TextViewModel editTextView = editBuilder.build();
        // The edit text's click handler is only installed once its view attaches, through
        // FriendRequestAttachListener.
        editTextView.setOnViewAttachListener(new FriendRequestAttachListener(this, editTextView));

        header.addFooterModel(editTextView);
        ViewModelHelper.bind(headerParentView, this, header.build());
    }

    public boolean isEditing() {
        return editing;
    }

    public void setEditing(boolean editing) {
        this.editing = editing;
        // Bindings observe this flag under the BR.isEditable property id.
        notifyPropertyChanged(BR.isEditable);
    }

    @Override
    public void onRefresh() {
        clear();
        loadFriendMessages();
    }

    @Override
    public void onViewAttached(View view) {
        // The first load runs on attach with the loading view hidden, and paging stays off because
        // the whole list arrives in one fetch.
        getLoadingView().setVisibility(View.GONE);
        getRecyclerView().setBackgroundResource(R.color.bg_f5);
        loadFriendMessages();
        getAdapter().disableLoadMore();
    }
}
