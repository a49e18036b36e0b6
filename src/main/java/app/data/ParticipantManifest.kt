package app.data

/** One participant whose data is kept on this device (folder `ActiScope/<code>`). */
data class ParticipantManifest(val code: String)
