// Stand-in for the ECG chest-strap device (not available), on Robolectric's Bluetooth shadows.
// It advertises to the app's scans, accepts the app's GATT connection on its ECG service (control
// and data characteristics), answers the control commands, streams a synthetic ECG while the lead
// is on, keeps what it measures out of range (a replay of a broken measurement, heart-rate history)
// for the next connection, and takes firmware updates. Everything runs on the main looper, so
// tests drive it by advancing the Robolectric clock.
package stub.device;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothGatt;
import org.robolectric.shadows.ShadowBluetoothLeScanner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.BooleanSupplier;

public final class EcgDeviceStandIn {
    public static final String MAC = "C0:EC:5A:00:1B:07";
    public static final int HW_MAJOR = 1, HW_MINOR = 0;

    private static final UUID ADV = UUID.fromString("00000788-0000-1000-8000-00805f9b34fb");
    private static final UUID SERVICE = UUID.fromString("10110001-1415-1617-1819-1a1b1c1d1e1f");
    private static final UUID CTRL = UUID.fromString("10110002-1415-1617-1819-1a1b1c1d1e1f");
    private static final UUID DATA = UUID.fromString("10110003-1415-1617-1819-1a1b1c1d1e1f");
    private static final UUID CCCD = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    private static final long TICK_MS = 40;                        // 10 samples at 250 Hz
    private static final int REPLAY_MAX = 5 * 60 * 25;             // five minutes of ECG frames
    private static final long FLASH_MS = 200;                      // writing a firmware block to flash

    private static EcgDeviceStandIn sInstance;

    private final Context ctx;
    private final BluetoothAdapter adapter;
    private final BluetoothDevice device;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final EcgSignal signal = new EcgSignal();
    private final Runnable tickTask = this::tick;
    private long nextTick, ticks;

    // what the strap is and holds
    private String name = "ECG_" + MAC.substring(12, 14) + MAC.substring(15);
    private int battery = 80, fwMajor = 1, fwMinor = 0, fwTest = 0, firstUse;
    private long clockSecs, clockAt;                                // set by the app (0x0B)
    private boolean clockSet, leadOn = true, inRange = true;
    private final Map<Integer, byte[]> lastCtrl = new HashMap<>();

    // the link
    private Link link;
    private final Set<UUID> notifying = new HashSet<>();
    private boolean handshake, leadAcked, offlineSent, streamed;
    private int ecgSerial, sportSerial, syncWait, histSeg, histSerial;

    // measured while out of range
    private boolean buffering;
    private final List<byte[]> replayEcg = new ArrayList<>();
    private final List<Integer> replaySport = new ArrayList<>();
    private final List<Integer> histStart = new ArrayList<>();
    private final List<ByteArrayOutputStream> histWords = new ArrayList<>();
    private ByteArrayOutputStream histCur;

    // firmware update in progress
    private ByteArrayOutputStream fwImage;
    private final byte[] fwBlockBuf = new byte[256 * 17];
    private int fwLen, fwBlock, fwNext;
    private short[] fwNew;

    /** Gives the phone Bluetooth LE and turns it on, grants the Bluetooth and location permissions, and puts the strap in range. */
    public static EcgDeviceStandIn install(Context context) {
        Context app = context.getApplicationContext();
        if (sInstance != null && sInstance.ctx == app) sInstance.uninstall();
        ShadowApplication shadowApp = Shadow.extract((Application) app);
        shadowApp.grantPermissions(Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN,
                Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        ((ShadowPackageManager) Shadow.extract(app.getPackageManager())).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        BluetoothAdapter adapter = ((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        if (!adapter.isEnabled()) {
            ((ShadowBluetoothAdapter) Shadow.extract(adapter)).setState(BluetoothAdapter.STATE_ON);
            app.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED)
                    .putExtra(BluetoothAdapter.EXTRA_PREVIOUS_STATE, BluetoothAdapter.STATE_OFF)
                    .putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_ON));
        }
        sInstance = new EcgDeviceStandIn(app, adapter);
        return sInstance;
    }

    private EcgDeviceStandIn(Context ctx, BluetoothAdapter adapter) {
        this.ctx = ctx;
        this.adapter = adapter;
        device = adapter.getRemoteDevice(MAC);
        ShadowBluetoothDevice shadow = Shadow.extract(device);
        shadow.setName(name);
        shadow.setType(BluetoothDevice.DEVICE_TYPE_LE);
        shadow.setGattConnectionInterceptor(this::onNewGatt);
        nextTick = SystemClock.uptimeMillis();
        main.post(tickTask);
    }

    /** Takes the strap away: drops the link, stops advertising and measuring. */
    public void uninstall() {
        inRange(false);
        main.removeCallbacks(tickTask);
        ((ShadowBluetoothDevice) Shadow.extract(device)).setGattConnectionInterceptor(null);
        if (sInstance == this) sInstance = null;
    }

    /** The rate the wearer's heart settles at (it drifts a few beats around it and swings with breathing). */
    public void heartRate(int bpm) {
        signal.heartRate(bpm);
    }

    public void battery(int percent) {
        battery = percent;
    }

    /** Takes the strap off the chest (true) or puts it on (false); the app is told at once. */
    public void leadOff(boolean off) {
        if (leadOn == !off) return;
        leadOn = !off;
        leadAcked = false;
        if (off) {
            buffering = false;
            histCur = null;
        }
        sendLead();
    }

    /** Moves the strap out of radio range (the link drops) or back in (it advertises and takes a pending connection). */
    public void inRange(boolean in) {
        inRange = in;
        Link l = link;
        if (l == null) return;
        ShadowBluetoothGatt g = Shadow.extract(l.gatt);
        if (!in && l.up) g.notifyDisconnection(MAC);
        else if (in && !l.up && !g.isClosed()) g.notifyConnection(MAC);
    }

    /** Lets the strap's clock and the main looper run in 100 ms steps until done holds; fails after 40 s. */
    public static void run(String what, BooleanSupplier done) {
        run(what, 40, done);
    }

    /** As run(what, done), failing after the given seconds. */
    public static void run(String what, int seconds, BooleanSupplier done) {
        long end = System.currentTimeMillis() + seconds * 1000L;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("not reached: " + what);
            ((ShadowLooper) Shadow.extract(Looper.getMainLooper())).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The last control frame of this type the app wrote to the strap, or null. */
    public byte[] lastCtrl(int type) {
        return lastCtrl.get(type);
    }

    // ---------------------------------------------------------------- radio

    private void tick() {
        nextTick += TICK_MS;
        main.postAtTime(tickTask, nextTick);
        if (++ticks % 10 == 0 && inRange && (link == null || !link.up)) advertise();
        if (ticks % 25 == 0 && !leadAcked) sendLead();
        if (!leadOn) return;
        byte[] ecg = EcgSignal.pack(signal.next(10));
        boolean sport = ticks % 25 == 0 || ticks % 25 == 13;      // 2 Hz
        if (link != null && link.up && notifying.contains(DATA)) {
            streamed = true;
            notifyApp(DATA, frame(33, 0x05).put((byte) ecgSerial++).put(ecg));
            if (sport) notifyApp(DATA, frame(33, 0x06).put((byte) sportSerial++).put((byte) signal.intensity()));
        } else if (buffering && replayEcg.size() < REPLAY_MAX) {  // kept with the serials they would have had
            replayEcg.add(ByteBuffer.allocate(16).put((byte) ecgSerial++).put(ecg).array());
            if (sport) replaySport.add(sportSerial++ << 8 | signal.intensity());
        } else if (clockSet && (link == null || !link.up)) {
            for (int rr : signal.rr) {
                if (histCur == null) {
                    histCur = new ByteArrayOutputStream();
                    histWords.add(histCur);
                    histStart.add((int) now());
                }
                int word = Math.min(rr, 0x0FFF) | signal.intensity() << 12;
                histCur.write(word);
                histCur.write(word >> 8);
            }
        }
        signal.rr.clear();
    }

    private void advertise() {
        BluetoothLeScanner scanner = adapter.getBluetoothLeScanner();
        if (scanner == null) return;
        ScanResult result = null;
        ShadowBluetoothLeScanner shadow = Shadow.extract(scanner);
        for (ShadowBluetoothLeScanner.ScanParams p : new ArrayList<>(shadow.getActiveScans())) {
            if (p.scanCallback() == null) continue;
            if (result == null) result = scanResult();
            boolean match = p.scanFilters() == null || p.scanFilters().isEmpty();
            if (!match) for (ScanFilter f : p.scanFilters()) match |= f.matches(result);
            if (match) p.scanCallback().onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result);
        }
    }

    /** Flags, the advertised 16-bit service, manufacturer data (company 0xFFFF, the MAC) and the name. */
    private ScanResult scanResult() {
        byte[] n = name.getBytes(StandardCharsets.UTF_8);
        ByteBuffer b = ByteBuffer.allocate(3 + 4 + 10 + 2 + n.length).order(ByteOrder.LITTLE_ENDIAN);
        b.put(new byte[]{2, 0x01, 0x06});
        b.put(new byte[]{3, 0x03}).putShort((short) (ADV.getMostSignificantBits() >>> 32));
        b.put(new byte[]{9, (byte) 0xFF}).putShort((short) 0xFFFF);
        for (String part : MAC.split(":")) b.put((byte) Integer.parseInt(part, 16));
        b.put((byte) (n.length + 1)).put((byte) 0x09).put(n);
        return new ScanResult(device, 0x11, BluetoothDevice.PHY_LE_1M, 0, ScanResult.SID_NOT_PRESENT,
                ScanResult.TX_POWER_NOT_PRESENT, -60, 0, ScanRecord.parseFromBytes(b.array()),
                SystemClock.elapsedRealtimeNanos());
    }

    /** The app called connectGatt on the strap: serve it the ECG service and connect if in range. */
    private void onNewGatt(BluetoothGatt gatt) {
        ShadowBluetoothGatt g = Shadow.extract(gatt);
        Link l = new Link(gatt, g.getGattCallback());
        g.setGattCallback(l);
        BluetoothGattService service = new BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        for (UUID uuid : new UUID[]{CTRL, DATA}) {
            BluetoothGattCharacteristic c = new BluetoothGattCharacteristic(uuid,
                    BluetoothGattCharacteristic.PROPERTY_NOTIFY | BluetoothGattCharacteristic.PROPERTY_WRITE
                            | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE,
                    BluetoothGattCharacteristic.PERMISSION_WRITE);
            c.addDescriptor(new BluetoothGattDescriptor(CCCD,
                    BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
            service.addCharacteristic(c);
            g.allowCharacteristicNotification(c);
        }
        g.addDiscoverableService(service);
        link = l;
        main.postDelayed(() -> {
            if (link == l && inRange && !l.up && !g.isClosed()) g.notifyConnection(MAC);
        }, 50);
    }

    private void linkUp() {
        notifying.clear();
        handshake = leadAcked = offlineSent = streamed = false;
        syncWait = 0;
        histCur = null;
    }

    private void linkDown() {
        buffering = leadOn && streamed;
        notifying.clear();
        handshake = leadAcked = streamed = false;
        syncWait = 0;
        fwImage = null;
    }

    /** A notification from the strap, delivered as the radio would: after the current call returns. */
    private void notifyApp(UUID uuid, ByteBuffer frame) {
        byte[] f = seal(frame);
        Link l = link;
        main.post(() -> {
            if (l != link || !l.up || !notifying.contains(uuid)) return;
            BluetoothGattCharacteristic c = l.gatt.getService(SERVICE).getCharacteristic(uuid);
            c.setValue(f);
            l.app.onCharacteristicChanged(l.gatt, c);
        });
    }

    /** The app's side of one GATT connection; the shadow calls it, it tells the strap and passes the call on. */
    private final class Link extends BluetoothGattCallback {
        final BluetoothGatt gatt;
        final BluetoothGattCallback app;
        boolean up;

        Link(BluetoothGatt gatt, BluetoothGattCallback app) {
            this.gatt = gatt;
            this.app = app;
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int state) {
            if (link == this && state == BluetoothProfile.STATE_CONNECTED && !up) {
                up = true;
                linkUp();
            } else if (link == this && state == BluetoothProfile.STATE_DISCONNECTED && up) {
                up = false;
                linkDown();
            }
            main.post(() -> app.onConnectionStateChange(g, status, state));
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            main.post(() -> app.onServicesDiscovered(g, status));
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor d, int status) {
            if (link == this && d.getUuid().equals(CCCD)) {
                if (Arrays.equals(d.getValue(), BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE)) {
                    notifying.add(d.getCharacteristic().getUuid());
                } else {
                    notifying.remove(d.getCharacteristic().getUuid());
                }
            }
            main.post(() -> app.onDescriptorWrite(g, d, status));
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
            byte[] f = c.getValue().clone();
            main.post(() -> app.onCharacteristicWrite(g, c, status));
            if (link == this && up) receive(c.getUuid(), f);
        }

        @Override
        public void onMtuChanged(BluetoothGatt g, int mtu, int status) {
            main.post(() -> app.onMtuChanged(g, mtu, status));
        }
    }

    // ---------------------------------------------------------------- protocol

    /** Frames are 20 bytes (control) or 33 (data); the last byte is the sum of the others. */
    private static ByteBuffer frame(int len, int type) {
        return ByteBuffer.allocate(len).order(ByteOrder.LITTLE_ENDIAN).put((byte) type);
    }

    private static byte[] seal(ByteBuffer b) {
        byte[] f = b.array();
        byte sum = 0;
        for (int i = 0; i < f.length - 1; i++) sum += f[i];
        f[f.length - 1] = sum;
        return f;
    }

    private long now() {
        return clockSecs + (SystemClock.uptimeMillis() - clockAt) / 1000;
    }

    private void receive(UUID uuid, byte[] f) {
        if ((f.length != 20 && f.length != 33) || !Arrays.equals(f, seal(ByteBuffer.wrap(f.clone())))) return;
        ByteBuffer in = ByteBuffer.wrap(f).order(ByteOrder.LITTLE_ENDIAN);
        int type = in.get() & 0xFF;
        if (uuid.equals(DATA)) {
            onData(type, in);
            return;
        }
        lastCtrl.put(type, f);
        switch (type) {
            case 0x01:  // handshake: sample rate, sport rate
                handshake = true;
                reply(frame(20, 0x01).putShort((short) EcgSignal.RATE).putShort((short) 2));
                sendLead();
                break;
            case 0x02:
                reply(frame(20, 0x02).put((byte) battery));
                break;
            case 0x04:  // firmware major, minor, test; hardware major, minor
                reply(frame(20, 0x04).putShort((short) fwMajor).putShort((short) fwMinor).putShort((short) fwTest)
                        .putShort((short) HW_MAJOR).putShort((short) HW_MINOR));
                break;
            case 0x05:
                reply(text(0x05, name));
                break;
            case 0x06: {
                int len = 0;
                while (len < 18 && f[1 + len] != 0) len++;
                name = new String(f, 1, len, StandardCharsets.UTF_8);
                ((ShadowBluetoothDevice) Shadow.extract(device)).setName(name);
                break;
            }
            case 0x07:
                reply(text(0x07, "ECG01"));
                break;
            case 0x08:  // standby time left, seconds
                reply(frame(20, 0x08).putLong(battery * 7200L));
                break;
            case 0x0A:  // the app took the lead status
                leadAcked = true;
                if (!offlineSent) {
                    offlineSent = true;
                    startOfflineSync();
                }
                break;
            case 0x0B:
                clockSecs = in.getInt() & 0xFFFFFFFFL;
                clockAt = SystemClock.uptimeMillis();
                clockSet = true;
                break;
            case 0x0E:  // update begin: new version, image lengths; the strap asks for image 0
                fwNew = new short[]{in.getShort(), in.getShort(), in.getShort()};
                fwLen = in.getInt();
                fwImage = new ByteArrayOutputStream();
                fwBlock = fwNext = 0;
                reply(frame(20, 0x0E).putInt(0).putInt(0));
                break;
            case 0x0F: {  // update data: serial, 17 bytes
                int s = f[1] & 0xFF;
                if (fwImage != null && s <= fwNext) {
                    System.arraycopy(f, 2, fwBlockBuf, s * 17, 17);
                    if (s == fwNext) fwNext++;
                }
                break;
            }
            case 0x20: {  // update confirm: block, last serial -> 0, or 1 with the serial to resend from
                short seq = in.getShort();
                int last = in.get() & 0xFF;
                if (fwImage == null || seq != fwBlock) break;
                boolean ok = fwNext == last + 1;
                if (ok) {
                    fwImage.write(fwBlockBuf, 0, fwNext * 17);
                    fwBlock++;
                    fwNext = 0;
                }
                ByteBuffer answer = frame(20, 0x20).putShort(seq).put((byte) (ok ? last : fwNext)).putInt(ok ? 0 : 1);
                main.postDelayed(() -> reply(answer), FLASH_MS);   // answered once the block is in flash
                break;
            }
            case 0x10: {  // update end: MD5 of the image
                boolean ok = false;
                if (fwImage != null && fwImage.size() >= fwLen) {
                    try {
                        byte[] md5 = MessageDigest.getInstance("MD5").digest(Arrays.copyOf(fwImage.toByteArray(), fwLen));
                        ok = Arrays.equals(md5, Arrays.copyOfRange(f, 1, 17));
                    } catch (Exception e) {
                        ok = false;
                    }
                }
                if (ok) {
                    fwMajor = fwNew[0];
                    fwMinor = fwNew[1];
                    fwTest = fwNew[2];
                }
                fwImage = null;
                reply(frame(20, 0x10).putInt(ok ? 0 : 1).putShort((short) fwMajor).putShort((short) fwMinor)
                        .putShort((short) fwTest));
                break;
            }
            case 0x1A:  // vibrate on link (0 yes, 1 no)
                reply(frame(20, 0x1A).put(f[1]));
                break;
            case 0x1B:  // time of first use: used flag, seconds
                reply(frame(20, 0x1B).put((byte) (firstUse != 0 ? 1 : 0)).putInt(firstUse));
                break;
            case 0x1C:  // set time of first use -> seconds kept, status 0
                if (f[1] == 1 && firstUse == 0) firstUse = in.getInt(2);
                reply(frame(20, 0x1C).putInt(firstUse).put((byte) 0));
                break;
            case 0x21:
                reply(frame(20, 0x21).putLong(Long.parseLong(MAC.replace(":", ""), 16)));
                break;
            case 0x22:  // connection parameters: fast, min and max interval, latency, supervision timeout
                reply(frame(20, 0x22).put((byte) 1).putShort((short) 24).putShort((short) 40).putShort((short) 0)
                        .putShort((short) 400));
                break;
            default:    // 0x0C heart-rate alert, 0x0D alert vibration: kept in lastCtrl
                break;
        }
    }

    private void reply(ByteBuffer frame) {
        notifyApp(CTRL, frame);
    }

    private static ByteBuffer text(int type, String s) {
        byte[] b = s.getBytes(StandardCharsets.UTF_8);
        return frame(20, type).put(b, 0, Math.min(18, b.length));
    }

    private void sendLead() {
        if (link != null && link.up && handshake && notifying.contains(CTRL)) {
            reply(frame(20, 0x0A).put((byte) (leadOn ? 0 : 1)).put((byte) 0));
        }
    }

    /** After a reconnect: first the replay of the broken measurement, then the heart-rate history. */
    private void startOfflineSync() {
        buffering = false;
        if (!replayEcg.isEmpty()) {
            syncWait = 0x10;
            notifyApp(DATA, frame(33, 0x10).put((byte) 0));
        } else {
            startHistory();
        }
    }

    private void startHistory() {
        histCur = null;
        if (histWords.isEmpty()) return;
        syncWait = 0x01;
        notifyApp(DATA, frame(33, 0x01).putShort((short) histWords.size()));
    }

    private void sendHistorySeg(int seg) {
        histSeg = seg;
        syncWait = 0x15;
        notifyApp(DATA, frame(33, 0x15).putShort((short) seg).putInt(histWords.get(seg).size()).putInt(histStart.get(seg)));
    }

    /** The app's answers on the data characteristic, each moving an offline sync one step on. */
    private void onData(int type, ByteBuffer in) {
        if (type != syncWait) return;
        syncWait = 0;
        switch (type) {
            case 0x10:  // replay begin answer: 0 accepted, 1 refused
                if (in.get() == 0) {
                    syncWait = 0x14;
                    notifyApp(DATA, frame(33, 0x14).putShort((short) 0));
                } else {
                    replayEcg.clear();
                    replaySport.clear();
                    startHistory();
                }
                break;
            case 0x14:  // segment taken: the frames, then the end
                for (byte[] e : replayEcg) notifyApp(DATA, frame(33, 0x12).put(e));
                for (int v : replaySport) notifyApp(DATA, frame(33, 0x13).put((byte) (v >> 8)).put((byte) v));
                replayEcg.clear();
                replaySport.clear();
                syncWait = 0x11;
                notifyApp(DATA, frame(33, 0x11));
                break;
            case 0x11:
                startHistory();
                break;
            case 0x01:
                histSerial = 0;
                sendHistorySeg(0);
                break;
            case 0x15: {  // segment taken: its RR words, 16 bytes a frame, then the next segment or the end
                byte[] words = histWords.get(histSeg).toByteArray();
                for (int i = 0; i < words.length; i += 16) {
                    notifyApp(DATA, frame(33, 0x02).put((byte) histSerial++).put(words, i, Math.min(16, words.length - i)));
                }
                if (histSeg + 1 < histWords.size()) {
                    sendHistorySeg(histSeg + 1);
                } else {
                    syncWait = 0x03;
                    notifyApp(DATA, frame(33, 0x03));
                }
                break;
            }
            case 0x03:
                histWords.clear();
                histStart.clear();
                break;
            default:
                break;
        }
    }
}
