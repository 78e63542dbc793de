package cn.dranorex.ldhealth;

/**
 * Data-binding property ids of the app: the same ids as the framework's BR (`_all` = 0, `data` = 22 …).
 */
public class BR extends io.galvafen.library.BR {
}
