/*
 * Wraps item_provider_tv, a row with the same three children as item_provider_mobile: a logo image
 * plus language and name texts under a ConstraintLayout root. inflate builds the row, and bind
 * checks each child in turn, throwing with the resource name of the first one not present.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import bitsapk.quavedex.mymedia.R;

public final class ItemProviderTvBinding implements androidx.viewbinding.ViewBinding {

    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final ImageView ivProviderLogo;

    @NonNull
    public final TextView tvProviderLanguage;

    @NonNull
    public final TextView tvProviderName;

    public ItemProviderTvBinding(@NonNull ConstraintLayout root,
            @NonNull ImageView ivProviderLogo,
            @NonNull TextView tvProviderLanguage, @NonNull TextView tvProviderName) {
        this.root = root;
        this.ivProviderLogo = ivProviderLogo;
        this.tvProviderLanguage = tvProviderLanguage;
        this.tvProviderName = tvProviderName;
    }

    @Override
    @NonNull
    public View getRoot() {
        return root;
    }

    @NonNull
    public static ItemProviderTvBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and no attachment.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemProviderTvBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflation never attaches; adding the row to parent happens below, so attachToParent true
        // with a null parent throws NullPointerException.
        View root = inflater.inflate(R.layout.item_provider_tv, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemProviderTvBinding bind(@NonNull View rootView) {
        // id is set before every lookup so the error below names the first missing child. If the
        // logo is absent, the other two children are never searched.
        int id;
        id = R.id.iv_provider_logo;
        ImageView ivProviderLogo = ViewBindings.findChildViewById(rootView, R.id.iv_provider_logo);
        if (ivProviderLogo != null) {
            id = R.id.tv_provider_language;
            TextView tvProviderLanguage = ViewBindings.findChildViewById(rootView, R.id.tv_provider_language);
            if (tvProviderLanguage != null) {
                id = R.id.tv_provider_name;
                TextView tvProviderName = ViewBindings.findChildViewById(rootView, R.id.tv_provider_name);
                if (tvProviderName != null) {
                    // All three children were found at this point; the root must be a
                    // ConstraintLayout for this cast.
                    return new ItemProviderTvBinding((ConstraintLayout) rootView, ivProviderLogo, tvProviderLanguage, tvProviderName);
                }
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
