package app.telemetry

import java.util.concurrent.ThreadFactory

/** The log executor's one thread; it does not keep the process alive. */
class LogThreadFactory : ThreadFactory {
    /**
     * Every thread it makes gets the same name, "gunluk", without numbering.
     */
    override fun newThread(r: Runnable): Thread = Thread(r, "gunluk").apply { isDaemon = true }
}
