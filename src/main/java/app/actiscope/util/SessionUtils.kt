package app.actiscope.util

import android.content.Context
import android.content.SharedPreferences
import java.io.InputStream
import java.io.OutputStream

/** The app's preferences and the cloud API's addresses and tokens. */
object SessionUtils {
    @JvmStatic
    fun getPrefs(ctx: Context): SharedPreferences = ctx.getSharedPreferences("actiscope", Context.MODE_PRIVATE)

    /** The cloud API's root (preference `bulutKok`) joined with [path]. */
    @JvmStatic
    fun buildCloudUrl(ctx: Context, path: String): String =
        (getPrefs(ctx).getString("bulutKok", null) ?: "https://cloud.example/api").trimEnd('/') + "/" + path

    /** The pairing code the profile was redeemed with; the cloud takes it as the bearer token. */
    @JvmStatic
    fun getCloudToken(ctx: Context): String = getPrefs(ctx).getString("eslestirmeKodu", null) ?: ""

    /** Live positions go out under the route's invite code, or the pairing code without one. */
    @JvmStatic
    fun getLiveToken(ctx: Context): String =
        getPrefs(ctx).getString("davetKodu", null)?.takeIf { it.isNotEmpty() } ?: getCloudToken(ctx)

    @JvmStatic
    fun getParticipantCode(ctx: Context): String = getPrefs(ctx).getString("katilimciKod", null) ?: ""

    @JvmStatic
    fun getRole(ctx: Context): String = getPrefs(ctx).getString("rol", null) ?: "katilimci"

    /** The installed version name, e.g. "1.0". */
    @JvmStatic
    fun getAppVersionLabel(ctx: Context): String = try {
        ctx.packageManager.getPackageInfo(ctx.packageName, 0).versionName ?: "?"
    } catch (e: Exception) {
        "?"
    }

    @JvmStatic
    fun copyStream(input: InputStream, output: OutputStream, bufferSize: Int): Long = input.copyTo(output, bufferSize)
}
