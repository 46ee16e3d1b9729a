package a2;

import android.content.Context;
import android.content.SharedPreferences;
import androidx.security.crypto.EncryptedSharedPreferences;
import androidx.security.crypto.MasterKey;

/** R8 name of {@link EncryptedSharedPreferences}: {@code a()} is its create() with the usual schemes. */
public final class b_2 {
    private b_2() {
    }

    public static SharedPreferences a(Context context, String fileName, MasterKey masterKey)
            throws java.security.GeneralSecurityException, java.io.IOException {
        return EncryptedSharedPreferences.create(context, fileName, masterKey,
                EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
                EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM);
    }
}
