/*
 * Binds fragment_tv_show_mobile: inflate creates the tree, and bind looks up the loading include,
 * the banner image and the main RecyclerView in that order, returning them with the root
 * ConstraintLayout. The loading include is wrapped as an IsLoadingMobileBinding rather than
 * exposed as a view, and any missing child throws with its resource name.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import bitsapk.quavedex.mymedia.R;

public final class FragmentTvShowMobileBinding implements androidx.viewbinding.ViewBinding {

    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final IsLoadingMobileBinding isLoading;

    @NonNull
    public final ImageView ivTvShowBanner;

    @NonNull
    public final RecyclerView rvTvShow;

    public FragmentTvShowMobileBinding(@NonNull ConstraintLayout root,
            @NonNull IsLoadingMobileBinding isLoading,
            @NonNull ImageView ivTvShowBanner, @NonNull RecyclerView rvTvShow) {
        this.root = root;
        this.isLoading = isLoading;
        this.ivTvShowBanner = ivTvShowBanner;
        this.rvTvShow = rvTvShow;
    }

    @Override
    @NonNull
    public View getRoot() {
        return root;
    }

    @NonNull
    public static FragmentTvShowMobileBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentTvShowMobileBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attachment happens manually below, so with attachToParent true the parent must not be
        // null.
        View root = inflater.inflate(R.layout.fragment_tv_show_mobile, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentTvShowMobileBinding bind(@NonNull View rootView) {
        // id records the current lookup so the error below reports the first missing view.
        int id;
        id = R.id.is_loading;
        View isLoading = ViewBindings.findChildViewById(rootView, R.id.is_loading);
        if (isLoading != null) {
            // The nested binding is built before the banner and list are checked, so this nested
            // bind runs even when a later lookup fails.
            IsLoadingMobileBinding binding_isLoading = IsLoadingMobileBinding.bind(isLoading);
            id = R.id.iv_tv_show_banner;
            ImageView ivTvShowBanner = ViewBindings.findChildViewById(rootView, R.id.iv_tv_show_banner);
            if (ivTvShowBanner != null) {
                // If the banner exists but the list does not, id stays at rv_tv_show and the
                // message names it.
                id = R.id.rv_tv_show;
                RecyclerView rvTvShow = ViewBindings.findChildViewById(rootView, R.id.rv_tv_show);
                if (rvTvShow != null) {
                    // The root must be a ConstraintLayout for the cast to succeed.
                    return new FragmentTvShowMobileBinding((ConstraintLayout) rootView, binding_isLoading, ivTvShowBanner, rvTvShow);
                }
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
