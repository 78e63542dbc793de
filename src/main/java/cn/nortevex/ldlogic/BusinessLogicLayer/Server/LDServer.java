/*
 * Process-wide entry point that builds the server-side components and wires up their callbacks.
 * init first tears down anything left by an earlier init and connects the socket only if a user is
 * logged in. It then creates the heartbeat, firmware, friend, data-upload, device, friend ECG
 * alert and analysis components; every one except analysis gets the context. Callbacks from
 * heartbeat, friend and analysis are forwarded to an optional LDServerHandler set by the app. A
 * finished firmware query makes the device data manager send a firmware query.
 */
package cn.nortevex.ldlogic.BusinessLogicLayer.Server;

import android.content.Context;

import cn.nortevex.ldlogic.BusinessLogicLayer.Server.Data.LDServerDataUpload;
import cn.nortevex.ldlogic.BusinessLogicLayer.Server.Device.LDServerDevice;
import cn.nortevex.ldlogic.BusinessLogicLayer.Server.Firmware.LDServerFirmware;
import cn.nortevex.ldlogic.BusinessLogicLayer.Server.Firmware.LDServerFirmwareHandler;
import cn.nortevex.ldlogic.BusinessLogicLayer.Server.Heartbeat.LDServerHeartbeat;
import cn.nortevex.ldlogic.BusinessLogicLayer.Server.Heartbeat.LDServerHeartbeatHandler;
import cn.nortevex.ldlogic.BusinessLogicLayer.Server.User.LDServerFriend;
import cn.nortevex.ldlogic.BusinessLogicLayer.Server.User.LDServerFriendAlertEcg;
import cn.nortevex.ldlogic.BusinessLogicLayer.Server.User.LDServerFriendHandler;
import cn.nortevex.ldlogic.BusinessLogicLayer.Server.analyse.LDServerAnalyse;
import cn.nortevex.ldlogic.BusinessLogicLayer.Server.analyse.LDServerAnalyseHandler;
import cn.nortevex.ldlogic.BusinessLogicLayer.User.LDUser;
import cn.nortevex.ldlogic.DataAccessLayer.Network.LLSocketIOManager;
import cn.nortevex.ldlogic.sdkapi.LDDeviceDataManager;

public class LDServer {
  /**
   * Created eagerly when the class loads; the private constructor leaves every component null
   * until init.
   */
  private static LDServer instance = new LDServer();

  /**
   * May be null; each forwarding callback checks it first.
   */
  private LDServerHandler mServerHandler;

  private LDServerHeartbeat mHeartbeat;
  private LDServerFirmware mFirmware;
  private LDServerFriend mFriend;
  private LDServerDataUpload mDataUpload;
  private LDServerDevice mDevice;
  private LDServerFriendAlertEcg mFriendAlertEcg;
  private LDServerAnalyse mAnalyse;

  public static LDServer sharedInstance() {
    return instance;
  }

  private LDServer() {

  }

  /**
   * Works before init because each field is null-checked. Only the heartbeat, firmware and friend
   * components had a handler attached, so only they are detached; the remaining references are
   * simply cleared.
   */
  public void destroy() {
    LLSocketIOManager.sharedInstance().disconnectServer();
    if (mHeartbeat != null) {
      mHeartbeat.setHandlerServerHeartbeat(null);
      mHeartbeat = null;
    }
    if (mFirmware != null) {
      mFirmware.setHandlerServerFirmware(null);
      mFirmware = null;
    }
    if (mFriend != null) {
      mFriend.setHandlerServerFriend(null);
      mFriend = null;
    }
    if (mDataUpload != null) {
      mDataUpload = null;
    }
    if (mDevice != null) {
      mDevice = null;
    }
    if (mFriendAlertEcg != null) {
      mFriendAlertEcg = null;
    }
    if (mAnalyse != null) {
      mAnalyse = null;
    }
  }

  public void init(Context ctx) {
    // Calling init twice replaces every component instead of adding a second set.
    destroy();
    initSocketIO();
    mHeartbeat = new LDServerHeartbeat(ctx);
    mHeartbeat.setHandlerServerHeartbeat(heartbeatHandler());
    mFirmware = new LDServerFirmware(ctx);
    mFirmware.setHandlerServerFirmware(firmwareHandler());
    mFriend = new LDServerFriend(ctx);
    mFriend.setHandlerServerFriend(friendHandler());
    mDataUpload = new LDServerDataUpload(ctx);
    mDataUpload.setAllUploadRecordDone();
    mDevice = new LDServerDevice(ctx);
    mFriendAlertEcg = new LDServerFriendAlertEcg(ctx);
    mAnalyse = new LDServerAnalyse();
    mAnalyse.setAnalyseHandler(createAnalyseHandler());
  }

  public void setServerHandler(LDServerHandler serverHandler) {
    mServerHandler = serverHandler;
  }

  private void initSocketIO() {
    // Without a logged-in user, no socket connection is made here.
    if (LDUser.sharedInstance().isLogin()) {
      LLSocketIOManager.sharedInstance().connectServer();
    }
  }

  private LDServerAnalyseHandler createAnalyseHandler() {
    return new LDServerAnalyseHandler() {
      @Override
      public void onServerAnalyseConnect(boolean bConnect) {
        super.onServerAnalyseConnect(bConnect);
        if (mServerHandler != null) {
          mServerHandler.onServerAnalyseConnect(bConnect);
        }
      }
    };
  }

  private LDServerFirmwareHandler firmwareHandler() {
    return new LDServerFirmwareHandler() {
      @Override
      public void onQueryFirmwareDone() {
        super.onQueryFirmwareDone();

        // Every completed query, whether or not it stored any firmware, triggers a firmware query
        // on the device side.
        LDDeviceDataManager.sharedInstance().sendQueryFirmware();
      }
    };
  }

  private LDServerFriendHandler friendHandler() {
    return new LDServerFriendHandler() {
      @Override
      public void onReceiveNewMessage() {
        super.onReceiveNewMessage();

        if (mServerHandler != null) {
          mServerHandler.onReceiveNewMessage();
        }
      }

      @Override
      public void onRefreshFriendList() {
        super.onRefreshFriendList();

        if (mServerHandler != null) {
          mServerHandler.onRefreshFriendList();
        }
      }
    };
  }

  private LDServerHeartbeatHandler heartbeatHandler() {
    return new LDServerHeartbeatHandler() {
      @Override
      public void onUserLogout(String logoutReason) {
        super.onUserLogout(logoutReason);

        if (mServerHandler != null) {
          mServerHandler.onUserLogout(logoutReason);
        }
      }
    };
  }
}
