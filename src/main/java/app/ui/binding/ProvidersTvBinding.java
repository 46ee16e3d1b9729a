/*
 * Binds the fragment_providers_tv layout, exposing a RecyclerView, a Spinner and a
 * LayoutIsLoadingTvBinding wrapped around the included is_loading view. Both inflate overloads
 * reach bind, which resolves is_loading and its nested binding first, then the list, the spinner
 * and a label. Any absent id ends in a NullPointerException naming it; the label is required but
 * not stored.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import bitsapk.quavedex.mymedia.R;

public final class ProvidersTvBinding implements ViewBinding {
    public final ConstraintLayout root;

    /**
     * Typed as the TV loading binding, not the raw view, so the included layout's children are
     * reached through this object.
     */
    public final LayoutIsLoadingTvBinding isLoading;

    public final RecyclerView rvProviders;

    public final Spinner sProvidersLanguage;

    public ProvidersTvBinding(ConstraintLayout rootView,
            LayoutIsLoadingTvBinding isLoading, RecyclerView rvProviders,
            Spinner sProvidersLanguage) {
        this.root = rootView;
        this.isLoading = isLoading;
        this.rvProviders = rvProviders;
        this.sProvidersLanguage = sProvidersLanguage;
    }

    @Override
    public final View getRoot() {
        return root;
    }

    public static ProvidersTvBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ProvidersTvBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // With attachToRoot false, the call returns the fragment root; the next lines attach it
        // when asked, which needs a non-null parent.
        View root = inflater.inflate(R.layout.fragment_providers_tv, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ProvidersTvBinding bind(View rootView) {
        int id;
        missingId: {
            // is_loading is looked up first, so its absence is reported even when every other id
            // is also missing.
            View isLoading = ViewBindings.findChildViewById(rootView, R.id.is_loading);
            if (isLoading == null) {
                id = R.id.is_loading;
                break missingId;
            }
            // The nested bind runs before the later lookups; if one of them then fails, this
            // binding object is dropped and only the missing-view exception leaves the method.
            LayoutIsLoadingTvBinding binding_isLoading = LayoutIsLoadingTvBinding.bind(isLoading);

            RecyclerView rvProviders = ViewBindings.findChildViewById(rootView, R.id.rv_providers);
            if (rvProviders == null) {
                id = R.id.rv_providers;
                break missingId;
            }

            Spinner sProvidersLanguage = ViewBindings.findChildViewById(rootView, R.id.s_providers_language);
            if (sProvidersLanguage == null) {
                id = R.id.s_providers_language;
                break missingId;
            }

            // Required to exist, though the constructor below never receives it.
            TextView tvProvidersLabel = ViewBindings.findChildViewById(rootView, R.id.tv_providers_label);
            if (tvProvidersLabel == null) {
                id = R.id.tv_providers_label;
                break missingId;
            }

            return new ProvidersTvBinding((ConstraintLayout) rootView, binding_isLoading,
                    rvProviders, sProvidersLanguage);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
