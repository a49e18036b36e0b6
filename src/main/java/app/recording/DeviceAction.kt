package app.recording

/** Click actions on the band; kind 2 forgets the saved band. */
class DeviceAction(private val kind: Int, private val device: DeviceInfo) : () -> Unit {
    override fun invoke() {
        // Any kind other than 2 does nothing when invoked.
        when (kind) {
            2 -> device.forget()
        }
    }
}
