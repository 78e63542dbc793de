/*
 * Carries the adapter-wide Bluetooth state, which is only OFF or ON, to manager-state listeners.
 */
package cn.nortevex.ldlogic.DataAccessLayer.Ble;

public class LDBleEventMgrState extends LDBleEvent {

    public LDBleEventMgrState(LDBleMgrState state){
        mManagerState = state;
    }

    public enum LDBleMgrState{
        OFF,
        ON
    };

    private final LDBleMgrState mManagerState;
    public LDBleMgrState managerState(){ return mManagerState; }
}
