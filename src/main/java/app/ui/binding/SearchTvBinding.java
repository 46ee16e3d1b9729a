/*
 * Binds the fragment_search_tv layout: a Leanback search screen with a SearchEditText, clear and
 * voice buttons, a section title, a VerticalGridView of results and an included loading indicator.
 * inflate builds the tree and calls bind. bind checks seven children in order and throws a
 * NullPointerException naming the first missing one. The include is bound through
 * LayoutIsLoadingTvBinding.bind, and its result is stored as a nested binding.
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
import androidx.leanback.widget.SearchEditText;
import androidx.leanback.widget.VerticalGridView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import bitsapk.quavedex.mymedia.R;

/**
 * ViewBinding for fragment_search_tv.xml
 */
public final class SearchTvBinding implements ViewBinding {
    
    public final ConstraintLayout rootLayout;
    public final ImageView clearButton;
    public final ImageView voiceButton;
    /**
     * The lookup's generic type is inferred from this variable's type, so a view under et_search
     * that is not a SearchEditText fails with ClassCastException at the assignment.
     */
    public final SearchEditText searchInput;
    public final LayoutIsLoadingTvBinding loadingIndicator;
    public final TextView sectionTitle;
    public final VerticalGridView resultsGrid;
    
    public SearchTvBinding(
        @NonNull ConstraintLayout rootView,
        ImageView clearButton,
        ImageView voiceButton,
        SearchEditText searchInput,
        LayoutIsLoadingTvBinding loadingIndicator,
        TextView sectionTitle,
        VerticalGridView resultsGrid
    ) {
        this.rootLayout = rootView;
        this.clearButton = clearButton;
        this.voiceButton = voiceButton;
        this.searchInput = searchInput;
        this.loadingIndicator = loadingIndicator;
        this.sectionTitle = sectionTitle;
        this.resultsGrid = resultsGrid;
    }

    @Override
public @NonNull android.view.View getRoot() {
        return rootLayout;
    }
    
    @NonNull
    public static SearchTvBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }
    
    @NonNull
    public static SearchTvBinding inflate(
        @NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent,
        boolean attachToParent
    ) {
        // The parent only supplies layout params. Attaching happens afterwards via addView, so
        // parent must be non-null when attachToParent is true.
        View root = inflater.inflate(R.layout.fragment_search_tv, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
    
    @NonNull
    public static SearchTvBinding bind(@NonNull View rootView) {
        int id;
        // id is overwritten before each lookup, so a break leaves it holding the ID that was not
        // found.
        missingId: {
            id = R.id.btn_search_clear;
            ImageView clearButton = ViewBindings.findChildViewById(rootView, id);
            if (clearButton == null) break missingId;

            id = R.id.btn_search_voice;
            ImageView voiceButton = ViewBindings.findChildViewById(rootView, id);
            if (voiceButton == null) break missingId;

            // cl_search must be present, even though the binding keeps no field for it.
            id = R.id.cl_search;
            ConstraintLayout cl2 = ViewBindings.findChildViewById(rootView, id);
            if (cl2 == null) break missingId;

            id = R.id.et_search;
            SearchEditText searchInput = ViewBindings.findChildViewById(rootView, id);
            if (searchInput == null) break missingId;

            id = R.id.is_loading;
            android.view.View loading = ViewBindings.findChildViewById(rootView, id);
            if (loading == null) break missingId;

            // Any exception from the nested bind propagates directly, outside the missing-ID path.
            LayoutIsLoadingTvBinding loadingBinding = LayoutIsLoadingTvBinding.bind(loading);

            id = R.id.tv_search_section;
            TextView sectionTitle = ViewBindings.findChildViewById(rootView, id);
            if (sectionTitle == null) break missingId;

            id = R.id.vgv_search;
            VerticalGridView resultsGrid = ViewBindings.findChildViewById(rootView, id);
            if (resultsGrid == null) 
                break missingId;
            
            // A root that is not a ConstraintLayout causes ClassCastException here, only after all
            // seven children were found.
            return new SearchTvBinding(
                (ConstraintLayout) rootView,
                clearButton,
                voiceButton,
                searchInput,
                loadingBinding,
                sectionTitle,
                resultsGrid);
        }
        // id holds the last ID assigned, for example R.id.vgv_search when only the grid is
        // missing.
        throw new NullPointerException("Missing required view with ID: "
                                                .concat(rootView.getResources().getResourceName(id)));
    }
}
