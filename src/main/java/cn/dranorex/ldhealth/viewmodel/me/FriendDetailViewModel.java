/*
 * A detail page for one followed friend. The header has back and health-data buttons, and the
 * recycler list holds a profile card, an editable petname row, four device rows, an
 * emergency-contact toggle and an unfollow action. onViewAttached reads the current user's
 * relation to this friend to seed the toggle state. It then builds the list in display order and
 * starts loadDeviceDetails, which fills the empty device rows later on a background thread. The
 * toggle and unfollow actions call LDUser network methods. They report results through toasts and
 * RxBus2 posts, and a successful unfollow closes the activity.
 */
package cn.dranorex.ldhealth.viewmodel.me;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import cn.nortevex.ldlogic.BusinessLogicLayer.User.LDUser;
import cn.nortevex.ldlogic.DataAccessLayer.Model.Device.LLModelDevice;
import cn.nortevex.ldlogic.DataAccessLayer.Model.User.LLModelFriend;
import cn.nortevex.ldlogic.DataAccessLayer.Model.User.LLModelUrgentContact;
import cn.nortevex.ldlogic.DataAccessLayer.Model.User.LLModelUser;
import cn.nortevex.ldlogic.NetCallback.CancelFriendResponseHandler;
import cn.nortevex.ldlogic.NetCallback.OkGoCallBack;
import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.bus.RxBus2;
import cn.dranorex.ldhealth.databinding.RecyclerPageBinding2;
import cn.dranorex.ldhealth.dialog2.CancelFriendDialog;
import cn.dranorex.ldhealth.view.activity.me.ChangeInfoActivity;
import cn.dranorex.ldhealth.view.activity.me.HealthDataActivity;
import cn.dranorex.ldhealth.viewmodel.DividerViewModel;
import cn.dranorex.ldhealth.viewmodel.HeaderFooterRecyclerViewModel;
import cn.dranorex.ldhealth.viewmodel.HeaderViewModel;
import cn.dranorex.ldhealth.viewmodel.ImageViewModel;
import cn.dranorex.ldhealth.viewmodel.TextViewModel;

import io.galvafen.library.rx.RxActions;
import io.galvafen.library.ui.adapter.v7.ListAdapter;
import io.galvafen.library.viewmodel.ViewModelHelper;
import io.galvafen.library.viewmodel.view.FragmentActivityInterface;
import io.galvafen.utils.common.LoadingHelper;
import io.galvafen.utils.common.ToastHelper;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Actions;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class FriendDetailViewModel extends HeaderFooterRecyclerViewModel<FragmentActivityInterface<RecyclerPageBinding2>> {

    /**
     * The friend's userId is used for the relation lookup, the emergency-contact request and the
     * device lookup. The object itself goes to the health-data, rename and unfollow calls.
     */
    private final LLModelUser friend;
    private String petname;
    private TextViewModel emergencyContactItem;
    /**
     * Local copy of the relation's emergency-contact flag. It flips only after the server confirms
     * a toggle, so the button label follows server state.
     */
    private boolean isEmergencyContact;
    /**
     * Set in onViewAttached. The toggle request depends on it, so it must be assigned before any
     * click can happen.
     */
    private LLModelUser currentUser;

    /**
     * The device rows are kept as fields because they are added with empty subtitles and filled in
     * later by loadDeviceDetails.
     */
    private PersonInfoViewModel typeItem;
    private PersonInfoViewModel macItem;
    private PersonInfoViewModel petnameItem;
    private PersonInfoViewModel serialnumItem;

    /**
     * petname is shown both as the header title and as the profile and rename row text.
     */
    public FriendDetailViewModel(String petname, LLModelUser friend) {
        this.petname = petname;
        this.friend = friend;
    }


    /**
     * Divider with the bg_ee colour, used between the four device rows and after the rename row.
     */
    private DividerViewModel createDividerItem() {
        DividerViewModel.DividerBuilder divider = DividerViewModel.newBuilder();
        divider.setBackgroundColor(R.color.bg_ee);
        return divider.build();
    }

    /**
     * Transparent divider that separates groups of rows. The given dimension resource is passed as
     * its start padding.
     */
    private DividerViewModel createSpacerItem(int heightRes) {
        DividerViewModel.DividerBuilder divider = DividerViewModel.newBuilder();
        divider.setBackgroundColor(R.color.transparent);
        divider.setStartPadding(heightRes);
        return divider.build();
    }


    /**
     * Back image on the left, petname centred, and a data image on the right that opens
     * HealthDataActivity for this friend with the petname.
     */
    @Override
    public void onHeaderAttached(ViewGroup container) {
        super.onHeaderAttached(container);
        HeaderViewModel.Builder headerBuilder = new HeaderViewModel.Builder();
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

        TextViewModel.TextViewModelBuilder contentTitle = new TextViewModel.TextViewModelBuilder();
        contentTitle.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        contentTitle.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        contentTitle.setGravity(Gravity.CENTER);
        contentTitle.setText(petname);
        contentTitle.setTextColor(R.color.white);
        contentTitle.setTextSize(R.dimen.font_18);
        headerBuilder.addContentModel(contentTitle.build());

        ImageViewModel.ImageViewModelBuilder dataImg = new ImageViewModel.ImageViewModelBuilder();
        dataImg.setWidth(R.dimen.dp_46);
        dataImg.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        dataImg.setPaddingLeft(R.dimen.dp_14);
        dataImg.setPaddingRight(R.dimen.dp_14);
        dataImg.setImageResId(R.drawable.ic_data);
        dataImg.setBackground(R.drawable.ripple_default);
        dataImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getView().getActivity().startActivity(
                        HealthDataActivity.newIntentForUser(getView().getActivity(), friend, petname));
            }
        });
        headerBuilder.addFooterModel(dataImg.build());

        ViewModelHelper.bind(container, this, headerBuilder.build());
    }


    @Override
    public void onViewAttached(View view) {
        currentUser = LDUser.sharedInstance().curLoginUser();
        // Looks up the stored relation between the logged-in user and the friend. Any nonzero flag
        // value counts as an emergency contact.
        isEmergencyContact = LLModelFriend.getUserFriend(getContext(), currentUser.userId, friend.userId).isEmergencyContact != 0;

        // All rows are built synchronously here, so the loading view is hidden right away and not
        // after the device load.
        getLoadingView().setVisibility(View.GONE);
        getRecyclerView().setBackgroundResource(R.color.bg_f5);


        getAdapter().add(createSpacerItem(R.dimen.dp_13));

        MeProfileViewModel relativeProfile = new MeProfileViewModel(petname, friend.portraitImagePath, friend.gender != 2, friend.phone, null, false);
        getAdapter().add(relativeProfile);

        getAdapter().add(createSpacerItem(R.dimen.dp_13));

        PersonInfoViewModel nameItem = new PersonInfoViewModel(getString(R.string.change_petname_title), petname, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getView().getActivity().startActivity(
                        ChangeInfoActivity.newIntentWithDevice(getView().getActivity(), 0, friend)
                );
            }
        });

        getAdapter().add(nameItem);

        getAdapter().add(createDividerItem());
        // Type, MAC, name and serial number rows start blank. They stay blank if no default device
        // is found.
        typeItem = new PersonInfoViewModel(getString(R.string.device_detail_type), "", false);
        getAdapter().add(typeItem);

        getAdapter().add(createDividerItem());
        macItem = new PersonInfoViewModel(getString(R.string.device_detail_mac), "", false);
        getAdapter().add(macItem);

        getAdapter().add(createDividerItem());
        petnameItem = new PersonInfoViewModel(getString(R.string.device_detail_petname), "", false);
        getAdapter().add(petnameItem);

        getAdapter().add(createDividerItem());
        serialnumItem = new PersonInfoViewModel(getString(R.string.device_detail_serialnum), "", false);
        getAdapter().add(serialnumItem);

        getAdapter().add(createSpacerItem(R.dimen.dp_13));


        TextViewModel.TextViewModelBuilder urgentContact = new TextViewModel.TextViewModelBuilder();
        urgentContact.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        urgentContact.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        urgentContact.setPaddingTop(R.dimen.dp_15);
        urgentContact.setPaddingBottom(R.dimen.dp_15);
        urgentContact.setBackgroundColor(R.drawable.ripple_bg_white);
        urgentContact.setText("");
        urgentContact.setTextColor(R.color.colorPrimary);
        urgentContact.setTextSize(R.dimen.font_15);
        urgentContact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends a one-entry contact list that asks for the opposite of the current state.
                // For example, if the flag is false the request carries true, and on success the
                // flag becomes true and the label switches to the delete text. On error the flag
                // and the label stay unchanged and only the server message is shown.
                LoadingHelper.showMaterLoading(getContext(), getString(R.string.requesting));
                LLModelUrgentContact contacts = new LLModelUrgentContact();
                contacts.contacts = new ArrayList<>();
                LLModelUrgentContact.UrgentContact contact = new LLModelUrgentContact.UrgentContact();
                contact.userId = friend.userId;
                contact.isEmergencyContact = !isEmergencyContact;
                contacts.contacts.add(contact);
                LDUser.sharedInstance().updateEmergencyContact(currentUser, contacts, new OkGoCallBack() {
                    @Override
                    public void onError(String msg) {
                        LoadingHelper.hideMaterLoading();
                        ToastHelper.showMessage(getContext(), msg);
                    }

                    @Override
                    public void onSuccess(String response) {
                        LoadingHelper.hideMaterLoading();
                        ToastHelper.showMessage(getContext(), getString(R.string.me_update_success));
                        // Broadcasts the value 5 under the tag update_signal so other screens
                        // subscribed to RxBus2 can refresh.
                        RxBus2.getInstance().post(5, "update_signal");
                        isEmergencyContact = !isEmergencyContact;
                        // The label is updated through the item kept in the emergencyContactItem
                        // field, which is why the built model is stored instead of only being
                        // added to the adapter.
                        emergencyContactItem.setText(isEmergencyContact ? getString(R.string.delete_one_urgent_contact) : getString(R.string.add_one_urgent_contact));
                    }
                });
            }
        });
        emergencyContactItem = urgentContact.build();
        emergencyContactItem.setText(isEmergencyContact ? getString(R.string.delete_one_urgent_contact) : getString(R.string.add_one_urgent_contact));
        getAdapter().add(emergencyContactItem);

        getAdapter().add(createSpacerItem(R.dimen.dp_13));

        // A local reference to the same adapter; the unfollow row is added through it.
        ListAdapter adapter = getAdapter();
        TextViewModel.TextViewModelBuilder unfollow = new TextViewModel.TextViewModelBuilder();
        unfollow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        unfollow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        unfollow.setPaddingTop(R.dimen.dp_15);
        unfollow.setPaddingBottom(R.dimen.dp_15);
        unfollow.setBackgroundColor(R.drawable.ripple_bg_white);
        unfollow.setText(getString(R.string.unfollow));
        unfollow.setTextColor(R.color.colorPrimary);
        unfollow.setTextSize(R.dimen.font_15);
        unfollow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Unfollowing needs confirmation. cancelFriend runs only from the dialog's confirm
                // listener, and the dialog is dismissed right after the request starts, without
                // waiting for the response.
                final CancelFriendDialog dialog = new CancelFriendDialog(getContext());
                dialog.getViewModel().setConfirmListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        LDUser.sharedInstance().cancelFriend(
                                friend,
                                new CancelFriendResponseHandler() {
                                    @Override
                                    public void onCancelFriendFailure(int code, String msg) {
                                        super.onCancelFriendFailure(code, msg);
                                        ToastHelper.showMessage(getContext(), msg);
                                    }

                                    @Override
                                    public void onCancelFriendSuccess() {
                                        super.onCancelFriendSuccess();
                                        // On success it posts true under relative_accept so
                                        // listening screens can update, then closes this page.
                                        RxBus2.getInstance().post(true, "relative_accept");
                                        getView().getActivity().finish();
                                    }
                                });
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });
        adapter.add(unfollow.build());

        // The list is complete after this method, so load-more paging is turned off.
        getAdapter().disableLoadMore();
        loadDeviceDetails();
    }

    /**
     * Looks up the friend's default device on a computation thread. A null result is filtered out,
     * so the rows keep their empty subtitles. The four setSubtitle calls also run on a computation
     * thread, because observeOn also targets computation and not the main thread. Errors are only
     * printed.
     */
    private void loadDeviceDetails() {
        Observable.fromCallable(new Callable<LLModelDevice>() {
            @Override
            public LLModelDevice call() throws Exception {
                return LDUser.sharedInstance().getDefaultDeviceForFriend(friend);
            }
        })
                .subscribeOn(Schedulers.computation())
                .observeOn(Schedulers.computation())
                .filter(new Func1<LLModelDevice, Boolean>() {
                    @Override
                    public Boolean call(LLModelDevice device) {
                        return device != null;
                    }
                })
                .doOnNext(new Action1<LLModelDevice>() {
                    @Override
                    public void call(LLModelDevice device) {
                        typeItem.setSubtitle(device.type);
                        macItem.setSubtitle(device.mac);
                        petnameItem.setSubtitle(device.name);
                        serialnumItem.setSubtitle(device.serialnum);
                    }
                })
                .subscribe(Actions.empty(), RxActions.printThrowable());
    }

}
