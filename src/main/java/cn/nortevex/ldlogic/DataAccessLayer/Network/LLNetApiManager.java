/*
 * Wraps the server's HTTP API behind one eagerly created singleton. Each request method hands a
 * fixed endpoint path, the caller's RequestParams and JsonHttpResponseHandler to
 * LLNetApiClient.sharedClient().requestJsonData with the Post method, so results reach the caller
 * only through the handler and nothing is returned. Every requestJsonData call uses Post. The four
 * calls that take a Context (the delete call and the three friend data queries) pass it along
 * through a separate overload. downloadFile and cancelAllRequests go to the same shared client,
 * through its get method and its cancel method. No state is kept here beyond the singleton itself.
 */
package cn.nortevex.ldlogic.DataAccessLayer.Network;

import android.content.Context;

import cn.nortevex.ldlogic.Config.Config;

import com.loopj.android.http.FileAsyncHttpResponseHandler;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

/**
 * API结束的业务端实现类
 * <p/>
 */
public class LLNetApiManager {

  /**
   * Created during class initialisation, so sharedManager never returns null and needs no
   * lazy-init locking.
   */
  private static LLNetApiManager _instance = new LLNetApiManager();

  /**
   * Private so that _instance stays the only instance.
   */
  private LLNetApiManager() {
  }

  public static LLNetApiManager sharedManager() {
    return _instance;
  }

  /**
   * Synchronized on the singleton, like downloadFile and the three friend data queries. The other
   * request methods take no lock, so they never wait on a cancel running here.
   */
  public synchronized void cancelAllRequests() {
    LLNetApiClient.sharedClient().cancelAllRequests(true);
  }

  public synchronized void downloadFile(final Context context,
                                        final String url, final FileAsyncHttpResponseHandler handler) {
    // The url is passed exactly as given, while the request methods below pass only a path. The
    // FileAsyncHttpResponseHandler receives the response body as a file.
    LLNetApiClient.sharedClient().get(context, url, handler);
  }

  public void requestAcceptFriend(final RequestParams params,
                                  final JsonHttpResponseHandler handler) {

    // Same pattern as every request below: a path under api/v1 with no leading slash, the caller's
    // params passed through unchanged, the Post method, and results only through the handler
    // callbacks.
    LLNetApiClient.sharedClient().requestJsonData("api/v1/user/accept_friend",
        params, LLNetApiClient.NetworkMethod.Post, handler);
  }

  public void requestApplyFriend(final RequestParams params,
                                 final JsonHttpResponseHandler handler) {

    LLNetApiClient.sharedClient().requestJsonData("api/v1/user/apply_friend",
        params, LLNetApiClient.NetworkMethod.Post, handler);
  }

  public void requestCancelFriend(final RequestParams params,
                                  final JsonHttpResponseHandler handler) {

    LLNetApiClient.sharedClient().requestJsonData("api/v1/user/cancel_friend",
        params, LLNetApiClient.NetworkMethod.Post, handler);
  }

  public void requestCompleteUserInfo(final RequestParams params,
                                      final JsonHttpResponseHandler handler) {

    LLNetApiClient.sharedClient().requestJsonData(
        "api/v1/user/complete_info", params, LLNetApiClient.NetworkMethod.Post,
        handler);
  }

  public void requestDeleteDataItems(final Context context,
                                     final RequestParams params, final JsonHttpResponseHandler handler) {

    // One of the four calls using the requestJsonData overload that also takes the caller's
    // Context; this one takes no lock.
    LLNetApiClient.sharedClient().requestJsonData(context,
        "api/v1/delete_data_items", params, LLNetApiClient.NetworkMethod.Post,
        handler);
  }

  public void requestDeleteDevice(final RequestParams params,
                                  final JsonHttpResponseHandler handler) {

    LLNetApiClient.sharedClient().requestJsonData("api/v1/user/delete_device",
        params, LLNetApiClient.NetworkMethod.Post, handler);
  }

  public void requestDenyFriend(final RequestParams params,
                                final JsonHttpResponseHandler handler) {

    LLNetApiClient.sharedClient().requestJsonData("api/v1/user/deny_friend",
        params, LLNetApiClient.NetworkMethod.Post, handler);
  }

  /**
   * Synchronized on the manager instance, as are the other two friend queries below.
   * requestDeleteDataItems also takes a Context but is not synchronized.
   */
  public synchronized void requestGetDataItemsForFriend(final Context context,
                                                        final RequestParams params, final JsonHttpResponseHandler handler) {
    LLNetApiClient.sharedClient().requestJsonData(context,
        "api/v1/get_data_items_friend", params,
        LLNetApiClient.NetworkMethod.Post, handler);
  }

  public synchronized void requestGetDataItemsOfEcgForFriend(
      final Context context, final RequestParams params,
      final JsonHttpResponseHandler handler) {
    LLNetApiClient.sharedClient().requestJsonData(context,
        "api/v1/get_data_items_ecg_friend", params,
        LLNetApiClient.NetworkMethod.Post, handler);
  }

  public synchronized void requestGetEcgDownloadUrlForFriend(
      final Context context, final RequestParams params,
      final JsonHttpResponseHandler handler) {
    LLNetApiClient.sharedClient().requestJsonData(context,
        "api/v1/ecg_data_download_url_friend", params,
        LLNetApiClient.NetworkMethod.Post, handler);
  }

  public void requestGetEcgUploadToken(final RequestParams params,
                                       final JsonHttpResponseHandler handler) {

    LLNetApiClient.sharedClient().requestJsonData(
        "api/v1/ecg_data_upload_token", params,
        LLNetApiClient.NetworkMethod.Post, handler);
  }

  public void requestGetFriendList(final RequestParams params,
                                   final JsonHttpResponseHandler handler) {

    LLNetApiClient.sharedClient().requestJsonData(
        "api/v1/user/get_friend_list", params,
        LLNetApiClient.NetworkMethod.Post, handler);
  }

  public void requestGetMessageFriendList(final RequestParams params,
                                          final JsonHttpResponseHandler handler) {

    LLNetApiClient.sharedClient().requestJsonData(
        "api/v1/user/get_message_friend_list", params,
        LLNetApiClient.NetworkMethod.Post, handler);
  }

  public void requestGetPortraitDownloadUrl(final RequestParams params,
                                            final JsonHttpResponseHandler handler) {

    LLNetApiClient.sharedClient().requestJsonData(
        "api/v1/user/portrait_download_url", params,
        LLNetApiClient.NetworkMethod.Post, handler);
  }

  public void requestGetPortraitUpLoadToken(final RequestParams params,
                                            final JsonHttpResponseHandler handler) {

    LLNetApiClient.sharedClient().requestJsonData(
        "api/v1/user/portrait_upload_token", params,
        LLNetApiClient.NetworkMethod.Post, handler);
  }

  public void requestLatestFirmwares(final RequestParams params,
                                     final JsonHttpResponseHandler handler) {

    // Config.DEBUG picks the firmware channel: true sends the same params to
    // latest_test_firmwares, false sends them to latest_official_firmwares. Nothing else differs
    // between the branches.
    if (Config.DEBUG) {
      LLNetApiClient.sharedClient().requestJsonData(
          "api/v1/latest_test_firmwares", params,
          LLNetApiClient.NetworkMethod.Post, handler);
    }else {
      LLNetApiClient.sharedClient().requestJsonData(
          "api/v1/latest_official_firmwares", params,
          LLNetApiClient.NetworkMethod.Post, handler);
    }
  }

  /**
   * The login response goes only to the handler, and this class stores nothing from it. Anything
   * later calls need from it must be kept by the caller.
   */
  public void requestLogin(final RequestParams params,
                           final JsonHttpResponseHandler handler) {

    LLNetApiClient.sharedClient().requestJsonData("api/v1/user/login", params,
        LLNetApiClient.NetworkMethod.Post, handler);
  }

  /**
   * This captcha path has no user/ segment, unlike the signup and reset-password captcha paths
   * below.
   */
  public void requestPhoneCaptcha(final RequestParams params,
                                  final JsonHttpResponseHandler handler) {

    LLNetApiClient.sharedClient().requestJsonData("api/v1/phone_captcha",
        params, LLNetApiClient.NetworkMethod.Post, handler);
  }

  public void requestResetPassCaptcha(final RequestParams params,
                                      final JsonHttpResponseHandler handler) {

    LLNetApiClient.sharedClient().requestJsonData(
        "api/v1/user/reset_pass_captcha", params,
        LLNetApiClient.NetworkMethod.Post, handler);
  }

  public void requestResetUserPassword(final RequestParams params,
                                       final JsonHttpResponseHandler handler) {

    LLNetApiClient.sharedClient().requestJsonData(
        "api/v1/user/reset_password", params,
        LLNetApiClient.NetworkMethod.Post, handler);
  }

  public void requestSearchUser(final RequestParams params,
                                final JsonHttpResponseHandler handler) {

    LLNetApiClient.sharedClient().requestJsonData("api/v1/user/search_user",
        params, LLNetApiClient.NetworkMethod.Post, handler);
  }

  public void requestSignup(final RequestParams params,
                            final JsonHttpResponseHandler handler) {

    LLNetApiClient.sharedClient().requestJsonData("api/v1/user/signup", params,
        LLNetApiClient.NetworkMethod.Post, handler);
  }

  public void requestSignupCaptcha(final RequestParams params,
                                   final JsonHttpResponseHandler handler) {

    LLNetApiClient.sharedClient().requestJsonData(
        "api/v1/user/signup_captcha", params,
        LLNetApiClient.NetworkMethod.Post, handler);
  }

  public void requestUpdateEmergencyContact(final RequestParams params,
                                            final JsonHttpResponseHandler handler) {

    LLNetApiClient.sharedClient().requestJsonData(
        "api/v1/user/update_emergency_contact", params,
        LLNetApiClient.NetworkMethod.Post, handler);
  }

  public void requestUpdateEmergencyContactFriend(final RequestParams params,
                                                  final JsonHttpResponseHandler handler) {

    // Mutates the caller's RequestParams. With the JSON streamer on, loopj sends the params as a
    // JSON body instead of form fields, and the flag stays set if the same object is reused. No
    // other method here changes the encoding.
    params.setUseJsonStreamer(true);
    LLNetApiClient.sharedClient().requestJsonData(
        "api/v1/user/update_emergency_contact_friend", params,
        LLNetApiClient.NetworkMethod.Post, handler);
  }

  public void requestUpdateHealthState(final RequestParams params,
                                       final JsonHttpResponseHandler handler) {

    LLNetApiClient.sharedClient().requestJsonData(
        "api/v1/user/update_health_state", params,
        LLNetApiClient.NetworkMethod.Post, handler);
  }

  public void requestUpdateNickNameFriend(final RequestParams params,
                                          final JsonHttpResponseHandler handler) {

    LLNetApiClient.sharedClient().requestJsonData(
        "api/v1/user/update_nick_name_friend", params,
        LLNetApiClient.NetworkMethod.Post, handler);
  }

  public void requestUpdateUserInfo(final RequestParams params,
                                    final JsonHttpResponseHandler handler) {

    LLNetApiClient.sharedClient().requestJsonData("api/v1/user/update_info",
        params, LLNetApiClient.NetworkMethod.Post, handler);
  }

  public void requestUpdateUserPass(final RequestParams params,
                                    final JsonHttpResponseHandler handler) {

    LLNetApiClient.sharedClient().requestJsonData(
        "api/v1/user/update_password", params,
        LLNetApiClient.NetworkMethod.Post, handler);
  }

  public void requestUploadDevice(final RequestParams params,
                                  final JsonHttpResponseHandler handler) {

    LLNetApiClient.sharedClient().requestJsonData("api/v1/user/upload_device",
        params, LLNetApiClient.NetworkMethod.Post, handler);
  }

  public void requestUploadMessureDataItem(final RequestParams params,
                                           final JsonHttpResponseHandler handler) {

    LLNetApiClient.sharedClient().requestJsonData(
        "api/v1/upload_messure_data_item", params,
        LLNetApiClient.NetworkMethod.Post, handler);
  }

  public void requestUploadMessureEcgItem(final RequestParams params,
                                          final JsonHttpResponseHandler handler) {

    LLNetApiClient.sharedClient().requestJsonData(
        "api/v1/upload_messure_ecg_item", params,
        LLNetApiClient.NetworkMethod.Post, handler);
  }

  public void requestVerifyCaptchaForResetPass(final RequestParams params,
                                               final JsonHttpResponseHandler handler) {

    LLNetApiClient.sharedClient().requestJsonData(
        "api/v1/user/verify_captcha_password", params,
        LLNetApiClient.NetworkMethod.Post, handler);
  }
}
