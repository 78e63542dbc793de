package cn.nortevex.ldlogic.BusinessLogicLayer.ViewData;

import java.util.Date;

/**
 * Calories of one measurement with its beats: RR intervals, R times in ms from dateStart and
 * sport intensities.
 */
public class LLViewDataCalorieItem {
    public Date dateStart;
    public float calorie;
    public short[] rris;
    public int[] rTimestamps;
    public byte[] sis;

    public LLViewDataCalorieItem(Date dateStart) {
        this.dateStart = dateStart;
    }
}
