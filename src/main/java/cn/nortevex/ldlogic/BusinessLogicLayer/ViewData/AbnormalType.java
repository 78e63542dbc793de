/*
 * Lists the app's ECG findings, each pairing a display label with a numeric code, and converts
 * between codes, labels and constant names. Codes run consecutively from 1000 for N to 1053 for
 * ERAD, so each constant's code is distinct. getAbnormalName maps a code to its label, and
 * getAbnormalValue maps a constant name to its code.
 */
package cn.nortevex.ldlogic.BusinessLogicLayer.ViewData;

/**
 * Abnormal ECG defined by App
 */

public enum AbnormalType {

    /**
     * 正常心电图
     */
    N("正常心电图", 1000),
    /**
     * 窦性心律
     */
    SN("窦性心律", 1001),
    /**
     * 窦性心律不⻬
     */
    SNA("窦性心律不⻬", 1002),
    /**
     * 窦性心动过速
     */
    SNT("窦性心动过速", 1003),
    /**
     * 窦性心动过缓
     */
    SNB("窦性心动过缓", 1004),

    /**
     * 室性早搏
     */
    PVC("室性早搏", 1005),
    /**
     * 交界性早搏
     */
    PJC("交界性早搏", 1006),
    /**
     * 房性早搏
     */
    PAC("房性早搏", 1007),
    /**
     * 室性心动过速
     */
    VT("室性心动过速", 1008),
    /**
     * 室上性心动过速
     */
    SVT("室上性心动过速", 1009),
    /**
     * 心房扑动
     */
    AFL("心房扑动", 1010),
    /**
     * 心房颤动
     */
    AF("心房颤动", 1011),
    /**
     * ⼼室扑动
     */
    VFL("⼼室扑动", 1012),
    /**
     * 心室颤动
     */
    VF("心室颤动", 1013),
    /**
     * 预激综合征
     */
    WPW("WPW", 1014),
    /**
     * 预激综合征
     */
    LGL("LGL", 1015),

    /**
     * 室性逸搏
     */
    VE("室性逸搏", 1016),
    /**
     * 房性逸搏
     */
    AE("房性逸搏", 1017),
    /**
     * 交界性逸搏
     */
    JE("交界性逸搏", 1018),

    /**
     * 一度房室传导阻滞
     */
    AVBI("一度房室传导阻滞", 1019),
    /**
     * 二度房室传导阻滞
     */
    AVBII("二度房室传导阻滞", 1020),
    /**
     * 三度房室传导阻滞
     */
    AVBIII("三度房室传导阻滞", 1021),
    /**
     * 室内传导阻滞
     */
    IVB("室内传导阻滞", 1022),
    /**
     * 左束支传导阻滞
     */
    LBBB("左束支传导阻滞", 1023),
    /**
     * 右束支传导阻滞
     */
    RBBB("右束支传导阻滞", 1024),

    /**
     * 左心室肥大
     */
    LVH("左心室肥大", 1025),
    /**
     * 右⼼室肥⼤
     */
    RVH("右⼼室肥⼤", 1026),
    /**
     * 左⼼房肥⼤
     */
    LAH("左⼼房肥⼤", 1027),
    /**
     * 右⼼房肥⼤
     */
    RAH("右⼼房肥⼤", 1028),

    /**
     * ST段异常
     */
    ST("ST段异常", 1029),
    /**
     * T波异常
     */
    T("T波异常", 1030),
    /**
     * ST-T改变
     */
    STT("ST-T改变", 1031),

    /**
     * Q波异常
     */
    Q("Q波异常", 1032),

    /**
     * 电轴左偏
     */
    LAD("电轴左偏", 1033),
    /**
     * 电轴右偏
     */
    RAD("电轴右偏", 1034),

    /**
     * 顺钟向转位
     */
    CW("顺钟向转位", 1035),
    /**
     * 逆钟向转位
     */
    CCW("逆钟向转位", 1036),

    /**
     * 不完全右束⽀传导阻滞
     */
    RBBB_C("不完全右束⽀传导阻滞", 1037),

    /**
     * 单发房早
     */
    SINGLE_PAC("单发房早", 1038),
    /**
     * 成对房早
     */
    PAIRED_PAC("成对房早", 1039),
    /**
     * ⼆联律房早
     */
    BIGEMINY_PAC("⼆联律房早", 1040),
    /**
     * 三联律房早
     */
    TRIAD_PAC("三联律房早", 1041),
    /**
     * 单发室早
     */
    SINGLE_PVC("单发室早", 1042),
    /**
     * 成对室早
     */
    PAIRED_PVC("成对室早", 1043),
    /**
     * ⼆联律室早
     */
    BIGEMINY_PVC("⼆联律室早", 1044),
    /**
     * 三联律室早
     */
    TRIAD_PVC("三联律室早", 1045),

    /**
     * 右束支传导阻滞
     */
    LAFB("右束支传导阻滞", 1046),
    /**
     * LV
     */
    LV("LV", 1047),
    /**
     * 肢体导联低电压
     */
    BLV("肢体导联低电压", 1048),
    /**
     * 胸导联低电压
     */
    CLV("胸导联低电压", 1049),
    /**
     * 噪声过⼤
     */
    NOISE("噪声过⼤", 1050),

    /**
     * 停搏
     */
    PAUSE("停搏", 1051),
    /**
     * 起搏⼼率
     */
    PACED("起搏⼼率", 1052),

    /**
     * 电轴重度右偏
     */
    ERAD("电轴重度右偏", 1053);

    /**
     * Label shown for the finding; a few constants, such as WPW, LGL and LV, use the abbreviation
     * itself as the label.
     */
    public String  ecgDes;
    /**
     * Numeric code of the finding, the key searched by getAbnormalName and returned by
     * getAbnormalValue.
     */
    public int     abnormalValue;

    AbnormalType(String ecgDes, int abnormalValue) {
        this.ecgDes = ecgDes;
        this.abnormalValue = abnormalValue;
    }

    /**
     * Scans the constants in declaration order and returns the first matching label. For example,
     * 1011 returns the label of AF. An unknown code such as 999 returns an empty string rather
     * than null.
     */
    public static String getAbnormalName(int abnormalValue) {
        AbnormalType[] allTypes = AbnormalType.values();
        String name = "";
        for (AbnormalType type : allTypes) {
            if (type.abnormalValue == abnormalValue) {
                name = type.ecgDes;
                break;
            }
        }
        return name;
    }

    /**
     * Matches the constant name, not the label, so "PVC" returns 1005 while the Chinese label text
     * matches nothing; a null name never equals a constant name and also falls through.
     */
    public static int getAbnormalValue(String name) {
        AbnormalType[] allTypes = AbnormalType.values();
        for (AbnormalType type : allTypes) {
            if (type.name().equals(name)) return type.abnormalValue;
        }
        // An unrecognised name gets N's code 1000, so callers cannot tell it apart from an actual
        // N result.
        return N.abnormalValue;
    }
}
