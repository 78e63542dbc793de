package cn.dranorex.ldhealth.map.bean;

/**
 * One location fix as LocationService stores it (JSON under "AMapLocationInfo") and the urgent
 * alert reads it back.
 */
public class AMapLocationInfo {
    public double longitude;
    public double latitude;
    public float accuracy;
    public String adcode;
    public String country;
    public String province;
    public String district;
    public String street;
    public String streetnum;
    public String address;
    public int type;
}
