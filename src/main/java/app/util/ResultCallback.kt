package app.util

/** A one-argument callback (the compiled lambdas' name for Function1). */
typealias ResultCallback<T> = (T) -> Any?
