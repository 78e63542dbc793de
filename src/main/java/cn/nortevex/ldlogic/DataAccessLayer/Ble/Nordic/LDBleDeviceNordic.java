/*
 * Wraps one Android BluetoothDevice as an LDBleDevice and handles connect, disconnect and cancel
 * by posting Runnables to a main-looper Handler. State changes and notification data go to the
 * listeners from the base class. Notification enables and writes are queued as LDBleDeviceRequest
 * objects and started one at a time. The queue only runs after onServicesDiscovered succeeds, and
 * each GATT completion callback clears the busy flag and reposts the queue task. mLock guards the
 * BluetoothGatt handle shared by the connect, disconnect and request code, while mLockQueue guards
 * only the request queue.
 */
package cn.nortevex.ldlogic.DataAccessLayer.Ble.Nordic;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import cn.nortevex.ldlogic.DataAccessLayer.Ble.LDBleDevice;
import cn.nortevex.ldlogic.DataAccessLayer.Ble.LDBleEventDeviceData;
import cn.nortevex.ldlogic.DataAccessLayer.Ble.LDBleEventDeviceState;
import cn.nortevex.ldlogic.DataAccessLayer.Ble.LDBleListener;

import java.util.LinkedList;
import java.util.Queue;
import java.util.UUID;

import no.nordicsemi.android.support.v18.scanner.ScanResult;

public class LDBleDeviceNordic extends LDBleDevice {
    private final static String TAG=LDBleDeviceNordic.class.getSimpleName();
    private BluetoothDevice mDeviceNative;
    private BluetoothGatt mBluetoothGatt;
    private Handler mHandlerMainThread;
    private Context mCtx;

    /**
     * The device address is used as both address and device id. Manufacturer data under company id
     * 0xffff is kept only when it is exactly 6 bytes long. Otherwise the advertised name's bytes
     * in the default charset are used, and if the name is null as well, no manufacturer data is
     * set.
     */
    public LDBleDeviceNordic(Context ctx, ScanResult result, LDBleDeviceState state){
        set_state(state);
        set_address(result.getDevice().getAddress());
        set_deviceId(result.getDevice().getAddress());
        String tmpName=result.getScanRecord().getDeviceName();
        set_nameNormalized(tmpName);
        byte[] manufacturerSpecificData=result.getScanRecord().getManufacturerSpecificData(0xffff);
        if(manufacturerSpecificData!=null && manufacturerSpecificData.length==6){
            set_manufacturerData(manufacturerSpecificData);
        }else if(tmpName!=null){
            set_manufacturerData(tmpName.getBytes());
        }
        mDeviceNative =result.getDevice();
        mHandlerMainThread=new Handler(Looper.getMainLooper());
        mCtx=ctx;
    }
    public LDBleDeviceNordic(Context ctx, BluetoothDevice device, String address, String name, LDBleDeviceState state){
        set_state(state);
        set_address(address);
        set_deviceId(address);
        set_nameNormalized(name);
        mDeviceNative =device;
        mHandlerMainThread=new Handler(Looper.getMainLooper());
        mCtx=ctx;
    }
    @Override
    public void connect(boolean auto) {
        if(is_state(LDBleDeviceState.CONNECTED) || is_state(LDBleDeviceState.CONNECTED_INITIALIZE)){
            Log.i(TAG,"[connect] device "+address()+" is already connected");
            return;
        }
        set_state(LDBleDeviceState.CONNECTING);
        removeConnectTasks();
        Log.i(TAG,"[connect]("+this.hashCode()+") ready to connect device "+address()+" auto "+auto);
        if(auto){
            mHandlerMainThread.post(mTaskAutoConnect);
            mHandlerMainThread.postDelayed(mTaskConnectFailed,180000);
        }else {
            mHandlerMainThread.post(mTaskDirectConnect);
            mHandlerMainThread.postDelayed(mTaskConnectFailed,30000);
        }
    }
    @Override
    public void connect() {
        if(is_state(LDBleDeviceState.CONNECTED) || is_state(LDBleDeviceState.CONNECTED_INITIALIZE)){
            Log.i(TAG,"[connect] device "+address()+" is already connected");
            return;
        }
        mHandlerMainThread.post(mTaskDirectConnect);
        mHandlerMainThread.postDelayed(mTaskConnectFailed,30000);
    }
    @Override
    public void disconnect() {
        if(is_state(LDBleDeviceState.DISCONNECTED)){
            Log.i(TAG,"[disconnect] device "+address()+" is already disconneted");
            return;
        }
        removeConnectTasks();
        Log.i(TAG,"[disconnect]("+this.hashCode()+") ready to disconnect device "+address()+", state "+state());
        mHandlerMainThread.post(mTaskDisconnect);
    }
    @Override
    public void cancelConnect() {
        removeConnectTasks();
        Log.i(TAG,"[cancelConnect]("+this.hashCode()+") ready to cancel connect device "+address());
        mHandlerMainThread.post(mTaskCancelConnect);
    }
    @Override
    public boolean enableNotification(UUID uuidService, UUID uuidNotification) {
        // Only queues the request, so true means queued, not enabled. internalEnableNotifications
        // looks up the config descriptor by the constant, not by the UUID stored in the request.
        addRequest(LDBleDeviceRequest.newEnableNotificationsRequest(uuidService,uuidNotification,CLIENT_CHARACTERISTIC_CONFIG_DESCRIPTOR_UUID));
        return true;
    }
    @Override
    public boolean write(UUID uuidService, UUID uuidWrite, byte[] value) {
        // Every write through this method uses WRITE_TYPE_NO_RESPONSE, and the true result only
        // means the request was queued.
        addRequest(LDBleDeviceRequest.newWriteRequest(uuidService,uuidWrite,BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE,value));
        return true;
    }

    private Runnable mTaskDirectConnect=new Runnable() {
        @Override
        public void run() {
            doConnect(false);
        }
    };
    private Runnable mTaskAutoConnect=new Runnable() {
        @Override
        public void run() {
            doConnect(true);
        }
    };
    private  Runnable mTaskCancelConnect=new Runnable() {
        @Override
        public void run() {
            doCancelConnect();
        }
    };
    private Runnable mTaskConnectFailed=new Runnable() {
        @Override
        public void run() {
            // Sets the state to DISCONNECTED but tells the listener CONNECT_FAILED. The GATT
            // object of the pending attempt is closed here.
            synchronized (mLock) {
                if(mBluetoothGatt !=null) {
                    mBluetoothGatt.disconnect();
                    mBluetoothGatt.close();
                    mBluetoothGatt =null;
                }
                set_state(LDBleDeviceState.DISCONNECTED);
                Log.i(TAG,"[mTaskConnectFailed]("+LDBleDeviceNordic.this.hashCode()+")"+ "connect device "+address()+" date out");
                LDBleListener listener= listener_DeviceState();
                if(listener!=null){
                    listener.onEvent(new LDBleEventDeviceState(LDBleDeviceNordic.this,LDBleDeviceState.CONNECT_FAILED));
                }
            }
        }
    };
    /**
     * Calls only disconnect; the GATT stays open until STATE_DISCONNECTED arrives and
     * onDisconnected closes it.
     */
    private Runnable mTaskDisconnect=new Runnable() {
        @Override
        public void run() {
            synchronized (mLock) {
                if(mBluetoothGatt !=null) {
                    mBluetoothGatt.disconnect();
                }
                Log.i(TAG,"[mTaskDisconnect]("+LDBleDeviceNordic.this.hashCode()+") disconnecting device "+address()+", state " + state());
            }
        }
    };
    /**
     * Starts as true, so mTaskNextRequest does nothing before the first successful service
     * discovery. onServicesDiscovered sets it to false and onDisconnected sets it to true again.
     * These flags use the object's own monitor, not mLock or mLockQueue.
     */
    private boolean mOperationInProgress=true;
    private synchronized boolean isOperationInProgress(){return mOperationInProgress;}
    private synchronized void setOperationInProgress(boolean b){mOperationInProgress=b;}
    /**
     * Set by successful discovery and cleared on disconnect; while it is true, onConnected skips
     * discoverServices.
     */
    private boolean mIsInitOk=false;
    private synchronized boolean isInitOk(){return mIsInitOk;}
    private synchronized void setInitOk(boolean b){mIsInitOk=b;}
    private final Queue<LDBleDeviceRequest> mTaskQueue = new LinkedList<LDBleDeviceRequest>();
    private final Object mLock = new Object();
    private final Object mLockQueue = new Object();
    /**
     * The queue task is posted after every offer. If the device is not ready yet, the request
     * waits in the queue until onServicesDiscovered posts the task again.
     */
    private void addRequest(final LDBleDeviceRequest request) {
        synchronized (mLockQueue){
            mTaskQueue.offer(request);
        }
        mHandlerMainThread.post(mTaskNextRequest);
    }
    // Runs queued GATT requests one at a time once services are discovered
    private Runnable mTaskNextRequest=new Runnable() {
        @Override
        public void run() {
            // A request stays queued before init, or while a GATT operation is still waiting for
            // its completion callback; that callback's repost resumes the queue.
            if(!isInitOk() || isOperationInProgress())
                return;
            final LDBleDeviceRequest request;
            synchronized (mLockQueue){
                request= mTaskQueue.poll();
            }
            if(request==null)
                return;
            boolean requestStarted=false;
            // Marked busy before the operation starts, so any run posted in the meantime returns
            // early until a completion callback clears the flag.
            setOperationInProgress(true);
            switch (request.type){
                case ENABLE_NOTIFICATIONS:
                    requestStarted = internalEnableNotifications(request.uuidService, request.uuidCharacteristic);
                    break;
                case WRITE:
                    requestStarted=internalWriteCharacteristic(request.uuidService, request.uuidCharacteristic, request.writeType,request.data);
                default:
                    break;
            }
            // A request that never started gets no completion callback, for example when there is
            // no GATT, the service or characteristic is missing, the properties don't match, or
            // the stack refused it. Such a request is dropped and the next one is tried at once;
            // otherwise the busy flag would stay set and the queue would stall.
            if(!requestStarted){
                setOperationInProgress(false);
                mHandlerMainThread.post(mTaskNextRequest);
            }
        }
    };
    private BluetoothGattCallback mBluetoothGattCallback=new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            super.onConnectionStateChange(gatt, status, newState);
            Log.i(TAG,"[onConnectionStateChange] status="+status+" newState="+newState);
            // The branch is chosen by newState alone; status is only logged.
            switch (newState){
                case BluetoothProfile.STATE_CONNECTED:{
                    onConnected(gatt);
                    break;
                }
                case BluetoothProfile.STATE_CONNECTING:{
                    set_state(LDBleDeviceState.CONNECTING);
                    break;
                }
                case BluetoothProfile.STATE_DISCONNECTING:{
                    set_state(LDBleDeviceState.DISCONNECTING);
                    break;
                }
                case BluetoothProfile.STATE_DISCONNECTED:{
                    onDisconnected();
                    break;
                }
            }
        }
        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            super.onServicesDiscovered(gatt, status);
            // On failure neither flag changes, so init stays false and busy stays true, and queued
            // requests wait for a later successful discovery.
            if (status==BluetoothGatt.GATT_SUCCESS) {
                setInitOk(true);
                setOperationInProgress(false);
                Log.i(TAG,"["+"onServicesDiscovered]"+"("+LDBleDeviceNordic.this.hashCode()+") received: " + status);
                // CONNECTED_INITIALIZE comes after the CONNECTED event from onConnected and marks
                // that services are available to the queue.
                LDBleDeviceState nextState=LDBleDeviceState.CONNECTED_INITIALIZE;
                set_state(nextState);
                LDBleListener listener=listener_DeviceState();
                if(listener!=null){
                    listener.onEvent(new LDBleEventDeviceState(LDBleDeviceNordic.this,nextState));
                }
                mHandlerMainThread.post(mTaskNextRequest);
            } else {
                Log.w(TAG,"[onServicesDiscovered] "+"received: " + status);
            }
        }
        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            super.onCharacteristicChanged(gatt, characteristic);
            LDBleListener listener=listener_DeviceData();
            if(listener!=null){
                listener.onEvent(new LDBleEventDeviceData(LDBleDeviceNordic.this,characteristic.getUuid(),characteristic.getValue()));
            }
        }
        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            super.onDescriptorWrite(gatt, descriptor, status);
            Log.i(TAG,"[onDescriptorWrite]"+"("+LDBleDeviceNordic.this.hashCode()+") "+descriptor.getCharacteristic().getUuid().toString()+" "+status);
            setOperationInProgress(false);
            mHandlerMainThread.post(mTaskNextRequest);
        }
        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            super.onCharacteristicWrite(gatt, characteristic, status);
            setOperationInProgress(false);
            mHandlerMainThread.post(mTaskNextRequest);
        }
    };
    @SuppressLint("MissingPermission")
    private void doConnect(boolean auto){
        synchronized (mLock) {
            if(mBluetoothGatt !=null) {
                mBluetoothGatt.close();
                mBluetoothGatt =null;
                sleep(200);
            }
            mBluetoothGatt = mDeviceNative.connectGatt(mCtx, auto,mBluetoothGattCallback);
            Log.i(TAG,"[doConnect]"+"("+this.hashCode()+") "+"connecting device "+address()+" auto "+auto);
        }
    }
    @SuppressLint("MissingPermission")
    private void doCancelConnect(){
        synchronized (mLock) {
            Log.i(TAG,"[doCancelConnect]"+"("+this.hashCode()+") "+ "cancel connect device "+address());
            if(mBluetoothGatt !=null){
                mBluetoothGatt.disconnect();
                sleep(200);
                mBluetoothGatt.close();
                mBluetoothGatt =null;
                sleep(200);
            }
            set_state(LDBleDeviceState.DISCONNECTED);
        }
    }
    /**
     * mTaskCancelConnect and mTaskDisconnect are not removed, so a cancel or disconnect that is
     * already posted still runs.
     */
    private void removeConnectTasks(){
        Log.i(TAG,"[removeConnectTasks]");
        mHandlerMainThread.removeCallbacks(mTaskAutoConnect);
        mHandlerMainThread.removeCallbacks(mTaskDirectConnect);
        mHandlerMainThread.removeCallbacks(mTaskConnectFailed);
    }
    @SuppressLint("MissingPermission")
    private void onConnected(BluetoothGatt gatt){
        LDBleDeviceState nextState=LDBleDeviceState.CONNECTED;
        set_state(nextState);
        removeConnectTasks();
        boolean isDoInit=isInitOk();
        Log.i(TAG,"[onConnected]"+"("+this.hashCode()+") "+"device "+address()+" connected, init "+isDoInit);
        synchronized (mLock) {
            if(!isDoInit) {
                Log.i(TAG, "[onConnected](" + this.hashCode() + ") attempting to start service discovery:" + gatt.discoverServices());
            }
        }
        LDBleListener listener=listener_DeviceState();
        if(listener!=null){
            listener.onEvent(new LDBleEventDeviceState(this,nextState));
        }
    }
    /**
     * An interruption or any other exception during the pause is ignored.
     */
    private void sleep(int millis){
        try{Thread.sleep(millis);}catch (Exception e){}
    }
    @SuppressLint("MissingPermission")
    private void onDisconnected(){
        LDBleDeviceState nextState=LDBleDeviceState.DISCONNECTED;
        set_state(nextState);
        removeConnectTasks();
        setInitOk(false);
        setOperationInProgress(true);
        Log.i(TAG,"[onDisconnected]"+"("+this.hashCode()+") "+"device "+address()+" disconnected");
        synchronized (mLock) {
            if(mBluetoothGatt !=null) {
                mBluetoothGatt.close();
                mBluetoothGatt =null;
                sleep(200);
            }
        }
        LDBleListener listener=listener_DeviceState();
        if(listener!=null){
            listener.onEvent(new LDBleEventDeviceState(this,nextState));
        }
    }
    @SuppressLint("MissingPermission")
    private boolean internalEnableNotifications(UUID uuidService, UUID uuidNotification){
        synchronized (mLock) {
            if(mBluetoothGatt ==null) {
                Log.w(TAG,"[internalEnableNotifications] GATT not start yet!");
                return false;
            }
            BluetoothGattService service= mBluetoothGatt.getService(uuidService);
            if(service==null) {
                Log.w(TAG,"[internalEnableNotifications] Service not found!");
                return false;
            }
            BluetoothGattCharacteristic characteristic= service.getCharacteristic(uuidNotification);
            if(characteristic==null) {
                Log.w(TAG,"[internalEnableNotifications] characteristic not found!");
                return false;
            }
            // Only PROPERTY_NOTIFY is accepted; a characteristic that supports indications only is
            // rejected, and no log is written.
            if((characteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_NOTIFY)==0)
                return false;

            boolean notificationSet= mBluetoothGatt.setCharacteristicNotification(characteristic,true);
            Log.i(TAG,"[internalEnableNotifications]"+"("+this.hashCode()+") "+"setCharacteristicNotification "+uuidNotification.toString()+" "+notificationSet);
            if(!notificationSet)
                return false;

            BluetoothGattDescriptor descriptor=characteristic.getDescriptor(CLIENT_CHARACTERISTIC_CONFIG_DESCRIPTOR_UUID);
            if(descriptor==null) {
                Log.w(TAG,"[internalEnableNotifications]"+" getDescriptor CLIENT_CHARACTERISTIC_CONFIG_DESCRIPTOR_UUID null");
                return false;
            }
            // setCharacteristicNotification only enables delivery on the local side; writing
            // ENABLE_NOTIFICATION_VALUE to the config descriptor turns notifications on at the
            // peripheral.
            descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);

            // The parent characteristic's write type is set to WRITE_TYPE_DEFAULT only for the
            // descriptor write and restored right after, so later characteristic writes keep their
            // own type.
            final BluetoothGattCharacteristic parentCharacteristic=descriptor.getCharacteristic();
            final int originalWriteType=parentCharacteristic.getWriteType();
            parentCharacteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT);
            boolean descritporOk= mBluetoothGatt.writeDescriptor(descriptor);
            parentCharacteristic.setWriteType(originalWriteType);
            Log.i(TAG,"[internalEnableNotifications]"+"("+this.hashCode()+") "+"writeDescriptor "+descritporOk);
            return descritporOk;
        }
    }
    @SuppressLint("MissingPermission")
    private boolean internalWriteCharacteristic(UUID uuidService, UUID uuidCharacteristic, int writeType, byte[] value){
        synchronized (mLock) {
            if(mBluetoothGatt ==null) {
                Log.w(TAG,"[internalWriteCharacteristic] GATT not start yet!");
                return false;
            }
            BluetoothGattService service= mBluetoothGatt.getService(uuidService);
            if(service==null) {
                Log.w(TAG,"[internalWriteCharacteristic] Service not found!");
                return false;
            }
            BluetoothGattCharacteristic characteristic= service.getCharacteristic(uuidCharacteristic);
            if(characteristic==null) {
                Log.w(TAG,"[internalWriteCharacteristic] characteristic not found!");
                return false;
            }
            if((characteristic.getProperties() & (BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE))==0) {
                Log.w(TAG,"[internalWriteCharacteristic] characteristic properties is not write!");
                return false;
            }
            characteristic.setValue(value);
            characteristic.setWriteType(writeType);
            boolean isOk= mBluetoothGatt.writeCharacteristic(characteristic);
            return isOk;
        }
    }
}
