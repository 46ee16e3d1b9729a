/*
 * Binds the fragment_search_mobile layout: a search input with clear and voice buttons, a results
 * list and an included loading indicator. inflate creates the tree and calls bind. bind checks
 * seven children in a fixed order and throws a NullPointerException naming the first missing one.
 * The loading include is wrapped by IsLoadingMobileBinding.bind, and only the views passed to the
 * constructor become fields.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import bitsapk.quavedex.mymedia.R;

/**
 * ViewBinding for fragment_search_mobile.xml
 */
public final class SearchMobileBinding implements ViewBinding {
    
    public final ConstraintLayout rootLayout;
    public final android.widget.ImageView clearButton;
    public final EditText searchInput;
    public final IsLoadingMobileBinding loadingIndicator;
    public final RecyclerView resultsList;
    public final android.widget.ImageView voiceButton;
    
    /**
     * Parameter order differs from field order: voiceButton comes second here, so callers must
     * pass it before searchInput.
     */
    public SearchMobileBinding(
        @NonNull ConstraintLayout rootView,
        android.widget.ImageView clearButton,
        android.widget.ImageView voiceButton,
        EditText searchInput,
        IsLoadingMobileBinding loadingIndicator,
        RecyclerView resultsList
    ) {
        this.rootLayout = rootView;
        this.clearButton = clearButton;
        this.voiceButton = voiceButton;
        this.searchInput = searchInput;
        this.loadingIndicator = loadingIndicator;
        this.resultsList = resultsList;
    }

    @Override
public @NonNull android.view.View getRoot() {
        return rootLayout;
    }
    
    @NonNull
    public static SearchMobileBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }
    
    @NonNull
    public static SearchMobileBinding inflate(
        @NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent,
        boolean attachToParent
    ) {
        // The parent only lends layout params to the inflater. addView attaches afterwards, so
        // parent must be non-null when attachToParent is true.
        View root = inflater.inflate(R.layout.fragment_search_mobile, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
    
    @NonNull
    public static SearchMobileBinding bind(@NonNull View rootView) {
        int id;
        // id is set before each checked lookup. For example, if et_search is absent, the break
        // leaves id at R.id.et_search.
        missingId: {
            id = R.id.btn_search_clear;
            android.widget.ImageView clearButton = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (clearButton == null) break missingId;

            id = R.id.btn_search_voice;
            android.widget.ImageView voiceButton = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (voiceButton == null)
                break missingId;

            // cl_search, and ic_search below, must exist for bind to succeed, though no field
            // keeps either of them.
            id = R.id.cl_search;
            ConstraintLayout cl = ViewBindings.findChildViewById(rootView, id);
            if (cl == null)
                break missingId;

            id = R.id.et_search;
            EditText searchInput = ViewBindings.findChildViewById(rootView, id);
            if (searchInput == null) break missingId;

            id = R.id.ic_search;
            ImageView icSearch = ViewBindings.findChildViewById(rootView, id);
            if (icSearch == null)
                break missingId;

            id = R.id.is_loading;
            android.view.View loading = ViewBindings.findChildViewById(rootView, id);
            if (loading == null) break missingId;

            // Exceptions from the nested bind leave this method directly rather than through the
            // missing-ID path.
            IsLoadingMobileBinding loadingBinding = IsLoadingMobileBinding.bind(loading);

            id = R.id.rv_search;
            RecyclerView resultsList = ViewBindings.findChildViewById(rootView, id);
            if (resultsList == null)
                break missingId;

            // Throws ClassCastException if the root is not a ConstraintLayout. Arguments follow
            // the constructor's order, not the field order.
            return new SearchMobileBinding(
                (ConstraintLayout) rootView,
                clearButton,
                voiceButton,
                searchInput,
                loadingBinding,
                resultsList);
        }
        // Reached only by a break; the message names the view whose lookup failed.
        throw new NullPointerException("Missing required view with ID: "
                                                .concat(rootView.getResources().getResourceName(id)));
    }
}
