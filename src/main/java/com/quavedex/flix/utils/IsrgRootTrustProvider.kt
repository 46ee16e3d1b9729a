/*
 * Registers a JSSE provider whose PKIX trust manager factory copies the platform's trusted roots
 * and one bundled certificate into a new key store. It then hands that store to the AndroidOpenSSL
 * PKIX factory and returns the trust managers that factory yields.
 */
package com.quavedex.flix.utils

import bitsapk.quavedex.mymedia.R
import com.quavedex.flix.QuaveDexApp
import java.security.KeyStore
import java.security.Provider
import java.security.cert.CertificateFactory
import javax.net.ssl.ManagerFactoryParameters
import javax.net.ssl.TrustManager
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.TrustManagerFactorySpi
import javax.net.ssl.X509TrustManager

/**
 * Security provider for Android below API 28, whose system store lacks ISRG Root X1: its PKIX
 * TrustManagerFactory trusts the system roots plus ISRG Root X1 (res/raw/isrg_root_x1).
 */
class IsrgRootTrustProvider : Provider("IsrgRootTrust", "1.0", "System roots plus ISRG Root X1") {
    init {
        // The factory is found by class name, and the alias lets "X509" look up the same factory.
        put("TrustManagerFactory.PKIX", Factory::class.java.name)
        put("Alg.Alias.TrustManagerFactory.X509", "PKIX")
    }

    class Factory : TrustManagerFactorySpi() {
        private var managers: Array<TrustManager> = emptyArray()

        /**
         * The store is rebuilt on every call from the system roots and the bundled file, whatever
         * [ks] holds.
         */
        override fun engineInit(ks: KeyStore?) {
            val store = KeyStore.getInstance(KeyStore.getDefaultType()).apply { load(null, null) }
            val system = systemTrustManager()
            // The system roots are stored as "system0", "system1", and so on, so no two aliases
            // collide.
            system.acceptedIssuers.forEachIndexed { i, c -> store.setCertificateEntry("system$i", c) }
            // If the raw resource cannot be opened, the store keeps only the system roots.
            runCatching { QuaveDexApp.instance.resources.openRawResource(R.raw.isrg_root_x1) }.getOrNull()?.use { input ->
                val cert = CertificateFactory.getInstance("X.509").generateCertificate(input)
                store.setCertificateEntry("isrg_root_x1", cert)
            }
            val pkix = TrustManagerFactory.getInstance("PKIX", "AndroidOpenSSL")
            pkix.init(store)
            managers = pkix.trustManagers
        }

        override fun engineInit(spec: ManagerFactoryParameters?) = engineInit(null as KeyStore?)

        override fun engineGetTrustManagers(): Array<TrustManager> = managers

        /**
         * A null key store makes the factory load the platform's default roots; first() throws if
         * no X509TrustManager comes back.
         */
        private fun systemTrustManager(): X509TrustManager {
            val tmf = TrustManagerFactory.getInstance("PKIX", "AndroidOpenSSL")
            tmf.init(null as KeyStore?)
            return tmf.trustManagers.filterIsInstance<X509TrustManager>().first()
        }
    }
}
