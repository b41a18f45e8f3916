/*
 * Base RecyclerView adapter that inflates the same item layout for every row. Subclasses create
 * the holders and bind the items. The row count is the size of the list passed in, which the
 * adapter keeps by reference.
 */
package com.lantara.android.shared.widget;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * Inflates one item layout per row; subclasses make the holders and bind the items.
 */
public abstract class LantaraHeaderFooterRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * A raw List, so subclasses cast elements in prepareItem. Changes to this list need a notify
     * call to appear on screen.
     */
    protected List items;
    private final int itemLayout;

    public LantaraHeaderFooterRecyclerViewAdapter(List items, int itemLayout) {
        this.items = items;
        this.itemLayout = itemLayout;
    }

    /**
     * Receives the freshly inflated item view and must wrap it in a holder.
     */
    public abstract RecyclerView.ViewHolder getItemViewHolder(View view);

    public abstract void prepareItem(RecyclerView.ViewHolder holder, int position);

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; parent still
        // supplies layout params.
        return getItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(itemLayout, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // position indexes items directly, since every row is an item row.
        prepareItem(holder, position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
