/*
 * Checks how heart-rate samples travel from a Bluetooth band into a recording session: raw 0x2A37
 * bytes go through the shadow GATT callback of a DeviceInfo connection, are parsed into bpm and RR
 * intervals, and reach a SampleRecorder that writes rows and keeps calorie totals. Each test
 * writes weight, age and sex into the shared "actiscope" preferences before its samples arrive,
 * and the session must be in the KAYIT phase with a gyroWriter set for rows to be written.
 */
package app.recording

import android.bluetooth.BluetoothGattCharacteristic
import android.content.Context
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import app.i18n.SampleRecorder
import java.io.StringWriter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The rules the band's samples rest on: the 0x2A37 measurement and the Keytel calories. */
@RunWith(RobolectricTestRunner::class)
@Suppress("UNCHECKED_CAST")
class HeartRateSamplesTest {
    private val ctx = ApplicationProvider.getApplicationContext<Context>()
    private val prefs = ctx.getSharedPreferences("actiscope", Context.MODE_PRIVATE)

    @Test
    fun bandSamplesAreRecordedWithCalories() {
        prefs.edit().putFloat("profilKilo", 70f).putInt("profilYas", 30).putBoolean("profilKadin", false).commit()
        val session = RecordingSession(ctx)
        session.state = ActivityPhase.KAYIT
        val rows = StringWriter()
        session.gyroWriter = rows
        val device = DeviceInfo(ctx)
        device.onSamples = SampleRecorder(session) as (Int, ArrayList<*>) -> Unit
        device.connect(DetectedSensor("00:11:22:33:44:99", "Polar H10 A1B2C3"), false)
        val gatt = device.gatt!!
        val ch = BluetoothGattCharacteristic(DeviceInfo.HR_MEASUREMENT, BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0)
        val feed = shadowOf(gatt).gattCallback
        // Flags 0x10 set the RR bit with a one-byte bpm, so 120 is the rate; the RR values 0x0400
        // and 0x0200 are little-endian 1024 and 512 in 1/1024 s units, giving 1000 and 500 ms.
        feed.onCharacteristicChanged(gatt, ch, byteArrayOf(0x10, 120, 0x00, 0x04, 0x00, 0x02))
        // Runs whatever the callback queued on the main looper before the next sample is sent.
        shadowOf(Looper.getMainLooper()).idle()
        // Moves the previous sample half a minute into the past, so the next sample counts 30 s of
        // effort; this is the division by 2 in the calorie check.
        session.sarMetLastSampleMs -= 30_000
        // Flags 0x00 mean a one-byte rate and no RR field; 140.toByte() is stored as -116 and must
        // be read as unsigned to give 140.
        feed.onCharacteristicChanged(gatt, ch, byteArrayOf(0x00, 140.toByte()))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(140, device.heartRate)
        // Three rows: one for each RR interval of the first sample and one for the sample that
        // carried none.
        assertEquals(3, session.heartRateCount)
        // Only the text after the first comma is compared, which is the bpm and then either the RR
        // interval in ms or nothing.
        assertEquals(listOf(",120,1000.0", ",120,500.0", ",140,"), rows.toString().lines().filter { it.isNotEmpty() }.map { it.substring(it.indexOf(',')) })
        assertEquals(140, session.workoutHrMax)
        // Only the 30 s before the 140 bpm sample is counted: (−55.0969 + 88.326 + 13.916 + 6.051)
        // / 4.184 / 2 ≈ 6.36 kcal.
        assertEquals((-55.0969 + 0.6309 * 140 + 0.1988 * 70 + 0.2017 * 30) / 4.184 / 2, session.workoutMetKcal, 0.05)
    }

    @Test
    fun parsesTheHeartRateMeasurement() {
        // uint8 bpm, two RR intervals (1024/1024 s and 512/1024 s)
        val (bpm, rr) = DeviceInfo.parseHeartRate(byteArrayOf(0x10, 72, 0x00, 0x04, 0x00, 0x02))!!
        assertEquals(72, bpm)
        assertEquals(listOf(1000.0, 500.0), rr)
        // uint16 bpm (300) with the energy field before one RR interval
        val (wide, rr2) = DeviceInfo.parseHeartRate(byteArrayOf(0x19, 0x2C, 0x01, 0x10, 0x00, 0x00, 0x01))!!
        assertEquals(300, wide)
        assertEquals(listOf(250.0), rr2)
        // A valid measurement with no RR bit gives an empty interval list, not null.
        assertEquals(0, DeviceInfo.parseHeartRate(byteArrayOf(0x00, 60))!!.second.size)
        // Bit 0 promises a two-byte rate but only one byte follows, so parsing gives null.
        assertNull(DeviceInfo.parseHeartRate(byteArrayOf(0x01, 60)))
    }

    /** A KAYIT session whose last sample was half a minute ago, fed one sample of 150 bpm. */
    private fun halfMinuteAt150(): RecordingSession {
        val session = RecordingSession(ctx)
        session.state = ActivityPhase.KAYIT
        session.gyroWriter = StringWriter()
        // Unlike the band test, the recorder is called directly here, with no device and no RR
        // intervals.
        session.sarMetLastSampleMs = System.currentTimeMillis() - 30_000
        SampleRecorder(session)(150, emptyList())
        return session
    }

    @Test
    fun caloriesFollowKeytelPerSex() {
        prefs.edit().putFloat("profilKilo", 70f).putInt("profilYas", 30).putBoolean("profilKadin", false).commit()
        // Men at 150 bpm: (−55.0969 + 94.635 + 13.916 + 6.051) / 4.184 / 2 ≈ 7.11 kcal.
        assertEquals((-55.0969 + 0.6309 * 150 + 0.1988 * 70 + 0.2017 * 30) / 4.184 / 2, halfMinuteAt150().workoutMetKcal, 0.05)
        prefs.edit().putBoolean("profilKadin", true).commit()
        // Women at 150 bpm: (−20.4022 + 67.08 − 8.841 + 2.22) / 4.184 / 2 ≈ 4.79 kcal.
        assertEquals((-20.4022 + 0.4472 * 150 - 0.1263 * 70 + 0.074 * 30) / 4.184 / 2, halfMinuteAt150().workoutMetKcal, 0.05)
    }

    @Test
    fun noCaloriesWithoutWeightOrAge() {
        prefs.edit().putFloat("profilKilo", 70f).putInt("profilYas", 0).commit()
        // An age of 0 gives no calories at all.
        assertEquals(0.0, halfMinuteAt150().workoutMetKcal, 0.0)
        prefs.edit().putFloat("profilKilo", 0f).putInt("profilYas", 30).commit()
        val s = halfMinuteAt150()
        assertEquals(0.0, s.workoutMetKcal, 0.0)
        // A zero weight stops the calories, but the heart rate is still taken.
        assertEquals(150, s.latestHeartRate)
    }
}
