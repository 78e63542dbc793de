/*
 * Loads the heart-rate-recovery records stored for one data item and keeps those with a maximum of
 * at most 220 and a minimum of at least 0. The kept records are browsed like a cursor: next and
 * previous move mIndex and rebuild mRecuperability, which the no-argument getHRRecoveryItem
 * returns. getHRRecoveryItem(index) decodes a record's RR and timestamp bytes into per-beat view
 * items carrying heart rate, date and sport intensity.
 */
package cn.nortevex.ldlogic.BusinessLogicLayer.HRR;

import android.content.Context;

import cn.nortevex.ldlogic.BusinessLogicLayer.ViewData.LLViewDataRecuperability;
import cn.nortevex.ldlogic.BusinessLogicLayer.ViewData.LLViewDataRecuperabilityHrItem;
import cn.nortevex.ldlogic.DataAccessLayer.Model.Data.LLModelHrrItem;
import cn.nortevex.ldlogic.R;
import cn.nortevex.ldlogic.Util.MathUtils;

import java.util.ArrayList;
import java.util.Date;

public class LDResultSetHRRecovery
{
	private Context mCtx;
    private ArrayList<LLModelHrrItem> mHrrItems;
    private int mIndex;

	private LLViewDataRecuperability mRecuperability;

    public LDResultSetHRRecovery(Context ctx, String dataItemId)
    {
		mCtx = ctx;
        mHrrItems = new ArrayList<>();
        ArrayList<LLModelHrrItem> hrrItems = LLModelHrrItem.getHrrItems(mCtx, dataItemId);
        for (LLModelHrrItem hrrItem : hrrItems)
        {
            if (hrrItem.hrValueMax <= 220 && hrrItem.hrValueMin >=0)
                mHrrItems.add(hrrItem);
        }
        // Starting at -1 makes the first next() load index 0. Until then, getHRRecoveryItem()
        // returns null.
        mIndex = -1;
    }

	/**
	 * Level bands: below 2 is Level1, 2 is Level2, 3 is Level3, 4 and 5 are Level4, and 6 or more
	 * is Level5.
	 */
	private String getHRRLevelSumup(int level)
	{
		if(level < 2)
			return mCtx.getResources().getString(R.string.HR_Recovery_Level1);
		else if(level >= 2 && level < 3)
			return mCtx.getResources().getString(R.string.HR_Recovery_Level2);
		else if(level >= 3 && level < 4)
			return mCtx.getResources().getString(R.string.HR_Recovery_Level3);
		else if(level >= 4 && level < 6)
			return mCtx.getResources().getString(R.string.HR_Recovery_Level4);
		else if(level >= 6)
			return mCtx.getResources().getString(R.string.HR_Recovery_Level5);

		return "";
	}

	public LLViewDataRecuperability getHRRecoveryItem()
	{
		return mRecuperability;
	}

    public boolean next()
    {
		// Stops at the last record. With an empty set, size - 1 is -1, so the first call already
		// returns false.
		if (mIndex >= mHrrItems.size() - 1)
            return false;

		mRecuperability = getHRRecoveryItem(++mIndex);

        return true;
    }

	public boolean previous()
	{
		// Returns false on the first record and before any next(), so the cursor never moves below
		// 0.
		if (mIndex <= 0)
			return false;

		mRecuperability = getHRRecoveryItem(--mIndex);

		return true;
	}

    public int sizeOfSet()
    {
        return mHrrItems.size();
    }

	public LLViewDataRecuperability getHRRecoveryItem(int index)
	{
		LLViewDataRecuperability recuperability = new LLViewDataRecuperability();
		LLModelHrrItem hrrItem = mHrrItems.get(index);

		recuperability.indexStart = hrrItem.hrIndexStart;
		recuperability.indexEnd = hrrItem.hrIndexEnd;
		recuperability.valueMax = hrrItem.hrValueMax;
		recuperability.valueMin = hrrItem.hrValueMin;
		recuperability.level = hrrItem.hrrLevel;
		recuperability.sumup = getHRRLevelSumup(recuperability.level);
		recuperability.recuperabilityHrItems = new ArrayList<>();

		// Element counts come from integer division, so trailing bytes that do not fill a whole
		// value are ignored by the loops below.
		int rriOffset = 0, rriLength = hrrItem.rriData.length / 2, tsOffset = 0, tsLength = hrrItem.rTimestampData.length / 4;
		short[] rris = new short[rriLength];
		int[] tps = new int[tsLength];

		while (rriOffset + 1 < hrrItem.rriData.length)
		{
			rris[rriOffset / 2] = MathUtils.bytes2short(hrrItem.rriData, rriOffset, true);
			rriOffset += 2;
		}

		while (tsOffset + 3 < hrrItem.rTimestampData.length)
		{
			tps[tsOffset / 4] = MathUtils.bytes2int(hrrItem.rTimestampData, tsOffset, true);
			tsOffset += 4;
		}

		byte[] sis = hrrItem.siData;
		// A stored rate of 0 falls back to 2 samples per second, or 500 ms per intensity sample.
		double siRate = (hrrItem.siRate == 0) ? 2.0 : hrrItem.siRate;
		double siInterval = 1000.0 / siRate;

		for (int i = 0; i < rriLength && i < tsLength; i++)
		{
			// Intensity is indexed from the record's first beat and clamped into the array; at 500
			// ms per sample, a beat 1600 ms after the first gives index 3.
			int siIndex = (int) ((tps[i] - tps[0]) / siInterval);
			if (siIndex < 0)
				siIndex = 0;
			else if (siIndex >= sis.length)
				siIndex = sis.length - 1;

			LLViewDataRecuperabilityHrItem recuperabilityHrItem = new LLViewDataRecuperabilityHrItem();
			recuperabilityHrItem.hr = (int) (60000.0 / rris[i]);
			// The beat's date is the record's dateStart plus its timestamp in ms.
			recuperabilityHrItem.date = new Date(hrrItem.dateStart + tps[i]);
			recuperabilityHrItem.si = sis[siIndex];

			recuperability.recuperabilityHrItems.add(recuperabilityHrItem);
		}

		return recuperability;
	}
}
