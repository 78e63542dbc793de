/*
 * Reports the outcome of a request to enable notifications on one service characteristic, with
 * isDone telling whether it completed.
 */
package cn.nortevex.ldlogic.DataAccessLayer.Ble;

import java.util.UUID;

public class LDBleEventEnableNotification extends LDBleEvent{
    private final UUID mUuidService;
    private final UUID mUuidCharacteristic;
    /**
     * The false initializer is always overwritten by the constructor.
     */
    private boolean mIsDone = false;
    public LDBleEventEnableNotification(UUID uuidService, UUID uuidCharacteristic, boolean isDone){
        mUuidService = uuidService;
        mUuidCharacteristic = uuidCharacteristic;
        mIsDone = isDone;
    }
    public boolean isDone(){ return mIsDone; }
    public UUID uuidCharacteristic(){ return mUuidCharacteristic; }
    public UUID uuidService(){ return mUuidService; }
}
