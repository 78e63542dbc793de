package cn.dranorex.ldhealth;

import static cn.nortevex.ldlogic.BusinessLogicLayer.User.ServerSession.await;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import cn.dranorex.ldhealth.bus.RxBus2;
import cn.nortevex.ldlogic.BusinessLogicLayer.Device.LDDeviceStore;
import cn.nortevex.ldlogic.DataAccessLayer.Model.Device.LLModelDevice;
import cn.nortevex.ldlogic.sdkapi.LDDeviceDataManager;
import rx.Subscription;

/** Test helper: pairs the strap stand-in as the add-device page does, and lets strap time pass. */
public final class Strap {
    private Strap() {
    }

    /** Lets the strap's clock and the main looper run on by the given seconds. */
    public static void pass(int seconds) {
        for (int s = 0; s < seconds; s++) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Lets the given seconds pass on the wall clock too (the app dates measurements by it). */
    public static void wallClock(int seconds) {
        java.time.Instant end = java.time.Instant.now().plusSeconds(seconds);
        while (java.time.Instant.now().isBefore(end)) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Waits, letting strap time run, until done holds. */
    public static void until(String what, java.util.function.BooleanSupplier done) {
        await(what, () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return done.getAsBoolean();
        });
    }

    /** Found by the scan, kept, made the default device and connected. */
    public static void pair() {
        AtomicReference<LLModelDevice> found = new AtomicReference<>();
        AtomicReference<LLModelDevice> connected = new AtomicReference<>();
        Subscription discover = RxBus2.getInstance().observeEvent(LLModelDevice.class, "device_discover").subscribe(found::set);
        Subscription connect = RxBus2.getInstance().observeEvent(LLModelDevice.class, "device_connected").subscribe(connected::set);
        LDDeviceDataManager.sharedInstance().startScanDevice();
        until("device_discover", () -> found.get() != null);
        new LDDeviceStore().addDevice(found.get());
        LDDeviceDataManager.sharedInstance().disconnectDevice();
        new LDDeviceStore().setDeviceDefault(found.get());
        until("device_connected", () -> connected.get() != null);
        pass(3);
        RxBus2.unsubscribeAll(discover, connect);
    }

    /** Found by the scan and connected, as the device connect page does. */
    public static void connect() {
        AtomicReference<LLModelDevice> found = new AtomicReference<>();
        Subscription discover = RxBus2.getInstance().observeEvent(LLModelDevice.class, "device_discover").subscribe(found::set);
        LDDeviceDataManager.sharedInstance().startScanDevice();
        until("device_discover", () -> found.get() != null);
        RxBus2.unsubscribeAll(discover);
        LDDeviceDataManager.sharedInstance().connectDevice(found.get());
    }

    /** Every view of the given class under view, shown or not. */
    public static <T extends View> List<T> all(View view, Class<T> type) {
        List<T> out = new ArrayList<>();
        all(view, type, out);
        return out;
    }

    private static <T extends View> void all(View view, Class<T> type, List<T> out) {
        if (type.isInstance(view)) out.add(type.cast(view));
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            all(((ViewGroup) view).getChildAt(i), type, out);
        }
    }
}
