/*
 * Callback base whose connection hook does nothing unless overridden.
 */
package cn.nortevex.ldlogic.BusinessLogicLayer.Server.analyse;

public  abstract class LDServerAnalyseHandler {
    public void onServerAnalyseConnect(boolean isConnect) {   // 与分析服务器连接
    }
}
