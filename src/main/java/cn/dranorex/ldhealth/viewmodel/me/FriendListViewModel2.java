/*
 * Loads the logged-in user's friend list and shows one FriendItemViewModel per friend on a
 * recycler page. The header always shows a title; the back and add buttons appear only when the
 * app is not the doctor app. onViewAttached starts loadFriendList, which fetches on a computation
 * thread, switches to the main thread and splits the list into single items. Each item is added to
 * the adapter with an insert notification. Completion stops paging and hides the loading view,
 * while an error only hides the loading view.
 */
package cn.dranorex.ldhealth.viewmodel.me;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import cn.nortevex.ldlogic.BusinessLogicLayer.User.LDDoctor;
import cn.nortevex.ldlogic.BusinessLogicLayer.User.LDUser;
import cn.nortevex.ldlogic.BusinessLogicLayer.ViewData.LLViewDataFriendListItem;
import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.databinding.RecyclerPageBinding2;
import cn.dranorex.ldhealth.view.activity.me.SearchActivity;
import cn.dranorex.ldhealth.viewmodel.HeaderFooterRecyclerViewModel;
import cn.dranorex.ldhealth.viewmodel.HeaderViewModel;
import cn.dranorex.ldhealth.viewmodel.ImageViewModel;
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

public class FriendListViewModel2 extends HeaderFooterRecyclerViewModel<FragmentActivityInterface<RecyclerPageBinding2>> {


    /**
     * The finally block calls onCompleted even after onError. In RxJava 1 only the first terminal
     * event takes effect downstream, so after an error the completion action does not run.
     */
    private void loadFriendList() {
        Observable
                .create(new Observable.OnSubscribe<List<LLViewDataFriendListItem>>() {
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
                })
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .filter(new Func1<List<LLViewDataFriendListItem>, Boolean>() {
                    // A null or empty list emits nothing. Completion still fires, so the loading
                    // view is hidden and the list stays empty.
                    @Override
                    public Boolean call(List<LLViewDataFriendListItem> users) {
                        return users != null && users.size() > 0;
                    }
                })
                .flatMap(new Func1<List<LLViewDataFriendListItem>, Observable<LLViewDataFriendListItem>>() {
                    @Override
                    public Observable<LLViewDataFriendListItem> call(List<LLViewDataFriendListItem> users) {
                        return Observable.from(users);
                    }
                })
                .filter(new Func1<LLViewDataFriendListItem, Boolean>() {
                    @Override
                    public Boolean call(LLViewDataFriendListItem user) {
                        return user != null;
                    }
                })
                .doOnNext(new Action1<LLViewDataFriendListItem>() {
                    @Override
                    public void call(LLViewDataFriendListItem friendListItem) {
                        // Items with no userFriend data are skipped. Each add is announced at the
                        // last index: after the third add the size is 3, so position 2 is
                        // notified. This runs on the main thread because observeOn comes earlier
                        // in the chain.
                        if (friendListItem.userFriend != null) {
                            getAdapter().add(new FriendItemViewModel(friendListItem));
                            getAdapter().notifyItemInserted(getAdapter().size() - 1);
                        }
                    }
                })
                .subscribe(Actions.empty(), new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                        getLoadingView().setVisibility(View.GONE);
                    }
                }, new Action0() {
                    // Marks load-more as finished and then disables it, since the whole list
                    // arrives in one fetch.
                    @Override
                    public void call() {
                        getAdapter().onFinishLoadMore(true);
                        getAdapter().disableLoadMore();
                        getLoadingView().setVisibility(View.GONE);
                    }
                });
    }

    @Override
    public void onHeaderAttached(ViewGroup container) {
        super.onHeaderAttached(container);

        HeaderViewModel.Builder headerBuilder = new HeaderViewModel.Builder();
        TextViewModel.TextViewModelBuilder title = new TextViewModel.TextViewModelBuilder();
        title.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        title.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        title.setGravity(Gravity.CENTER);
        title.setText(getString(R.string.me_relatives));
        title.setTextColor(R.color.white);
        title.setTextSize(R.dimen.font_18);
        headerBuilder.addContentModel(title.build());

        // In the doctor app the header shows only the title, with no back or add buttons.
        if (!LDDoctor.isDoctorApp(getContext())) {
            ImageViewModel.ImageViewModelBuilder backImg = new ImageViewModel.ImageViewModelBuilder();
            backImg.setWidth(R.dimen.dp_46);
            backImg.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            backImg.setImageResId(R.drawable.ic_back);
            backImg.setBackground(R.drawable.ripple_default);
            backImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    getView().getActivity().finish();
                }
            });
            headerBuilder.addHeaderModel(backImg.build());

            ImageViewModel.ImageViewModelBuilder addImg = new ImageViewModel.ImageViewModelBuilder();
            addImg.setWidth(R.dimen.dp_46);
            addImg.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            addImg.setImageResId(R.drawable.ic_add);
            addImg.setBackground(R.drawable.ripple_default);
            // The add button opens the search screen, where new friends are found.
            addImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    getView().getActivity().startActivity(
                            SearchActivity.newIntent(getView().getActivity())
                    );
                }
            });
            headerBuilder.addFooterModel(addImg.build());
        }

        ViewModelHelper.bind(container, this, headerBuilder.build());
    }


    /**
     * Each attach starts a new load that appends to the adapter.
     */
    @Override
    public void onViewAttached(View view) {
        loadFriendList();
    }

}
