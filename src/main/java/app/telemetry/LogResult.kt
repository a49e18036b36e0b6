package app.telemetry

/** The outcome of a call to the cloud: [SuccessResult] or [ErrorResult]. */
sealed class LogResult
