/*
 * Maps an integer kind to one shared object: serializer arrays, HTTP clients, stores from
 * createValue, SharedPreferences files, the CookieManager, reflected SQLite methods or
 * serialization descriptors. Everything comes from invoke, a single when over kind, and any kind
 * outside 0 to 25 falls through to ServerModel's serializers. The reflection kinds and the
 * encrypted preferences catch every Throwable and fall back to null or plain preferences instead
 * of throwing.
 */
package app.factory

import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteTransactionListener
import android.os.CancellationSignal
import android.webkit.CookieManager
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKey
import app.support.SslClientFactory
import com.quavedex.flix.auth.AuthStore
import com.quavedex.flix.config.BrandingStore
import com.quavedex.flix.config.PanelBootstrap
import com.quavedex.flix.config.RemoteConfigStore
import com.quavedex.flix.models.animeflv.ServerModel
import com.quavedex.flix.models.flixlatam.DataLinkItem
import com.quavedex.flix.models.sololatino.Item
import com.quavedex.flix.profile.ProfileStore
import com.quavedex.flix.utils.DohConfig
import com.quavedex.flix.utils.HttpClients

import common.AppContextHolder
import kotlinx.serialization.descriptors.SerialDescriptor
import okhttp3.OkHttpClient
import java.lang.reflect.Method
import java.security.KeyStore
import java.security.SecureRandom
import javax.net.ssl.SSLContext
import javax.net.ssl.TrustManager
import javax.net.ssl.TrustManagerFactory

/** Lazy initializer of shared singletons and helpers, selected by [kind]. */
class ServiceFactory(private val kind: Int) : () -> Any? {

    constructor(owner: Any?, kind: Int) : this(kind)

    /**
     * invoke stores nothing, so each call reruns its branch; kinds 2, 10 and 11, for example,
     * build a new client on every call, and callers must cast the result to the type their kind
     * returns.
     */
    override fun invoke(): Any? {
        return when (kind) {
            0 -> DataLinkItem.childSerializers()
            1 -> Item.childSerializers()
            2 -> OkHttpClient()
            3 -> AuthStore.createValue()
            4 -> BrandingStore.createValue()
            5 -> PanelBootstrap.createValue()
            6 -> RemoteConfigStore.createValue()
            7 -> ProfileStore.createValue()
            // Mode 0 is Context.MODE_PRIVATE, as for kinds 12 and 13, and each name is a separate
            // preferences file.
            8 -> AppContextHolder.getApplication().applicationContext
                .getSharedPreferences("quavedex_last_source", 0)
            9 -> CookieManager.getInstance()
            10 -> HttpClients.build(DohConfig.DEFAULT, null)
            11 -> {
                // Client whose TLS context uses the platform's default trust managers
                val trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
                // A null KeyStore makes the factory load the platform's default trust store.
                trustManagerFactory.init(null as KeyStore?)
                val managers: Array<TrustManager> = trustManagerFactory.trustManagers
                val instance = SSLContext.getInstance("TLS")
                // Null key managers mean the context presents no client certificate; the same
                // trust managers are handed on with the context below.
                instance.init(null, managers, SecureRandom())
                HttpClients.build(DohConfig.DEFAULT, SslClientFactory(instance, managers, 2))
            }
            12 -> AppContextHolder.getApplication().getSharedPreferences("tmdb_age_cache", 0)
            13 -> AppContextHolder.getApplication().applicationContext
                .getSharedPreferences("quavedex_watchlist", 0)
            14 -> {
                // Hidden SQLiteDatabase.getThreadSession(), looked up by reflection
                var method: Method? = null
                try {
                    // getDeclaredMethod sees only methods declared on SQLiteDatabase itself, and
                    // isAccessible is set because the method is not public.
                    val declaredMethod = SQLiteDatabase::class.java.getDeclaredMethod("getThreadSession")
                    declaredMethod.isAccessible = true
                    method = declaredMethod
                } catch (e: Throwable) {
                }
                // Any failure leaves null, so users of this kind must check for null before
                // invoking.
                method
            }
            15 -> {
                // beginTransaction(int, SQLiteTransactionListener, int, CancellationSignal) on the session class
                var method: Method? = null
                try {
                    // Reading value runs that Lazy's initializer on first access; a null Method
                    // skips the lookup.
                    val getThreadSession = (d2.c_2.j as Lazy<*>).value as Method?
                    if (getThreadSession != null) {
                        val returnType = getThreadSession.returnType
                        if (returnType != null) {
                            // The parameter list must match exactly, with primitive int rather
                            // than Integer, or the lookup throws and null is returned.
                            method = returnType.getDeclaredMethod(
                                "beginTransaction",
                                Int::class.javaPrimitiveType,
                                SQLiteTransactionListener::class.java,
                                Int::class.javaPrimitiveType,
                                CancellationSignal::class.java
                            )
                        }
                    }
                } catch (e: Throwable) {
                }
                method
            }
            16 -> {
                val applicationContext = AppContextHolder.getApplication().applicationContext
                try {
                    val keyBuilder = MasterKey.Builder(applicationContext)
                    keyBuilder.setKeyScheme(MasterKey.KeyScheme.AES256_GCM)
                    // Keys are encrypted with AES256_SIV, which is deterministic, so the same key
                    // name always maps to the same stored entry; values use AES256_GCM.
                    EncryptedSharedPreferences.create(
                        applicationContext, "quavedex_trakt", keyBuilder.build(),
                        EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
                        EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
                    )
                } catch (e: Throwable) {
                    // On any failure, such as a keystore error, an unencrypted file with another
                    // name is returned, so values written through one path are not visible through
                    // the other.
                    applicationContext.getSharedPreferences("quavedex_trakt_fallback", 0)
                }
            }
            17 -> Unit
            18 -> true
            19 -> {
                // Serial descriptor for kotlin.Unit
                val kind = p8.h_2.e
                val typeParameters = arrayOf<SerialDescriptor>()
                if ("kotlin.Unit".isBlank()) {
                    throw IllegalArgumentException("Blank serial names are prohibited")
                }
                if (kind == p8.h_2.b) {
                    throw IllegalArgumentException("For StructureKind.CLASS please use 'buildClassSerialDescriptor' instead")
                }
                val builder = p8.a_2("kotlin.Unit")
                p8.f_2("kotlin.Unit", kind, builder.b.size, typeParameters.toList(), builder)
            }
            20 -> s8.d0_2.b
            21 -> s8.v_2.b
            22 -> s8.s.a
            23 -> s8.a0_2.b
            24 -> s8.g_2.b
            25 -> r8.c_2(r8.b0_2.a)
            else -> ServerModel.childSerializers()
        }
    }
}
