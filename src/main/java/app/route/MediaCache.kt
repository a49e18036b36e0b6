/*
 * Gathers the media items a program's tasks reference, counts how many are already on disk, and
 * downloads the missing ones over HTTP. Every lookup goes through mediaFile, which builds a file
 * name from the cloud id plus an extension chosen by type, and rejects paths that leave the media
 * folder. download writes a .tmp file and renames it only after a non-empty body arrives. The
 * shared inProgress set keeps two callers from fetching the same id at the same time.
 */
package app.route

import app.actiscope.util.SessionUtils
import java.net.HttpURLConnection
import java.net.URL
import org.json.JSONObject
import app.route.AksProgram as Program

/**
 * Rotadaki medya öğelerini (foto/belge/video) kalıcı yerel depoya
 * (filesDir/ActiScope/medya) indirir ve indirilmiş olanları bulur.
 */
object MediaCache {
    // Aynı id için eş zamanlı çift indirmeyi engeller; ikinci istek null döner
    @JvmField val inProgress = LinkedHashSet<String>()

    /**
     * Takes the media of steps typed "medya" plus each task's text media, then drops items whose
     * cloud id resolves empty; duplicate ids are kept, so cacheStatus counts each occurrence.
     */
    private fun collectMedia(program: Program): List<MediaItem> = buildList {
        addAll(
            program.tasks.flatMap { it.steps }.filter { it.type == "medya" }
                .mapNotNull { it.media },
        )
        program.tasks.forEach { addAll(it.mediaText) }
    }.filter { it.resolveCloudId().isNotEmpty() }

    // Kalıcı depo: filesDir/ActiScope/medya
    private fun mediaDir(context: android.content.Context): java.io.File =
        java.io.File(context.filesDir, "ActiScope/medya").apply { mkdirs() }

    // Öğenin yerel dosyası; medya klasörünün dışına çıkan adlar için null
    private fun mediaFile(
        context: android.content.Context,
        cloudId: String,
        type: String?,
    ): java.io.File? {
        val dir = mediaDir(context)
        // Any other type, null included, is stored as .mp4; cloud id abc with type "belge" becomes
        // abc.pdf.
        val ext = when (type) { "foto" -> "jpg"; "belge" -> "pdf"; else -> "mp4" }
        val f = java.io.File(dir, "$cloudId.$ext")
        // The trailing separator makes a sibling such as medya2 fail the prefix test, and an id
        // containing ../ resolves outside the folder and yields null.
        val base = dir.canonicalPath + java.io.File.separator
        return if (f.canonicalPath.startsWith(base)) f else null
    }

    @JvmStatic
    fun cachedFile(
        context: android.content.Context,
        cloudId: String,
        type: String?,
    ): java.io.File? {
        if (cloudId.isEmpty()) return null
        val f = mediaFile(context, cloudId, type) ?: return null
        // A zero-length file counts as missing, so it gets downloaded again.
        return if (f.exists() && f.length() > 0) f else null
    }

    /** Toplam medya öğesi ve zaten indirilmiş adedi. */
    @JvmStatic
    fun cacheStatus(
        context: android.content.Context,
        program: Program,
    ): Pair<Int, Int> {
        val items = collectMedia(program)
        // With five items of which three are on disk, the result is (5, 3).
        val cached = items.count { cachedFile(context, it.resolveCloudId(), it.type) != null }
        return items.size to cached
    }

    @JvmStatic
    fun prefetchAll(
        context: android.content.Context,
        program: Program,
    ) {
        // Downloads run one after another on the caller's thread; a failed item returns null and
        // the loop moves on.
        for (item in collectMedia(program)) {
            if (cachedFile(context, item.resolveCloudId(), item.type) != null) continue
            download(context, item)
        }
    }

    /**
     * Tek medya öğesini indirir; başarılıysa yerel dosyayı döndürür.
     */
    @JvmStatic
    fun download(context: android.content.Context, item: MediaItem): java.io.File? {
        val cloudId = item.resolveCloudId()
        if (cloudId.isEmpty()) return null
        // Zaten yerelde varsa indirme
        cachedFile(context, cloudId, item.type)?.let { return it }
        // Adding inside the lock claims the id; a second caller returns null at once rather than
        // waiting, and since this return precedes the try, the finally cannot release the other
        // caller's claim.
        synchronized(inProgress) { if (!inProgress.add(cloudId)) return null }
        try {
            val url = URL(
                "${SessionUtils.buildCloudUrl(context, "aks-medya")}?id=${java.net.URLEncoder.encode(cloudId, "UTF-8")}",
            )
            val conn = (url.openConnection() as HttpURLConnection).apply {
                requestMethod = "GET"
                // Kısa bağlantı, uzun okuma zaman aşımı
                connectTimeout = 8_000; readTimeout = 60_000
            }
            SessionUtils.getCloudToken(context).takeIf { it.isNotEmpty() }
                ?.let { conn.setRequestProperty("Authorization", "Bearer $it") }
            // Any status other than 200 is logged and yields null, with a separate message for
            // 404.
            if (conn.responseCode != 200) {
                val code = conn.responseCode
                conn.disconnect()
                app.telemetry.TelemetryLogger.logError(
                    "medya inmedi ($cloudId): ${if (code == 404)
                        "içerik buluta henüz yüklenmemiş (HTTP 404)" else "sunucu yanıtı (HTTP $code)"}",
                )
                return null
            }
            // A null target means the id failed the folder check, and null is returned without a
            // log entry.
            val out = mediaFile(context, cloudId, item.type)
            if (out == null) {
                conn.disconnect()
                return null
            }
            val partial = java.io.File(out.path + ".tmp")
            try {
                try {
                    partial.outputStream().use { output ->
                        conn.inputStream.use { input ->
                            SessionUtils.copyStream(input, output, 8192)
                        }
                    }
                } catch (e: Exception) {
                    // Yarım kalan geçici dosya silinir
                    partial.delete()
                    throw e
                }
            } catch (e: Throwable) {
                conn.disconnect()
                throw e
            }
            conn.disconnect()
            // An empty body counts as failure and leaves no zero-length file.
            if (partial.length() == 0L) {
                partial.delete()
                return null
            }
            // Geçici dosya tamamlanınca yeniden adlandırılır; okuyan taraf yarım dosya görmez
            if (!partial.renameTo(out)) { partial.delete(); return null }
            // Integer division logs 1,536 bytes as 1 KB.
            app.telemetry.TelemetryLogger.logInfo("medya indi: $cloudId · ${out.length() / 1024} KB")
            return out
        } catch (e: Exception) {
            app.telemetry.TelemetryLogger.logError("medya inmedi ($cloudId): ${e.message}")
            return null
        } finally {
            // Releasing the claim here lets a later call retry the id after success or failure.
            synchronized(inProgress) { inProgress.remove(cloudId) }
        }
    }
}

/** A task as the media collection reads it: its steps (type and media) and the media of its text. */
private class TaskMedia(task: Task) {
    val steps = task.steps.map(::StepMedia)
    val mediaText = MediaItem.listFrom(task.mediaText)
}

private class StepMedia(step: Any?) {
    /**
     * A JSON step without tur gives an empty string and a non-JSON step gives null; neither
     * matches "medya".
     */
    val type: String? = (step as? JSONObject)?.optString("tur")
    val media = MediaItem.from((step as? JSONObject)?.opt("medya"))
}

/**
 * Rebuilt on every access, so each read maps gorevler afresh.
 */
private val Program.tasks get() = gorevler.map(::TaskMedia)
