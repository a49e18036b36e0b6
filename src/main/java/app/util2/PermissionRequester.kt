package app.util2

import androidx.activity.result.ActivityResultLauncher

/** The launcher of a several-permissions request. */
typealias PermissionRequester = ActivityResultLauncher<Array<String>>
