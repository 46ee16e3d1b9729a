/*
 * Binds the fragment_providers_mobile layout: a RecyclerView, a Spinner and an included loading
 * section. The loading section is wrapped in its own IsLoadingMobileBinding rather than exposed as
 * a raw view. bind finds is_loading, hands it to IsLoadingMobileBinding.bind, then checks the
 * remaining ids in order and throws, naming the first missing one. tv_providers_label must exist
 * but is not kept.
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

public final class ProvidersMobileBinding implements ViewBinding {
    public final ConstraintLayout root;

    /**
     * Nested binding built from the is_loading view; the included layout's views are reached
     * through it.
     */
    public final IsLoadingMobileBinding isLoading;

    public final RecyclerView rvProviders;

    public final Spinner sProvidersLanguage;

    public ProvidersMobileBinding(ConstraintLayout rootView,
            IsLoadingMobileBinding isLoading, RecyclerView rvProviders,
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

    public static ProvidersMobileBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ProvidersMobileBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false, so the result is the fragment root itself; attaching is done
        // below.
        View root = inflater.inflate(R.layout.fragment_providers_mobile, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ProvidersMobileBinding bind(View rootView) {
        int id;
        missingId: {
            View isLoading = ViewBindings.findChildViewById(rootView, R.id.is_loading);
            if (isLoading == null) {
                id = R.id.is_loading;
                break missingId;
            }
            // Runs as soon as is_loading is found and before rv_providers is looked up, so
            // whatever the nested bind does happens first; if a later id is missing, this nested
            // binding is discarded.
            IsLoadingMobileBinding binding_isLoading = IsLoadingMobileBinding.bind(isLoading);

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

            // Presence check only: no field keeps this view, but its absence still makes bind
            // throw.
            TextView tvProvidersLabel = ViewBindings.findChildViewById(rootView, R.id.tv_providers_label);
            if (tvProvidersLabel == null) {
                id = R.id.tv_providers_label;
                break missingId;
            }

            // The root must be a ConstraintLayout, or this cast throws ClassCastException.
            return new ProvidersMobileBinding((ConstraintLayout) rootView, binding_isLoading,
                    rvProviders, sProvidersLanguage);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
