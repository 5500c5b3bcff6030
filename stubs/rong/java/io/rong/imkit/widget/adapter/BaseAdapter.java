package io.rong.imkit.widget.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import io.rong.imkit.userinfo.RongUserInfoManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the IM client SDK's list adapter: rows of T between header and footer views, an
 * empty view while there are no rows, and item clicks reported with the row's data position.
 * While attached to a list it redraws whenever the user or group info cache is refreshed.
 */
public abstract class BaseAdapter<T> extends RecyclerView.Adapter<ViewHolder> {
    private final List<View> headers = new ArrayList<>();
    private final List<View> footers = new ArrayList<>();
    /** Every header, footer and empty view shown so far; view type = index + 1 (0 = a row). */
    private final List<View> extras = new ArrayList<>();
    private View emptyView;
    private int emptyLayoutId;
    private RecyclerView parent;
    private List<T> data = new ArrayList<>();
    private OnItemClickListener listener;
    private final Runnable redraw = this::notifyDataSetChanged;

    /** Inflates the view of one row. */
    protected abstract View onCreateItemView(ViewGroup parent);

    /** Shows item in a row's view. */
    protected abstract void bind(ViewHolder holder, T item);

    public void setItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void setDataCollection(List<T> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    public T getItem(int position) {
        return data.get(position);
    }

    public void addHeaderView(View view) {
        headers.add(view);
        notifyDataSetChanged();
    }

    public void addFootView(View view) {
        footers.add(view);
        notifyDataSetChanged();
    }

    public void setEmptyView(View view) {
        emptyView = view;
        notifyDataSetChanged();
    }

    /** The empty view's layout, inflated once the adapter is attached to its list. */
    public void setEmptyView(int layoutId) {
        emptyLayoutId = layoutId;
        emptyView = null;
        notifyDataSetChanged();
    }

    private View empty() {
        if (emptyView == null && emptyLayoutId != 0 && parent != null) {
            emptyView = LayoutInflater.from(parent.getContext()).inflate(emptyLayoutId, parent, false);
        }
        return data.isEmpty() ? emptyView : null;
    }

    /** The header, empty or footer view at an adapter position, or null for a row. */
    private View extraAt(int position) {
        View empty = empty();
        int body = empty != null ? 1 : data.size();
        if (position < headers.size()) {
            return headers.get(position);
        }
        position -= headers.size();
        return position < body ? empty : footers.get(position - body);
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        parent = recyclerView;
        RongUserInfoManager.getInstance().addObserver(redraw);
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        RongUserInfoManager.getInstance().removeObserver(redraw);
    }

    @Override
    public int getItemCount() {
        return headers.size() + (empty() != null ? 1 : data.size()) + footers.size();
    }

    @Override
    public int getItemViewType(int position) {
        View extra = extraAt(position);
        if (extra != null && !extras.contains(extra)) {
            extras.add(extra);
        }
        return extra == null ? 0 : extras.indexOf(extra) + 1;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType > 0) {
            return new ViewHolder(extras.get(viewType - 1));
        }
        ViewHolder holder = new ViewHolder(onCreateItemView(parent));
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onItemClick(v, holder, holder.getAdapterPosition() - headers.size());
            }
        });
        holder.itemView.setOnLongClickListener(v ->
                listener != null && listener.onItemLongClick(v, holder, holder.getAdapterPosition() - headers.size()));
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        if (holder.getItemViewType() == 0) {
            bind(holder, getItem(position - headers.size()));
        }
    }

    /** Row clicks; position is the row's index in the data. */
    public interface OnItemClickListener {
        void onItemClick(View view, ViewHolder holder, int position);

        boolean onItemLongClick(View view, ViewHolder holder, int position);
    }
}
