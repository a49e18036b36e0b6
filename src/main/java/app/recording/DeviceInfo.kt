package app.recording

import android.annotation.SuppressLint
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCallback
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothManager
import android.bluetooth.BluetoothProfile
import android.bluetooth.le.ScanCallback
import android.bluetooth.le.ScanFilter
import android.bluetooth.le.ScanResult
import android.bluetooth.le.ScanSettings
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.ParcelUuid
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import app.runner.BackgroundTask
import app.runner.DispatchTask
import app.telemetry.TelemetryLogger
import java.util.UUID

/** The Bluetooth heart-rate band that the user wears. */
@SuppressLint("MissingPermission")
class DeviceInfo(val context: Context) {
    var sensor by mutableStateOf<DetectedSensor?>(null)
    var scanning by mutableStateOf(false)
    var onStateChanged: (() -> Unit)? = null
    /** Each heart-rate notification on the main thread: bpm and its RR intervals (ms). */
    var onSamples: ((Int, ArrayList<*>) -> Unit)? = null

    /** Live heart rate (bpm), the connected band's name and serial; null while none is connected. */
    var heartRate by mutableStateOf<Int?>(null)
    var name by mutableStateOf<String?>(null)
    var serial by mutableStateOf<String?>(null)
    /** The serial, else the address of the connected band (shown next to its name). */
    val detail: String? get() = serial ?: gatt?.device?.address
    /** The band's kind: "optik" for a wrist (optical) sensor, otherwise a chest strap. */
    var sensorType: String? = null
    /** The connected band is not the one assigned to the participant. */
    var serialMismatch by mutableStateOf(false)
    /** A training is running: the band cannot be changed. */
    var trainingActive = false
    /** Bands connected before, and a found band whose serial did not match the assignment. */
    var knownBands by mutableStateOf(loadKnown())
    var mismatchedBand by mutableStateOf<DetectedSensor?>(null)

    val bluetoothManager = context.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager
    /** The band's connection; a band reconnected by its saved id (`bantKimlik`) is the [sensor] too. */
    var gatt: BluetoothGatt? = null
        set(value) {
            field = value
            // A connection set while no sensor is known becomes the sensor, with the saved name
            // `bantAd`. In connect the band set right after replaces it.
            if (value != null && sensor == null) sensor = DetectedSensor(value.device.address, prefs.getString("bantAd", null))
        }
    private val main = Handler(Looper.getMainLooper())
    private val prefs get() = context.getSharedPreferences("actiscope", Context.MODE_PRIVATE)

    private val scanCallback = object : ScanCallback() {
        override fun onScanResult(callbackType: Int, result: ScanResult) {
            val found = DetectedSensor(result.device.address, result.scanRecord?.deviceName ?: result.device.name)
            // Scan results arrive off the main thread, so they are handed to the main looper.
            main.post(BackgroundTask(this@DeviceInfo, 5, found))
            // Every result is offered to connect. The first one that matches the assignment stops
            // the scan.
            main.post { connect(found, false) }
        }

        override fun onScanFailed(errorCode: Int) {
            TelemetryLogger.logError("bant taraması başarısız: $errorCode")
            // Clears the scanning flag so a later setActive(true) can start a new scan.
            main.post { setActive(false); onStateChanged?.invoke() }
        }
    }

    val callback = object : BluetoothGattCallback() {
        override fun onConnectionStateChange(g: BluetoothGatt, status: Int, newState: Int) {
            // Services are discovered only once connected; notifications are set up when discovery
            // ends.
            if (newState == BluetoothProfile.STATE_CONNECTED) g.discoverServices()
            else if (newState == BluetoothProfile.STATE_DISCONNECTED) main.post { heartRate = null; onStateChanged?.invoke() }
        }

        override fun onServicesDiscovered(g: BluetoothGatt, status: Int) {
            // A device without the heart-rate service or measurement stays connected but never
            // reports a heart rate.
            val ch = g.getService(HR_SERVICE)?.getCharacteristic(HR_MEASUREMENT) ?: return
            g.setCharacteristicNotification(ch, true)
            // Notifications arrive only when they are enabled both locally and by writing
            // ENABLE_NOTIFICATION_VALUE to the band's CCCD. Without the descriptor only the local
            // switch is set.
            ch.getDescriptor(CCCD)?.let { d ->
                d.value = BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE
                g.writeDescriptor(d)
            }
        }

        // Android releases before 13 call this form, with the bytes in ch.value. It forwards to
        // the newer overload so parsing happens in one place.
        @Deprecated("Deprecated in Java")
        override fun onCharacteristicChanged(g: BluetoothGatt, ch: BluetoothGattCharacteristic) {
            onCharacteristicChanged(g, ch, ch.value ?: return)
        }

        override fun onCharacteristicChanged(g: BluetoothGatt, ch: BluetoothGattCharacteristic, value: ByteArray) {
            if (ch.uuid != HR_MEASUREMENT) return
            val (bpm, rr) = parseHeartRate(value) ?: return
            // GATT callbacks run on a binder thread, so the Compose state is changed on main. The
            // device name is used only when connect left name null.
            main.post { heartRate = bpm; if (name == null) name = g.device.name }
            // Posted after the state update, so on the main queue heartRate is already set when
            // the sample is handled.
            main.post(DispatchTask(bpm, 1, this@DeviceInfo, rr))
        }
    }

    /** Starts (true) or stops (false) the scan for heart-rate bands. */
    fun setActive(active: Boolean) {
        val scanner = bluetoothManager.adapter?.bluetoothLeScanner
        // A scan starts only when none is running and the adapter has an LE scanner. Bluetooth
        // being off leaves it null.
        if (active && !scanning && scanner != null) {
            val filter = ScanFilter.Builder().setServiceUuid(ParcelUuid(HR_SERVICE)).build()
            val settings = ScanSettings.Builder().setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY).build()
            scanner.startScan(listOf(filter), settings, scanCallback)
        } else if (!active && scanning) {
            // Any exception from stopping is ignored, so the flag below still clears.
            try { scanner?.stopScan(scanCallback) } catch (e: Exception) { }
        }
        // Without a scanner this is always false, even when active was asked for.
        scanning = active && scanner != null
    }

    /**
     * Connects to [band]. A band whose name does not carry the assigned serial (`bantSeri`) is
     * only offered ([mismatchedBand]) unless [force] is set; then it is used and marked.
     */
    fun connect(band: DetectedSensor, force: Boolean) {
        val assigned = prefs.getString("bantSeri", "") ?: ""
        // A blank assignment accepts any band. Otherwise the name must contain the serial,
        // ignoring case, so a nameless band never matches.
        val matches = assigned.isBlank() || (band.name ?: "").contains(assigned, ignoreCase = true)
        if (!matches && !force) {
            mismatchedBand = band
            onStateChanged?.invoke()
            return
        }
        // Stops scanning and closes the previous connection, so only one GATT client is held at a
        // time.
        setActive(false)
        gatt?.close()
        val dev: BluetoothDevice = bluetoothManager.adapter.getRemoteDevice(band.address)
        TelemetryLogger.logInfo("bant: bağlanılıyor")
        // autoConnect false asks for a direct connection now, not a background wait.
        gatt = dev.connectGatt(context, false, callback)
        sensor = band
        name = band.name ?: band.address
        // The serial is the last word of a name of two or more words: "Polar H10 ABC123" gives
        // "ABC123", while "H10" gives null.
        serial = band.name?.trim()?.split(' ')?.takeIf { it.size > 1 }?.last()
        serialMismatch = !matches
        mismatchedBand = null
        // Most recent first, one entry per address, at most 5 bands.
        knownBands = (listOf(band) + knownBands.filter { it.address != band.address }).take(5)
        prefs.edit().putString("bantKimlik", band.address).putString("bantAd", band.name)
            .putString("bilinenBantlar", knownBands.joinToString("\n") { it.address + "|" + (it.name ?: "") }).apply()
        onStateChanged?.invoke()
    }

    /** Disconnects and forgets the saved band; the known bands stay offered. */
    fun forget() {
        gatt?.disconnect()
        // Disconnect ends the link and close releases the client. After close this object is not
        // reused.
        gatt?.close()
        gatt = null
        sensor = null
        heartRate = null
        name = null
        serial = null
        serialMismatch = false
        mismatchedBand = null
        // The known-band list (`bilinenBantlar`) is left as it is, so the forgotten band stays
        // offered.
        prefs.edit().remove("bantKimlik").remove("bantAd").apply()
        onStateChanged?.invoke()
    }

    private fun loadKnown(): List<DetectedSensor> =
        (context.getSharedPreferences("actiscope", Context.MODE_PRIVATE).getString("bilinenBantlar", "") ?: "")
            .lines().filter { it.contains('|') }
            .map { DetectedSensor(it.substringBefore('|'), it.substringAfter('|').ifEmpty { null }) }

    companion object {
        /**
         * Bluetooth SIG UUIDs: Heart Rate service 0x180D, Heart Rate Measurement 0x2A37, Client
         * Characteristic Configuration descriptor 0x2902.
         */
        val HR_SERVICE: UUID = UUID.fromString("0000180d-0000-1000-8000-00805f9b34fb")
        val HR_MEASUREMENT: UUID = UUID.fromString("00002a37-0000-1000-8000-00805f9b34fb")
        val CCCD: UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb")

        /**
         * The Heart Rate Measurement (0x2A37): flags, bpm as uint8 or uint16 (flag bit 0), the
         * energy field when flag bit 3 is set, then RR intervals in 1/1024 s when flag bit 4 is
         * set. Returns bpm and the RR intervals in ms; null when the value is too short.
         */
        @JvmStatic
        fun parseHeartRate(v: ByteArray): Pair<Int, ArrayList<Double>>? {
            if (v.size < 2) return null
            val flags = v[0].toInt()
            val wide = flags and 0x01 != 0
            // A 16-bit bpm needs the flags byte plus two bytes.
            if (wide && v.size < 3) return null
            // Little-endian: flags 0x00 then 0x48 gives 72 bpm; flags 0x01 then 0x2C 0x01 gives
            // 300 bpm.
            val bpm = if (wide) u16(v, 1) else v[1].toInt() and 0xFF
            var i = if (wide) 3 else 2
            // Skips the 2-byte energy-expended field; it is not read.
            if (flags and 0x08 != 0) i += 2
            val rr = ArrayList<Double>()
            // Each RR value is two bytes: 1024 gives 1000.0 ms and 820 gives about 800.8 ms. A
            // trailing odd byte is ignored.
            if (flags and 0x10 != 0) while (i + 1 < v.size) { rr.add(u16(v, i) * 1000.0 / 1024.0); i += 2 }
            return bpm to rr
        }

        private fun u16(v: ByteArray, i: Int) = (v[i].toInt() and 0xFF) or ((v[i + 1].toInt() and 0xFF) shl 8)
    }
}
