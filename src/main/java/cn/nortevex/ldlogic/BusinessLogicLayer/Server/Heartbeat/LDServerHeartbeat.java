/*
 * Keeps the logged-in session checked against the server over the shared Socket.IO connection. The
 * constructor registers a socket event handler. When the connection comes up, that handler sends
 * one heartbeat at once and starts a timer that resends every ten seconds; a disconnect cancels
 * the timer. A heartbeat reply with a non-success error code, or a login event carrying a
 * different user id or token, logs the local user out. It then passes a message to the handler set
 * through setHandlerServerHeartbeat. finalize unregisters the socket handler and stops the timer.
 */
package cn.nortevex.ldlogic.BusinessLogicLayer.Server.Heartbeat;

import android.content.Context;
import android.util.Log;

import cn.nortevex.ldlogic.BusinessLogicLayer.User.LDUser;
import cn.nortevex.ldlogic.DataAccessLayer.Model.Server.LLModelServerResponse;
import cn.nortevex.ldlogic.DataAccessLayer.Model.User.LLModelUser;
import cn.nortevex.ldlogic.DataAccessLayer.Network.LLSocketIOEventHandler;
import cn.nortevex.ldlogic.DataAccessLayer.Network.LLSocketIOManager;
import cn.nortevex.ldlogic.R;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class LDServerHeartbeat {

    private static final String TAG = LDServerHeartbeat.class.getSimpleName();

    private Context mCtx;
    private LDServerHeartbeatHandler mHeartbeatHandler;
    private Timer mTimerHeartbeat;

    private LLSocketIOEventHandler mSocketIOEventHandler = new LLSocketIOEventHandler() {
        @Override
        public void onServerConnected() {
            super.onServerConnected();
            Log.i(TAG, "onServerConnected: ");
            // The immediate send covers the first ten seconds after connecting, because the
            // timer's first run is delayed by a full period.
            sendHeartbeat();
            createTimerHeartbeat();
        }

        @Override
        public void onServerDisconnected() {
            super.onServerDisconnected();
            Log.i(TAG, "onServerDisconnected: ");
            // Cancelling here stops the timer from sending heartbeats while disconnected; the next
            // connect event starts a fresh timer.
            destoryTimerHeartbeat();
        }

        @Override
        public void onServerHeartbeat(JSONObject object) {
            super.onServerHeartbeat(object);
            // optInt yields 0 when errorCode is absent, so such a reply is compared against
            // ERROR_SUCCESS as code 0.
            int errorCode = object.optInt("errorCode", 0);
            if (errorCode != LLModelServerResponse.ERROR_SUCCESS) {
                LDUser.sharedInstance().logout();

                // The logout above happens even when no context or handler is set; only the
                // notification is skipped.
                if (mCtx != null && mHeartbeatHandler != null) {
                    String msgTip = "";
                    // Codes 1 and 2 pick the invalid-parameter text and codes 3 and 4 the
                    // invalid-token text. Any other failing code leaves msgTip empty, and the
                    // handler is still called with that empty string.
                    switch (errorCode) {
                        case 1:
                        case 2:
                            msgTip = mCtx.getResources().getString(R.string.LDServerHeartbeatMsgTipInvalidParam);
                            break;
                        case 4:
                        case 3:
                            msgTip = mCtx.getResources().getString(R.string.LDServerHeartbeatMsgTipInvalidToken);
                            break;
                        default:
                            break;
                    }
                    mHeartbeatHandler.onUserLogout(msgTip);
                }
            }
        }

        @Override
        public void onServerUserLogin(JSONObject object) {
            super.onServerUserLogin(object);
            JSONObject objectData = object.optJSONObject("data");
            String userId = objectData.optString("userId", "");
            String accessToken = objectData.optString("accessToken", "");
            // A login event lacking either a user id or a token is ignored, as is one arriving
            // while no user is logged in locally.
            if (userId.isEmpty() || accessToken.isEmpty()) return;

            LLModelUser curUser = LDUser.sharedInstance().curLoginUser();
            if (curUser == null) return;

            // Both values are compared ignoring case. The local session is ended only when the
            // server reports an id or token different from the stored user's.
            if (curUser.userId.equalsIgnoreCase(userId) &&
                    curUser.accessToken.equalsIgnoreCase(accessToken)) {
                return;
            }

            LDUser.sharedInstance().logout();

            if (mCtx != null && mHeartbeatHandler != null) {
                String msgTip = mCtx.getResources().getString(R.string.LDServerHeartbeatMsgTipInvalidToken);
                mHeartbeatHandler.onUserLogout(msgTip);
            }
        }
    };

    //----------------------------------------------
    //protected
    //----------------------------------------------
    @Override
    protected void finalize() throws Throwable {
        // Unregisters from the shared socket manager so events stop reaching this object, then
        // cancels the timer and drops the handler and context.
        LLSocketIOManager.sharedInstance().removeEventHandler(mSocketIOEventHandler);
        destoryTimerHeartbeat();
        setHandlerServerHeartbeat(null);
        mCtx = null;

        super.finalize();
    }

    //----------------------------------------------
    // 初始化
    //----------------------------------------------
    public LDServerHeartbeat(Context ctx) {
        LLSocketIOManager.sharedInstance().addEventHandler(mSocketIOEventHandler);
        mCtx = ctx;
    }

    //----------------------------------------------
    // public method
    //----------------------------------------------
    public void setHandlerServerHeartbeat(LDServerHeartbeatHandler handler) {
        // The handler may be replaced or set to null at any time; every notification path checks
        // it for null first.
        mHeartbeatHandler = handler;
    }

    //----------------------------------------------
    // private method
    //----------------------------------------------
    private void sendHeartbeat() {
        // The current user is read on every call, so heartbeats follow whoever is logged in and
        // are skipped while nobody is. This runs both from the socket callback and from the timer
        // thread.
        LLModelUser curUser = LDUser.sharedInstance().curLoginUser();
        if (curUser == null) return;

        LLSocketIOManager.sharedInstance().sendHeartbeat(
                curUser.accessToken, curUser.userId
        );
    }

    //------------
    // timer
    //------------
    private void createTimerHeartbeat() {
        // Cancelling any earlier timer first means repeated connect events never leave two timers
        // sending heartbeats.
        destoryTimerHeartbeat();

        mTimerHeartbeat = new Timer();
        // The first run is 10 s after scheduling and then every 10 s (at 10 s, 20 s, 30 s after
        // connecting), on the Timer's own background thread.
        mTimerHeartbeat.schedule(new TimerTask() {
            @Override
            public void run() {
                sendHeartbeat();
            }
        }, 10 * 1000, 10 * 1000);
    }

    private void destoryTimerHeartbeat() {
        // Does nothing when no timer is running; nulling the field lets repeated disconnects and
        // createTimerHeartbeat call this without checks.
        if (mTimerHeartbeat != null) {
            mTimerHeartbeat.cancel();
            mTimerHeartbeat = null;
        }
    }
}
