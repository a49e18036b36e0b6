/*
 * Runs a startup sequence for the band. First it checks the Bluetooth permissions required on the
 * running Android level. If they are granted, a band address is stored and no GATT link exists
 * yet, it opens an auto-reconnecting GATT connection to the stored band. It then runs
 * VersionChecker on the IO dispatcher and writes the result into bandIdState. After a three-second
 * pause it runs SensorSync on IO and stores SensorAssignment.sensorNumber into sensorNoState.
 * These later steps run whether or not permissions were granted or the connection succeeded.
 */
package app.i18n

import android.Manifest
import android.bluetooth.BluetoothDevice
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.compose.runtime.MutableState
import androidx.core.content.ContextCompat
import app.recording.DeviceInfo
import app.telemetry.SensorAssignment
import app.telemetry.TelemetryLogger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

class BandAutoConnector(
    private val context: Context,
    private val device: DeviceInfo,
    private val bandIdState: MutableState<String?>,
    private val sensorNoState: MutableState<Int?>
) {
    suspend fun connect(scope: CoroutineScope): Unit {
        // Android 12 (S) and later gate Bluetooth behind BLUETOOTH_SCAN and BLUETOOTH_CONNECT;
        // older levels need only fine location.
        val perms = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
            arrayOf(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT)
        else
            arrayOf(Manifest.permission.ACCESS_FINE_LOCATION)
        val ok = perms.all { ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED }
        if (ok) {
            // izin tamam → kayıtlı bantla bağlan
            val c = device.context
            val prefs = c.getSharedPreferences("actiscope", Context.MODE_PRIVATE)
            val kimlik = prefs.getString("bantKimlik", "") ?: ""
            // A non-null device.gatt means a link already exists, so no second connection is
            // opened over it.
            if (kimlik.isNotEmpty() && device.gatt == null) {
                // getRemoteDevice throws on a malformed address; the catch turns that into null so
                // the method goes on to the later steps.
                val dev: BluetoothDevice? = try {
                    device.bluetoothManager.adapter?.getRemoteDevice(kimlik)
                } catch (e: Exception) { null }
                if (dev != null) {
                    TelemetryLogger.logInfo("bant: kayıtlıya bağlanılıyor")
                    try {
                        // autoConnect true asks the stack to connect whenever the band comes into
                        // range, rather than failing at once.
                        device.gatt = dev.connectGatt(c, true, device.callback)
                    } catch (e: Exception) { TelemetryLogger.logError("bant bağlanamadı: ${e.message}") }
                }
            }
        }

        // The value stored here is the newer server version string, or null, as returned by
        // VersionChecker.check.
        bandIdState.value = withContext(Dispatchers.IO) { VersionChecker(context).check(this) }
        delay(3000)
        withContext(Dispatchers.IO) { SensorSync(context).sync(this) }
        sensorNoState.value = SensorAssignment.sensorNumber(context)
    }
}
