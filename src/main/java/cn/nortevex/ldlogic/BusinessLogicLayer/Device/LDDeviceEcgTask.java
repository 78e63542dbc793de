/*
 * Base for device tasks with a start/stop life cycle, holding the device interface and one Timer
 * that subclasses create and cancel; cancelling twice does nothing more.
 */
package cn.nortevex.ldlogic.BusinessLogicLayer.Device;

import java.util.Timer;

public abstract class LDDeviceEcgTask
{
    protected Timer mTimer;
    protected LDDeviceEcgInterface mDeviceEcg;

    protected void createTimer()
    {
        this.mTimer = new Timer();
    }

    protected void destoryTimer()
    {
        if(this.mTimer != null)
        {
            this.mTimer.cancel();
            this.mTimer = null;
        }
    }

    public abstract void start();
    public abstract void stop();
}
