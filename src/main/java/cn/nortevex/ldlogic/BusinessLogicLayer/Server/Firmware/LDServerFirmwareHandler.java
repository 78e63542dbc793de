package cn.nortevex.ldlogic.BusinessLogicLayer.Server.Firmware;

/**
 * Override onQueryFirmwareDone to react once the firmware list has been fetched and stored.
 */
public abstract class LDServerFirmwareHandler {
    public void onQueryFirmwareDone() {}
}
