/*
 * Lists the current user's friends or relatives in an embedded recycler, with an "add relative"
 * button above it. onViewAttached binds the button, creates listViewModel, loads the list once,
 * and subscribes to "relative_accept" bus events so that a true event reloads it. Each load
 * fetches LDUser's friend list on the computation scheduler, clears the adapter on the main
 * thread, then appends one FriendItemViewModel per usable entry. When the stream completes, the
 * adapter's load-more is finished and disabled. onDestroy ends the bus subscription.
 */
package cn.dranorex.ldhealth.viewmodel.me;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;

import cn.nortevex.ldlogic.BusinessLogicLayer.User.LDUser;
import cn.nortevex.ldlogic.BusinessLogicLayer.ViewData.LLViewDataFriendListItem;
import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.databinding.RecyclerIncludeBinding;
import cn.dranorex.ldhealth.databinding.TextViewModelBinding;
import cn.dranorex.ldhealth.bus.EventSubscriber;
import cn.dranorex.ldhealth.bus.RxBus2;
import cn.dranorex.ldhealth.viewmodel.TextViewModel;

import io.galvafen.library.rx.RxActions;
import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.RecyclerViewModel;
import io.galvafen.library.viewmodel.ViewModelHelper;
import io.galvafen.library.viewmodel.view.ViewInterface;

import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Actions;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class FriendListViewModel extends BaseViewModel<ViewInterface<RecyclerIncludeBinding>> {

    /**
     * Created in onViewAttached before the first load; loadFriendList dereferences it on every
     * emission, so it must exist before any load runs.
     */
    private RecyclerViewModel listViewModel;
    /**
     * Held only so onDestroy can end the "relative_accept" subscription; the load streams
     * themselves are not kept.
     */
    private Subscription listSubscription;
    /**
     * When this is null, the add button is built hidden and has no click handler.
     */
    private View.OnClickListener addClickListener;

    /**
     * Every call rebuilds the whole list, so a reload after a bus event replaces the old rows
     * rather than adding to them.
     */
    private void loadFriendList() {
        Observable.create(new Observable.OnSubscribe<List<LLViewDataFriendListItem>>() {
            @Override
            public void call(Subscriber<? super List<LLViewDataFriendListItem>> subscriber) {
                try {
                    subscriber.onNext(LDUser.sharedInstance().getFriendList());
                } catch (Exception e) {
                    subscriber.onError(e);
                } finally {
                    subscriber.onCompleted();
                }
            }
        }).subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Action1<List<LLViewDataFriendListItem>>() {
                    @Override
                    public void call(List<LLViewDataFriendListItem> items) {
                        // The size is read before clear(), so the removal notice covers every old
                        // row; after clear() the count would already be 0.
                        int size = listViewModel.getAdapter().getItemCount();
                        listViewModel.getAdapter().clear();
                        listViewModel.getAdapter().notifyItemRangeRemoved(0, size);
                    }
                })
                .filter(new Func1<List<LLViewDataFriendListItem>, Boolean>() {
                    @Override
                    public Boolean call(List<LLViewDataFriendListItem> items) {
                        // An empty or null list stops here, after the adapter was already cleared,
                        // so the screen ends up empty but completion still runs.
                        return items != null && items.size() > 0;
                    }
                })
                .flatMap(new Func1<List<LLViewDataFriendListItem>, Observable<LLViewDataFriendListItem>>() {
                    @Override
                    public Observable<LLViewDataFriendListItem> call(List<LLViewDataFriendListItem> items) {
                        return Observable.from(items);
                    }
                })
                .filter(new Func1<LLViewDataFriendListItem, Boolean>() {
                    @Override
                    public Boolean call(LLViewDataFriendListItem item) {
                        return item != null;
                    }
                })
                .doOnNext(new Action1<LLViewDataFriendListItem>() {
                    @Override
                    public void call(LLViewDataFriendListItem item) {
                        // Entries without a userFriend are skipped silently, so the rows shown can
                        // be fewer than the list entries.
                        if (item.userFriend == null) return;
                        listViewModel.getAdapter().add(new FriendItemViewModel(item));
                        // After each add, the new row is the last one, so its index is count - 1,
                        // e.g. 2 after the third add.
                        listViewModel.getAdapter().notifyItemInserted(listViewModel.getAdapter().getItemCount() - 1);
                    }
                })
                .subscribe(
                        Actions.empty(),
                        RxActions.printThrowable(),
                        new Action0() {
                            @Override
                            public void call() {
                                // When the load completes, the pending load-more is marked
                                // finished and load-more is switched off, because the whole list
                                // arrives in one load.
                                listViewModel.getAdapter().onFinishLoadMore(true);
                                listViewModel.getAdapter().disableLoadMore();
                            }
                        }
                );
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.include_me_list;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Ends the bus subscription so later "relative_accept" events do not reload a destroyed
        // view.
        RxBus2.unsubscribeAll(listSubscription);
    }

    @Override
    public void onViewAttached(View view) {
        TextViewModelBinding addView = getView().getBinding().textItem;
        TextViewModel.TextViewModelBuilder builder = new TextViewModel.TextViewModelBuilder();
        // The add button spans the full width, uses the accent ripple background and a leading
        // plus icon, and is visible only when addClickListener was supplied.
        builder.setWidth(ViewGroup.LayoutParams.MATCH_PARENT)
                .setHeight(R.dimen.dp_26)
                .setBackgroundColor(R.drawable.ripple_bg_btn_main)
                .setPaddingLeft(R.dimen.dp_15)
                .setPaddingRight(R.dimen.dp_15)
                .setDrawableLeft(R.drawable.ic_add)
                .setDrawablePadding(R.dimen.dp_3)
                .setTextColor(R.color.white)
                .setTextSize(R.dimen.font_12)
                .setOnClickListener(addClickListener)
                .setVisible(addClickListener != null)
                .setText(getString(R.string.me_add_relative));
        ViewModelHelper.bind(addView, builder.build());

        // A vertical linear recycler model, bound into the include below; the load that follows
        // uses its adapter.
        listViewModel = RecyclerViewModel.linerLayout(getContext(), LinearLayoutManager.VERTICAL);

        ViewModelHelper.bind(getView().getBinding().recycler, listViewModel);

        loadFriendList();
        // The bus subscription starts after the first load, so only events posted from then on
        // trigger a reload.
        listSubscription = RxBus2.getInstance()
                .observeEvent(Boolean.class, "relative_accept")
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new EventSubscriber<Boolean>() {
                    @Override
                    protected void onReceive(Boolean refresh) {
                        // Only a true event reloads; a false event is received and ignored.
                        if (refresh) {
                            loadFriendList();
                        }
                    }
                });
    }
}
