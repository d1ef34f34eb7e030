package app.listeners;

import android.view.View;

/**
 * Shared click listener that only takes the click, so it does not reach the views below: id 0 is
 * the background of the favourite sort panel, 1 the search view, and any other id the popup card.
 */
public final class ClickDispatcher2 implements View.OnClickListener {
    public final int id;

    public ClickDispatcher2(int id) {
        this.id = id;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        switch (this.id) {
            case 0:
            case 1:
            default:
                return;
        }
    }
}
