/*
 * Holds the settings for real-time ECG analysis, starting from fixed defaults, with plain getters
 * and setters and no validation. Of these, LDEcgRealAnalysis.startAnalysis reads only ecgRate.
 */
package cn.nortevex.ldlogic.BusinessLogicLayer.Ecg;

/**
 * 心电实时分析中的所用到的配置
 */
public class LDEcgRealConfig {
    private short mEcgRate;// hz
    private short mSportRate;//hz
    private float mEcgCoefficientToMv;
    private int mLeadDirection;// 导联方向

    /**
     * 默认配置
     */
    public LDEcgRealConfig() {
        mEcgRate = 250;
        mSportRate = 2;
        // There is no setter, so every instance keeps this value.
        mEcgCoefficientToMv = 0.0046157227F;
        mLeadDirection = 1;
    }

    public float coefficientToMv() {
        return mEcgCoefficientToMv;
    }

    public short ecgRate() {
        return mEcgRate;
    }

    public int leadDirection() {
        return mLeadDirection;
    }

    public void setEcgRate(short ecgRate) {
        mEcgRate = ecgRate;
    }

    public void setLeadDirection(int leadDirection) {
        mLeadDirection = leadDirection;
    }

    public void setSportRate(short sportRate) {
        mSportRate = sportRate;
    }

    public short sportRate() {
        return mSportRate;
    }
}
