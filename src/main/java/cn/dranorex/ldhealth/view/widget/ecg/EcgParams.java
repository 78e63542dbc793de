/*
 * Holds the sampling settings of a live ECG stream and derives from them how many points to draw.
 * The sample rate sets a decimation factor, which in turn gives the decimated rate, the points per
 * window and the points per minor grid cell, in that chain. A value of -1 counts as unset, and
 * getters throw when they meet it.
 */
package cn.dranorex.ldhealth.view.widget.ecg;

import cn.nortevex.ldlogic.BusinessLogicLayer.ViewData.LLRealEcgStartInfo;

import io.galvafen.library.BaseApp;
import io.galvafen.utils.util.Systems;
import io.galvafen.utils.util.log.LoggerFactory;

public class EcgParams {

    static {
        LoggerFactory.getLogger(EcgParams.class.getName());
    }

    /**
     * 250 Hz gives 375 samples and 300 Hz gives 450.
     */
    public static int countSamplesIn1500Ms(int sampleRate){
        return 1500 * sampleRate / 1000;
    }

    /// 采样率
    private int sampleRate = 250;

    ///运动强度
    private int sportIntensityRate= -1;

    /// 转换系数
    private float coefficientToMv = 0.0049f;

    /// 是否自动抽稀
    private boolean autoDecimation = true;

    /**
     * Leaves the sport intensity at -1, so getSportIntensityRate throws until
     * setSportIntensityRate is called.
     */
    public EcgParams(float sampleRate, float coefficientToMv) {
        setSampleRate((int) sampleRate);
        setCoefficientToMv(coefficientToMv);
    }

    /**
     * The float fields of the start info are cast to int, so fractional rates are truncated.
     */
    public EcgParams(LLRealEcgStartInfo info){
        this(info.ecgSampleRate, info.sportIntensityRate,info.ecgCoefficientToMv);
    }

    public EcgParams(float sampleRate,float sportIntensityRate, float coefficientToMv) {
        setSampleRate((int) sampleRate);
        setSportIntensityRate((int) sportIntensityRate);
        setCoefficientToMv(coefficientToMv);
    }

    /**
     * ECG 图其下每一个小格点数
     */
    public int getPointsPerMinorGrid(){
        // Integer division. For example, at 250 Hz on a 1080 px screen there are 249 points per
        // window, so 16 points per cell.
        return (getPointsPerWindow() / 15);
    }

    public float getCoefficientToMv() {
        if (coefficientToMv == -1){
            throw  new IllegalArgumentException("please register first!");
        }
        return coefficientToMv;
    }

    /**
     * ECG每次更新 点 数
     */
    public int getPointsPerWindow(){
        // Three seconds of decimated samples. For example, a rate of 83 gives 249 points.
        return getDecimatedRate() * 3;
    }

    public EcgParams setCoefficientToMv(float coefficientToMv) {
        this.coefficientToMv = coefficientToMv;
        return this;
    }

    public int getSampleRate() {
        if (sampleRate == -1){
            throw  new IllegalArgumentException("please register first!");
        }
        return sampleRate;
    }

    public int getDecimatedRate(){
        if (sampleRate == -1){
            throw  new IllegalArgumentException("please register first!");
        }
        // Integer division. For example, 250 Hz with a factor of 3 gives 83, not 83.33.
        return sampleRate / getDecimationFactor();
    }

    public int getScreenWidth(){
        return Systems.getScreenWidth(BaseApp.me());
    }

    public EcgParams setSampleRate(int sampleRate) {
        this.sampleRate = sampleRate;
        return this;
    }

    public EcgParams setSportIntensityRate(int sportIntensityRate){
        this.sportIntensityRate = sportIntensityRate;
        return this;
    }

    public int getDecimationFactor(){
        if (sampleRate == -1){
            throw  new IllegalArgumentException("please register first!");
        }

        if (!autoDecimation){
            return 1;
        }

        // 找到使抽稀后采样率落在 45~85 且不超过屏幕宽度三分之一的最小因子
        int i = 1;
        while (true){

            // Tries factors 1, 2, 3 and so on. For example, at 250 Hz on a 1080 px screen, 250 and
            // 125 are too high and 83 fits, so the factor is 3. At 300 Hz the factor is 4, giving
            // 75.
            int dckRate = (sampleRate / i);

            // Ends the loop when no factor fits, for example on a screen so narrow that a third of
            // its width is below 45. A rate of 0 also returns 1 at once.
            if (dckRate < 45){
                return 1;
            }

            if (dckRate >= 45 && dckRate <= 85 && dckRate <= getScreenWidth() / 3){
                return i;
            }
            i ++;
        }

    }

    public int getSportIntensityRate(){
        if (sportIntensityRate == -1){
            throw  new IllegalArgumentException("please register first!");
        }
        return sportIntensityRate;
    }
}
