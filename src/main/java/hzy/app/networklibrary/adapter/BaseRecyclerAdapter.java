package hzy.app.networklibrary.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import hzy.app.networklibrary.util.MainViewHolder;

/**
 * A list whose rows are all inflated from one layout. Subclasses bind a row, either on its holder
 * (getViewHolder, initView(holder, position)) or on its view and item (initView(view, position,
 * info)); a tap or long press on a row goes to onItemClickListener. The list is read live, so
 * every change to it must be followed by a notify call.
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final int layoutId;
    private final List<T> list;
    public OnItemClickListener onItemClickListener;

    public BaseRecyclerAdapter(int layoutId, List<T> list) {
        this.layoutId = layoutId;
        this.list = list;
    }

    public RecyclerView.ViewHolder getViewHolder(View view) {
        return new MainViewHolder(view);
    }

    public void initView(RecyclerView.ViewHolder holder, int position) {
        initView(holder.itemView, position, list.get(position));
    }

    public void initView(View view, int position, T info) {
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return getViewHolder(LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        holder.itemView.setOnClickListener(v -> {
            int realPosition = getRealPosition(holder);
            if (onItemClickListener != null && realPosition >= 0) {
                onItemClickListener.onItemClickListener(realPosition, holder);
                onItemClickListener.onItemClick(v, realPosition);
            }
        });
        holder.itemView.setOnLongClickListener(v -> {
            int realPosition = getRealPosition(holder);
            if (onItemClickListener != null && realPosition >= 0) {
                onItemClickListener.onItemLongClickListener(realPosition, holder);
                return true;
            }
            return false;
        });
        initView(holder, position);
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    /** The row's position in the list now (-1 when it is no longer bound). */
    protected int getRealPosition(RecyclerView.ViewHolder holder) {
        return holder.getBindingAdapterPosition();
    }

    /** What a tap or long press on a row reports. */
    public interface OnItemClickListener {

        default void onItemClickListener(int position, RecyclerView.ViewHolder holder) {
        }

        default void onItemLongClickListener(int position, RecyclerView.ViewHolder holder) {
        }

        default void onItemClick(View view, int position) {
        }
    }
}
