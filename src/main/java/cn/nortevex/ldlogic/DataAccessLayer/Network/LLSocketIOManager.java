/*
 * Keeps one Socket.IO connection and fans its events out to registered LLSocketIOEventHandler
 * objects. setInfo builds the server URL; when the URL changes, initSocket replaces the socket and
 * setSocketEvent wires one listener per event name. connectServer must then be called to open it,
 * since nothing here connects automatically. For the payload events, each listener passes a
 * JSONObject first argument to every handler in mListEventHandler, and the four measure events
 * then acknowledge through an Ack argument if one is present. The handler list lives outside the
 * socket, so registrations survive a URL change.
 */
package cn.nortevex.ldlogic.DataAccessLayer.Network;

import android.util.Log;

import io.socket.client.Ack;
import io.socket.client.IO;
import io.socket.client.Socket;
import io.socket.emitter.Emitter;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.OkHttpClient;

import org.json.JSONObject;

public class LLSocketIOManager {
  private static final String LOG_TAG = "LLSocketIOManager";

  /**
   * Built eagerly. Its constructor runs initSocket while BASE_URL is still empty, so no socket
   * exists until setInfo supplies a URL.
   */
  private static LLSocketIOManager instance = new LLSocketIOManager();

  private String BASE_HOST = "";

  /**
   * Empty means not configured: initSocket returns early in that state, and setInfo compares
   * against this value to skip rebuilds.
   */
  private String BASE_URL = "";
  /**
   * Event names must match what the server emits exactly. heartbeat is both listened for and
   * emitted, in sendHeartbeat.
   */
  private static final String EVENT_HEARTBEAT = "heartbeat";
  private static final String EVENT_USER_LOGIN = "user/login";

  private static final String EVENT_DEVICE_FIRMWARE = "device/firmware";
  private static final String EVENT_USER_FRIEND_MSG = "user/friend/msg";

  private static final String EVENT_MEASURE_ANALYSE_RESULT = "measure/expert_analyse";
  private static final String EVENT_REAL_ANALYSE_RESULT = "measure/ecg_item";
  private static final String EVENT_HISTORY_ANALYSE_RESULT = "measure/data_item";
  private static final String EVENT_HAS_ANALYSE = "measure/has_analyse";

  /**
   * Null until setInfo creates a socket, and it stays null if IO.socket throws. connectServer,
   * disconnectServer and sendHeartbeat check for null and then do nothing.
   */
  private Socket mSocket;

  /**
   * Copy-on-write, so each dispatch loop iterates a snapshot. A handler that adds or removes
   * handlers during dispatch does not disturb the loop, and its change applies from the next
   * event.
   */
  private List<LLSocketIOEventHandler> mListEventHandler = new CopyOnWriteArrayList<>();

  private LLSocketIOManager() {
    initSocket();
  }

  /**
   * Runs for measure/expert_analyse. With args = [json, ack], every handler gets json and then
   * ack.call("acknowledge") runs once. With args = [json], no ack is sent. If args[0] is not a
   * JSONObject, neither the handlers nor the ack run.
   */
  private void handleDoctorAnalyseResult(Object... args) {
    if (args != null && args.length != 0 && args[0] instanceof JSONObject) {
      JSONObject data = (JSONObject) args[0];
      for (LLSocketIOEventHandler handler : mListEventHandler) {
        handler.onMeasureDoctorAnalyseResult(data);
      }

      if (args.length > 1 && args[1] instanceof Ack) {
        Ack ack = (Ack) args[1];
        ack.call("acknowledge");
      }
    }
  }

  /**
   * Same shape as handleDoctorAnalyseResult, for measure/ecg_item, calling
   * onMeasureRealAnalyseResult.
   */
  private void handleRealAnalyseResult(Object... args) {
    if (args != null && args.length != 0 && args[0] instanceof JSONObject) {
      JSONObject data = (JSONObject) args[0];
      for (LLSocketIOEventHandler handler : mListEventHandler) {
        handler.onMeasureRealAnalyseResult(data);
      }
      // The ack is sent only after all handlers return, so a handler that throws stops it from
      // being sent.
      if (args.length > 1 && args[1] instanceof Ack) {
        Ack ack = (Ack) args[1];
        ack.call("acknowledge");
      }
    }
  }

  /**
   * Same shape for measure/data_item, calling onMeasureHistoryAnalyseResult.
   */
  private void handleHistoryAnalyseResult(Object... args) {
    if (args != null && args.length != 0 && args[0] instanceof JSONObject) {
      JSONObject data = (JSONObject) args[0];
      for (LLSocketIOEventHandler handler : mListEventHandler) {
        handler.onMeasureHistoryAnalyseResult(data);
      }
      if (args.length > 1 && args[1] instanceof Ack) {
        Ack ack = (Ack) args[1];
        ack.call("acknowledge");
      }
    }
  }

  private void handleHasAnalyse(Object... args) {
    if (args != null && args.length != 0 && args[0] instanceof JSONObject) {
      JSONObject data = (JSONObject) args[0];
      for (LLSocketIOEventHandler handler : mListEventHandler) {
        handler.onMeasureHasAnalyse(data);
      }
      if (args.length > 1 && args[1] instanceof Ack) {
        Ack ack = (Ack) args[1];
        ack.call("acknowledge");
      }
    }
  }

  /**
   * For https URLs one OkHttpClient is built and handed both to IO and to the options; other
   * schemes use null options. Any earlier socket is disconnected and its listeners removed first.
   * If IO.socket throws, the error is only printed and mSocket stays null.
   */
  private void initSocket() {
    if (BASE_URL.equals("")) {
      return;
    }

    // Tears down the previous socket so a URL change leaves no second connection. off() drops its
    // listeners, and setSocketEvent registers them again on the replacement.
    if (mSocket != null) {
      mSocket.disconnect();
      mSocket.off();
      mSocket = null;
    }

    IO.Options opts = null;
    try {
      if (BASE_URL.startsWith("https")) {
        opts = new IO.Options();
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        OkHttpClient okHttpClient = builder.build();
        // These setters change IO's static defaults, so later sockets created through IO also get
        // this client even without options.
        IO.setDefaultOkHttpWebSocketFactory(okHttpClient);
        IO.setDefaultOkHttpCallFactory(okHttpClient);
        opts.callFactory = okHttpClient;
        opts.webSocketFactory = okHttpClient;
      }

      mSocket = IO.socket(BASE_URL, opts);
    } catch (Exception e) {
      e.printStackTrace();
    }

    // Runs even after a failed IO.socket; setSocketEvent returns at once when mSocket is null.
    setSocketEvent();
  }

  private void setSocketEvent() {
    Emitter socket = mSocket;
    if (socket == null) {
      return;
    }

    // The connect and disconnect listeners ignore their arguments; they only log and notify every
    // handler.
    socket.on("connect", new Emitter.Listener() {

      @Override
      public void call(Object... args) {
        Log.i(LLSocketIOManager.LOG_TAG, "server connected");

        for (LLSocketIOEventHandler handler : mListEventHandler) {
          handler.onServerConnected();
        }
      }
    });

    socket.on("disconnect", new Emitter.Listener() {

      @Override
      public void call(Object... args) {
        Log.i(LLSocketIOManager.LOG_TAG, "server disconnected");

        for (LLSocketIOEventHandler handler : mListEventHandler) {
          handler.onServerDisconnected();
        }
      }
    });

    socket.on(EVENT_HEARTBEAT, new Emitter.Listener() {

      @Override
      public void call(Object... args) {
        // The heartbeat, login, firmware and friend-message events silently drop a call with no
        // arguments or a non-JSONObject first argument, and never acknowledge.
        if (args == null || args.length == 0) {
          return;
        }

        if (args[0] instanceof JSONObject) {
          JSONObject data = (JSONObject) args[0];

          for (LLSocketIOEventHandler handler : mListEventHandler) {
            handler.onServerHeartbeat(data);
          }
        }
      }
    });

    socket.on(EVENT_USER_LOGIN, new Emitter.Listener() {

      @Override
      public void call(Object... args) {
        if (args == null || args.length == 0) {
          return;
        }

        if (args[0] instanceof JSONObject) {
          JSONObject data = (JSONObject) args[0];

          for (LLSocketIOEventHandler handler : mListEventHandler) {
            handler.onServerUserLogin(data);
          }
        }
      }
    });

    socket.on(EVENT_DEVICE_FIRMWARE, new Emitter.Listener() {
      @Override
      public void call(Object... args) {
        if (args == null || args.length == 0) {
          return;
        }

        if (args[0] instanceof JSONObject) {
          JSONObject data = (JSONObject) args[0];

          for (LLSocketIOEventHandler handler : mListEventHandler) {
            handler.onServerDeviceFirmware(data);
          }
        }
      }
    });

    socket.on(EVENT_USER_FRIEND_MSG, new Emitter.Listener() {
      @Override
      public void call(Object... args) {
        if (args == null || args.length == 0) {
          return;
        }

        if (args[0] instanceof JSONObject) {
          JSONObject data = (JSONObject) args[0];

          for (LLSocketIOEventHandler handler : mListEventHandler) {
            handler.onServerUserFriendMsg(data);
          }
        }
      }
    });

    socket.on(EVENT_MEASURE_ANALYSE_RESULT, new Emitter.Listener() {

      @Override
      public void call(Object... args) {
        handleDoctorAnalyseResult(args);
      }
    });

    socket.on(EVENT_REAL_ANALYSE_RESULT, new Emitter.Listener() {

      @Override
      public void call(Object... args) {
        handleRealAnalyseResult(args);
      }
    });

    socket.on(EVENT_HISTORY_ANALYSE_RESULT, new Emitter.Listener() {

      @Override
      public void call(Object... args) {
        handleHistoryAnalyseResult(args);
      }
    });

    socket.on(EVENT_HAS_ANALYSE, new Emitter.Listener() {

      @Override
      public void call(Object... args) {
        handleHasAnalyse(args);
      }
    });
  }

  public static LLSocketIOManager sharedInstance() {
    return LLSocketIOManager.instance;
  }

  /**
   * contains uses equals, so registering the same handler twice keeps one entry and it is called
   * once per event.
   */
  public void addEventHandler(LLSocketIOEventHandler eventHandler) {
    if (!mListEventHandler.contains(eventHandler)) {
      mListEventHandler.add(eventHandler);
    }
  }

  /**
   * Needed after every setInfo call that changes the URL, because initSocket disconnects the old
   * socket and does not connect the new one.
   */
  public void connectServer() {
    if (mSocket != null) {
      mSocket.connect();
    }
  }

  /**
   * Keeps the socket and its listeners, so connectServer can reopen the same URL.
   */
  public void disconnectServer() {
    if (mSocket != null) {
      mSocket.disconnect();
    }
  }

  /**
   * Does nothing when the handler was never added.
   */
  public void removeEventHandler(LLSocketIOEventHandler eventHandler) {
    if (mListEventHandler.contains(eventHandler)) {
      mListEventHandler.remove(eventHandler);
    }
  }

  public void sendHeartbeat(String accessToken, String userId) {
    JSONObject jsonObject = new JSONObject();
    try {
      // Android's JSONObject drops a key whose value is null, so a null token or id is simply
      // absent from the payload.
      jsonObject.put("accessToken", accessToken);
      jsonObject.put("userId", userId);
    } catch (Exception e) {
      e.printStackTrace();
    }

    // Emitted whenever a socket exists; whether it is connected is not checked here.
    if (mSocket != null) {
      mSocket.emit(EVENT_HEARTBEAT, jsonObject);
    }
  }

  public void setInfo(String scheme, String host, int port) {
    String serverUrl = scheme + "://" + host + ":" + port;
    if (BASE_URL.equals(serverUrl)) {
      return;
    }

    BASE_HOST = host;
    this.BASE_URL = scheme + "://" + host + ":" + port;
    initSocket();
  }
}
