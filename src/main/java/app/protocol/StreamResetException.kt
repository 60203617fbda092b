package app.protocol

import java.io.IOException

/**
 * Signals that a stream was reset with the given [errorCode].
 */
class StreamResetException(@JvmField val errorCode: ErrorCode) : IOException("stream was reset: $errorCode")
