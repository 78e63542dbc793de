package cn.nortevex.ldnet.bean;

/**
 * Envelope of every server reply: errorCode 0 means success, data then holds the payload.
 */
public class Entity<T> {
    public int errorCode;
    public String errorMsg;
    public T data;

    public boolean isSuccess() {
        return errorCode == 0;
    }
}
