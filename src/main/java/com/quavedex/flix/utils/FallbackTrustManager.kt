package com.quavedex.flix.utils

import java.security.cert.CertificateException
import java.security.cert.X509Certificate
import javax.net.ssl.X509TrustManager

/**
 * Checks server chains with [primary] first; if it rejects one, [secondary] is tried, and if
 * that rejects it too, the [primary] check runs again so its error is the one thrown.
 */
class FallbackTrustManager(
    val primary: X509TrustManager,
    val secondary: X509TrustManager,
) : X509TrustManager {

    @Throws(CertificateException::class)
    override fun checkClientTrusted(chain: Array<out X509Certificate>?, authType: String?) {
        // Client chains are checked only by primary; secondary is never consulted.
        primary.checkClientTrusted(chain, authType)
    }

    @Throws(CertificateException::class)
    override fun checkServerTrusted(chain: Array<out X509Certificate>?, authType: String?) {
        try {
            primary.checkServerTrusted(chain, authType)          // primary first
        } catch (_: Exception) {
            try {
                secondary.checkServerTrusted(chain, authType)     // then secondary
            } catch (_: Exception) {
                // A chain rejected by both fails with primary's exception, and secondary's
                // exception is discarded.
                primary.checkServerTrusted(chain, authType)       // throw the primary's error
            }
        }
    }

    /**
     * Both issuer lists are returned, primary's first, with any duplicates kept.
     */
    override fun getAcceptedIssuers(): Array<X509Certificate> =
        primary.acceptedIssuers + secondary.acceptedIssuers
}
