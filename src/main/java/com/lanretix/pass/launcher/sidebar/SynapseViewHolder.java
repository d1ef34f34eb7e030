/*
 * Base row holder keeping a row's root view and the context taken from it; SynapseListAdapter
 * stores a holder in the row's tag and reads the row back through getItemView.
 */
package com.lanretix.pass.launcher.sidebar;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

public abstract class SynapseViewHolder {

    @NonNull
    private final Context context;
    @NonNull
    private View itemView;

    public SynapseViewHolder(@NonNull View itemView) {
        super();
        this.context = itemView.getContext();
        this.itemView = itemView;
    }

    @NonNull
    public View getItemView() {
        return itemView;
    }

}
