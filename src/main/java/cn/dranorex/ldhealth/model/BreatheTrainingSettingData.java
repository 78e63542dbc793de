/*
 * Immutable breathing-training settings (times, minutes, whether music plays) that can be passed
 * between Android components as a Parcelable. writeToParcel and the Parcel constructor must keep
 * the same field order, and CREATOR rebuilds instances through that constructor.
 */
package cn.dranorex.ldhealth.model;

import android.os.Parcel;
import android.os.Parcelable;

public class BreatheTrainingSettingData implements Parcelable {

    private int mTimes;
    private int mMinute;
    private boolean mIsPlayMusic;

    public BreatheTrainingSettingData(int times, int minute, boolean isPlayMusic) {
        mTimes = times;
        mMinute = minute;
        mIsPlayMusic = isPlayMusic;
    }

    public int getMinute() {
        return mMinute;
    }

    public int getTimes() {
        return mTimes;
    }

    public boolean isPlayMusic() {
        return mIsPlayMusic;
    }

    @Override
    public String toString() {
        return "BreatheTrainingSettingData{" +
                "mTimes=" + mTimes +
                ", mMinute=" + mMinute +
                ", mIsPlayMusic=" + mIsPlayMusic +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields are written in the order the Parcel constructor reads them; changing one side
        // without the other corrupts every later field.
        dest.writeInt(this.mTimes);
        dest.writeInt(this.mMinute);
        // Parcel has no boolean write here, so the flag goes out as a byte 1 or 0.
        dest.writeByte(this.mIsPlayMusic ? (byte) 1 : (byte) 0);
    }

    protected BreatheTrainingSettingData(Parcel in) {
        this.mTimes = in.readInt();
        this.mMinute = in.readInt();
        // Any nonzero byte reads back as true.
        this.mIsPlayMusic = in.readByte() != 0;
    }

    /**
     * Used by Android to rebuild instances from a Parcel and to create typed arrays.
     */
    public static final Parcelable.Creator<BreatheTrainingSettingData> CREATOR = new Parcelable.Creator<BreatheTrainingSettingData>() {
        @Override
        public BreatheTrainingSettingData createFromParcel(Parcel source) {
            return new BreatheTrainingSettingData(source);
        }

        @Override
        public BreatheTrainingSettingData[] newArray(int size) {
            return new BreatheTrainingSettingData[size];
        }
    };
}
