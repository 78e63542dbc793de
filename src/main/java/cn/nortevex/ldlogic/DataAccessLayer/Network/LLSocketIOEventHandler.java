/*
 * Callback base for LLSocketIOManager: every method is an empty default, so a subclass overrides
 * only the events it needs, and each JSONObject it receives is that event's first argument.
 */
package cn.nortevex.ldlogic.DataAccessLayer.Network;

import org.json.JSONObject;

public abstract class LLSocketIOEventHandler {
  public void onServerHeartbeat(JSONObject data) {
  }

  public void onServerConnected() {
  }

  public void onServerDisconnected() {
  }

  public void onServerUserLogin(JSONObject data) {
  }

  public void onServerDeviceFirmware(JSONObject data) {
  }

  public void onServerUserFriendMsg(JSONObject data) {
  }

  public void onMeasureDoctorAnalyseResult(JSONObject data) {

  }

  public void onMeasureRealAnalyseResult(JSONObject data) {

  }

  public void onMeasureHistoryAnalyseResult(JSONObject data) {

  }

  public void onMeasureHasAnalyse(JSONObject data) {

  }
}
