/*
 * Update callback whose methods default to no-ops; subclasses override what they need.
 */
package cn.nortevex.ldlogic.BusinessLogicLayer.Device;

public class LDDeviceEcgUpdateCallback {
    public void success() { }
    public void failure() { }
    public void updateProgress(int progress) { }
}
