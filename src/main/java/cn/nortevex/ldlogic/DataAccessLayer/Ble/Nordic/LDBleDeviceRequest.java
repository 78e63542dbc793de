/*
 * Immutable description of one queued GATT operation, consumed by the request queue in
 * LDBleDeviceNordic. Each static factory picks the private constructor for its Type and leaves the
 * fields it does not use at null or 0.
 */
package cn.nortevex.ldlogic.DataAccessLayer.Ble.Nordic;

import java.util.UUID;

public class LDBleDeviceRequest {
    final Type type;
    final UUID uuidService;
    final UUID uuidCharacteristic;
    final UUID uuidDescriptor;
    /**
     * Stays 0 for notification requests; write requests carry the platform write type.
     */
    final int writeType;
    /**
     * Both constructors set this to 0; the payload of a write is held in data.
     */
    final int value;
    final byte[] data;
    private LDBleDeviceRequest(final Type type, final UUID uuidService, final UUID uuidCharacteristic, final UUID uuidDescriptor) {
        this.type = type;
        this.uuidService=uuidService;
        this.uuidCharacteristic=uuidCharacteristic;
        this.uuidDescriptor=uuidDescriptor;
        this.data=null;
        this.writeType=0;
        this.value=0;
    }
    /**
     * The descriptor UUID is stored here, while data stays null and writeType stays 0.
     */
    public static LDBleDeviceRequest newEnableNotificationsRequest(final UUID uuidService, final UUID uuidCharacteristic, final UUID uuidDescriptor){
        return new LDBleDeviceRequest(Type.ENABLE_NOTIFICATIONS,uuidService,uuidCharacteristic,uuidDescriptor);
    }
    public static LDBleDeviceRequest newWriteRequest(final UUID uuidService, final UUID uuidCharacteristic, final int writeType, final byte[] value){
        return new LDBleDeviceRequest(Type.WRITE,uuidService,uuidCharacteristic,writeType,value);
    }
    private LDBleDeviceRequest(final Type type, final UUID uuidService, final UUID uuidCharacteristic, final int writeType, final byte[] value) {
        this.type = type;
        this.uuidService=uuidService;
        this.uuidCharacteristic=uuidCharacteristic;
        this.uuidDescriptor=null;
        this.writeType=writeType;
        this.data=value;
        this.value=0;
    }
    enum Type {
        ENABLE_NOTIFICATIONS,
        WRITE,
    }
}
