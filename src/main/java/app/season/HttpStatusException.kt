package app.season

import java.io.IOException

/** An HTTP answer with an error status, as a provider reports it; the season screen reads [code] (409). */
class HttpStatusException(val code: Int, message: String) : IOException(message)
