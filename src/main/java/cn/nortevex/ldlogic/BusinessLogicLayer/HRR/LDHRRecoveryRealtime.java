/*
 * Turns a saved ECG measurement into heart-rate-recovery records. onDataSaved keeps only ECG data
 * items and, on an RxJava IO thread, loads the item's info and ECG items, then calls
 * analyseAndSaveHRRecoveryItems. That method joins the beats of all ECG items on one timeline,
 * drops beats inside arrhythmia segments and hands the beat list to LDHRRecoveryLib.analyseHRR.
 * For each result it writes the beats' R timestamps, sport-intensity bytes and RR intervals to the
 * record's three files, then stores the record.
 */
package cn.nortevex.ldlogic.BusinessLogicLayer.HRR;

import android.content.Context;
import android.util.Log;

import cn.nortevex.ldlogic.BusinessLogicLayer.EcgLib.HRR.LDHRRecoveryHRItem;
import cn.nortevex.ldlogic.BusinessLogicLayer.EcgLib.HRR.LDHRRecoveryLib;
import cn.nortevex.ldlogic.BusinessLogicLayer.EcgLib.HRR.LDHRRecoveryResult;
import cn.nortevex.ldlogic.DataAccessLayer.Model.Data.LLModelDataItem;
import cn.nortevex.ldlogic.DataAccessLayer.Model.Data.LLModelDataItemInfo;
import cn.nortevex.ldlogic.DataAccessLayer.Model.Data.LLModelEcgItem;
import cn.nortevex.ldlogic.DataAccessLayer.Model.Data.LLModelEcgItemResultArrhythmia;
import cn.nortevex.ldlogic.DataAccessLayer.Model.Data.LLModelHrrItem;
import cn.nortevex.ldlogic.Util.MathUtils;
import cn.nortevex.ldlogic.Util.UtilString;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class LDHRRecoveryRealtime
{
	private static final String TAG = LDHRRecoveryRealtime.class.getSimpleName();

	private Context mCtx;

	public LDHRRecoveryRealtime(Context ctx)
	{
		mCtx = ctx;
	}

	public void analyseAndSaveHRRecoveryItems(ArrayList<LLModelEcgItem> ecgItems, LLModelDataItem dataItem, LLModelDataItemInfo dataItemInfo)
	{
		ArrayList<LDHRRecoveryHRItem> hrItems = new ArrayList<>();

		int offset = 0;
		// Stays 2.0 only when ecgItems is empty; otherwise it ends as the last item's rate, and
		// that value goes into every record saved below.
		double siRate = 2.0;
		for (LLModelEcgItem ecgItem: ecgItems)
		{
			// RR intervals are 2-byte values and R timestamps 4-byte values, so the counts are
			// byte lengths divided by the element size.
			int rriNum = ecgItem.rriData.length / 2;
			int siNum = ecgItem.sportIntensityData.length;
			int tpNum = ecgItem.rTimestampData.length / 4;

			// Uses the smaller count so each RR interval read below has a matching timestamp.
			int num = (rriNum > tpNum) ? tpNum : rriNum;

			// Milliseconds per ECG sample; at 250 Hz this is 4.0, so a beat at tp = 1000 ms maps
			// to sample index 250.
			double interval = 1000.0 / ecgItem.ecgSampleRate;
			siRate = ecgItem.sportIntensityRate;
			double siInterval = 1000.0 / ecgItem.sportIntensityRate;

			for(int i = 0; i < num; i++)
			{
				short rri = MathUtils.bytes2short(ecgItem.rriData, i * 2, true);
				int tp = MathUtils.bytes2int(ecgItem.rTimestampData, i * 4, true);

				// The beat's sample index is compared against the arrhythmia bounds, which are
				// inclusive at both ends.
				int index = (int)(tp / interval);

				// beats inside an arrhythmia segment are skipped
				boolean isInArr = false;
				for (LLModelEcgItemResultArrhythmia arrhythmia : ecgItem.resultArrhythmiaArrayList)
				{
					if (index >= arrhythmia.indexStart && index <= arrhythmia.indexEnd)
					{
						isInArr = true;
						break;
					}
				}
				if (isInArr)
					continue;

				// Intensity sample for this beat; at a rate of 2 the interval is 500 ms, so tp =
				// 1700 gives siIndex 3, and an index past the data gives intensity 0.
				int siIndex = (int)(tp / siInterval);
				byte si = (siIndex < siNum) ? ecgItem.sportIntensityData[siIndex] : 0;

				// Heart rate is 60000 / RR in ms, e.g. RR 800 gives 75 bpm; offset shifts the
				// timestamp so beats from later ECG items follow earlier ones.
				hrItems.add(new LDHRRecoveryHRItem((int)(60000.0 / rri), si, offset + tp));
			}

			// Each item advances the shared timeline by its own duration, dateEnd minus dateStart.
			offset += ecgItem.dateEnd - ecgItem.dateStart;
		}

		// The analysis threshold is capped at 130, e.g. hrAerobicEnhance 150 gives pulseMax 130
		// and pulseMin 140.
		int pulseMax = (dataItemInfo.hrAerobicEnhance > 130) ? 130 : dataItemInfo.hrAerobicEnhance;
		int pulseMin = pulseMax + 10;

		ArrayList<LDHRRecoveryResult> ldhrRecoveryResults = LDHRRecoveryLib.analyseHRR(hrItems, pulseMax, pulseMin);
		Log.i(TAG, "dataItem " + dataItem.dataItemId + " analyse hrr results size " + ldhrRecoveryResults.size());

		for (LDHRRecoveryResult result : ldhrRecoveryResults)
		{
			LLModelHrrItem hrrItem = new LLModelHrrItem();
			hrrItem.dataItemId = dataItem.dataItemId;
			hrrItem.hrrItemId = UtilString.randomUUIDUpperCase();
			hrrItem.userId = dataItem.userId;
			hrrItem.dateStart = dataItem.totalDateStart;
			int maxIndex = result.indexHRMax;
			int minIndex = result.indexHRMin;
			// The peak and the lowest point can come in either order, so start and end are taken
			// as the smaller and larger of the two indices.
			hrrItem.hrIndexStart = (maxIndex < minIndex) ? maxIndex : minIndex;
			hrrItem.hrIndexEnd = (maxIndex > minIndex) ? maxIndex : minIndex;
			hrrItem.hrValueMax = result.hrItems.get(maxIndex).hr;
			hrrItem.hrValueMin = result.hrItems.get(result.indexHRMin).hr;
			hrrItem.hrrLevel = result.level;
			hrrItem.siRate = siRate;

			// Absolute time of the first beat in the range: the data item's start plus that beat's
			// offset on the joined timeline.
			hrrItem.dateHrIndexStart = dataItem.totalDateStart + result.hrItems.get(hrrItem.hrIndexStart).timestamp;

			ByteArrayOutputStream baosRRI = new ByteArrayOutputStream();
			ByteArrayOutputStream baosTP = new ByteArrayOutputStream();
			ByteArrayOutputStream baosSI = new ByteArrayOutputStream();

			byte[] rri = new byte[2];
			byte[] tp = new byte[4];
			for (LDHRRecoveryHRItem hrItem : result.hrItems)
			{
				// Heart rate is turned back into an RR interval in ms, e.g. 75 bpm gives 800.
				// Because the rate was truncated to an int, this need not equal the original
				// interval.
				MathUtils.short2bytes((short)(60000.0 / hrItem.hr), rri, 0, true);
				MathUtils.int2bytes(hrItem.timestamp, tp, 0, true);

				try
				{
					baosRRI.write(rri);
					baosTP.write(tp);
					baosSI.write(hrItem.si);
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}

			try
			{
				File fileRTP = hrrItem.getFileRTimestamp(mCtx);
				try (FileOutputStream fosRTP = new FileOutputStream(fileRTP))
				{
					fosRTP.write(baosTP.toByteArray());
				}

				File fileSI = hrrItem.getFileSportIntensity(mCtx);
				try (FileOutputStream fosSI = new FileOutputStream(fileSI))
				{
					fosSI.write(baosSI.toByteArray());
				}

                File fileRRI = hrrItem.getFileRRI(mCtx);
                try (FileOutputStream fosRRI = new FileOutputStream(fileRRI))
                {
                    fosRRI.write(baosRRI.toByteArray());
                }
			}
			catch (Exception e)
			{
				e.printStackTrace();
				continue;
			}

			// replace stores the record under its new random id.
			boolean saved = LLModelHrrItem.replace(mCtx, hrrItem);
			Log.i(TAG, "save hrr item " + hrrItem.hrrItemId + saved);
		}
	}

	public void onDataSaved(LLModelDataItem dataItem)
	{
		// Returns at once; the filter drops null and non-ECG items, so nothing else runs for them.
		Observable.just(dataItem)
			.filter(new Func1<LLModelDataItem, Boolean>() {
				@Override
				public Boolean call(LLModelDataItem dataItem) {
					return dataItem != null && dataItem.dataItemType == LLModelDataItem.DataItemType.LLMeasureDataTypeEcg;
				}
			})
			.subscribeOn(Schedulers.io())
			.observeOn(Schedulers.io())
			.subscribe(new Action1<LLModelDataItem>() {
				@Override
				public void call(LLModelDataItem dataItem) {
					Log.i(TAG, "dataItem " + dataItem.dataItemId + " analyse hrr begin");
					LLModelDataItemInfo dataItemInfo = LLModelDataItemInfo.getDataItemInfo(mCtx, dataItem.dataItemId);
					// Without stored info there is no aerobic threshold, so no analysis runs.
					if (null == dataItemInfo)
					{
						Log.i(TAG, "dataItem " + dataItem.dataItemId + " do not have any info");
					}
					else
					{
						Log.i(TAG, "dataItem " + dataItem.dataItemId + " hrAerobicEnhance " + dataItemInfo.hrAerobicEnhance);
						ArrayList<LLModelEcgItem> ecgItems = LLModelEcgItem.getEcgItems(mCtx, dataItem.dataItemId, dataItem.userId);
						analyseAndSaveHRRecoveryItems(ecgItems, dataItem, dataItemInfo);
					}
					Log.i(TAG, "dataItem " + dataItem.dataItemId + " analyse hrr end");
				}
			}, new Action1<Throwable>() {
				// Any error in the chain is only logged as a warning.
				@Override
				public void call(Throwable throwable) {
					Log.w(TAG, throwable.getLocalizedMessage());
				}
			});
	}
}
