package cn.nortevex.ldlogic.BusinessLogicLayer.Device;

import cn.nortevex.ldlogic.DataAccessLayer.Model.Device.LLModelDevice;

/**
 * What the device tasks need from the ECG device manager: the connected device and the two
 * characteristics to write commands to.
 */
public interface LDDeviceEcgInterface {
    LLModelDevice curDeviceConnected();

    boolean isConnected();

    /** Writes a frame to the control characteristic; false when nothing is connected. */
    boolean sendCtrlCmd(byte[] data);

    /** Writes a frame to the data characteristic; false when nothing is connected. */
    boolean sendDataCmd(byte[] data);
}
