package cn.dranorex.ldhealth.model2;

import androidx.fragment.app.FragmentPagerAdapter;

import cn.nortevex.ldlogic.BusinessLogicLayer.User.LDUser;
import cn.nortevex.ldlogic.DataAccessLayer.Model.Data.LLModelUrgentMessageFriend;
import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.bus.RxBus2;
import cn.dranorex.ldhealth.pager.tab.BottomTab;
import cn.dranorex.ldhealth.pager.tab.BottomTabPagerAdapter;
import cn.dranorex.ldhealth.ui.fragment.SimpleFragment;
import cn.dranorex.ldhealth.ui.fragment.ecg.TitledFragment;
import cn.dranorex.ldhealth.ui.fragment.settings.ChildPagerFragment;
import cn.dranorex.ldhealth.viewmodel.BaseTabViewModel;

import io.galvafen.library.rx.RxActions;
import io.galvafen.library.rx.RxStatement;
import io.galvafen.library.ui.base.FragmentNavigator;
import io.galvafen.utils.util.log.LoggerFactory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Actions;
import rx.schedulers.Schedulers;

/**
 * Bottom tab host with three tabs. The last tab is marked selected whenever any of the
 * firmware-update, new-relative-message or unread-urgent-message flags is set.
 */
public class MainTabViewModel extends BaseTabViewModel {

    private Subscription romUpdateSub;
    private Subscription newMsgSub;
    private Subscription urgentMsgSub;

    /**
     * 固件有更新
     */
    private boolean romUpdating;
    /**
     * 有亲友新消息
     */
    private boolean newMsgFlag;
    /**
     * 有未读紧急消息
     */
    private boolean urgentMsgFlag;

    private List<CustomTabViewModel> tabItems;
    private String[] tabTitles;
    private int[] tabIcons;
    private List<BottomTab> tabFragments;


    public MainTabViewModel(FragmentNavigator navigator) {
        super(navigator);
        LoggerFactory.getLogger(MainTabViewModel.class.getSimpleName());
        // Indexed by tab position. Titles and icons must keep the same length and order as the
        // fragments added in onBeforeBind.
        tabTitles = new String[]{
                getString(R.string.tab_item_ecg),
                getString(R.string.tab_item_analysis),
                getString(R.string.tab_item_me),
        };
        tabIcons = new int[]{R.drawable.selector_tab_ecg,
                R.drawable.selector_tab_heart_rate,
                R.drawable.selector_tab_me,
        };
        tabFragments = new ArrayList<>();
        // Filled on the main thread while checkUrgentMessages' thread waits on its size: a synchronized
        // list lets that thread see the tabs arrive.
        tabItems = Collections.synchronizedList(new ArrayList<>());

    }


    /**
     * Builds the tab view for each fragment at its index. A title and an icon must exist at that
     * index, or the array access throws.
     */
    private Action1<RxStatement.Indexed<BottomTab>> createTabAction(){
        return (indexedBottomTab) -> {
            int index = (int)indexedBottomTab.index();
            CustomTabViewModel tab = new CustomTabViewModel(tabTitles[index],tabIcons[index]);
            tab.setIndicatorColor(R.color.selector_tab_text);
            tab.setTextColor(R.color.font_b5);
            tabItems.add(tab);
            addTab(tabFragments.get(index),tab);
        };
    }


    @Override
    public FragmentPagerAdapter getPagerAdapter(){
        return new BottomTabPagerAdapter(getNavigator().getFragmentManager(),tabFragments);
    }


    @Override
    protected void onTabsReady() {
        // The tabs are created on the main thread after a hop off it, so tabItems can still be
        // shorter than tabTitles when bus events arrive.
        Observable.just(tabFragments)
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(new RxStatement.forEach<BottomTab>())
                .doOnNext(createTabAction())
                .subscribe();
    }

    @Override
    protected boolean isViewPagerMode() {
        return false;
    }

    @Override
    protected void onBeforeBind() {
        // This order fixes the tab order: ECG first and initially selected, then
        // ChildPagerFragment, then SimpleFragment.
        tabFragments.add(new BottomTab.Builder().setSelected(true).setFragment(getContext(),TitledFragment.class).build());
        tabFragments.add(new BottomTab.Builder().setFragment(getContext(),ChildPagerFragment.class).build());
        tabFragments.add(new BottomTab.Builder().setFragment(getContext(),SimpleFragment.class).build());

    }

    @Override
    protected void onAfterBind() {
        // Same three titles as in the constructor. Its length is what the urgent handler and
        // checkUrgentMessages compare tabItems against.
        tabTitles = new String[]{
                getString(R.string.tab_item_ecg),
                getString(R.string.tab_item_analysis),
                getString(R.string.tab_item_me),
        };
        setTabBackgroundColor(R.color.white);
        // Sticky observers receive the last posted value at once, so these handlers can run right
        // after binding.
        romUpdateSub = RxBus2.getInstance().observeSticky(Boolean.class, "device_update_rom")
                .doOnNext(value -> {
                    romUpdating = value;
                    tabItems.get(tabItems.size() - 1)
                            .setTabSelected(romUpdating || newMsgFlag || urgentMsgFlag);
                })
                .subscribe(Actions.empty(), RxActions.printThrowable());

        newMsgSub = RxBus2.getInstance().observeSticky(Boolean.class, "relative_newmsg")
                .doOnNext(value -> {
                    newMsgFlag = value;
                    tabItems.get(tabItems.size() - 1)
                            .setTabSelected(romUpdating || newMsgFlag || urgentMsgFlag);
                })
                .subscribe(Actions.empty(), RxActions.printThrowable());

        // The result posted by checkUrgentMessages arrives here.
        urgentMsgSub = RxBus2.getInstance().observeSticky(Boolean.class, "receive_urgent_msg")
                .doOnNext(value -> {
                    urgentMsgFlag = value;
                    // 标签尚未全部创建时不更新
                    if (tabItems.size() < tabTitles.length) return;
                    tabItems.get(tabItems.size() - 1)
                            .setTabSelected(romUpdating || newMsgFlag || urgentMsgFlag);
                })
                .subscribe(Actions.empty(), RxActions.printThrowable());

        // 接收紧急消息
        checkUrgentMessages();
    }

    /**
     * Queries unread urgent messages for the logged-in user on a new thread, off the main thread.
     * The result is posted sticky so the handler above sees it even if it arrives late.
     */
    private void checkUrgentMessages() {
        new Thread(new Runnable() {

            @Override
            public void run() {
                // 等待全部标签创建完成
                while (tabItems.size() < tabTitles.length) {

                }
                ArrayList<LLModelUrgentMessageFriend> friendList = LLModelUrgentMessageFriend.getUnReadUrgentMessageList(getContext(), LDUser.sharedInstance().curLoginUserId());
                // Posts true when at least one unread urgent message exists, otherwise false.
                RxBus2.getInstance().postSticky(friendList.size() > 0, "receive_urgent_msg");
            }
        }).start();
    }

    @Override
    public void onDestroy() {
        // Releases all three bus subscriptions before the base teardown.
        RxBus2.unsubscribeAll(romUpdateSub, newMsgSub, urgentMsgSub);
        super.onDestroy();
    }


}
