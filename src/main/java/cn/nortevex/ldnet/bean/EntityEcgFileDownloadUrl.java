package cn.nortevex.ldnet.bean;

/**
 * Download urls of the files of one ECG item.
 */
public class EntityEcgFileDownloadUrl {
    public String ecgDownloadUrl;
    public String rriDownloadUrl;
    public String rriRealDownloadUrl;
    public String rTimestampDownloadUrl;
    public String sportIntensityDownloadUrl;
}
