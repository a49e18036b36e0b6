/*
 * Records each heart-rate reading and its RR intervals into a recording session, but only while
 * the session is recording or resting. It writes raw rows and updates the sample and heart-rate
 * statistics. While recording, it also adds calories estimated from heart rate, weight and age
 * over the time since the previous reading. The session's change listener is called after each
 * accepted reading.
 */
package app.i18n

import android.content.Context
import app.recording.ActivityPhase
import app.recording.RecordingSession

/**
 * Nabız ve RR örneklerini kayıt oturumuna işler: ham satırları yazar,
 * nabız istatistiklerini ve kalori toplamını günceller.
 */
class SampleRecorder(
    private val session: RecordingSession
) : (Int, List<Double>) -> Unit {
    override fun invoke(bpm: Int, rr: List<Double>) {
            val state = session.state
            if (state == ActivityPhase.KAYIT || state == ActivityPhase.DINLENME) {
                val şimdi = System.currentTimeMillis()
                // RR aralığı yoksa yalnız nabız satırı yazılır.
                if (rr.isEmpty()) session.gyroWriter?.write("$şimdi,$bpm,\n")
                else for (g in rr) session.gyroWriter?.write("$şimdi,$bpm,$g\n")
                // The count grows by the number of RR values, or by one when there are none, so a
                // reading with three intervals adds 3.
                session.sampleCount += if (rr.isEmpty()) 1 else rr.size
                session.latestHeartRate = bpm
                session.workoutHrSum += bpm; session.workoutHrCount++
                session.workoutHrMax = maxOf(session.workoutHrMax, bpm)
                if (session.state == ActivityPhase.KAYIT) {
                    val lastMs = session.sarMetLastSampleMs
                    // A zero timestamp, set whenever a resting reading arrives, makes the next
                    // recording reading only set the timestamp without adding calories.
                    if (lastMs > 0L) {
                        val minutes = (şimdi - lastMs) / 60000.0
                        val prefs = session.ctx.getSharedPreferences("actiscope", Context.MODE_PRIVATE)
                        val kgVal = prefs.getFloat("profilKilo", 0f).toDouble()
                        val yasVal = prefs.getInt("profilYas", 0).toDouble()
                        // Calories are skipped when weight or age is missing or when the gap is
                        // negative or over one minute, yet the timestamp still moves forward
                        // below.
                        if (kgVal > 0 && yasVal > 0 && minutes >= 0 && minutes <= 1.0) {
                            val kadinMi = prefs.getBoolean("profilKadin", false)
                            // Nabız, kilo ve yaştan kJ/dk; 4.184 ile kcal/dk'ya çevrilir.
                            val kcalPerMin = (if (kadinMi)
                                    yasVal * 0.074 + (bpm * 0.4472 - 20.4022 - kgVal * 0.1263)
                                else
                                    yasVal * 0.2017 + (kgVal * 0.1988 + (bpm * 0.6309 - 55.0969))) / 4.184
                            // Example: a 30-year-old man of 70 kg at 150 bpm gives about 14.2 kcal
                            // per minute, so a 2-second gap adds about 0.47 kcal. A negative rate
                            // at a low heart rate adds nothing.
                            if (kcalPerMin > 0) session.workoutMetKcal += kcalPerMin * minutes
                        }
                    }
                    session.sarMetLastSampleMs = şimdi
                } else { session.sarMetLastSampleMs = 0L }
                session.onChangeListener?.invoke()
            }
        }
}
