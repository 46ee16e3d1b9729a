/*
 * Click handler that copies a stored string through the controller's copyText. Every kind value
 * takes the same path, and a null string makes a click do nothing.
 */
package app.ui.handlers;

import android.view.View;

public final class TextActionListener implements View.OnClickListener {

    /**
     * Any int is accepted; 0 and 1 have their own cases and the rest use default, all with the
     * same behaviour.
     */
    public final int kind;
    public final ActionController controller;
    public final String text;

    /**
     * The text is fixed at construction, so a listener built with null stays inactive for its
     * whole life.
     */
    public TextActionListener(String str, ActionController controller, int i){
        this.kind = i;
        this.text = str;
        this.controller = controller;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                String str = this.text;
                // The null check keeps copyText from ever receiving null; break leaves the switch
                // on both paths.
                if (str != null) {
                    this.controller.copyText(str);
                    break;
                }
                break;
            case 1:
                String str2 = this.text;
                if (str2 != null) {
                    this.controller.copyText(str2);
                    break;
                }
                break;
            default:
                String str3 = this.text;
                if (str3 != null) {
                    this.controller.copyText(str3);
                    break;
                }
                break;
        }
    }
}
