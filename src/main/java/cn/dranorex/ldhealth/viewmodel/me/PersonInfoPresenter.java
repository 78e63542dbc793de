/*
 * Drives the personal-info screen: it builds a header and a recycler list of profile rows from the
 * current login user, then keeps those rows current by listening on the "update_signal" bus topic.
 * Most edits open other activities, while the birthday is edited in a bottom dialog and saved from
 * here. Changing the avatar runs as a chain: permission result, then gallery or camera, then a
 * crop into croppedPortrait, then, on the 999 activity result, upload token, byte upload, download
 * URL and user update. A loading dialog stays open through that chain until a failure or final
 * success callback hides it. onViewAttached must run first, because the click handlers and the bus
 * handler read the user and row fields it sets.
 */
package cn.dranorex.ldhealth.viewmodel.me;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import cn.nortevex.ldlogic.BusinessLogicLayer.User.LDUser;
import cn.nortevex.ldlogic.DataAccessLayer.Model.User.LLModelUser;
import cn.nortevex.ldlogic.DataAccessLayer.Model.User.LLModelWeChatInfo;
import cn.nortevex.ldlogic.NetCallback.GetPortraitDownloadUrlResponseHandler;
import cn.nortevex.ldlogic.NetCallback.GetPortraitUpLoadTokenResponseHandler;
import cn.nortevex.ldlogic.NetCallback.UpdateUserInfoResponseHandler;
import cn.nortevex.ldlogic.NetCallback.UploadPortraitResponseHandler;
import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.bus.EventSubscriber;
import cn.dranorex.ldhealth.bus.RxBus2;
import cn.dranorex.ldhealth.databinding.RecyclerPageBinding2;
import cn.dranorex.ldhealth.view.activity.login.BindTheWeChatActivity;
import cn.dranorex.ldhealth.view.activity.login.UnBindTheWeChatActivity;
import cn.dranorex.ldhealth.view.activity.me.ChangeInfoActivity;
import cn.dranorex.ldhealth.view.activity.me.DeleteAccountActivity;
import cn.dranorex.ldhealth.model2.TwoButtonViewModel;
import cn.dranorex.ldhealth.viewmodel.DividerViewModel;
import cn.dranorex.ldhealth.viewmodel.HeaderFooterRecyclerViewModel;
import cn.dranorex.ldhealth.viewmodel.HeaderViewModel;
import cn.dranorex.ldhealth.viewmodel.ImageViewModel;
import cn.dranorex.ldhealth.viewmodel.TextViewModel;
import cn.dranorex.ldhealth.dialog2.LogoutDialog;
import cn.dranorex.ldhealth.dialog2.PhotoPickerDialog;

import cz.msebera.android.httpclient.Header;

import io.galvafen.library.Config;
import io.galvafen.library.ui.dialog.BottomRecyclerDialog;
import io.galvafen.library.viewmodel.ViewModelHelper;
import io.galvafen.library.viewmodel.view.FragmentActivityInterface;
import io.galvafen.utils.common.LoadingHelper;
import io.galvafen.utils.common.ToastHelper;
import io.galvafen.utils.util.Photos;
import io.galvafen.utils.util.Strings;
import io.galvafen.utils.util.log.LoggerFactory;

import java.io.File;
import java.io.FileInputStream;
import java.util.Calendar;
import java.util.GregorianCalendar;

import org.json.JSONObject;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The generic parameter ties the presenter to a fragment-activity view whose binding is
 * RecyclerPageBinding2; getView().getActivity() is what navigation and finishing go through.
 */
public class PersonInfoPresenter extends HeaderFooterRecyclerViewModel<FragmentActivityInterface<RecyclerPageBinding2>> {
    /**
     * Snapshot of the logged-in user, taken in onViewAttached and re-read on each update_signal
     * event; updateBirthday and updatePortraitUrl change this object in place before sending it to
     * LDUser.updateInfo.
     */
    private LLModelUser user;

    /**
     * Row models are kept as fields so the bus handler and upload callbacks can change a subtitle,
     * summary or icon in place instead of rebuilding the list; they stay null if onViewAttached
     * exits early, which the handler's null checks cover.
     */
    private PersonInfoViewModel portraitItem;
    private PersonInfoViewModel nicknameItem;
    private PersonInfoViewModel genderItem;
    private PersonInfoViewModel birthdayItem;
    private PersonInfoViewModel heightItem;
    private PersonInfoViewModel weightItem;
    private PersonInfoViewModel wechatItem;

    /**
     * Created in a runnable posted after attach and released in onDestroy.
     */
    private Subscription userSubscription;
    /**
     * Created on the first avatar tap and reused afterwards, so the permission and activity-result
     * branches act on the same dialog that started the request, including the camera file it
     * holds.
     */
    private PhotoPickerDialog portraitDialog;
    /**
     * Set by the crop step in the result handler and read by uploadPortrait, so it must be set
     * before the 999 result arrives.
     */
    private File croppedPortrait;

    // 需要和FileProvider的provider authorities保持一致
    private String authority = "cn.dranorex.ldhealth";

    public PersonInfoPresenter() {
        LoggerFactory.getLogger(PersonInfoPresenter.class);
    }

    /**
     * Returns the calendar year of user.birthday in the device's default time zone; requires user
     * and its birthday to be non-null.
     */
    private int getBirthYear() {
        GregorianCalendar calendar = new GregorianCalendar();
        calendar.setTime(user.birthday);

        return calendar.get(Calendar.YEAR);
    }

    /**
     * Returns the zero-based Calendar.MONTH, so January is 0; this value goes straight into the
     * picker and is compared with picker output, and only getBirthdayText adds 1.
     */
    private int getBirthMonth() {
        GregorianCalendar calendar = new GregorianCalendar();
        calendar.setTime(user.birthday);

        return calendar.get(Calendar.MONTH);
    }

    /**
     * Formats the year and the one-based month into R.string.date; a birthday in March 1990 gives
     * getBirthMonth() 2, so the arguments are 1990 and 3.
     */
    private String getBirthdayText() {
        return getString(R.string.date, getBirthYear(), getBirthMonth() + 1);
    }

    /**
     * Falls back to the name_holder string when there is no user or the name is empty, so an empty
     * nickname is shown as the placeholder.
     */
    private String getDisplayName() {
        return user != null && !Strings.isEmpty(user.name) ? user.name : getString(R.string.name_holder);
    }

    /**
     * Builds a two-part header, a back image button on the left that finishes the hosting activity
     * and a centered white title, then ViewModelHelper.bind attaches the finished header model to
     * the given group.
     */
    @Override
    public void onHeaderAttached(ViewGroup viewGroup) {
        super.onHeaderAttached(viewGroup);

        HeaderViewModel.Builder builder = new HeaderViewModel.Builder();

        ImageViewModel.ImageViewModelBuilder leftBtnBuilder = new ImageViewModel.ImageViewModelBuilder();
        leftBtnBuilder.setWidth(R.dimen.dp_46);
        leftBtnBuilder.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        leftBtnBuilder.setImageResId(R.drawable.ic_back);
        leftBtnBuilder.setBackground(R.drawable.ripple_default);
        leftBtnBuilder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getView().getActivity().finish();
            }
        });
        builder.addHeaderModel(leftBtnBuilder.build());

        TextViewModel.TextViewModelBuilder titleBuilder = new TextViewModel.TextViewModelBuilder();
        titleBuilder.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        titleBuilder.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        titleBuilder.setGravity(Gravity.CENTER);
        titleBuilder.setText(getString(R.string.me_person_info_title));
        titleBuilder.setTextColor(R.color.white);
        titleBuilder.setTextSize(R.dimen.font_18);
        builder.addContentModel(titleBuilder.build());

        ViewModelHelper.bind(viewGroup, this, builder.build());
    }

    @Override
    public void onViewAttached(final View view) {
        // Takes the cached login user. With none, a toast appears only if the session is not
        // logged in; a logout event is then posted and the screen closes, so no rows are built and
        // every row field stays null.
        user = LDUser.sharedInstance().curLoginUser();
        if (user == null) {
            if (!LDUser.sharedInstance().isLogin()) {
                ToastHelper.showMessage(getContext(), getString(R.string.error_user_data_hint));
            }
            RxBus2.getInstance().post(true, "param_logout");
            getView().getActivity().finish();
            return;
        }

        // The list background uses the same bg_f5 color that createDividerItem gives to dividers.
        getRecyclerView().setBackgroundResource(R.color.bg_f5);
        getFooterView().setVisibility(View.GONE);

        // Items appear in the order they are added: a spacer, the profile rows each followed by a
        // divider, then three action rows separated by spacers.
        getAdapter().add(createSpacerItem(R.dimen.dp_12));

        // Tapping the avatar opens the photo picker dialog, which gets the same authority later
        // passed to Photos.cropPhoto.
        portraitItem = new PersonInfoViewModel(getString(R.string.me_avatar), null, user.portraitImagePath, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (portraitDialog == null) {
                    portraitDialog = new PhotoPickerDialog(getView().getActivity(), authority);
                }
                portraitDialog.show();
            }
        }, true);
        // The summary falls back to the bound WeChat head image URL only when the stored portrait
        // path is null or empty; with no WeChat info stored, it keeps that null or empty value.
        portraitItem.setSummary(user.portraitImagePath);
        String portrait = user.portraitImagePath;
        if (portrait == null || portrait.equals("")) {
            LLModelWeChatInfo weChatInfo = LLModelWeChatInfo.getWeChatInfo(getContext(), user.userId);
            if (weChatInfo != null) {
                portraitItem.setSummary(weChatInfo.headImageUrlWX);
            }
        }
        // Gender code 1 selects the male placeholder and any other value the female one; the same
        // rule sets the gender subtitle below and is repeated in the bus handler.
        portraitItem.setIconRes(user.gender == 1 ? R.drawable.ic_male_placeholder : R.drawable.ic_female_placeholder);
        getAdapter().add(portraitItem);
        getAdapter().add(createDividerItem());

        // The nickname, gender, height, weight and reset-password rows each open
        // ChangeInfoActivity with their own type code: 1, 2, 4, 5 and 6.
        nicknameItem = new PersonInfoViewModel(getString(R.string.me_nickname),  getDisplayName(),new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openChangeInfo(1);
            }
        });
        getAdapter().add(nicknameItem);
        getAdapter().add(createDividerItem());

        genderItem = new PersonInfoViewModel(getString(R.string.change_gender_title),  user.gender == 1 ? getString(R.string.male) : getString(R.string.female), new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                openChangeInfo(2);
            }
        });
        getAdapter().add(genderItem);
        getAdapter().add(createDividerItem());

        // Birthday editing stays on this screen: a bottom dialog holds a two-button row above a
        // picker seeded with the current year and zero-based month. The first listener passes the
        // picker's year and month to updateBirthday and then dismisses; the second only dismisses.
        birthdayItem = new PersonInfoViewModel(getString(R.string.choose_nick_set_birth), getBirthdayText(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final BottomRecyclerDialog dialog = new BottomRecyclerDialog(getContext());
                final BirthDatePickerViewModel birthdayPicker = new BirthDatePickerViewModel(getBirthYear(),getBirthMonth(),null);
                dialog.getAdapter().add(new TwoButtonViewModel(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        updateBirthday(birthdayPicker.getYear(), birthdayPicker.getMonth());
                        dialog.dismiss();
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                }));
                dialog.getAdapter().add(birthdayPicker);
                dialog.show(true);
            }
        });
        getAdapter().add(birthdayItem);
        getAdapter().add(createDividerItem());

        // Height and weight show the raw stored number with a unit suffix; a height of 175 reads
        // "175cm".
        heightItem = new PersonInfoViewModel(getString(R.string.me_height), user.height + "cm", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openChangeInfo(4);
            }
        });
        getAdapter().add(heightItem);
        getAdapter().add(createDividerItem());

        weightItem = new PersonInfoViewModel(getString(R.string.me_weight), user.weight + "kg", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openChangeInfo(5);
            }
        });
        getAdapter().add(weightItem);
        getAdapter().add(createDividerItem());

        // The subtitle is the bound WeChat nickname, or the un_bind string when no binding is
        // stored for this user id.
        LLModelWeChatInfo weChatInfo = LLModelWeChatInfo.getWeChatInfo(view.getContext(), user.userId);
        String weChatInfoText = weChatInfo != null ? weChatInfo.nicknameWX : view.getContext().getResources().getString(R.string.un_bind);
        wechatItem = new PersonInfoViewModel(getString(R.string.we_chat), weChatInfoText, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Binding state is looked up again at tap time, so a bind or unbind done after the
                // list was built still leads to the right screen: UnBindTheWeChatActivity when
                // bound, otherwise the bind flow.
                LLModelWeChatInfo weChatInfo = LLModelWeChatInfo.getWeChatInfo(view.getContext(), user.userId);
                if(weChatInfo != null){
                    Intent intent = new Intent(getView().getActivity(), UnBindTheWeChatActivity.class);
                    getView().getActivity().startActivity(intent);
                }else{
                    BindTheWeChatActivity.start(getView().getActivity(), null,false);
                }
            }
        });
        getAdapter().add(wechatItem);
        getAdapter().add(createDividerItem());

        getAdapter().add(createSpacerItem(R.dimen.dp_12));

        getAdapter().add(createTextItem(getString(R.string.me_reset_pst), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openChangeInfo(6);
            }
        }));

        getAdapter().add(createSpacerItem(R.dimen.dp_12));

        getAdapter().add(createTextItem(getString(R.string.me_logout), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new LogoutDialog(getContext()).show();
            }
        }));

        getAdapter().add(createSpacerItem(R.dimen.dp_12));

        getAdapter().add(createTextItem(getString(R.string.me_delete_account), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDeleteAccount();
            }
        }));

        // The subscription is made in a posted runnable, so it starts on a later main-thread pass
        // after attach; observeOn makes the row setters run on the main thread.
        view.post(new Runnable() {
            @Override
            public void run() {
                userSubscription = RxBus2.getInstance().observeEvent(Integer.class, "update_signal")
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new EventSubscriber<Integer>() {
                            @Override
                            protected void onReceive(Integer integer) {
                                // The user is re-read on each event so the subtitles use whatever
                                // curLoginUser now returns. The integer picks the row to refresh:
                                // 0 nickname, 1 gender plus avatar placeholder, 2 birthday, 4
                                // height, 3 weight, 10 WeChat; values without a case change
                                // nothing.
                                user = LDUser.sharedInstance().curLoginUser();
                                switch (integer) {
                                    case 0:
                                        if (nicknameItem != null) {
                                            nicknameItem.setSubtitle(user.name);
                                        }
                                        break;
                                    case 1:
                                        if (genderItem != null) {
                                            genderItem.setSubtitle(user.gender == 1 ? getString(R.string.male) : getString(R.string.female));
                                        }
                                        if (portraitItem != null) {
                                            portraitItem.setIconRes(user.gender == 1 ? R.drawable.ic_male_placeholder : R.drawable.ic_female_placeholder);
                                        }
                                        break;
                                    case 2:
                                        if (birthdayItem != null) {
                                            birthdayItem.setSubtitle(getBirthdayText());
                                        }
                                        break;
                                    case 4:
                                        if (heightItem != null) {
                                            heightItem.setSubtitle(user.height + "cm");
                                        }
                                        break;
                                    case 3:
                                        if (weightItem != null) {
                                            weightItem.setSubtitle(user.weight + "kg");
                                        }
                                        break;
                                    case 10:
                                        if (wechatItem != null) {
                                            // Stored WeChat info is queried again so a binding
                                            // change shows up; the fallback label comes from the
                                            // activity's resources.
                                            LLModelWeChatInfo weChatInfo = LLModelWeChatInfo.getWeChatInfo(getContext(), user.userId);
                                            String weChatInfoText = weChatInfo != null ? weChatInfo.nicknameWX : getView().getActivity().getResources().getString(R.string.un_bind);
                                            wechatItem.setSubtitle(weChatInfoText);
                                        }
                                        break;
                                }
                            }
                        });
            }
        });
    }

    @Override
    public void onHandleMessage(int what, String[] permissions, int[] grantResults) {
        super.onHandleMessage(what, permissions, grantResults);
        switch (what) {
            case 111:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (portraitDialog!=null) {
                        portraitDialog.pickPhoto();
                    }
                } else {
                    ToastHelper.showMessage(getContext(), "请求失败，请允许应用读写手机存储");
                }
                break;
            case 222:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (portraitDialog != null) {
                        portraitDialog.takePhoto();
                    }
                } else {
                    ToastHelper.showMessage(getContext(), "请求失败，请允许应用读写手机存储");
                }
                break;
        }
    }

    @Override
    public void onHandleMessage(int what, int responseCode, Object result) {
        super.onHandleMessage(what, responseCode, result);
        if (responseCode != Activity.RESULT_OK) {
            return;
        }

        switch (what) {
            case 333:
                Uri sourceUri = ((Intent) result).getData();
                croppedPortrait = Photos.cropPhoto(getView().getActivity(), authority, sourceUri, Config.getImagePath().getPath() + File.separator + System.currentTimeMillis(), 720);
                break;
            case 666:
                File file = portraitDialog.getPhotoFile();
                if (file.exists()) {
                    croppedPortrait = Photos.cropPhoto(getView().getActivity(), authority, file, Config.getImagePath().getPath() + File.separator + System.currentTimeMillis(), 720);
                }
                break;
            case 999:
                startPortraitUpload();
                break;
        }
    }

    @Override
    public void onDestroy() {
        RxBus2.unsubscribeAll(userSubscription);
        super.onDestroy();
    }

    /**
     * Builds the ChangeInfoActivity intent for the given type code and starts it from the hosting
     * activity.
     */
    private void openChangeInfo(int type) {
        getView().getActivity().startActivity(ChangeInfoActivity.newIntent(getView().getActivity(), type));
    }

    /**
     * First step of the upload chain: shows the loading dialog, then asks for an upload token for
     * the current login user. Both failure callbacks hide the dialog and toast, upload_failure for
     * a server error and upload_net_failure for a network error; success hands the token and
     * assigned image path to uploadPortrait with the dialog still showing.
     */
    private void startPortraitUpload() {
        LoadingHelper.showMaterLoading(getContext(),getString(R.string.upload));
        LDUser.sharedInstance().getPortraitUpLoadToken(LDUser.sharedInstance().curLoginUser(), new GetPortraitUpLoadTokenResponseHandler() {
            @Override
            public void onGetPortraitUpLoadTokenFailure(int errorCode, String message) {
                super.onGetPortraitUpLoadTokenFailure(errorCode, message);
                LoadingHelper.hideMaterLoading();
                ToastHelper.showMessage(getContext(),getString(R.string.upload_failure));
            }

            @Override
            public void onGetPortraitUpLoadTokenSuccess(String token, String imagePath) {
                super.onGetPortraitUpLoadTokenSuccess(token, imagePath);
                uploadPortrait(token, imagePath);
            }

            @Override
            public void onRequestFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onRequestFailure(statusCode, headers, throwable, errorResponse);
                LoadingHelper.hideMaterLoading();
                ToastHelper.showMessage(getContext(),getString(R.string.upload_net_failure));
            }
        });
    }

    /**
     * Reads the whole cropped file into a byte array sized from File.length, closing the stream in
     * finally even if the read throws, then uploads it with the token and path. Any exception,
     * including one from a null croppedPortrait, is printed and hides the loading dialog without a
     * toast.
     */
    private void uploadPortrait(String token, String imagePath) {
        try {
            byte[] data = new byte[(int)croppedPortrait.length()];
            FileInputStream in = new FileInputStream(croppedPortrait);
            try {
                in.read(data);
            } finally {
                in.close();
            }
            LDUser.sharedInstance().upLoadPortrait(data, token, imagePath, new UploadPortraitResponseHandler() {
                @Override
                public void onFailure() {
                    super.onFailure();

                    LoadingHelper.hideMaterLoading();
                    ToastHelper.showMessage(getContext(),getString(R.string.upload_failure));
                }

                @Override
                public void onSuccess() {
                    super.onSuccess();
                    // On success the chain continues to fetch the download URL while the loading
                    // dialog stays up.
                    fetchPortraitDownloadUrl();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            LoadingHelper.hideMaterLoading();
        }
    }

    /**
     * Last network step: asks for the portrait's download URL. On success it stores the URL on the
     * user through updatePortraitUrl, shows it in the avatar row at once, hides the loading dialog
     * and toasts success without waiting for the profile update to finish.
     */
    private void fetchPortraitDownloadUrl() {
        LDUser.sharedInstance().getPortraitDownloadUrl(LDUser.sharedInstance().curLoginUser(), new GetPortraitDownloadUrlResponseHandler() {
            @Override
            public void onGetPortraitDownloadUrlFailure(int errorCode, String message) {
                super.onGetPortraitDownloadUrlFailure(errorCode, message);
                LoadingHelper.hideMaterLoading();
                ToastHelper.showMessage(getContext(),getString(R.string.upload_failure));
            }

            @Override
            public void onGetPortraitDownloadUrlSuccess(String downloadUrl) {
                super.onGetPortraitDownloadUrlSuccess(downloadUrl);
                updatePortraitUrl(downloadUrl);
                portraitItem.setSummary(downloadUrl);
                LoadingHelper.hideMaterLoading();
                ToastHelper.showMessage(getContext(),getString(R.string.upload_success));
            }

            @Override
            public void onRequestFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onRequestFailure(statusCode, headers, throwable, errorResponse);
                LoadingHelper.hideMaterLoading();
                ToastHelper.showMessage(getContext(),getString(R.string.upload_net_failure));
            }
        });
    }

    /**
     * Writes the URL into the cached user and saves the whole user object. A failure only toasts
     * the server message and leaves the new URL in the cached user; success posts update_signal 6.
     */
    private void updatePortraitUrl(String portraitUrl) {
        user.portraitImagePath = portraitUrl;
        LDUser.sharedInstance().updateInfo(user, new UpdateUserInfoResponseHandler() {
            @Override
            public void onUpdateUserInfoFailure(int errorCode, String message) {
                super.onUpdateUserInfoFailure(errorCode, message);
                ToastHelper.showMessage(getContext(), message);
            }

            @Override
            public void onUpdateUserInfoSuccess() {
                super.onUpdateUserInfoSuccess();
                RxBus2.getInstance().post(6, "update_signal");
            }
        });
    }

    /**
     * Saves a new birth year and zero-based month, and returns without a request when both equal
     * the stored values.
     */
    private void updateBirthday(int year, int month) {
        if (year == getBirthYear() && getBirthMonth() == month) {
            return;
        }

        // Only year and month are replaced; day of month (capped at the month's length) and time of
        // day are kept from the stored birthday. Example: 15 Mar 1990 with year 1992 and month 0
        // becomes 15 Jan 1992.
        GregorianCalendar calendar = new GregorianCalendar();
        calendar.setTime(user.birthday);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        // The day is set to 1 before the year and month change so the lenient calendar cannot roll
        // over: moving 31 Jan 1990 to February with day 31 still set would resolve to early March.
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month);
        calendar.set(Calendar.DAY_OF_MONTH, Math.min(day, calendar.getActualMaximum(Calendar.DAY_OF_MONTH)));
        // Writes through the existing Date object rather than assigning a new one, so every holder
        // of user.birthday sees the change. The day is capped: with a birthday of 31 Jan 1990 and
        // month 1 chosen, the result is 28 Feb 1990.
        final long previousBirthday = user.birthday.getTime();
        user.birthday.setTime(calendar.getTimeInMillis());

        LDUser.sharedInstance().updateInfo(user, new UpdateUserInfoResponseHandler() {
            @Override
            public void onUpdateUserInfoFailure(int errorCode, String message) {
                super.onUpdateUserInfoFailure(errorCode, message);
                user.birthday.setTime(previousBirthday);
                ToastHelper.showMessage(getContext(), message);
            }

            @Override
            public void onRequestFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onRequestFailure(statusCode, headers, throwable, errorResponse);
                user.birthday.setTime(previousBirthday);
            }

            @Override
            public void onUpdateUserInfoSuccess() {
                super.onUpdateUserInfoSuccess();
                // Success notifies update_zone listeners and posts update_signal 2, which this
                // presenter's own handler uses to refresh the birthday subtitle.
                ToastHelper.showMessage(getContext(), getString(R.string.me_update_success));
                RxBus2.getInstance().post(true, "update_zone");
                RxBus2.getInstance().post(2, "update_signal");
            }
        });

    }

    /**
     * Builds a full-row action item, used here for reset password, logout and delete account:
     * primary-color text on a white ripple background with dp_14 padding above and below.
     */
    public TextViewModel createTextItem(String text, View.OnClickListener clickListener) {
        TextViewModel.TextViewModelBuilder textBuilder = new TextViewModel.TextViewModelBuilder();
        textBuilder.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        textBuilder.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        textBuilder.setPaddingTop(R.dimen.dp_14);
        textBuilder.setPaddingBottom(R.dimen.dp_14);
        textBuilder.setBackgroundColor(R.drawable.ripple_bg_white);
        textBuilder.setTextColor(R.color.colorPrimary);
        textBuilder.setTextSize(R.dimen.font_15);
        textBuilder.setText(text);
        textBuilder.setOnClickListener(clickListener);

        return textBuilder.build();
    }

    /**
     * Divider between profile rows, in the same color as the list background.
     */
    public DividerViewModel createDividerItem() {
        DividerViewModel.DividerBuilder builder = DividerViewModel.newBuilder();
        builder.setBackgroundColor(R.color.bg_f5);

        return builder.build();
    }

    /**
     * Gap item: a transparent divider that receives the given dimension resource as its start
     * padding; this screen passes dp_12.
     */
    public DividerViewModel createSpacerItem(int height) {
        DividerViewModel.DividerBuilder builder = DividerViewModel.newBuilder();
        builder.setBackgroundColor(R.color.transparent);
        builder.setStartPadding(height);

        return builder.build();
    }

    private void openDeleteAccount(){
        getView().getActivity().startActivity(DeleteAccountActivity.newIntent(getView().getActivity()));
    }

}
