package cn.nortevex.ldnet.bean;

/**
 * Bucket name and endpoint. Both start null until assigned.
 */
public class EntityOSS {
    public String bucket;
    public String endpoint;
}
