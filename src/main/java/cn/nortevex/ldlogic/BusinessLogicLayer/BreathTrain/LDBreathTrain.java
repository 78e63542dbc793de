/*
 * Tracks a breathing-training session from BLE device frames. The data listener sends control
 * frames to the sample-rate and lead-status handlers, and sends real-time ECG frames to a beat
 * analyser that runs only while the status is START. Each detected beat's heart rate and R
 * timestamp go into two parallel lists and are reported through the callback. startTrain must run
 * first to build the analysers. stopTrain turns the collected beats and the sample count into
 * match rates, and both stopTrain and cancelTrain clear all session state.
 */
package cn.nortevex.ldlogic.BusinessLogicLayer.BreathTrain;

import cn.nortevex.ldlogic.BusinessLogicLayer.Device.LDDeviceEcgCmd;
import cn.nortevex.ldlogic.BusinessLogicLayer.EcgLib.Breath.LLBreathTrainAnalysis;
import cn.nortevex.ldlogic.BusinessLogicLayer.EcgLib.Breath.LLBreathTrainResult;
import cn.nortevex.ldlogic.BusinessLogicLayer.EcgLib.LLBeatResult;
import cn.nortevex.ldlogic.BusinessLogicLayer.EcgLib.LLEcgAnalysis;
import cn.nortevex.ldlogic.BusinessLogicLayer.ViewData.LLViewDataBreathTrainResult;
import cn.nortevex.ldlogic.DataAccessLayer.Ble.LDBleEventDeviceData;
import cn.nortevex.ldlogic.DataAccessLayer.Ble.LDBleEventDeviceState;
import cn.nortevex.ldlogic.DataAccessLayer.Ble.LDBleListenerDeviceData;
import cn.nortevex.ldlogic.DataAccessLayer.Ble.LDBleListenerDeviceState;
import cn.nortevex.ldlogic.DataAccessLayer.Model.Data.LLModelEcgItem;
import cn.nortevex.ldlogic.sdkapi.LDDeviceDataManagerCallback;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("all")
public class LDBreathTrain {
	private static final int TRAIN_STATUS_STOP = 0;
	private static final int TRAIN_STATUS_START = 1;
	private static final int TRAIN_STATUS_PAUSE = 2;
	private static final int LEAD_ON = 0;
	private static final int LEAD_OFF = 1;

	/**
	 * This default holds until a handshake reports a rate of at least 100. startTrain reads it
	 * when building the analyser, and stopTrain uses it to turn the sample count into
	 * milliseconds.
	 */
	private int mEcgSampleRate = 250;
	private int mRhythm = 10;
	/**
	 * Counts the samples received while the status is START since the last clear. Paused frames
	 * are dropped before counting, so paused time is left out of the duration.
	 */
	private int mTotalDataNum = 0;
	/**
	 * Starts as lead off, so a startTrain that runs before any lead notification reports lead off
	 * to the callback.
	 */
	private int mLeadStatus = LEAD_OFF;
	private int mTrainStatus = TRAIN_STATUS_STOP;
	/**
	 * Scale factor passed to the raw-to-millivolt parser for every frame.
	 */
	private float mEcgCoefficientToMv = 0.0046157227F;
	/**
	 * Parallel to mHrs: index i of both lists belongs to the same beat, which stopTrain relies on
	 * when copying them into arrays.
	 */
	private List<Integer> mRtimestamps = new ArrayList<>();
	private List<Float> mHrs = new ArrayList<>();
	private LDDeviceDataManagerCallback mDeviceDataMgrCallback;
	private LLEcgAnalysis mEcgAnalysis;
	/**
	 * Created in startTrain and nulled by clearData. stopTrain only checks that it is non-null, as
	 * a sign that a session was started since the last clear, and runs the analysis on a fresh
	 * instance.
	 */
	private LLBreathTrainAnalysis mBreathTrainAnalysis;

	private LDBleListenerDeviceState mLdBleListenerDeviceState = new LDBleListenerDeviceState() {
		@Override
		public void onEvent(LDBleEventDeviceState e) {
			switch (e.deviceState()) {
				case DISCONNECTED:
					break;
				case CONNECTED:
					break;
				case CONNECTED_INITIALIZE:
					break;
			}
		}
	};
	private LDBleListenerDeviceData mLdBleDeviceDataListener = new LDBleListenerDeviceData() {
		@Override
		public void onEvent(LDBleEventDeviceData event) {
			byte cmdId = event.data()[0];

			// Only frames that pass checkCmd are handled: a handshake or lead notice on the
			// control characteristic, and real-time ECG on the data characteristic. Any other
			// command id is ignored.
			if (LDDeviceEcgCmd.isCharCtrl(event.charUuid()) && LDDeviceEcgCmd.checkCmd(event.data())) {
				switch (cmdId) {
					case LDDeviceEcgCmd.LL_CMD_TYPE_CTL_HANDSHAKE: {// 设备已经准备好了
						handleCtrlHandshake(event.data());

						break;
					}
					case LDDeviceEcgCmd.LL_CMD_TYPE_CTL_NOTIFY_LEAD: {// 导联状态通知
						handleCtrlNotifyLead(event.data());

						break;
					}
				}
			} else if (LDDeviceEcgCmd.isCharData(event.charUuid()) && LDDeviceEcgCmd.checkCmd(event.data())) {
				switch (cmdId) {
					case LDDeviceEcgCmd.LL_CMD_TYPE_DATA_REALTIME_ECG_DATA: {// 实时心电数据
						handleDataRealtimeEcgData(event.data());

						break;
					}
				}
			}
		}
	};

	/**
	 * Not synchronized itself: cancelTrain and stopTrain call it under the lock, but startTrain
	 * does not. It leaves mEcgAnalysis null, so only startTrain makes beat analysis possible
	 * again.
	 */
	private void clearData() {
		mTotalDataNum = 0;
		mHrs.clear();
		mRtimestamps.clear();

		if (mEcgAnalysis != null) {
			mEcgAnalysis.destory();
			mEcgAnalysis = null;
		}
		mBreathTrainAnalysis = null;
	}

	private void handleCtrlHandshake(byte[] dataBuffer) {
		LDDeviceEcgCmd.LLCmdCtrl.Handshake handshake = new LDDeviceEcgCmd.LLCmdCtrl.Handshake(dataBuffer);

		// Rates below 100 are ignored and the previous value is kept. A new rate only reaches the
		// analyser at the next startTrain, because the running analyser was initialised with the
		// old rate.
		if (handshake.sample_rate >= 100) {
			mEcgSampleRate = handshake.sample_rate;
		}
	}

	private void handleCtrlNotifyLead(byte[] dataBuffer) {
		LDDeviceEcgCmd.LLCmdCtrl.NotifyLead notifyLead = new LDDeviceEcgCmd.LLCmdCtrl.NotifyLead(dataBuffer);

		setLeadStatus((int) notifyLead.lead_status);

		if (mDeviceDataMgrCallback != null) {
			mDeviceDataMgrCallback.didRecvNotifyLeadStatus(mLeadStatus);
		}
	}

	private synchronized void handleDataRealtimeEcgData(byte[] dataBuffer) {
		// Frames outside START, whether paused or stopped, are dropped before anything is counted
		// or analysed.
		if (!isTrainStatus(TRAIN_STATUS_START)) {
			return;
		}

		LDDeviceEcgCmd.LLCmdData.RealEcgData realtimeEcg = new LDDeviceEcgCmd.LLCmdData.RealEcgData(dataBuffer);

		// Counted before the analyser null check, so the duration in stopTrain includes these
		// samples even when no beats come out of them.
		mTotalDataNum += LLModelEcgItem.dataNumWithEcgOrigin(realtimeEcg.data);

		double[] data = LLModelEcgItem.parseEcgOriginToMv(realtimeEcg.data, mEcgCoefficientToMv, 1);
		if (mEcgAnalysis != null) {
			LLBeatResult[] beatResultList = mEcgAnalysis.analyseBeatRealTime(data);
			// Each beat is appended to both lists in the same step to keep them aligned. The
			// callback gets the heart rate truncated to int, while the list keeps the float.
			for (final LLBeatResult beatResult : beatResultList) {
				mHrs.add(beatResult.hrRealTime);
				mRtimestamps.add(beatResult.rTimestamp);
				if (mDeviceDataMgrCallback != null) {
					mDeviceDataMgrCallback.didAnalysedBreathTrainHr((int) beatResult.hrRealTime, beatResult.rTimestamp);
				}
			}
		}
	}

	private boolean isLeadStatus(int leadStatus) {
		return leadStatus == mLeadStatus;
	}

	/**
	 * Synchronized so that a status written by the public methods is seen by the frame handler.
	 */
	private synchronized boolean isTrainStatus(int trainStatus) {
		return trainStatus == mTrainStatus;
	}

	private void setLeadStatus(int leadStatus) {
		mLeadStatus = leadStatus;
	}

	private synchronized void setTrainStatus(int trainStatus) {
		mTrainStatus = trainStatus;
	}

	/**
	 * Ends the session like stopTrain but discards the collected beats without analysing them.
	 */
	public synchronized void cancelTrain() {
		setTrainStatus(TRAIN_STATUS_STOP);
		clearData();
	}

	/**
	 * Does not check the current status, so after stop or cancel it sets START with no analyser. A
	 * real session resumes only when this follows pauseTrain.
	 */
	public void continueTrain() {
		setTrainStatus(TRAIN_STATUS_START);
	}

	public LDBleListenerDeviceData ldBleDeviceDataListener() {
		return mLdBleDeviceDataListener;
	}

	public void pauseTrain() {
		setTrainStatus(TRAIN_STATUS_PAUSE);
	}


	public void setCallback_DeviceDataMgr(LDDeviceDataManagerCallback callback) {
		mDeviceDataMgrCallback = callback;
	}

	/**
	 * The status is set to START only after both analysers exist, so if no session is running,
	 * frames that arrive during setup are dropped by the status check. The analyser uses whatever
	 * sample rate the last handshake left.
	 */
	public void startTrain(int rhythm) {
		clearData();

		mRhythm = rhythm;

		if (mEcgAnalysis != null) {
			mEcgAnalysis.destory();
			mEcgAnalysis = null;
		}
		mEcgAnalysis = new LLEcgAnalysis();
		mEcgAnalysis.init(mEcgSampleRate);

		mBreathTrainAnalysis = new LLBreathTrainAnalysis();

		// Reports lead off at the start, so the caller learns the lead state even if no
		// notification arrives during the session.
		if (isLeadStatus(LEAD_OFF)) {
			if (mDeviceDataMgrCallback != null) {
				mDeviceDataMgrCallback.didRecvNotifyLeadStatus(LEAD_OFF);
			}
		}

		setTrainStatus(TRAIN_STATUS_START);
	}

	public synchronized LLViewDataBreathTrainResult stopTrain() {
		setTrainStatus(TRAIN_STATUS_STOP);

		LLViewDataBreathTrainResult ret = new LLViewDataBreathTrainResult();

		// With no beats, or no startTrain since the last clear, the result is returned as freshly
		// constructed with no match rates copied in.
		if (mBreathTrainAnalysis != null && mHrs.size() > 0 && mRtimestamps.size() > 0) {
			float[] hrs = new float[mHrs.size()];
			int[] rTimestamps = new int[mRtimestamps.size()];

			for (int i = 0; i < hrs.length; i++) {
				hrs[i] = mHrs.get(i);
			}
			for (int i = 0; i < rTimestamps.length; i++) {
				rTimestamps[i] = mRtimestamps.get(i);
			}

			LLBreathTrainAnalysis breathTrainAnalysis = new LLBreathTrainAnalysis();
			// The duration passed in is samples * 1000 / rate in milliseconds, computed in long so
			// the product cannot overflow int; for example, 15000 samples at 250 give 60000 ms.
			LLBreathTrainResult breathTrainResult  = breathTrainAnalysis.analyseBreathTrain(
					hrs, rTimestamps, (int) ((long) mTotalDataNum * 1000 / mEcgSampleRate), mRhythm);
			ret.matchRateRhythm = breathTrainResult.rhythmMatch;
			ret.matchRateTimes = breathTrainResult.timeMatch;
		}

		// Clearing after the analysis releases the lists and the analyser, so a later
		// continueTrain cannot append to this session's data.
		clearData();

		return ret;
	}
}
