package app.route

import android.content.Context
import app.data.ParticipantManifest
import app.util.AppUtils
import java.io.File

/** The participants with a data folder under `ActiScope` (one folder per code), by code. */
fun AppUtils.Companion.loadManifests(context: Context): List<ParticipantManifest> =
    (File(context.filesDir, "ActiScope").listFiles { f -> f.isDirectory } ?: emptyArray())
        .map { ParticipantManifest(it.name) }
        .sortedBy { it.code }
