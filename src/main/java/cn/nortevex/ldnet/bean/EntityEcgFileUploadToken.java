package cn.nortevex.ldnet.bean;

/**
 * Upload key and token for each file of one ECG item.
 */
public class EntityEcgFileUploadToken {
    public String ecgUploadKey;
    public String ecgUploadToken;
    public String rriUploadKey;
    public String rriUploadToken;
    public String rriRealUploadKey;
    public String rriRealUploadToken;
    public String rTimestampUploadKey;
    public String rTimestampUploadToken;
    public String sportIntensityUploadKey;
    public String sportIntensityUploadToken;
}
