package io.rong.imkit.widget.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Stand-in for the IM client SDK's list view holder.
 */
public class ViewHolder extends RecyclerView.ViewHolder {
    public ViewHolder(View itemView) {
        super(itemView);
    }

    public <T extends View> T getView(int id) {
        return itemView.findViewById(id);
    }
}
