/*
 * Starts the app in this order: resolves the server address, then configures the logic layer, the
 * network clients, foreground tracking, the login manager and the push service. It then installs
 * two bridges that turn logic-layer device and server callbacks into RxBus2 posts under string
 * tags. Live ECG samples, heart rates, sport intensity and live abnormal-beat results go straight
 * to SportIntensityEcgAnalyser instead of the bus. Heart-rate alerts are played through
 * AlarmPlayer. Two bus tags are observed here: one logs out and restarts at the launcher, the
 * other calls AppManager.exitApp.
 */
package cn.dranorex.ldhealth;

import android.content.Intent;

import java.util.ArrayList;

import app.api.DoctorApiClient;
import app.api.EcgApiClient;
import app.config.ServerConfig;
import app.lifecycle.state.foreground.AppForegroundMonitor;
import cn.dranorex.ldhealth.bus.RxBus2;
import cn.dranorex.ldhealth.dialog.AlarmPlayer;
import cn.dranorex.ldhealth.dialog.LoginManager;
import cn.dranorex.ldhealth.dialog2.NotifyLogoutDialog;
import cn.dranorex.ldhealth.model.ecg.SportIntensityEcgAnalyser;
import cn.dranorex.ldhealth.view.widget.ecg.EcgParams;
import cn.nortevex.ldlogic.BusinessLogicLayer.Config.LDConfig;
import cn.nortevex.ldlogic.BusinessLogicLayer.Server.LDServer;
import cn.nortevex.ldlogic.BusinessLogicLayer.Server.LDServerHandler;
import cn.nortevex.ldlogic.BusinessLogicLayer.User.LDDoctor;
import cn.nortevex.ldlogic.BusinessLogicLayer.User.LDUser;
import cn.nortevex.ldlogic.BusinessLogicLayer.ViewData.LDViewDataEnergyIngredient;
import cn.nortevex.ldlogic.BusinessLogicLayer.ViewData.LLRealEcgStartInfo;
import cn.nortevex.ldlogic.BusinessLogicLayer.ViewData.LLRealSportData;
import cn.nortevex.ldlogic.BusinessLogicLayer.ViewData.LLViewDataHistoryEcgItem;
import cn.nortevex.ldlogic.BusinessLogicLayer.ViewData.LLViewDataRealAbnormalEcg;
import cn.nortevex.ldlogic.BusinessLogicLayer.ViewData.LLViewDataRealtimeHr;
import cn.nortevex.ldlogic.Config.Config;
import cn.nortevex.ldlogic.Config.JPushManager;
import cn.nortevex.ldlogic.DataAccessLayer.Model.Data.DoctorResult;
import cn.nortevex.ldlogic.DataAccessLayer.Model.Device.LLModelDevice;
import cn.nortevex.ldlogic.DataAccessLayer.Model.Device.LLModelFirmware;
import cn.nortevex.ldlogic.DataAccessLayer.Model.User.LLModelHrAlertConfig;
import cn.nortevex.ldlogic.sdkapi.LDDeviceDataManager;
import cn.nortevex.ldlogic.sdkapi.LDDeviceDataManagerCallback;
import io.galvafen.library.AppManager;
import io.galvafen.library.BaseApp;
import rx.functions.Action1;

/**
 * The application: sets the logic layer, the network clients and the push service going, and joins
 * the device and server callbacks to the RxBus2 tags the screens wait for.
 * The server address comes from the system property "ldhealth.server" (e.g. http://127.0.0.1:5000),
 * else from BuildConfig.
 */
public class HealthApp extends BaseApp {

    @Override
    public void onCreate() {
        super.onCreate();

        String scheme = BuildConfig.BASE_SCHEME;
        String host = BuildConfig.BASE_HOST;
        int port = BuildConfig.BASE_PORT;
        // A non-empty property replaces all three BuildConfig parts at once; a missing or empty
        // one keeps them all.
        String server = System.getProperty("ldhealth.server");
        if (server != null && !server.isEmpty()) {
            android.net.Uri uri = android.net.Uri.parse(server);
            scheme = uri.getScheme();
            host = uri.getHost();
            port = uri.getPort();
            // Any scheme other than https, whatever it is, falls back to port 80 here.
            if (port < 0) {
                // no port in the address: the scheme's default one
                port = "https".equalsIgnoreCase(scheme) ? 443 : 80;
            }
        }
        String baseUrl = scheme + "://" + host + ":" + port;

        // Config.init first: NetConstants' URLs are made from its base URL when first read
        Config.init(this, baseUrl);
        // The logic layer takes scheme, host and port separately rather than the joined string.
        LDConfig.sharedInstance().setInfo(scheme, host, port);
        if (server != null && !server.isEmpty()) {
            // the given server also stands for the Qiniu storage
            LDConfig.sharedInstance().setUploadHost(host + ":" + port);
        }
        ServerConfig serverConfig = new ServerConfig();
        serverConfig.baseUrl = baseUrl + "/";
        EcgApiClient.init(this, serverConfig);
        DoctorApiClient.init(serverConfig, DoctorApiClient.accessToken);
        // Application.onCreate runs before any activity starts, so registering here lets the very
        // first activity start be counted.
        AppForegroundMonitor.init(this);
        LDConfig.sharedInstance().init(this);
        LoginManager.getInstance().setContext(this);
        JPushManager.instance().init(this);

        // Each bridge is created once per process and holds only the shared bus and analyser
        // singletons.
        LDDeviceDataManager.sharedInstance().setCallback_DeviceDataManager(new DeviceBridge());
        LDServer.sharedInstance().setServerHandler(new ServerBridge());

        // The Boolean payload is ignored; any post on this tag logs out. A logged-in doctor
        // session is checked first, and the user session is logged out only otherwise. The
        // launcher is started with FLAG_ACTIVITY_NEW_TASK because the application context has no
        // task of its own.
        RxBus2.getInstance().observeEvent(Boolean.class, "param_logout").subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean aBoolean) {
                if (LDDoctor.isLogin(HealthApp.this)) {
                    LDDoctor.logout(HealthApp.this);
                } else {
                    LDUser.sharedInstance().logout();
                }
                AppManager.exitApp();
                // back to the login screen, the launcher
                startActivity(getPackageManager().getLaunchIntentForPackage(getPackageName())
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }
        });
        // The payload is ignored here too; this exits without the logout step above.
        RxBus2.getInstance().observeEvent(Boolean.class, "exit_app").subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean aBoolean) {
                AppManager.exitApp();
            }
        });
    }

    /** Device and ECG events of the logic layer, handed on to the tags the screens observe. */
    private class DeviceBridge extends LDDeviceDataManagerCallback {
        /**
         * Both singletons are fetched once when the bridge is made, and every callback reuses
         * them.
         */
        private final RxBus2 bus = RxBus2.getInstance();
        private final SportIntensityEcgAnalyser analyser = SportIntensityEcgAnalyser.getInstance();

        @Override
        public void didDiscoverDevice(LLModelDevice device) {
            bus.post(device, "device_discover");
        }

        @Override
        public void didConnectDevice(LLModelDevice device) {
            bus.post(device, "device_connected");
        }

        @Override
        public void didDisconnectDevice(LLModelDevice device) {
            bus.post(device, "device_disconnected");
        }

        @Override
        public void didUpdateConnectDeviceBat(int battery) {
            bus.post(battery, "param_battery_info");
        }

        @Override
        public void didCurrentConnectedDeviceNeedUpdate(boolean bRealAlwaysUpdate, LLModelFirmware firmware) {
            // Posted sticky, as is the lead status, unlike most events here; only the flag is
            // forwarded, not the firmware object.
            bus.postSticky(bRealAlwaysUpdate, "device_update_rom");
        }

        @Override
        public void didRecvNotifyLeadStatus(int leadStatus) {
            bus.postSticky(leadStatus, "lead_status");
        }

        @Override
        public void didRecvRealEcgStart(LLRealEcgStartInfo info) {
            // The analyser is configured and started before the start tag is posted. A screen
            // reacting to "params_ecg_start" therefore finds it already receiving.
            analyser.setEcgConfig(new EcgParams(info));
            analyser.startReceiving();
            bus.post(true, "params_ecg_start");
        }

        @Override
        public void didRecvRealEcg(short[] data) {
            // The realtime, downsampled and total waves and both heart-rate callbacks feed the
            // analyser directly, not the bus.
            analyser.appendWaveData(data);
        }

        @Override
        public void didRecvSyncRealEcgForDisplay(short[] data) {
            analyser.appendDownsampledWave(data);
        }

        @Override
        public void didRecvSyncTotalEcg(short[] data) {
            analyser.appendRawWave(data);
        }

        @Override
        public void didAnalysedRealHrForEcgChart(short data, int index) {
            analyser.addHeartRate(data, index);
        }

        @Override
        public void didAnalysedSyncRealHrForEcgChartToDisplay(short data) {
            analyser.reportHeartRate(data);
        }

        @Override
        public void didRecvRealSportData(LLRealSportData sportData) {
            // Only the intensity field of the sport data is used.
            analyser.addSportIntensity(sportData.sportIntensity);
        }

        @Override
        public void didAnalysedRealAbnormalEcg(ArrayList<LLViewDataRealAbnormalEcg> result) {
            analyser.analyseRealAbnormalEcg(result);
        }

        @Override
        public void didAnalysedServerAbnormalEcg(ArrayList<LLViewDataRealAbnormalEcg> result) {
            bus.post(result, "params_ecg_his_abnormal_data");
        }

        @Override
        public void didRecvRealEcgEnd(LLViewDataHistoryEcgItem historyItem) {
            bus.post(historyItem, "params_ecg_end");
        }

        @Override
        public void didReceivedHistory(LLViewDataHistoryEcgItem historyItem) {
            bus.post(historyItem, "params_ecg_history");
        }

        @Override
        public void didEnterEcgRealtimeStatus(EcgRealtimeStatus status) {
            bus.post(status, "params_ecg_state");
        }

        @Override
        public void didAnalyseServerResult(DoctorResult result) {
            bus.post(result, "params_ecg_result");
        }

        @Override
        public void didRecvSyncHistoryHrBegin() {
            bus.post(true, "params_hr_sync_begin");
        }

        @Override
        public void didRecvSyncHistoryHrEnd(int totalRunningTime, String hrMessage) {
            // A null message is posted as an empty string, so subscribers never get null; the
            // total running time is not forwarded.
            bus.post(hrMessage == null ? "" : hrMessage, "params_hr_sync_end");
        }

        @Override
        public void didAnalysedRealHrForHrChart(LLViewDataRealtimeHr realHrData) {
            bus.post(realHrData, "realtime_hr");
        }

        @Override
        public void didAnalysedEnergyIngredientRealtime(LDViewDataEnergyIngredient energyIngredient) {
            bus.post(energyIngredient, "param_energy_ingredient_realtime");
        }

        @Override
        public void didRecvHrAlertAerobicEnhance(LLModelHrAlertConfig hrConfig) {
            // Aerobic-enhance alerts pass the per-minute group count, while anaerobic alerts pass
            // the per-half-minute one. Each passes its own sound and vibrate flags.
            alarm(hrConfig, hrConfig.phoneSoundAerobicEnhance, hrConfig.phoneShakeAerobicEnhance,
                    hrConfig.deviceShakeGroupPerMinAerobicEnhance, hrConfig.deviceShakeTimesPerGroupAerobicEnhance);
        }

        @Override
        public void didRecvHrAlertAnaerobic(LLModelHrAlertConfig hrConfig) {
            alarm(hrConfig, hrConfig.phoneSoundAnaerobic, hrConfig.phoneShakeAnaerobic,
                    hrConfig.deviceShakeGroupPerHalfMinAnaerobic, hrConfig.deviceShakeTimesPerGroupAnaerobic);
        }

        /** Sounds the phone as the user's alert config says: its groups of beats, if phone alerts are on. */
        private void alarm(LLModelHrAlertConfig config, boolean sound, boolean vibrate, int groups, int beats) {
            // The phone-alert switch gates both sound and vibration; with it off nothing plays,
            // even if the sound or vibrate flag is set.
            if (!config.hrAlertEnablePhone) {
                return;
            }
            // A new player is made for each alert, and the group and beat counts go to startAlarm
            // unchanged.
            AlarmPlayer player = AlarmPlayer.create(HealthApp.this);
            player.setSoundEnabled(sound);
            player.setVibrateEnabled(vibrate);
            player.startAlarm(groups, beats);
        }
    }

    /** Server events: analysis connection, friend messages and a forced logout. */
    private class ServerBridge extends LDServerHandler {
        @Override
        public void onServerAnalyseConnect(boolean bConnect) {
            RxBus2.getInstance().post(bConnect, "params_server_connect");
        }

        @Override
        public void onReceiveNewMessage() {
            RxBus2.getInstance().post(true, "relative_newmsg");
        }

        @Override
        public void onUserLogout(final String logoutReason) {
            // With no main activity registered, the logout notice is not shown.
            final android.app.Activity top = LDConfig.sharedInstance().getMainActivity();
            if (top != null) {
                // the socket's thread brings the news; the dialog belongs on the screen's thread
                top.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        new NotifyLogoutDialog(top).setContent(logoutReason).show();
                    }
                });
            }
        }
    }
}
