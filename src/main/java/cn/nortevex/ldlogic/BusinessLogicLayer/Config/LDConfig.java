/*
 * A process-wide singleton that starts and stops the SDK's managers. init stores the application
 * context, hands it to the user, server, config-data, persistence and device-data managers, and
 * starts a timer that logs memory figures. destory tears those managers down and stops the timer.
 * Connection settings go to the HTTP client and the socket manager. The Qiniu upload configuration
 * is held as one shared object that setUploadHost can redirect.
 */
package cn.nortevex.ldlogic.BusinessLogicLayer.Config;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.util.Log;

import cn.nortevex.ldlogic.BusinessLogicLayer.LLConfigDataManager;
import cn.nortevex.ldlogic.BusinessLogicLayer.LLPersistenceDataManager;
import cn.nortevex.ldlogic.BusinessLogicLayer.Server.LDServer;
import cn.nortevex.ldlogic.BusinessLogicLayer.User.LDUser;
import cn.nortevex.ldlogic.DataAccessLayer.Network.LLNetApiClient;
import cn.nortevex.ldlogic.DataAccessLayer.Network.LLSocketIOManager;
import cn.nortevex.ldlogic.sdkapi.LDDeviceDataManager;

import com.qiniu.android.common.FixedZone;
import com.qiniu.android.storage.Configuration;

import java.util.Timer;
import java.util.TimerTask;

public class LDConfig {
	/**
	 * Created eagerly when the class loads, so sharedInstance never returns null.
	 */
	private static LDConfig instance = new LDConfig();
	private static final String TAG = LDConfig.class.getSimpleName();

	private Context mAppContext;
	private Activity mMainActivity;
	private Timer mTimerMemoryWatch;
	/** 七牛上传配置，默认由七牛自动选择上传区域 */
	private final Configuration mUploadConfig = new Configuration.Builder().build();

	private void createTimerMemoryWatch() {
		// Cancels any earlier timer, so calling init twice does not leave two timers logging.
		destoryTimerMemoryWatch();

		mTimerMemoryWatch = new Timer();
		// The first log comes after 10 seconds, then one every 60 seconds, on the Timer's own
		// background thread.
		mTimerMemoryWatch.schedule(new TimerTask() {
			@Override
			public void run() {
				printMemoryInfo();
			}
		}, 10000, 1000 * 60);
	}

	private void destoryTimerMemoryWatch() {
		if (mTimerMemoryWatch != null) {
			mTimerMemoryWatch.cancel();
			mTimerMemoryWatch = null;
		}
	}

	private void printMemoryInfo() {
		try {
			// Relies on init having set mAppContext. Before that, the null context throws and the
			// catch below swallows the exception, so nothing is logged.
			ActivityManager activityManager = (ActivityManager) mAppContext.getSystemService(Context.ACTIVITY_SERVICE);
			ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
			activityManager.getMemoryInfo(memoryInfo);
			// Shifting right by 10 divides by 1024, turning bytes into the kilobytes printed with
			// a "k" suffix; 2147483648 bytes become 2097152k.
			long availMem = memoryInfo.availMem >> 10;
			boolean lowMemory = memoryInfo.lowMemory;
			long threshold = memoryInfo.threshold >> 10;
			long totalMem = memoryInfo.totalMem >> 10;

			int memoryClass = activityManager.getMemoryClass();

			Log.i(TAG, "[ActivityManager] MemoryInfo availMem " + availMem + "k lowMemory " + lowMemory + " threshold " + threshold + "k totalMem " + totalMem + "k ,MemoryClass " + memoryClass + "m");

			long initMem = Runtime.getRuntime().maxMemory() >> 10;
			long useMem = Runtime.getRuntime().totalMemory() >> 10;
			long freeMem = Runtime.getRuntime().freeMemory() >> 10;

			Log.i(TAG, "[Runtime] maxMemory " + initMem + "k totalMemory " + useMem + "k freeMemory " + freeMem + "k");
		} catch (Exception e) {
			// 内存信息仅用于日志,失败时忽略
		}
	}

	private LDConfig() {
	}

	public static LDConfig sharedInstance() {
		return instance;
	}

	/**
	 * Tears the managers down in a different order from the one init uses to start them, then
	 * stops the memory timer.
	 */
	public void destory() {
		LDServer.sharedInstance().destroy();
		LDUser.sharedInstance().destory();
		LLConfigDataManager.sharedInstance().destory();
		LLPersistenceDataManager.sharedInstance().destory();
		LDDeviceDataManager.sharedInstance().destory();

		destoryTimerMemoryWatch();
	}

	public Context getAppContext() {
		return mAppContext;
	}

	/**
	 * Null until setMainActivity is called; init does not set it.
	 */
	public Activity getMainActivity() {
		return mMainActivity;
	}

	/**
	 * Must run before the other managers are used, since it gives each of them the application
	 * context. The order here is user, server, config data, persistence, then device.
	 */
	public void init(Context appContext){
		mAppContext =appContext;
		LDUser.sharedInstance().init(appContext);
		LDServer.sharedInstance().init(appContext);
		LLConfigDataManager.sharedInstance().init(appContext);
		LLPersistenceDataManager.sharedInstance().init(appContext);
		LDDeviceDataManager.sharedInstance().init(appContext);

		createTimerMemoryWatch();
	}

	/**
	 * 配置网络接口和socket连接信息
	 * @param urlProtocol
	 * @param url
	 * @param port
	 */
	public void setInfo(String urlProtocol,String url, int port) {
		String httpUrl = urlProtocol+"://" + url +":"+port;
		LLNetApiClient.setBaseUrl(httpUrl);
		LLSocketIOManager.sharedInstance().setInfo(urlProtocol,url,port);
	}

	public Configuration getUploadConfig() {
		return mUploadConfig;
	}

	/**
	 * 指定七牛上传服务器(host:port)：不再向七牛查询上传区域，也不上报上传日志
	 */
	public void setUploadHost(String host) {
		// Changes the single shared configuration object, so it affects uploads that use
		// getUploadConfig after this call. The flag below is a static on the library, not a
		// per-configuration setting.
		mUploadConfig.zone = new FixedZone(new String[]{host});
		com.qiniu.android.collect.Config.isUpload = false;
	}

	public void setMainActivity(Activity activity) {
		mMainActivity = activity;
	}
}
