/*
 * A singleton that holds a context for looking up the logged-in user. It offers two calculations:
 * a calorie estimate summed beat by beat from RR intervals plus the user's gender, weight and age,
 * and an energy-ingredient split delegated to LDEnergyLib. init or setActivity must set the
 * context before the one-argument calCalorie is used, and destory clears it.
 */
package cn.nortevex.ldlogic.BusinessLogicLayer;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import cn.nortevex.ldlogic.BusinessLogicLayer.EcgLib.Energy.LDEnergyIngredientResult;
import cn.nortevex.ldlogic.BusinessLogicLayer.EcgLib.Energy.LDEnergyLib;
import cn.nortevex.ldlogic.BusinessLogicLayer.ViewData.LDViewDataEnergyIngredient;
import cn.nortevex.ldlogic.DataAccessLayer.Model.User.LLModelLogin;
import cn.nortevex.ldlogic.DataAccessLayer.Model.User.LLModelUser;
import cn.nortevex.ldlogic.Util.UtilDate;

public class LLConfigDataManager {
    private static final String TAG = LLConfigDataManager.class.getSimpleName();
    private static LLConfigDataManager instance = new LLConfigDataManager();

    private LLConfigDataManager() {
    }

    public static LLConfigDataManager sharedInstance() {
        return instance;
    }

    /**
     * Holds whichever context init or setActivity supplied last; setActivity replaces the
     * application context from init.
     */
    private Context activity;

    private LLConfigDataManagerCallback llConfigDataManagerCallback;


    /**
     * 计算卡路里,使用当前登录用户的信息
     */
    public double calCalorie(short[] rrArray){
        // Returns 0 when no user is logged in. Otherwise the user's birthday is turned into an age
        // and the four-argument overload does the work.
        LLModelUser curLoginUser = LLModelLogin.getCurLoginUser(activity);
        double calorie = 0;
        if (curLoginUser == null) {
            return calorie;
        }

        calorie = calCalorie(
                rrArray,
                curLoginUser.gender,
                curLoginUser.weight,
                UtilDate.ageWithDateWithBirth(curLoginUser.birthday));

        return calorie;
    }


    public void destory() {
        activity = null;
    }

    public LDViewDataEnergyIngredient energy_calIngredient( short[] rrInterval, int[] arrHrTimestamp) {
        LDEnergyIngredientResult ingredientResult = LDEnergyLib.ingredient_calInTotal(
                rrInterval,
                arrHrTimestamp);
        // Only the G and F fields of the library result are copied into the view object.
        LDViewDataEnergyIngredient viewData = new LDViewDataEnergyIngredient(ingredientResult.G, ingredientResult.F);
        return viewData;
    }


    public void init(Context _context) {
        Log.d(TAG, "initialize");
        this.activity = _context;

    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void setLlConfigDataManagerCallback(LLConfigDataManagerCallback llConfigDataManagerCallback) {
        this.llConfigDataManagerCallback = llConfigDataManagerCallback;
    }

    public double calCalorie(short[] rrArray, int gender, int weight, int age) {
        //根据不同的性别选取不同的常量参数
        double gender_male = -55.0969;
        double gender_female = -20.4022;
        double hr_male = 0.6309;
        double hr_female = 0.4472;
        double weight_male = 0.1988;
        double weight_female = -0.1263;
        double age_male = 0.2017;
        double age_female = 0.074;
        double gender_coefficient = 0;
        double weight_coefficient = 0;
        double age_coefficient = 0;
        double hr_coefficient = 0;

        // Only 1 selects the first coefficient set; any other value, including 0 or an unknown
        // code, uses the second set.
        if (gender == 1) {
            gender_coefficient = gender_male;
            weight_coefficient = weight_male;
            age_coefficient = age_male;
            hr_coefficient = hr_male;
        } else {
            gender_coefficient = gender_female;
            weight_coefficient = weight_female;
            age_coefficient = age_female;
            hr_coefficient = hr_female;
        }

        double calorie = 0;
        double hr = 0;
        double weight_e = weight;
        double age_e = age;

        for (int i = 0; i < rrArray.length; i++) {
            // Each RR value is treated as milliseconds, so 60000 / rr gives beats per minute; an
            // RR of 1000 gives 60.
            hr = 60d * 1000 / rrArray[i];

            // Each beat adds its rate-based term weighted by its own length in minutes. For
            // example, rr 1000, gender 1, weight 70 and age 30 give 37.854 - 55.0969 + 13.916 +
            // 6.051 = 2.7241. Dividing by 4.184 gives about 0.6511, and multiplying by 1/60 gives
            // about 0.0109. A zero RR makes hr infinite and the term NaN, and the clamp below does
            // not turn that into 0.
            calorie += ((hr * hr_coefficient + gender_coefficient + weight_e * weight_coefficient + age_e * age_coefficient) / 4.184) * (rrArray[i] / (60d * 1000));
        }
        // Negative totals are clamped to 0, and an empty array returns 0.
        if (calorie < 0){
            calorie = 0;
        }

        return calorie;
    }
}
