package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import bitsapk.quavedex.mymedia.R;

/**
 * Typed references for fragment_tv_show_mobile. isLoading is a nested binding for an included
 * layout rather than a single view.
 */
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
        // attachToRoot is false so bind gets the fragment root. parent is used only to resolve
        // layout params.
        View root = inflater.inflate(R.layout.fragment_tv_show_mobile, parent, false);
        // A true attachToParent with a null parent throws at addView.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentTvShowMobileBinding bind(@NonNull View rootView) {
        int id;
        id = R.id.is_loading;
        // The included layout is located first and wrapped in its own binding before the banner
        // and list are checked.
        View isLoading = android.support.v4.media.session.b_2.s(R.id.is_loading, rootView);
        if (isLoading != null) {
            IsLoadingMobileBinding binding_isLoading = IsLoadingMobileBinding.bind(isLoading);
            id = R.id.iv_tv_show_banner;
            ImageView ivTvShowBanner = (ImageView) android.support.v4.media.session.b_2.s(R.id.iv_tv_show_banner, rootView);
            if (ivTvShowBanner != null) {
                id = R.id.rv_tv_show;
                RecyclerView rvTvShow = (RecyclerView) android.support.v4.media.session.b_2.s(R.id.rv_tv_show, rootView);
                if (rvTvShow != null) {
                    // The cast throws ClassCastException unless the root is a ConstraintLayout.
                    return new FragmentTvShowMobileBinding((ConstraintLayout) rootView, binding_isLoading, ivTvShowBanner, rvTvShow);
                }
            }
        }
        // Names the first view that was not found, as a "package:id/entry" string.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
