/*
 * Plain result holder pairing a message with an integer count.
 */
package cn.nortevex.ldnet.bean;

public class PrepareAnalyseResult {

    public String message;
    public int times;

}
