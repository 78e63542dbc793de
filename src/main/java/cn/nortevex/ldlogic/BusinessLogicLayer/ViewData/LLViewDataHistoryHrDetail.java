/*
 * Converts a stored HR or ECG item into parallel per-beat arrays for display: RR interval, heart
 * rate in beats per minute, timestamp in ms and sport intensity. The HR constructor builds the
 * timestamps as a running sum of the RR intervals and copies the sport bytes as stored. The ECG
 * constructor reads the stored R timestamps and picks one sport sample per beat by time.
 */
package cn.nortevex.ldlogic.BusinessLogicLayer.ViewData;

import cn.nortevex.ldlogic.DataAccessLayer.Model.Data.LLModelEcgItem;
import cn.nortevex.ldlogic.DataAccessLayer.Model.Data.LLModelHrItem;
import cn.nortevex.ldlogic.Util.MathUtils;

public class LLViewDataHistoryHrDetail {
	public String itemId;
	
	public short[] rriData;
	public short[] hrData;
	public byte[] sportIntensityData;
	public int[] timestampData;
	
	public long dateStart;
	public long dateEnd;
	
	public LLViewDataHistoryHrDetail(LLModelHrItem item)
	{
		this.itemId=item.hrItemId;
		this.dateStart=item.dateStart;
		this.dateEnd=item.dateEnd;
		
		// All three per-beat arrays are sized from the RRI byte count, two bytes per beat.
		this.rriData=new short[item.rriData.length/2];
		this.hrData=new short[item.rriData.length/2];
		this.sportIntensityData=new byte[item.sportIntensityData.length];
		this.timestampData=new int[hrData.length];
		
		System.arraycopy(item.sportIntensityData, 0, this.sportIntensityData, 0, item.sportIntensityData.length);
		
		int interval=0;
		for(int i=0;i<item.rriData.length/2;++i) {
			this.rriData[i]=MathUtils.bytes2short(item.rriData, i*2, true);
			
			int tInterval=MathUtils.bytes2short(item.rriData, i*2, true);
			// Uses integer division, so an RR of 800 ms gives 75 bpm; an RR of 0 throws
			// ArithmeticException.
			this.hrData[i]=(short)(60*1000/tInterval);
			
			interval+=tInterval;
			this.timestampData[i]=interval;
		}
	}
	
	public LLViewDataHistoryHrDetail(LLModelEcgItem item)
	{
		this.itemId=item.ecgItemId;
		this.dateStart=item.dateStart;
		this.dateEnd=item.dateEnd;
		
		this.rriData=new short[item.rriData.length/2];
		this.hrData=new short[item.rriData.length/2];
		// Here the sport array is sized per beat, unlike the HR constructor, which keeps the
		// stored length.
		this.sportIntensityData=new byte[this.hrData.length];
		this.timestampData=new int[hrData.length];
		
		// Stops at the shorter of the two inputs; any later entries stay 0, including their
		// timestamps.
		for(int i=0;i<item.rriData.length/2 && i<item.rTimestampData.length/4;++i) 
		{
			short rriCurr = MathUtils.bytes2short(item.rriData, i*2, true);
			int rts=MathUtils.bytes2int(item.rTimestampData, i*4, true);
			
			this.rriData[i]=rriCurr;
			// Uses double division and then truncates, so an RR of 857 ms gives 70.01, stored as
			// 70.
			this.hrData[i]=(short)(60.0*1000/(double)rriCurr);
			this.timestampData[i]=rts;
		}
		
		double sportCurrentInterval=1000.0/item.sportIntensityRate;
		
		for(int i=0;i<this.timestampData.length;++i) {
			// Maps the beat's time to a sport sample. For example, at a rate of 2 the interval is
			// 500 ms, so a timestamp of 1700 ms picks sample 3; indices past the end give 0.
			int sportIndex=(int)Math.floor((this.timestampData[i])/sportCurrentInterval);
			if(sportIndex<item.sportIntensityData.length) {
				this.sportIntensityData[i]=item.sportIntensityData[sportIndex];
			}
			else {
				this.sportIntensityData[i]=0;
			}
		}
		
	}
}
