/*
 * Shows the detail screen for one urgent heart alert about a friend, filling a map marker, alert
 * statistics and the friend's name and masked phone into the bound layout. The alert comes from
 * one of two sources, chosen by the constructor: a message already stored locally, or a content id
 * that is fetched from the server, parsed with Gson, displayed and then saved locally.
 * onViewAttached runs initMap before loadDetail, because both loading paths draw through the aMap
 * field that initMap sets. initMap also opens a loading dialog, which is closed once the detail is
 * shown or the request fails. The map view's pause, resume and destroy calls are passed on from
 * this view model's lifecycle.
 */
package cn.dranorex.ldhealth.viewmodel.me;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import cn.nortevex.ldlogic.BusinessLogicLayer.User.LDUser;
import cn.nortevex.ldlogic.DataAccessLayer.Model.Data.LLModelUrgentMessageFriend;
import cn.nortevex.ldlogic.DataAccessLayer.Model.Server.LLModelFriendAlertEcgResponse;
import cn.nortevex.ldlogic.DataAccessLayer.Model.User.LLModelUser;
import cn.nortevex.ldlogic.NetCallback.OkGoCallBack;
import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.databinding.BaseHeartRateDetailBinding;
import cn.dranorex.ldhealth.databinding.FourLayoutBinding;
import cn.dranorex.ldhealth.viewmodel.HeaderViewModel;
import cn.dranorex.ldhealth.viewmodel.ImageViewModel;
import cn.dranorex.ldhealth.viewmodel.TextViewModel;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.MarkerOptions;
import com.google.gson.Gson;

import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.ViewModelHelper;
import io.galvafen.library.viewmodel.view.FragmentActivityInterface;
import io.galvafen.utils.common.LoadingHelper;
import io.galvafen.utils.common.ToastHelper;
import io.galvafen.utils.util.date.BaseDate;
import io.galvafen.utils.util.date.DateTime;

import org.json.JSONException;
import org.json.JSONObject;

public class UrgentMessageDetailViewModel extends BaseViewModel<FragmentActivityInterface<BaseHeartRateDetailBinding>> {

    /**
     * Null until initMap runs, then reused by both loading paths to place the marker.
     */
    private AMap aMap;
    /**
     * Only set by the String constructor, and only read when urgentMessage is null.
     */
    private String contentId;
    private LLModelUrgentMessageFriend urgentMessage;
    /**
     * Looked up locally by the alert owner's id inside loadDetail and then read by showAlertInfo
     * and callUser; the lookup may give null.
     */
    private LLModelUser user;

    /**
     * A locally stored message is shown directly, with no network request.
     */
    public UrgentMessageDetailViewModel(LLModelUrgentMessageFriend urgentMessage) {
        this.urgentMessage = urgentMessage;
    }

    /**
     * The detail is requested from the server using this id when the screen attaches.
     */
    public UrgentMessageDetailViewModel(String contentId) {
        this.contentId = contentId;
    }

    /**
     * The loading dialog is opened here and stays up until loadDetail hides it. The map is taken
     * from the binding only once, so repeated calls keep the same AMap.
     */
    private void initMap() {
        LoadingHelper.showMaterLoading(getContext(), getString(R.string.loading));
        if (aMap == null) {
            aMap = getView().getBinding().mapView.getMap();
        }
    }

    /**
     * Fills every detail view from plain values, so both loading paths can share it.
     */
    private void showAlertInfo(long startDatetime, long endDatetime, String msg, int infrequentCount, int pvcCount, int pncCount, int pacCount, int hrmax, int hrmean, int hrmin) {

        String timeRange = "";
        long millis = endDatetime - startDatetime;
        // 86400000 ms is one day. For a span longer than that the end shows its full date and
        // time. Otherwise only its hours, minutes and seconds are shown: a 2-hour alert shows the
        // start date and time followed by just the end time.
        if (millis > 86400000) {
            timeRange = DateTime.formatFor(new BaseDate(startDatetime)) + "—" + new DateTime(endDatetime).toDateTime();
        } else {
            timeRange = DateTime.formatFor(new BaseDate(startDatetime)) + "—" + DateTime.formatForhms(new BaseDate(endDatetime));
        }
        getView().getBinding().tvTime.setText(timeRange);
        // user must be set before this call. The mask below keeps characters 0–2 and everything
        // from index 7 on, so "13812345678" becomes "138****5678". A phone shorter than 7
        // characters is shown as it is. With no local user record, name and phone stay as inflated.
        if (user != null) {
            getView().getBinding().tvName.setText(user.name);
            // mask the middle digits of the phone number
            if (user.phone != null && user.phone.length() >= 7) {
                getView().getBinding().tvPhone.setText(user.phone.substring(0, 3) + "****" + user.phone.substring(7));
            } else {
                getView().getBinding().tvPhone.setText(user.phone);
            }
        }
        getView().getBinding().tvDesc.setText(msg);
        // Counts of zero or less leave the high-frequency text and the PVC, PNC and PAC rows as
        // inflated; the three heart-rate values are always written.
        if (infrequentCount > 0) {
            getView().getBinding().tvHighFrequency.setText("最高频率" + infrequentCount + "次/分");
        }
        if (pvcCount > 0) {
            getView().getBinding().layoutPvc.setVisibility(View.VISIBLE);
            getView().getBinding().tvPvcCount.setText(pvcCount + "次");
        }
        if (pncCount > 0) {
            getView().getBinding().layoutPnc.setVisibility(View.VISIBLE);
            getView().getBinding().tvPncCount.setText(pncCount + "次");
        }
        if (pacCount > 0) {
            getView().getBinding().layoutPac.setVisibility(View.VISIBLE);
            getView().getBinding().tvPacCount.setText(pacCount + "次");
        }
        getView().getBinding().tvHrMax.setText(hrmax + "次/分");
        getView().getBinding().tvHrMin.setText(hrmin + "次/分");
        getView().getBinding().tvHrMean.setText(hrmean + "次/分");
        // Runs after the views are filled, on both loading paths.
        UrgentMessageViewModel.updateUnreadState(getContext());
    }

    /**
     * Builds a header with a back arrow that finishes the activity and a centered white title,
     * then binds it into the included header layout.
     */
    private void initTitleBar() {
        FourLayoutBinding layoutBinding = getView().getBinding().header;
        HeaderViewModel.Builder builder = new HeaderViewModel.Builder();
        ImageViewModel.ImageViewModelBuilder backModelBuilder = new ImageViewModel.ImageViewModelBuilder();
        backModelBuilder.setWidth(R.dimen.dp_46);
        backModelBuilder.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        backModelBuilder.setImageResId(R.drawable.ic_back);
        backModelBuilder.setBackground(R.drawable.ripple_default);
        backModelBuilder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getView().getActivity().finish();
            }
        });
        builder.addHeaderModel(backModelBuilder.build());
        TextViewModel.TextViewModelBuilder titleModelBuilder = new TextViewModel.TextViewModelBuilder();
        titleModelBuilder.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        titleModelBuilder.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        titleModelBuilder.setGravity(Gravity.CENTER);
        titleModelBuilder.setText(getString(R.string.msg_detail_content));
        titleModelBuilder.setTextColor(R.color.white);
        titleModelBuilder.setTextSize(R.dimen.font_18);
        builder.addContentModel(titleModelBuilder.build());
        ViewModelHelper.bind(layoutBinding, builder.build());
    }


    /**
     * The header is set first, and then a stored message or a server fetch fills the rest. aMap
     * must already be set by initMap.
     */
    private void loadDetail() {
        initTitleBar();
        if (urgentMessage != null) {
            // A latitude of exactly 0 counts as no location, so the map keeps its default view and
            // gets no marker.
            if (urgentMessage.latitude != 0) {
                LatLng latLng = new LatLng(urgentMessage.latitude, urgentMessage.longitude);
                // Zoom level 15 is set before the camera is centered on the marker.
                aMap.moveCamera(CameraUpdateFactory.zoomTo(15));
                aMap.addMarker(new MarkerOptions()
                        .position(latLng));
                aMap.moveCamera(CameraUpdateFactory.changeLatLng(latLng));
            }
            // Must come before showAlertInfo, which reads user for the name and phone.
            user = LLModelUser.getUser(getContext(), urgentMessage.friendId);
            showAlertInfo(urgentMessage.totalDateStart, urgentMessage.totalDateEnd, urgentMessage.desc, urgentMessage.count, urgentMessage.pvcCount, urgentMessage.pncCount, urgentMessage.pacCount, urgentMessage.max, urgentMessage.mean, urgentMessage.min);
            getView().getBinding().tvAddress.setText("地址" + urgentMessage.address);
            LoadingHelper.hideMaterLoading();
        } else {
            // Asynchronous request; the screen stays behind the loading dialog until one of the
            // two callbacks below runs.
            LDUser.sharedInstance().requestHelpSeekerContent(contentId, new OkGoCallBack() {
                @Override
                public void onError(String errorBody) {
                    // A failed request hides the dialog, shows a server-error toast and closes the
                    // screen.
                    LoadingHelper.hideMaterLoading();
                    ToastHelper.showMessage(getContext(), getString(R.string.ex_server_error));
                    getView().getActivity().finish();
                }

                @Override
                public void onSuccess(String response) {
                    try {
                        // The response is an envelope whose "data" field holds the alert JSON; a
                        // missing "data" key throws JSONException, which is handled below.
                        JSONObject object = new JSONObject(response);
                        String data = object.getString("data");
                        LLModelFriendAlertEcgResponse ecgResponse = new Gson().fromJson(data, LLModelFriendAlertEcgResponse.class);
                        if (ecgResponse.alertMsg.location.gd.latitude != 0) {
                            LatLng latLng = new LatLng(ecgResponse.alertMsg.location.gd.latitude, ecgResponse.alertMsg.location.gd.longitude);
                            aMap.moveCamera(CameraUpdateFactory.zoomTo(15));
                            aMap.addMarker(new MarkerOptions()
                                    .position(latLng)
                                    .title("告警者")
                                    .snippet("求助位置"));
                            aMap.moveCamera(CameraUpdateFactory.changeLatLng(latLng));
                        }
                        user = LLModelUser.getUser(getContext(), ecgResponse.dataItem.userId);
                        showAlertInfo(ecgResponse.dataItem.totalDateStart, ecgResponse.dataItem.totalDateEnd, ecgResponse.alertMsg.des, ecgResponse.alertMsg.arrhythmia.highFreqInfo.count, ecgResponse.alertMsg.arrhythmia.pvcCount, ecgResponse.alertMsg.arrhythmia.pncCount, ecgResponse.alertMsg.arrhythmia.pacCount, ecgResponse.alertMsg.hr.max, ecgResponse.alertMsg.hr.mean, ecgResponse.alertMsg.hr.min);
                        getView().getBinding().tvAddress.setText("地址" + ecgResponse.alertMsg.location.gd.address);

                        // Stored only after the screen is filled; if saving throws, the catch
                        // below still closes the screen.
                        saveUrgentMessage(ecgResponse);
                        LoadingHelper.hideMaterLoading();
                    } catch (JSONException | RuntimeException e) {
                        e.printStackTrace();
                        LoadingHelper.hideMaterLoading();
                        ToastHelper.showMessage(getContext(), getString(R.string.ex_server_error));
                        getView().getActivity().finish();
                    }
                }
            });
        }
    }

    /**
     * Flattens the nested server response into one local record and hands it to updateReadStatus.
     * Location fields come from alertMsg.location.gd, counts and high-frequency timestamps from
     * alertMsg.arrhythmia, heart-rate values from alertMsg.hr, and the overall time span from
     * dataItem.
     */
    private void saveUrgentMessage(LLModelFriendAlertEcgResponse ecgResponse) {
        LLModelUrgentMessageFriend messageFriend = new LLModelUrgentMessageFriend();
        messageFriend.alertMsgId = ecgResponse.alertMsg.alertMsgId;
        messageFriend.accuracy = ecgResponse.alertMsg.location.gd.accuracy;
        messageFriend.adcode = ecgResponse.alertMsg.location.gd.adcode;
        messageFriend.address = ecgResponse.alertMsg.location.gd.address;
        messageFriend.country = ecgResponse.alertMsg.location.gd.country;
        messageFriend.district = ecgResponse.alertMsg.location.gd.district;
        messageFriend.latitude = ecgResponse.alertMsg.location.gd.latitude;
        messageFriend.longitude = ecgResponse.alertMsg.location.gd.longitude;
        messageFriend.province = ecgResponse.alertMsg.location.gd.province;
        messageFriend.street = ecgResponse.alertMsg.location.gd.street;
        messageFriend.streetnum = ecgResponse.alertMsg.location.gd.streetnum;
        messageFriend.type = ecgResponse.alertMsg.location.gd.type;
        messageFriend.pacCount = ecgResponse.alertMsg.arrhythmia.pacCount;
        messageFriend.pncCount = ecgResponse.alertMsg.arrhythmia.pncCount;
        messageFriend.pvcCount = ecgResponse.alertMsg.arrhythmia.pvcCount;
        messageFriend.count = ecgResponse.alertMsg.arrhythmia.highFreqInfo.count;
        // These timestamps bound the high-frequency episode, separate from the totalDate span set
        // below.
        messageFriend.timestampEnd = ecgResponse.alertMsg.arrhythmia.highFreqInfo.timestampEnd;
        messageFriend.timestampStart = ecgResponse.alertMsg.arrhythmia.highFreqInfo.timestampStart;
        messageFriend.max = ecgResponse.alertMsg.hr.max;
        messageFriend.mean = ecgResponse.alertMsg.hr.mean;
        messageFriend.min = ecgResponse.alertMsg.hr.min;

        messageFriend.dataItemId = ecgResponse.dataItem.dataItemId;
        messageFriend.dataItemType = ecgResponse.dataItem.dataItemType;
        messageFriend.totalDateEnd = ecgResponse.dataItem.totalDateEnd;
        messageFriend.totalDateStart = ecgResponse.dataItem.totalDateStart;
        // userId is the logged-in viewer, while friendId is the owner of the alert, matching the
        // friendId that loadDetail uses to look up the stored path.
        messageFriend.userId = LDUser.sharedInstance().curLoginUserId();
        messageFriend.friendId = ecgResponse.dataItem.userId;
        messageFriend.desc = ecgResponse.alertMsg.des;
        messageFriend.alertType = ecgResponse.alertMsg.alertType;
        LLModelUrgentMessageFriend.updateReadStatus(getContext(), messageFriend);

    }

    @Override
    public int getItemLayoutId() {
        // Layout inflated for this view model; its binding supplies every view used here.
        return R.layout.activity_detail_urgent_messgae;
    }

    /**
     * Lint is suppressed because getCallClickListener checks CALL_PHONE before calling this. user
     * must be non-null, which means the local lookup in loadDetail must have found the friend.
     */
    @SuppressLint("MissingPermission")
    public void callUser() {
        // ACTION_CALL dials at once, with no dialer confirmation, using the unmasked phone number.
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + user.phone));
        getContext().startActivity(intent);
    }

    /**
     * When the permission is missing, a tap only requests it with request code 110 and places no
     * call, so a later tap after the grant is what dials.
     */
    public View.OnClickListener getCallClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ContextCompat.checkSelfPermission(getContext(),
                        android.Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(getView().getActivity(), new String[]{android.Manifest.permission.CALL_PHONE},
                            110);
                } else {
                    callUser();
                }
            }
        };
    }

    //############生命周期########
    @Override
    public void onDestroy() {
        super.onDestroy();
        // MapView needs its host's lifecycle passed on, so each override here calls the matching
        // MapView method after the superclass.
        getView().getBinding().mapView.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        getView().getBinding().mapView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        getView().getBinding().mapView.onResume();
    }

    @Override
    public void onViewAttached(View view) {
        initMap();
        loadDetail();
    }

}
