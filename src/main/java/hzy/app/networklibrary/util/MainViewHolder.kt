package hzy.app.networklibrary.util

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** The plain holder of a BaseRecyclerAdapter row: its views are looked up on itemView. */
class MainViewHolder(view: View) : RecyclerView.ViewHolder(view)
