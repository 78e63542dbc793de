package cn.nortevex.ldlogic.NetCallback;

/**
 * Common head of every server reply; errorCode 0 means success.
 */
public class BaseResponse {
    public int errorCode;
}
