/*
 * Stands in for the FastBle library (com.clj.fastble, not served) class BleManager: connects to BLE
 * devices and reads, writes and listens to their characteristics through Android's BluetoothGatt.
 */
package com.clj.fastble;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.clj.fastble.callback.BleGattCallback;
import com.clj.fastble.callback.BleNotifyCallback;
import com.clj.fastble.callback.BleReadCallback;
import com.clj.fastble.callback.BleScanCallback;
import com.clj.fastble.callback.BleWriteCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.data.BleScanState;
import com.clj.fastble.exception.BleException;
import com.clj.fastble.scan.BleScanRuleConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

@SuppressLint("MissingPermission")
public class BleManager {
    private static final UUID CLIENT_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    private static final BleManager INSTANCE = new BleManager();

    private final Map<String, Connection> connections = new HashMap<>();
    private Context context;
    private BleScanRuleConfig scanRule = new BleScanRuleConfig();
    private Handler handler;
    private Scan scan;

    public static BleManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
        this.handler = new Handler(Looper.getMainLooper());
    }

    public void initScanRule(BleScanRuleConfig config) {
        scanRule = config;
    }

    public boolean isBlueEnable() {
        BluetoothAdapter adapter = adapter();
        return adapter != null && adapter.isEnabled();
    }

    /** Scans for the rule's time, handing on each new device whose advertised name the rule keeps. */
    public void scan(BleScanCallback callback) {
        // A running scan is ended and replaced here; FastBle refuses the new one with
        // onScanStarted(false). With Bluetooth off, FastBle sends no onScanFinished, unlike this
        // stub.
        cancelScan();
        BluetoothAdapter adapter = adapter();
        BluetoothLeScanner scanner = adapter == null || !adapter.isEnabled() ? null : adapter.getBluetoothLeScanner();
        if (scanner == null) {
            callback.onScanStarted(false);
            callback.onScanFinished(new ArrayList<>());
            return;
        }
        scan = new Scan(scanner, callback);
        callback.onScanStarted(true);
        scanner.startScan(scan);
        // The end is posted for any time-out, so zero ends the scan at once; FastBle posts no end
        // for a time-out of zero or less.
        handler.postDelayed(scan::finish, scanRule.getScanTimeOut());
    }

    public BleScanState getScanSate() {
        return scan == null ? BleScanState.STATE_IDLE : BleScanState.STATE_SCANNING;
    }

    public void cancelScan() {
        if (scan != null) {
            scan.finish();
        }
    }

    private BluetoothAdapter adapter() {
        BluetoothManager manager = context == null ? null : context.getSystemService(BluetoothManager.class);
        return manager == null ? null : manager.getAdapter();
    }

    private boolean keeps(String name) {
        if (scanRule.getDeviceNames().length == 0) {
            return true;
        }
        for (String wanted : scanRule.getDeviceNames()) {
            if (name != null && (scanRule.isFuzzy() ? name.contains(wanted) : name.equals(wanted))) {
                return true;
            }
        }
        return false;
    }

    /** One running scan: finishes once, on its time-out or when cancelled. */
    private final class Scan extends ScanCallback {
        final BluetoothLeScanner scanner;
        final BleScanCallback callback;
        final List<BleDevice> found = new ArrayList<>();

        Scan(BluetoothLeScanner scanner, BleScanCallback callback) {
            this.scanner = scanner;
            this.callback = callback;
        }

        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            String mac = result.getDevice().getAddress();
            for (BleDevice device : found) {
                if (device.getMac().equals(mac)) {
                    return;
                }
            }
            if (keeps(result.getDevice().getName())) {
                BleDevice device = new BleDevice(result.getDevice(), result.getRssi(),
                        result.getScanRecord() == null ? null : result.getScanRecord().getBytes());
                found.add(device);
                handler.post(() -> callback.onScanning(device));
            }
        }

        void finish() {
            if (scan != this) {
                return;
            }
            scan = null;
            handler.removeCallbacksAndMessages(null);
            scanner.stopScan(this);
            callback.onScanFinished(new ArrayList<>(found));
        }
    }

    /**
     * Unlike FastBle, there is no check that Bluetooth is on and no connect time-out, so a failure
     * comes only from the GATT state change.
     */
    public BluetoothGatt connect(BleDevice bleDevice, BleGattCallback callback) {
        callback.onStartConnect();
        Connection connection = new Connection(bleDevice, callback);
        connection.gatt = bleDevice.getDevice().connectGatt(context, false, connection);
        synchronized (connections) {
            connections.put(bleDevice.getMac(), connection);
        }
        return connection.gatt;
    }

    public boolean isConnected(BleDevice bleDevice) {
        Connection connection = connection(bleDevice);
        return connection != null && connection.connected;
    }

    /**
     * The GATT is closed at once here; FastBle closes it only when the disconnected state arrives,
     * then reports onDisConnected as active.
     */
    public void disconnect(BleDevice bleDevice) {
        Connection connection;
        synchronized (connections) {
            connection = connections.remove(bleDevice.getMac());
        }
        if (connection != null) {
            connection.active = true;
            connection.gatt.disconnect();
            connection.gatt.close();
        }
    }

    public void destroy() {
        Connection[] all;
        synchronized (connections) {
            all = connections.values().toArray(new Connection[0]);
        }
        for (Connection connection : all) {
            disconnect(connection.device);
        }
    }

    /**
     * There is no operate time-out here, unlike FastBle, so a read or write whose GATT answer
     * never comes is never failed.
     */
    public void read(BleDevice bleDevice, String service, String characteristic, BleReadCallback callback) {
        Connection connection = connection(bleDevice);
        BluetoothGattCharacteristic c = characteristic(connection, service, characteristic);
        if (c == null) {
            callback.onReadFailure(new BleException(102, "characteristic not found"));
            return;
        }
        connection.reads.put(c.getUuid(), callback);
        if (!connection.gatt.readCharacteristic(c)) {
            connection.reads.remove(c.getUuid());
            callback.onReadFailure(new BleException(101, "read failed"));
        }
    }

    /**
     * Success is reported at once, even with no descriptor or a failed descriptor write; FastBle
     * fails the call then, and otherwise waits for the descriptor write's answer.
     */
    public void notify(BleDevice bleDevice, String service, String characteristic, BleNotifyCallback callback) {
        Connection connection = connection(bleDevice);
        BluetoothGattCharacteristic c = characteristic(connection, service, characteristic);
        if (c == null || !connection.gatt.setCharacteristicNotification(c, true)) {
            callback.onNotifyFailure(new BleException(102, "characteristic not found"));
            return;
        }
        connection.notifies.put(c.getUuid(), callback);
        BluetoothGattDescriptor descriptor = c.getDescriptor(CLIENT_CONFIG);
        if (descriptor != null) {
            descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
            connection.gatt.writeDescriptor(descriptor);
        }
        callback.onNotifySuccess();
    }

    /**
     * Only the local notification switch is turned off; FastBle also writes the disable value to
     * the descriptor.
     */
    public boolean stopNotify(BleDevice bleDevice, String service, String characteristic) {
        Connection connection = connection(bleDevice);
        BluetoothGattCharacteristic c = characteristic(connection, service, characteristic);
        if (c == null) {
            return false;
        }
        connection.notifies.remove(c.getUuid());
        return connection.gatt.setCharacteristicNotification(c, false);
    }

    /**
     * The data goes in one write, reported as packet 1 of 1; FastBle splits data into 20-byte
     * packets by default and reports each one.
     */
    public void write(BleDevice bleDevice, String service, String characteristic, byte[] data, BleWriteCallback callback) {
        Connection connection = connection(bleDevice);
        BluetoothGattCharacteristic c = characteristic(connection, service, characteristic);
        if (c == null) {
            callback.onWriteFailure(new BleException(102, "characteristic not found"));
            return;
        }
        connection.writes.put(c.getUuid(), callback);
        c.setValue(data);
        if (!connection.gatt.writeCharacteristic(c)) {
            connection.writes.remove(c.getUuid());
            callback.onWriteFailure(new BleException(101, "write failed"));
        }
    }

    private Connection connection(BleDevice bleDevice) {
        synchronized (connections) {
            return connections.get(bleDevice.getMac());
        }
    }

    private static BluetoothGattCharacteristic characteristic(Connection connection, String service, String characteristic) {
        if (connection == null || !connection.connected) {
            return null;
        }
        BluetoothGattService s = connection.gatt.getService(UUID.fromString(service));
        return s == null ? null : s.getCharacteristic(UUID.fromString(characteristic));
    }

    /** One device's connection: GATT events go to the callbacks waiting on each characteristic. */
    private static final class Connection extends BluetoothGattCallback {
        final BleDevice device;
        final BleGattCallback callback;
        final Map<UUID, BleReadCallback> reads = new HashMap<>();
        final Map<UUID, BleWriteCallback> writes = new HashMap<>();
        final Map<UUID, BleNotifyCallback> notifies = new HashMap<>();
        BluetoothGatt gatt;
        volatile boolean connected;
        volatile boolean active;

        Connection(BleDevice device, BleGattCallback callback) {
            this.device = device;
            this.callback = callback;
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                gatt.discoverServices();
            } else if (connected) {
                connected = false;
                callback.onDisConnected(active, device, gatt, status);
            } else {
                callback.onConnectFail(device, new BleException(status, "connect failed"));
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            if (status == BluetoothGatt.GATT_SUCCESS) {
                connected = true;
                callback.onConnectSuccess(device, gatt, status);
            } else {
                callback.onConnectFail(device, new BleException(status, "no services"));
            }
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic c, int status) {
            BleReadCallback read = reads.remove(c.getUuid());
            if (read == null) {
                return;
            }
            if (status == BluetoothGatt.GATT_SUCCESS) {
                read.onReadSuccess(c.getValue());
            } else {
                read.onReadFailure(new BleException(status, "read failed"));
            }
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic c, int status) {
            BleWriteCallback write = writes.remove(c.getUuid());
            if (write == null) {
                return;
            }
            if (status == BluetoothGatt.GATT_SUCCESS) {
                write.onWriteSuccess(1, 1, c.getValue());
            } else {
                write.onWriteFailure(new BleException(status, "write failed"));
            }
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic c) {
            BleNotifyCallback notify = notifies.get(c.getUuid());
            if (notify != null) {
                notify.onCharacteristicChanged(c.getValue());
            }
        }
    }
}
