/*
 * Parcelable snapshot of recuperability results, built from LLViewDataRecuperability. The
 * constructor copies the scalar fields and flattens the heart-rate item list into three parallel
 * arrays, one slot per item. writeToParcel and the Parcel constructor share one field order, and
 * CREATOR uses that constructor.
 */
package cn.dranorex.ldhealth.model;

import android.os.Parcel;
import android.os.Parcelable;

import cn.nortevex.ldlogic.BusinessLogicLayer.ViewData.LLViewDataRecuperability;
import cn.nortevex.ldlogic.BusinessLogicLayer.ViewData.LLViewDataRecuperabilityHrItem;

import java.util.Arrays;
import java.util.Date;

public final class RecuperabilityViewData implements Parcelable {
    /**
     * hrItems, dateItems and siItems are parallel: index i of each comes from item i of the source
     * list, and all three are either the same length or null.
     */
    public final int[] hrItems;
    public final Date[] dateItems;
    public final int[] siItems;
    public final int indexStart;
    public final int indexEnd;
    public final int valueMin;
    public final int valueMax;
    public final int level;
    public final String sumup;

    public RecuperabilityViewData(LLViewDataRecuperability viewDataRecuperability) {
        this.indexStart = viewDataRecuperability.indexStart;
        this.indexEnd = viewDataRecuperability.indexEnd;
        this.valueMin = viewDataRecuperability.valueMin;
        this.valueMax = viewDataRecuperability.valueMax;
        this.level = viewDataRecuperability.level;
        this.sumup = viewDataRecuperability.sumup;
        // A null or empty item list leaves all three arrays null rather than empty.
        if (viewDataRecuperability.recuperabilityHrItems != null && viewDataRecuperability.recuperabilityHrItems.size() > 0) {
            int itemCount = viewDataRecuperability.recuperabilityHrItems.size();
            hrItems = new int[itemCount];
            dateItems = new Date[itemCount];
            siItems = new int[itemCount];

            for (int i = 0; i < itemCount; ++i) {
                LLViewDataRecuperabilityHrItem item = viewDataRecuperability.recuperabilityHrItems.get(i);
                hrItems[i] = item.hr;
                dateItems[i] = item.date;
                siItems[i] = item.si;
            }
        } else {
            hrItems = null;
            dateItems = null;
            siItems = null;
        }

    }

    @Override
    public String toString() {
        return "RecuperabilityViewData{" +
                "hrItems=" + Arrays.toString(hrItems) +
                "\n, dateItems=" + Arrays.toString(dateItems) +
                "\n, siItems=" + Arrays.toString(siItems) +
                "\n, indexStart=" + indexStart +
                ", indexEnd=" + indexEnd +
                ", valueMin=" + valueMin +
                ", valueMax=" + valueMax +
                ", level=" + level +
                ", sumup='" + sumup + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the reads in the Parcel constructor.
        dest.writeIntArray(this.hrItems);
        // A Date array is Serializable, so it travels as one serialized object and is cast back
        // when read.
        dest.writeSerializable(this.dateItems);
        dest.writeIntArray(this.siItems);
        dest.writeInt(this.indexStart);
        dest.writeInt(this.indexEnd);
        dest.writeInt(this.valueMin);
        dest.writeInt(this.valueMax);
        dest.writeInt(this.level);
        dest.writeString(this.sumup);
    }

    protected RecuperabilityViewData(Parcel in) {
        // A null array written by writeIntArray is read back as null, so the null case survives
        // the round trip.
        this.hrItems = in.createIntArray();
        this.dateItems = (Date[]) in.readSerializable();
        this.siItems = in.createIntArray();
        this.indexStart = in.readInt();
        this.indexEnd = in.readInt();
        this.valueMin = in.readInt();
        this.valueMax = in.readInt();
        this.level = in.readInt();
        this.sumup = in.readString();
    }

    /**
     * Used by Android to rebuild instances from a Parcel and to create typed arrays.
     */
    public static final Parcelable.Creator<RecuperabilityViewData> CREATOR = new Parcelable.Creator<RecuperabilityViewData>() {
        @Override
        public RecuperabilityViewData createFromParcel(Parcel source) {
            return new RecuperabilityViewData(source);
        }

        @Override
        public RecuperabilityViewData[] newArray(int size) {
            return new RecuperabilityViewData[size];
        }
    };
}
