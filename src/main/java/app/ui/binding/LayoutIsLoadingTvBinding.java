/*
 * Binds the TV loading and error section: retry, error details and clear-cache buttons, a Group
 * for the retry controls, and a progress container. bind requires six IDs under the
 * ConstraintLayout root in a fixed order. The last is an error TextView that is checked but not
 * kept. FragmentMovieTvBinding calls bind on its included loading view, so a missing child here
 * also fails the enclosing screen's binding.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import bitsapk.quavedex.mymedia.R;

public final class LayoutIsLoadingTvBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final TextView clearCacheButton;

    @NonNull
    public final TextView errorDetailsButton;

    @NonNull
    public final TextView retryButton;

    /**
     * A ConstraintLayout Group under R.id.g_is_loading_retry. Its visibility setting is applied to
     * the views it references, so the retry controls can be shown or hidden together.
     */
    @NonNull
    public final Group retryGroup;

    /**
     * The progress indicator here is a LinearLayout container found under R.id.pb_is_loading, not
     * a ProgressBar.
     */
    @NonNull
    public final LinearLayout loadingProgress;

    public LayoutIsLoadingTvBinding(@NonNull ConstraintLayout rootView,
            @NonNull TextView clearCacheButton, @NonNull TextView errorDetailsButton,
            @NonNull TextView retryButton, @NonNull Group retryGroup,
            @NonNull LinearLayout loadingProgress) {
        this.rootView = rootView;
        this.clearCacheButton = clearCacheButton;
        this.errorDetailsButton = errorDetailsButton;
        this.retryButton = retryButton;
        this.retryGroup = retryGroup;
        this.loadingProgress = loadingProgress;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutIsLoadingTvBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutIsLoadingTvBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // parent supplies layout params. It is required to be non-null only when attachToParent
        // triggers the addView below.
        View root = inflater.inflate(R.layout.layout_is_loading_tv, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutIsLoadingTvBinding bind(@NonNull View rootView) {
        int id;
        // Six lookups: the three buttons, the group, the progress container, and finally the error
        // text. The first null result breaks out with id pointing at that view. For example, a
        // missing retry button reports btn_is_loading_retry, and the group, progress and error
        // text are not searched.
        missingId: {
            id = R.id.btn_is_loading_clear_cache;
            TextView clearCacheButton = ViewBindings.findChildViewById(rootView, id);
            if (clearCacheButton == null) {
                break missingId;
            }

            id = R.id.btn_is_loading_error_details;
            TextView errorDetailsButton = ViewBindings.findChildViewById(rootView, id);
            if (errorDetailsButton == null) {
                break missingId;
            }

            id = R.id.btn_is_loading_retry;
            TextView retryButton = ViewBindings.findChildViewById(rootView, id);
            if (retryButton == null) {
                break missingId;
            }

            id = R.id.g_is_loading_retry;
            Group retryGroup = ViewBindings.findChildViewById(rootView, id);
            if (retryGroup == null) {
                break missingId;
            }

            id = R.id.pb_is_loading;
            LinearLayout loadingProgress = ViewBindings.findChildViewById(rootView, id);
            if (loadingProgress == null) {
                break missingId;
            }

            // The error TextView has to exist for bind to return, yet it is not a constructor
            // argument. That leaves five exposed child fields.
            id = R.id.tv_is_loading_error;
            TextView errorText = ViewBindings.findChildViewById(rootView, id);
            if (errorText == null) {
                break missingId;
            }

            // rootView must be a ConstraintLayout, or this cast throws ClassCastException.
            return new LayoutIsLoadingTvBinding((ConstraintLayout) rootView, clearCacheButton,
                    errorDetailsButton, retryButton, retryGroup, loadingProgress);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
