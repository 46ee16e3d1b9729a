/*
 * Click handler that calls ShowViewHolder.selectProviderAndPlayStreamResult with the stored show
 * and a new TextShowCallback. Kind 0 builds the callback from (view, show) and any other kind
 * builds it from (show, view), so the two cases reach different TextShowCallback constructors.
 */
package app.ui.handlers;

import android.view.View;
import android.widget.TextView;

import com.quavedex.flix.models.Show;

public final class ShowClickListener implements View.OnClickListener {

    public final int kind;
    public final Show show;
    public final TextView view;

    public ShowClickListener(Show show, TextView textView, int i) {
        this.kind = i;
        this.show = show;
        this.view = textView;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                ShowViewHolder.selectProviderAndPlayStreamResult(this.show, new TextShowCallback(this.view, this.show));
                break;
            default:
                Show show = this.show;
                ShowViewHolder.selectProviderAndPlayStreamResult(show, new TextShowCallback(show, this.view));
                break;
        }
    }
}
