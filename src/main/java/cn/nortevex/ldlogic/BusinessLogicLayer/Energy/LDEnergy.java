/*
 * Estimates energy expenditure from RR intervals using sex-specific linear terms in heart rate,
 * weight and age, and builds history calorie entries for the logged-in user.
 * getHistoryCalorieItems pages through stored ECG data items from a start date and keeps those
 * whose ECG items all have their three data files. For each kept item it merges the ECG items'
 * byte data into one calorie entry and prices it with calCalorie. When some entries cannot be
 * priced it calls itself for the shortfall, with mRecursiveTime bounding the depth.
 */
package cn.nortevex.ldlogic.BusinessLogicLayer.Energy;

import android.content.Context;

import cn.nortevex.ldlogic.BusinessLogicLayer.User.LDUser;
import cn.nortevex.ldlogic.BusinessLogicLayer.ViewData.LLViewDataCalorieItem;
import cn.nortevex.ldlogic.DataAccessLayer.Model.Data.LLModelDataItem;
import cn.nortevex.ldlogic.DataAccessLayer.Model.Data.LLModelDataItemInfo;
import cn.nortevex.ldlogic.DataAccessLayer.Model.Data.LLModelEcgItem;
import cn.nortevex.ldlogic.DataAccessLayer.Model.User.LLModelUser;
import cn.nortevex.ldlogic.Util.MathUtils;
import cn.nortevex.ldlogic.Util.UtilDate;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

public class LDEnergy {

    // 递归调用次数，目的是为了防止因有异常数据集搜索一直未满足条件而导致StackOverflow
    private int mRecursiveTime = 0;

    /**
     * Uses the profile of the logged-in user; with nobody logged in it returns 0 without
     * computing.
     */
    public double calCalorie(short[] rris) {
        LLModelUser curUser = LDUser.sharedInstance().curLoginUser();
        if (curUser == null) {
            return 0;
        }
        return calCalorie(rris, curUser.gender, curUser.weight,
                UtilDate.ageWithDateWithBirth(curUser.birthday));
    }

    // 计算最近的卡路里
    public ArrayList<LLViewDataCalorieItem> getHistoryCalorieItems(Context context, Date calItemDate, int count) {

        ArrayList<LLViewDataCalorieItem> calItems = new ArrayList<>();

        LLModelUser curUser = LDUser.sharedInstance().curLoginUser();
        if (curUser == null) {
            return calItems;
        }
        // 符合条件的数据集结果
        ArrayList<LLModelDataItem> results = new ArrayList<>();
        // 符合条件的用户信息结果
        ArrayList<LLModelDataItemInfo> infoResults = new ArrayList<>();

        // date moves to the start time of each item examined, so each new query is issued from the
        // last item seen.
        Date date = calItemDate;
        // Items rejected for missing files do not count, so several pages may be read; the loop
        // also ends once a query returns nothing.
        while (results.size() < count) {
            ArrayList<LLModelDataItem> dataItems = LLModelDataItem.getDataItemsForEcg(context, curUser.userId, date, count, 0);

            if (dataItems.size() == 0) {
                break;
            }

            for (LLModelDataItem dataItem : dataItems) {

                LLModelDataItemInfo dataItemInfo = LLModelDataItemInfo.getDataItemInfo(context, dataItem.dataItemId);
                date = new Date(dataItem.totalDateStart);

                if (dataItemInfo == null) {
                    continue;
                }

                // One missing file rejects the whole data item; a data item with no basic ECG
                // items passes this check.
                boolean isAllRRIFilesValid = true;
                // 先判断该数据集的所有RRI、RTimestamp和SportIntensity文件是否都存在，如果有不存在的，就跳过该数据集
                ArrayList<LLModelEcgItem> ecgItems = LLModelEcgItem.getBasicEcgItems(context, dataItem.dataItemId);
                for (LLModelEcgItem ecgItem : ecgItems) {
                    File fileRRI = ecgItem.getFileRRI(context, curUser.userId);
                    File fileRTimestamp = ecgItem.getFileRTimestamp(context, curUser.userId);
                    File fileSportIntensity = ecgItem.getFileSportIntensity(context, curUser.userId);

                    if (!fileRRI.exists() || !fileRTimestamp.exists() || !fileSportIntensity.exists()) {
                        isAllRRIFilesValid = false;
                        break;
                    }
                }

                if (isAllRRIFilesValid) {
                    results.add(dataItem);
                    infoResults.add(dataItemInfo);

                    // 已搜集到足够的数量
                    if (results.size() >= count) {
                        break;
                    }
                }
            }
        }

        // results and infoResults are filled together, so index i names the same data item in
        // both.
        for (int i = 0; i < results.size(); i ++) {
            LLModelDataItem dataItem = results.get(i);
            LLModelDataItemInfo dataItemInfo = infoResults.get(i);

            LLViewDataCalorieItem calorieItem = new LLViewDataCalorieItem(new Date(dataItem.totalDateStart));

            // Replaced by each ECG item that has RRI data, so the last such item's rate applies to
            // the whole data item.
            double sportIntensityRate = 500.0f;
            byte[] sportIntensitys = null;

            int rriDataOffset = 0;
            int rTimestampDataOffset = 0;
            int sportIntensityDataOffset = 0;

            ArrayList<LLModelEcgItem> ecgItems = LLModelEcgItem.getEcgItemsWithRriFiles(context, dataItem.dataItemId, dataItem.userId);

            for (LLModelEcgItem ecgItem : ecgItems) {
                // Items with fewer than two RRI bytes hold no whole interval and are skipped,
                // along with their timestamps and sport intensity.
                if (ecgItem.rriData == null || ecgItem.rriData == null || ecgItem.rriData.length < 2) {
                    continue;
                }

                // Each interval takes two bytes, so an odd trailing byte is dropped: 11 bytes give
                // 5 intervals.
                int itemSize = ecgItem.rriData.length / 2;

                if (calorieItem.rris == null) {
                    calorieItem.rris = new short[itemSize];
                } else {
                    // The offset is the old length, so this item's values land right after earlier
                    // items' values in the grown array; the timestamp and sport-intensity blocks
                    // below grow the same way.
                    rriDataOffset = calorieItem.rris.length;
                    calorieItem.rris = Arrays.copyOf(calorieItem.rris, calorieItem.rris.length + itemSize);
                }

                for (int j = 0; j < ecgItem.rriData.length / 2; j ++) {
                    short rri = MathUtils.bytes2short(ecgItem.rriData, j * 2, true);
                    calorieItem.rris[j + rriDataOffset] = rri;
                }

                if (ecgItem.rTimestampData.length >= 4) {
                    int itemSizeR = ecgItem.rTimestampData.length / 4;
                    if (calorieItem.rTimestamps == null) {
                        calorieItem.rTimestamps = new int[itemSizeR];
                    } else {
                        rTimestampDataOffset = calorieItem.rTimestamps.length;
                        calorieItem.rTimestamps = Arrays.copyOf(calorieItem.rTimestamps, calorieItem.rTimestamps.length + itemSizeR);
                    }

                    for (int j = 0; j < ecgItem.rTimestampData.length; j += 4) {
                        int rTimestamp = MathUtils.bytes2int(ecgItem.rTimestampData, j, true);
                        // Rebases each R timestamp onto the data item's start: for an ECG item
                        // starting 60000 after it, 1200 becomes 61200.
                        calorieItem.rTimestamps[j / 4 + rTimestampDataOffset] = (int) (rTimestamp +
                                ecgItem.dateStart - dataItem.totalDateStart);
                    }
                }

                if (ecgItem.sportIntensityData.length > 0) {
                    if (sportIntensitys == null) {
                        sportIntensitys = new byte[ecgItem.sportIntensityData.length];
                    } else {
                        sportIntensityDataOffset = sportIntensitys.length;
                        sportIntensitys = Arrays.copyOf(sportIntensitys, sportIntensitys.length + ecgItem.sportIntensityData.length);
                    }

                    for (int j = 0; j < ecgItem.sportIntensityData.length; j++) {
                        sportIntensitys[j + sportIntensityDataOffset] = ecgItem.sportIntensityData[j];
                    }
                }

                // Turns the item's rate into the timestamp span of one sport-intensity sample: a
                // rate of 2 gives a span of 500.
                sportIntensityRate = 1000.0 / ecgItem.sportIntensityRate;
            }

            // 设置sportIntensity值
            if (sportIntensitys != null && sportIntensitys.length > 0 && calorieItem.rTimestamps != null) {
                // sis has one entry per interval; entries past the number of timestamps stay 0.
                calorieItem.sis = new byte[calorieItem.rris.length];
                for (int j = 0; j < calorieItem.rris.length && j < calorieItem.rTimestamps.length; j++) {
                    // Picks the sample covering the beat: span 500 and timestamp 1750 give
                    // floor(3.5) = 3. Indices past the collected samples give 0.
                    int sportIntensityTimestamp = (int) Math.floor(calorieItem.rTimestamps[j] / sportIntensityRate);
                    if (sportIntensityTimestamp < sportIntensitys.length) {
                        calorieItem.sis[j] = sportIntensitys[sportIntensityTimestamp];
                    } else {
                        calorieItem.sis[j] = 0;
                    }
                }
            }

            // Entries that fail this check are dropped and count toward the shortfall below.
            if (calorieItem.rris != null && calorieItem.rTimestamps != null && calorieItem.sis != null &&
                    calorieItem.rris.length > 0 &&
                    calorieItem.rris.length <= calorieItem.sis.length &&
                    calorieItem.rris.length <= calorieItem.rTimestamps.length) {
                // Uses the gender, weight and birthday stored with the data item, not the
                // logged-in user's profile.
                calorieItem.calorie = (float) calCalorie(calorieItem.rris, dataItemInfo.gender,
                        dataItemInfo.weight, UtilDate.ageWithDateWithBirth(dataItemInfo.birthday));
                calItems.add(calorieItem);
            }
        }

        // The cap of 20 ends the search when repeated pages keep yielding entries that cannot be
        // priced.
        mRecursiveTime++;
        // Example: if 3 of 5 qualifying items are priced, it asks for 2 more from the last
        // qualifying item's start time and appends them.
        if (calItems.size() < results.size() && mRecursiveTime < 20) { // 找到的满足条件的不够
            ArrayList<LLViewDataCalorieItem> supplyItems = getHistoryCalorieItems(context,
                    new Date(results.get(results.size() -1).totalDateStart), results.size() - calItems.size());
            calItems.addAll(supplyItems);
        }
        mRecursiveTime--;

        return calItems;
    }

    /**
     * Sums energy beat by beat: each interval gives a heart rate of 60000 / rri and a duration of
     * rri / 60000, so the per-minute formula below is applied to each interval.
     */
    public double calCalorie(short[] rris, int gender, int weight, int age) {

        // 男女分别的ρ0、ρ1、ρ2、ρ3
        double p0 = gender == 1 ? -55.0969 : -20.4022;
        // gender 1 selects the male coefficients of the formula below; any other value selects the
        // female ones.
        double p1 = gender == 1 ? 0.6309 : 0.4472;
        double p2 = gender == 1 ? 0.1988 : -0.1263;
        double p3 = gender == 1 ? 0.2017 : 0.074;

        double totalCalorie = 0;
        for (int i = 0; i < rris.length;i ++) {
            // Example for gender 1, weight 70, age 30, rri 750: rate 80, bracket -55.0969 + 50.472
            // + 13.916 + 6.051 = 15.342, divided by 4.184 is about 3.667 per minute, and times
            // 0.0125 minutes it adds about 0.0458.
            totalCalorie += (p0 + p1 * (60000.0 / rris[i]) +
                    p2 * weight + p3 * age) / 4.184 * (rris[i] / 60000.0);
        }

        // A negative sum is clamped to 0; an empty array also gives 0.
        if (totalCalorie < 0) {
            totalCalorie = 0;
        }

        // (male) EE = ((-55.0969 + (0.6309 x HR) + (0.1988 x W) + (0.2017 x A))/4.184) x 60 x T
        // (female) EE = ((-20.4022 + (0.4472 x HR) - (0.1263 x W) + (0.074 x A))/4.184) x 60 x T
        // HR = Heart Rate (in beats/min)
        // W =  Weight (kg)
        // A = Age (years)
        // T = Exercise time (h)
        return totalCalorie;
    }
}
