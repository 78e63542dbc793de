/*
 * Names the sport-status levels, mapping each to a fixed code from 0 to 5 in declaration order and
 * to a Chinese display label.
 */
package cn.dranorex.ldhealth.model.ecg;

public enum SportStatusType {
    STOP, SLOW, LOW_SPEED, MID_SPEED, FAST_SPEED, ABNORMAL;

    /**
     * Inverse of getCode; any code outside 0 to 5 throws IllegalStateException, while every code
     * toSportLevel returns is accepted.
     */
    public static SportStatusType fromCode(int code) {
        switch (code) {
            case 0:
                return STOP;
            case 1:
                return SLOW;
            case 2:
                return LOW_SPEED;
            case 3:
                return MID_SPEED;
            case 4:
                return FAST_SPEED;
            case 5:
                return ABNORMAL;
        }
        throw new IllegalStateException("status is error :" + code);
    }

    public int getCode() {
        switch (this) {
            case STOP:
                return 0;
            case SLOW:
                return 1;
            case LOW_SPEED:
                return 2;
            case MID_SPEED:
                return 3;
            case FAST_SPEED:
                return 4;
            case ABNORMAL:
                return 5;
        }
        return 0;
    }

    /**
     * Supplies the label that getSportStatusName returns for a code.
     */
    @Override
    public String toString(){
        switch (this) {
            case STOP:
                return "静止";
            case SLOW:
                return "缓慢运动";
            case LOW_SPEED:
                return "低速运动";
            case MID_SPEED:
                return "中速运动";
            case FAST_SPEED:
                return "快速运动";
            case ABNORMAL:
                return "异常";
        }
        return "";
    }
}
