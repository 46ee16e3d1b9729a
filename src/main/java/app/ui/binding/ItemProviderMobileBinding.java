/*
 * Wraps item_provider_mobile, a provider row with a logo image, a name text and a language text.
 * inflate builds the row, and bind finds the three children by ID in logo, language, name order,
 * returning them with the root ConstraintLayout. The first child not found aborts binding with an
 * exception naming it.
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

public final class ItemProviderMobileBinding implements androidx.viewbinding.ViewBinding {

    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final ImageView ivProviderLogo;

    @NonNull
    public final TextView tvProviderLanguage;

    @NonNull
    public final TextView tvProviderName;

    public ItemProviderMobileBinding(@NonNull ConstraintLayout root,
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
    public static ItemProviderMobileBinding inflate(@NonNull LayoutInflater inflater) {
        // Creates the row with no parent, so it is not attached anywhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemProviderMobileBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater is told never to attach; when attachToParent is true the row is added here
        // instead, which needs a non-null parent.
        View root = inflater.inflate(R.layout.item_provider_mobile, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemProviderMobileBinding bind(@NonNull View rootView) {
        // id holds the ID being sought. With the logo and language found but no name view, the
        // message ends with the resource name of tv_provider_name.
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
                    // The row root must be a ConstraintLayout for this cast to succeed.
                    return new ItemProviderMobileBinding((ConstraintLayout) rootView, ivProviderLogo, tvProviderLanguage, tvProviderName);
                }
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
