package cn.nortevex.ldnet.bean;

/**
 * Credential fields are all strings. Expiration is kept as text here.
 */
public class EntitySTS {
    public String accessKeyId;
    public String accessKeySecret;
    public String securityToken;
    public String expiration;
    public String requestId;
}
