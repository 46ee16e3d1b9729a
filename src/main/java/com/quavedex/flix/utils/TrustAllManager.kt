/*
 * Implements X509TrustManager by passing every client check, server check and accepted-issuer
 * query to the platform's default trust manager.
 */
package com.quavedex.flix.utils

import java.security.KeyStore
import java.security.cert.X509Certificate
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager

class TrustAllManager(val mode:Int) : X509TrustManager {
    /**
     * Built on first use from the default TrustManagerFactory initialised with a null KeyStore,
     * which selects the system trust store; first() throws if no X509 manager comes back.
     */
    private val platform: X509TrustManager by lazy {
        val factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
        factory.init(null as KeyStore?)
        factory.trustManagers.filterIsInstance<X509TrustManager>().first()
    }

    override fun checkClientTrusted(chain: Array<X509Certificate>, authType: String) {
        platform.checkClientTrusted(chain, authType)
    }
    override fun checkServerTrusted(chain: Array<X509Certificate>, authType: String) {
        platform.checkServerTrusted(chain, authType)
    }
    override fun getAcceptedIssuers(): Array<X509Certificate> = platform.acceptedIssuers
}
