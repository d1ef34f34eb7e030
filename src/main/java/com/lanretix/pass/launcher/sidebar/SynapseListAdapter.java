/*
 * ArrayAdapter of SynapseItem rows that reuses row views through a holder kept in each view's tag.
 * Subclasses say how to build a holder and how to fill it from an item.
 */
package com.lanretix.pass.launcher.sidebar;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

public abstract class SynapseListAdapter<T extends SynapseViewHolder> extends ArrayAdapter<SynapseItem> {

    public SynapseListAdapter(@NonNull Context context) {
        // Resource id 0 because getView is overridden and rows come from createViewHolder.
        super(context, 0);
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        T viewHolder;
        View itemView;

        if (convertView == null) {
            viewHolder = createViewHolder(getContext(), parent);
            itemView = viewHolder.getItemView();
            itemView.setTag(viewHolder);
        } else {
            // Unchecked cast: every convertView is assumed to be a row this adapter built, whose
            // tag is its holder.
            viewHolder = (T) convertView.getTag();
            itemView = convertView;
        }

        // Binding runs on every call, so a recycled row is fully overwritten with the new item.
        bindViewHolder(viewHolder, getItem(position));

        return itemView;
    }

    public void setItems(@NonNull List<SynapseItem> itemList) {
        // Auto-notify is off so clear and addAll do not each refresh the list; ArrayAdapter's
        // notifyDataSetChanged turns it back on after the single refresh.
        setNotifyOnChange(false);
        clear();
        addAll(itemList);
        notifyDataSetChanged();
    }

    public abstract T createViewHolder(Context context, ViewGroup parent);

    public abstract void bindViewHolder(T viewHolder, SynapseItem item);

}
