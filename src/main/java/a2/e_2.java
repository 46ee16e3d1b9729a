package a2;

import android.content.Context;
import androidx.security.crypto.MasterKey;

/** R8 name of {@link MasterKey.Builder}: {@code e()} sets the AES256_GCM scheme, {@code a()} builds. */
public final class e_2 {
    private final MasterKey.Builder builder;

    public e_2(Context context) {
        builder = new MasterKey.Builder(context);
    }

    public e_2 e() {
        builder.setKeyScheme(MasterKey.KeyScheme.AES256_GCM);
        return this;
    }

    public MasterKey a() throws java.security.GeneralSecurityException, java.io.IOException {
        return builder.build();
    }
}
