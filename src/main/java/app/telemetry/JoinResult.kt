package app.telemetry

/** The outcome of joining with a code at the cloud: [SuccessResult] or [ErrorResult]. */
sealed class JoinResult
