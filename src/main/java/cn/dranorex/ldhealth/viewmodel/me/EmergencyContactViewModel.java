/*
 * Backs one edit screen whose content depends on a mode number: a single text field for renaming a
 * friend, the user or a device, or, in mode 3, a list of friends that can be marked as emergency
 * contacts followed by a list of emergency phone numbers. onViewAttached builds the body rows, and
 * onHeaderAttached builds a back button, a mode-specific title and a save button that dispatches
 * to one save method per mode. The text field's watcher keeps inputText current for the save
 * methods. In mode 3, phoneList and headerCount mirror the phone rows so that deletions can find
 * their adapter position, and the helper listener classes in this package update the same state.
 */
package cn.dranorex.ldhealth.viewmodel.me;

import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.ObservableInt;

import cn.nortevex.ldlogic.BusinessLogicLayer.Device.LDDeviceStore;
import cn.nortevex.ldlogic.BusinessLogicLayer.User.LDUser;
import cn.nortevex.ldlogic.BusinessLogicLayer.ViewData.LLViewDataFriendListItem;
import cn.nortevex.ldlogic.DataAccessLayer.Model.Device.LLModelDevice;
import cn.nortevex.ldlogic.DataAccessLayer.Model.User.LLModelUrgentContact;
import cn.nortevex.ldlogic.DataAccessLayer.Model.User.LLModelUser;
import cn.nortevex.ldlogic.NetCallback.OkGoCallBack;
import cn.nortevex.ldlogic.NetCallback.UpdateNickNameFriendResponseHandler;
import cn.nortevex.ldlogic.NetCallback.UpdateUserInfoResponseHandler;
import cn.nortevex.ldlogic.NetCallback.UrgentPhoneList;
import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.bus.RxBus2;
import cn.dranorex.ldhealth.databinding.RecyclerPageBinding2;
import cn.dranorex.ldhealth.dialog2.EmptyContentDialog;
import cn.dranorex.ldhealth.viewmodel.DividerViewModel;
import cn.dranorex.ldhealth.viewmodel.EasyEditTextViewModel;
import cn.dranorex.ldhealth.viewmodel.HeaderFooterRecyclerViewModel;
import cn.dranorex.ldhealth.viewmodel.HeaderViewModel;
import cn.dranorex.ldhealth.viewmodel.ImageViewModel;
import cn.dranorex.ldhealth.viewmodel.TextViewModel;

import com.google.gson.Gson;

import io.galvafen.library.rx.RxActions;
import io.galvafen.library.ui.adapter.v7.ListAdapter;
import io.galvafen.library.viewmodel.ViewModelHelper;
import io.galvafen.library.viewmodel.view.ActivityInterface;
import io.galvafen.utils.common.LoadingHelper;
import io.galvafen.utils.common.ToastHelper;
import io.galvafen.utils.util.Strings;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Actions;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class EmergencyContactViewModel extends HeaderFooterRecyclerViewModel<ActivityInterface<RecyclerPageBinding2>> {
    /**
     * Number of adapter rows above the first phone row, captured in loadUrgentPhoneList after the
     * note and add rows are appended; deletion uses it as the offset into the adapter.
     */
    private int headerCount;
    /**
     * Latest text of the edit field, kept by its TextWatcher and read by the save methods instead
     * of querying the field.
     */
    private String inputText = "";
    /**
     * Logged-in user, read in onViewAttached; the save button refuses to act while it is null.
     */
    private LLModelUser currentUser;
    private EasyEditTextViewModel inputItem;
    private LLModelDevice device = null;
    private LLModelUser friend = null;
    /**
     * Phone numbers in the same order as the phone rows that follow headerCount; it is
     * package-private so AddContactCallback can append to it.
     */
    List<String> phoneList = new ArrayList<String>();
    private Gson gson = new Gson();
    //模式：0 修改称呼，1 修改昵称，3 紧急联系人，7 设备名称
    private ObservableInt mode;

    /**
     * The argument is kept as the device when mode is 7 and as the friend to rename when mode is 0; in
     * any other mode it is ignored.
     */
    public EmergencyContactViewModel(int mode, Serializable extra) {
        this.mode = new ObservableInt(mode);
        if (this.mode.get() == 7) {
            this.device = (LLModelDevice) extra;
        } else if (this.mode.get() == 0) {
            this.friend = (LLModelUser) extra;
        }
    }

    /**
     * Ignored unless mode is 7, matching the constructor's handling of its argument.
     */
    public void setDevice(Serializable device) {
        if (this.mode.get() == 7) {
            this.device = (LLModelDevice) device;
        }
    }

    /**
     * The save button reads the mode at click time, so it sees the new value, but the body rows
     * built by onViewAttached are not rebuilt here.
     */
    public void setMode(int mode) {
        this.mode.set(mode);
        notifyChange();
    }

    @Override
    public void onViewAttached(View view) {
        getRecyclerViewModel().isOverScroll(false);
        getRecyclerView().setBackgroundResource(R.color.bg_f5);
        currentUser = LDUser.sharedInstance().curLoginUser();

        // Every mode except 3 gets a transparent divider and one edit row; mode 3 instead starts
        // the friend list load, which in turn loads the phone list.
        if (mode.get() != 3) {
            EasyEditTextViewModel.Builder builder = EasyEditTextViewModel.builder();
            builder.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
            builder.setHeight(R.dimen.dp_46);
            builder.setBackgroundColor(R.color.white);
            builder.setHint(getInputHint());
            builder.setText(getInputValue());
            builder.setPaddingStart(R.dimen.dp_16);
            builder.setPaddingEnd(R.dimen.dp_15);
            builder.setMaxLines(getInputType());
            builder.setTextColor(R.color.font_0a);
            builder.setTextWatcher(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (s != null) {
                        inputText = s.toString();
                        //设备名称输入长度限制,不能超过6个中文 18个字节
                        if (mode.get() == 7) {
                            // getBytes uses the platform default charset, so the limit counts
                            // encoded bytes rather than characters. Deleting the last character
                            // changes s, which makes Android call afterTextChanged again, so
                            // longer input such as 20 ASCII letters is cut one character per call
                            // until it fits in 18 bytes.
                            if (inputText.getBytes().length > 18) {
                                s.delete(inputText.length() - 1, inputText.length());
                                ToastHelper.showMessage(getContext(), getString(R.string.max_text_length_hint));
                                // inputText is refreshed after the trim so that it holds the
                                // trimmed text.
                                inputText = s.toString();
                            }
                        }
                    }
                }
            });
            inputItem = builder.build();
            ListAdapter adapter = getAdapter();
            DividerViewModel.DividerBuilder dividerBuilder = DividerViewModel.newBuilder();
            dividerBuilder.setColor(R.color.transparent);
            dividerBuilder.setStartPadding(R.dimen.dp_10);
            adapter.add(dividerBuilder.build());
            getAdapter().add(inputItem);
        } else {
            loadFriendList();
        }

        // Load-more is turned off in every mode because the rows are added directly rather than
        // paged.
        getAdapter().disableLoadMore();
        getLoadingView().setVisibility(View.GONE);
    }

    /**
     * Appends the explanatory note and the add-phone row, then fetches the saved emergency numbers
     * and appends one deletable row for each. It is called from loadFriendList after the friend
     * rows are in place, so these rows come after them.
     */
    private void loadUrgentPhoneList() {
        final TextViewModel.TextViewModelBuilder noteBuilder = new TextViewModel.TextViewModelBuilder();
        noteBuilder.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        noteBuilder.setHeight(R.dimen.dp_50);
        noteBuilder.setMaxLines(3);
        noteBuilder.setTextColor(R.color.black_999999);
        noteBuilder.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        noteBuilder.setPaddingLeft(R.dimen.dp_16);
        noteBuilder.setTextSize(R.dimen.font_14);
        noteBuilder.setText(getString(R.string.urgent_phone_effect));
        final TextViewModel noteItem = noteBuilder.build();
        final TextViewModel.TextViewModelBuilder addPhoneBuilder = new TextViewModel.TextViewModelBuilder();
        addPhoneBuilder.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        addPhoneBuilder.setHeight(R.dimen.dp_50);
        addPhoneBuilder.setBackgroundColor(R.color.white);
        addPhoneBuilder.setMaxLines(3);
        addPhoneBuilder.setTextColor(R.color.black);
        addPhoneBuilder.setTextSize(R.dimen.font_14);
        addPhoneBuilder.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        addPhoneBuilder.setText(getString(R.string.add_urgent_phone));
        addPhoneBuilder.setPaddingLeft(R.dimen.dp_16);
        addPhoneBuilder.setPaddingRight(R.dimen.dp_16);
        addPhoneBuilder.setDrawableRight(R.drawable.f5_right);
        addPhoneBuilder.setDrawablePadding(R.dimen.dp_16);
        addPhoneBuilder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAddContactDialog();
            }
        });
        final TextViewModel addPhoneItem = addPhoneBuilder.build();
        getAdapter().add(noteItem);
        getAdapter().add(addPhoneItem);
        // The two rows just added are the last two, so the range starts at the count minus 2; for
        // example, with a count of 5 it covers positions 3 and 4.
        getAdapter().notifyItemRangeInserted(getAdapter().getItemCount() - 2, 2);
        // Recorded before any phone row exists. For example, after a normal friend load with 2
        // friends it is 5: the friend note, the 2 friends, the phone note and the add row.
        headerCount = getAdapter().getItemCount();

        LDUser.sharedInstance().getUrgentPhoneList(new OkGoCallBack() {
            @Override
            public void onSuccess(String body) {
                // The body is parsed with Gson; when data is null no rows are added, but the
                // loading dialog is still hidden.
                UrgentPhoneList response = gson.fromJson(body, UrgentPhoneList.class);
                if (response.data != null) {
                    addPhoneContacts(response);
                }
                LoadingHelper.hideMaterLoading();
            }

            @Override
            public void onError(String errorMsg) {
                LoadingHelper.hideMaterLoading();
                ToastHelper.showMessage(getContext(), errorMsg);
            }
        });
    }

    /**
     * Modes 0, 7 and 3 have their own titles; mode 1 and any other value fall back to the nickname
     * title.
     */
    private String getTitle() {
        switch (mode.get()) {
            case 0:
                return getString(R.string.change_petname_title);
            case 7:
                return getString(R.string.me_device_name);
            case 3:
                return getString(R.string.me_urgent_phone);
        }
        return getString(R.string.me_nickname);
    }

    @Override
    public void onHeaderAttached(ViewGroup parent) {
        super.onHeaderAttached(parent);
        HeaderViewModel.Builder builder = new HeaderViewModel.Builder();
        ImageViewModel.ImageViewModelBuilder backBuilder = new ImageViewModel.ImageViewModelBuilder();
        backBuilder.setWidth(R.dimen.dp_46);
        backBuilder.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        backBuilder.setImageResId(R.drawable.ic_back);
        backBuilder.setBackground(R.drawable.ripple_default);
        backBuilder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back button finishes the activity without saving.
                getView().getActivity().finish();
            }
        });
        builder.addHeaderModel(backBuilder.build());

        TextViewModel.TextViewModelBuilder titleBuilder = new TextViewModel.TextViewModelBuilder();
        titleBuilder.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        titleBuilder.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        titleBuilder.setGravity(Gravity.CENTER);
        titleBuilder.setText(getTitle());
        titleBuilder.setTextColor(R.color.white);
        titleBuilder.setTextSize(R.dimen.font_18);
        builder.addContentModel(titleBuilder.build());

        TextViewModel.TextViewModelBuilder saveBuilder = new TextViewModel.TextViewModelBuilder();
        saveBuilder.setWidth(R.dimen.dp_60);
        saveBuilder.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        saveBuilder.setBackgroundColor(R.drawable.ripple_default);
        saveBuilder.setTextColor(R.color.white);
        saveBuilder.setTextSize(R.dimen.font_14);
        saveBuilder.setText(getString(R.string.health_status_save));
        saveBuilder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // currentUser is checked in every mode, including the device and friend saves,
                // which do not use it.
                if (currentUser == null) {
                    ToastHelper.showMessage(getContext(), getString(R.string.me_update_error));
                    return;
                }
                // Modes other than 0, 1, 3 and 7 do nothing on save.
                switch (mode.get()) {
                    case 0:
                        saveNickNameFriend();
                        break;
                    case 1:
                        saveUserName();
                        break;
                    case 7:
                        saveDeviceName();
                        break;
                    case 3:
                        saveEmergencyContacts();
                        break;
                }
            }
        });
        builder.addFooterModel(saveBuilder.build());
        ViewModelHelper.bind(parent, builder.build());
    }

    /**
     * For each contact in the response, one white row with a delete drawable is appended, and
     * tapping it asks to delete that number. The number goes into phoneList alongside its row,
     * both at the end, which keeps each row's position equal to headerCount plus the number's
     * index.
     */
    private void addPhoneContacts(UrgentPhoneList response) {
        for (int i = 0; i < response.data.contacts.size(); i++) {
            final UrgentPhoneList.PhoneContact phoneContact = response.data.contacts.get(i);
            final TextViewModel.TextViewModelBuilder textViewModelBuilder = new TextViewModel.TextViewModelBuilder();
            textViewModelBuilder.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
            textViewModelBuilder.setHeight(R.dimen.dp_50);
            textViewModelBuilder.setBackgroundColor(R.color.white);
            textViewModelBuilder.setMaxLines(3);
            textViewModelBuilder.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
            textViewModelBuilder.setDrawableRight(R.drawable.blue_delete);
            textViewModelBuilder.setPaddingLeft(R.dimen.dp_16);
            textViewModelBuilder.setDrawablePadding(R.dimen.dp_1);
            textViewModelBuilder.setPaddingRight(R.dimen.dp_16);
            textViewModelBuilder.setTextColor(R.color.black);
            textViewModelBuilder.setTextSize(R.dimen.font_14);
            textViewModelBuilder.setText(phoneContact.phone);
            textViewModelBuilder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    confirmDeletePhone(phoneContact.phone);
                }
            });
            final TextViewModel textViewModel = textViewModelBuilder.build();
            phoneList.add(phoneContact.phone);
            getAdapter().add(textViewModel);
            getAdapter().notifyItemInserted(getAdapter().getItemCount() - 1);
        }
    }

    /**
     * Opens an input dialog whose confirm action is AddContactClickListener, which dismisses the
     * dialog only after the number passes its checks; cancel dismisses it directly.
     */
    private void showAddContactDialog() {
        final EmptyContentDialog dialog = new EmptyContentDialog(getContext());
        dialog.getViewModel().setMessage(getString(R.string.add_urgent_phone));
        dialog.getViewModel().setVisible(true);
        dialog.getViewModel().setConfirmListener(new AddContactClickListener(this, dialog));
        dialog.getViewModel().setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * 保存设备名称
     */
    private void saveDeviceName() {
        // A missing device or empty text falls through to the error toast, and the activity is
        // finished on failure as well as on success.
        if (device != null && Strings.isNotEmpty(inputText)) {
            device.name = inputText;
            // The name is written to the device object before the store call; on success the
            // updated device is posted on the device_updated bus topic.
            if (new LDDeviceStore().setDeviceName(device)) {
                ToastHelper.showMessage(getContext(), getString(R.string.me_update_success));
                RxBus2.getInstance().post(device, "device_updated");
                getView().getActivity().finish();
                return;
            }
        }
        ToastHelper.showMessage(getContext(), getString(R.string.me_update_error));
        getView().getActivity().finish();
    }

    /**
     * 保存用户名称
     */
    private void saveUserName() {
        if (Strings.isEmpty(inputText)) {
            ToastHelper.showMessage(getContext(), getString(R.string.input_null));
            return;
        }
        // The name is set on the user object before the request; on success the activity is
        // finished and then 0 is posted on update_signal.
        currentUser.name = inputText;
        LDUser.sharedInstance().updateInfo(currentUser, new UpdateUserInfoResponseHandler() {
            @Override
            public void onUpdateUserInfoSuccess() {
                super.onUpdateUserInfoSuccess();
                ToastHelper.showMessage(getContext(), getString(R.string.me_update_success));
                getView().getActivity().finish();
                RxBus2.getInstance().post(0, "update_signal");
            }

            @Override
            public void onUpdateUserInfoFailure(int code, String msg) {
                super.onUpdateUserInfoFailure(code, msg);
                ToastHelper.showMessage(getContext(), msg);
            }
        });
    }

    /**
     * 保存联系人信息
     */
    private void saveEmergencyContacts() {
        // Only rows that are UrgentContactViewModel instances are collected, so the note and phone
        // rows are skipped, and each collected row contributes its friend's user id and its
        // emergency flag. With no rows at all, nothing is sent and no message appears.
        if (getAdapter().getItemCount() > 0) {
            final LLModelUrgentContact emergencyContact;
            emergencyContact = new LLModelUrgentContact();
            emergencyContact.contacts = new ArrayList<>();
            //noinspection unchecked
            for (int i = 0; i < getAdapter().getItemCount(); i++) {
                if (getAdapter().get(i) instanceof UrgentContactViewModel) {
                    //noinspection unchecked
                    UrgentContactViewModel viewModel = (UrgentContactViewModel) getAdapter().get(i);
                    LLModelUrgentContact.UrgentContact contact = new LLModelUrgentContact.UrgentContact();
                    contact.userId = viewModel.item.userFriend.userId;
                    contact.isEmergencyContact = viewModel.emergencyContact;
                    emergencyContact.contacts.add(contact);
                }
            }
            LoadingHelper.showMaterLoading(getContext(), getString(R.string.requesting));
            LDUser.sharedInstance().updateEmergencyContact(currentUser, emergencyContact, new OkGoCallBack() {
                @Override
                public void onSuccess(String s) {
                    LoadingHelper.hideMaterLoading();
                    ToastHelper.showMessage(getContext(), getString(R.string.me_update_success));
                    getView().getActivity().finish();
                    // Success posts 5 on update_signal, the same topic that saveUserName uses with
                    // 0.
                    RxBus2.getInstance().post(5, "update_signal");
                }

                @Override
                public void onError(String errorMsg) {
                    LoadingHelper.hideMaterLoading();
                    ToastHelper.showMessage(getContext(), errorMsg);
                }
            });
        }
    }


    /**
     * Gives the initial text of the edit row: empty for a friend's petname, the device name in
     * mode 7, and the user's name for mode 1 or any other value; mode 3 reads the stored emergency
     * contact phone.
     */
    private String getInputValue() {
        switch (mode.get()) {
            case 0:
                return "";
            case 7:
                return device != null ? device.name : "";
            case 3:
                return LDUser.sharedInstance().curLoginUserEmergencyContact().phone;
        }
        return currentUser != null ? currentUser.name : "";
    }

    /**
     * Only mode 3 gets a hint; every other mode returns an empty string.
     */
    private String getInputHint() {
        switch (mode.get()) {
            case 0:
            case 7:
            case 1:
                return "";
            case 3:
                return getString(R.string.input_phone);
        }
        return "";
    }

    /**
     * Maps the mode to an InputType constant: phone input for mode 3 and plain text otherwise.
     */
    private int getInputType() {
        switch (mode.get()) {
            case 0:
            case 7:
            case 1:
                return InputType.TYPE_CLASS_TEXT;
            case 3:
                return InputType.TYPE_CLASS_PHONE;
        }
        return InputType.TYPE_CLASS_TEXT;
    }

    /**
     * Save handler for mode 0: the friend's petname.
     */
    private void saveNickNameFriend() {
        if (Strings.isEmpty(inputText)) {
            ToastHelper.showMessage(getContext(), getString(R.string.input_null));
            return;
        }
        // friend is the object passed to the constructor in mode 0. The activity finishes only on
        // success; a failure leaves the screen open with the server's message.
        LDUser.sharedInstance().updateNickNameFriend(friend, inputText, new UpdateNickNameFriendResponseHandler() {
            @Override
            public void onUpdateNickNameFriendSuccess() {
                ToastHelper.showMessage(getContext(), getString(R.string.me_update_success));
                getView().getActivity().finish();
            }

            @Override
            public void onUpdateNickNameFriendFailure(int code, String msg) {
                ToastHelper.showMessage(getContext(), msg);
            }
        });
    }

    /**
     * 加载联系人信息
     */
    private void loadFriendList() {
        // The loading dialog is hidden only by the phone list request started when this chain
        // ends, normally or with an error.
        LoadingHelper.showMaterLoading(getContext(), getString(R.string.loading));
        // The friend list is read on a computation thread, and each later step runs on the main
        // thread because it changes the adapter.
        Observable
                .create(new Observable.OnSubscribe<List<LLViewDataFriendListItem>>() {
                    @Override
                    public void call(Subscriber<? super List<LLViewDataFriendListItem>> subscriber) {
                        // An exception from getFriendList is passed on as onError, which ends the
                        // chain in the error action below.
                        try {
                            subscriber.onNext(LDUser.sharedInstance().getFriendList());
                        } catch (Exception e) {
                            subscriber.onError(e);
                        } finally {
                            subscriber.onCompleted();
                        }
                    }
                })
                .subscribeOn(Schedulers.computation())      //后台线程，加载数据
                .observeOn(AndroidSchedulers.mainThread())  //主线程，操作UI
                .doOnNext(new Action1<List<LLViewDataFriendListItem>>() {
                    @Override
                    public void call(List<LLViewDataFriendListItem> viewDataList) {

                        // Runs once for the whole list, even when it is null or empty: the adapter
                        // is cleared and only the friend note row is put back, so the empty case
                        // still shows the note.
                        final int count = getAdapter().getItemCount();
                        getAdapter().clear();
                        getAdapter().notifyItemRangeRemoved(0, count);

                        TextViewModel.TextViewModelBuilder builder = new TextViewModel.TextViewModelBuilder();
                        builder.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
                        builder.setHeight(R.dimen.dp_50);
                        builder.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
                        builder.setPaddingLeft(R.dimen.dp_16);
                        builder.setMaxLines(3);
                        builder.setTextColor(R.color.black_999999);
                        builder.setTextSize(R.dimen.font_14);
                        builder.setText(getString(R.string.urgent_cotanct_effect));
                        TextViewModel textViewModel = builder.build();
                        getAdapter().add(textViewModel);
                    }
                })
                .filter(new Func1<List<LLViewDataFriendListItem>, Boolean>() {
                    @Override
                    public Boolean call(List<LLViewDataFriendListItem> viewDataList) {
                        return viewDataList != null && viewDataList.size() > 0;
                    }
                })
                .flatMap(new Func1<List<LLViewDataFriendListItem>, Observable<LLViewDataFriendListItem>>() {
                    @Override
                    public Observable<LLViewDataFriendListItem> call(List<LLViewDataFriendListItem> viewDataList) {
                        return Observable.from(viewDataList);
                    }
                })
                .filter(new Func1<LLViewDataFriendListItem, Boolean>() {
                    @Override
                    public Boolean call(LLViewDataFriendListItem entity) {
                        return entity != null;
                    }
                })
                .doOnNext(new Action1<LLViewDataFriendListItem>() {
                    @Override
                    public void call(LLViewDataFriendListItem listItem) {
                        // Items lacking userFriend are skipped; saveEmergencyContacts later reads
                        // userFriend.userId from these rows.
                        if (listItem.userFriend != null) {
                            getAdapter().add(new UrgentContactViewModel(listItem));
                            getAdapter().notifyItemInserted(getAdapter().getItemCount() - 1);
                        }
                    }
                })
                .subscribe(
                        Actions.empty(),
                        new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                throwable.printStackTrace();
                                loadUrgentPhoneList();
                            }
                        },
                        new Action0() {
                            // Runs only on normal completion. After an error the error action
                            // above loads the phone rows instead.
                            @Override
                            public void call() {
                                getAdapter().onFinishLoadMore(true);
                                getAdapter().disableLoadMore();
                                loadUrgentPhoneList();
                            }
                        }
                );
    }

    /**
     * Package-private so that DeleteContactClickListener can reach it; the phone rows built in
     * addPhoneContacts call it directly. It asks for confirmation, then deletes only the tapped
     * number on the server.
     */
    final void confirmDeletePhone(final String phone) {
        final EmptyContentDialog dialog = new EmptyContentDialog(getContext());
        // The two line breaks put the number on its own line below a blank line.
        dialog.getViewModel().setMessage(getString(R.string.is_delete_urgent_phone) + " \n\n" + phone);
        dialog.getViewModel().setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final List<UrgentPhoneList.PhoneContact> phoneList = new ArrayList<UrgentPhoneList.PhoneContact>();
                final UrgentPhoneList.PhoneContact contact = new UrgentPhoneList.PhoneContact();
                contact.phone = phone;
                phoneList.add(contact);
                // The dialog is dismissed before the request, so a failure is reported only by
                // toast.
                dialog.dismiss();
                LoadingHelper.showMaterLoading(getContext(), getString(R.string.requesting));
                LDUser.sharedInstance().deleteTheUrgentPhone(phoneList, new OkGoCallBack() {
                    @Override
                    public void onSuccess(String s) {
                        //noinspection unchecked
                        getAdapter().remove(EmergencyContactViewModel.this.phoneList.indexOf(phone) + headerCount);
                        getAdapter().notifyItemRemoved(EmergencyContactViewModel.this.phoneList.indexOf(phone) + headerCount);
                        EmergencyContactViewModel.this.phoneList.remove(phone);
                        LoadingHelper.hideMaterLoading();
                        ToastHelper.showMessage(getContext(), "删除成功");
                    }

                    @Override
                    public void onError(String errorMsg) {
                        LoadingHelper.hideMaterLoading();
                        ToastHelper.showMessage(getContext(), errorMsg);
                    }
                });
            }
        });
        dialog.getViewModel().setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
