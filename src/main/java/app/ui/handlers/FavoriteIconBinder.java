/*
 * Callback that takes a Boolean favorite flag and sets the image of view to the enabled or
 * disabled favorite drawable, returning Unit so it fits a Kotlin-style function type. The drawable
 * is looked up through the context of a second view, anchor, and set on view; the two may be the
 * same view or different ones. Every kind value takes the same steps, so kind only selects which
 * identical branch runs.
 */
package app.ui.handlers;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import bitsapk.quavedex.mymedia.R;

import callbacks.FallbackAction;

import kotlin.Unit;

public final class FavoriteIconBinder implements FallbackAction {

    /**
     * Any int is accepted; 0, 1 and 2 have their own cases and all others fall to default, with
     * the same result in each.
     */
    public final int kind;
    public final ImageView view;
    /**
     * Read only to get a Context for the drawable lookup, so it must be attached to a context when
     * invoke runs.
     */
    public final ImageView anchor;

    public FavoriteIconBinder(ImageView imageView, ImageView anchor, int i) {
        this.kind = i;
        this.view = imageView;
        this.anchor = anchor;
    }

    @Override // callbacks.FallbackAction
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                // The argument must be a non-null Boolean; anything else fails at the cast or the
                // unboxing with an exception.
                boolean isFavorite = ((Boolean) obj).booleanValue();
                Context context1 = this.anchor.getContext();
                int res1;
                if (isFavorite) {
                    res1 = R.drawable.ic_favorite_enable;
                } else {
                    // unreachable: the flag is always false in this branch
                    if (isFavorite) {
                        throw new kotlin.NoWhenBranchMatchedException();
                    }
                    res1 = R.drawable.ic_favorite_disable;
                }
                // Context.getDrawable resolves the resource against the context's current theme
                // and needs API level 21 or later.
                Drawable drawable1 = context1.getDrawable(res1);
                view.setImageDrawable(drawable1);
                break;

            case 1:
                boolean isFavorite2 = ((Boolean) obj).booleanValue();
                Context context2 = this.anchor.getContext();
                int res2;
                if (isFavorite2) {
                    res2 = R.drawable.ic_favorite_enable;
                } else {
                    if (isFavorite2) {
                        throw new kotlin.NoWhenBranchMatchedException();
                    }
                    res2 = R.drawable.ic_favorite_disable;
                }
                Drawable drawable2 = context2.getDrawable(res2);
                view.setImageDrawable(drawable2);
                break;

            case 2:
                boolean isFavorite3 = ((Boolean) obj).booleanValue();
                Context context3 = this.anchor.getContext();
                int res3;
                if (isFavorite3) {
                    res3 = R.drawable.ic_favorite_enable;
                } else {
                    if (isFavorite3) {
                        throw new kotlin.NoWhenBranchMatchedException();
                    }
                    res3 = R.drawable.ic_favorite_disable;
                }
                Drawable drawable3 = context3.getDrawable(res3);
                view.setImageDrawable(drawable3);
                break;
            default:
                // Default covers every kind outside 0 to 2, negative values included.
                boolean isFavorite4 = ((Boolean) obj).booleanValue();
                Context context4 = this.anchor.getContext();
                int res4;
                if (isFavorite4) {
                    res4 = R.drawable.ic_favorite_enable;
                } else {
                    if (isFavorite4) {
                        throw new kotlin.NoWhenBranchMatchedException();
                    }
                    res4 = R.drawable.ic_favorite_disable;
                }
                Drawable drawable4 = context4.getDrawable(res4);
                view.setImageDrawable(drawable4);
                break;
        }
        // Returned on every path, so a caller typed against a Unit-returning function always gets
        // a value.
        return Unit.INSTANCE;
    }
}
