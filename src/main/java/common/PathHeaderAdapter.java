/*
 * Feeds a breadcrumb list from a stack of folder fragments: each stack entry becomes one text item
 * with its folder's name followed by ">". The stack field must be set before the list asks for
 * items, since count and binding read it directly.
 */
package common;

import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obtenor.office.reader.FolderFIleManagerActivity;

import java.util.Stack;

/**
 * The breadcrumb: one item per stacked folder, named after it.
 */
public class PathHeaderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public Stack<FolderFragment> stack;
    public FolderFIleManagerActivity activity;

    public PathHeaderAdapter(int kind) {
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView text = new TextView(parent.getContext());
        text.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        text.setGravity(Gravity.CENTER_VERTICAL);
        // These are raw pixels, not dp.
        text.setPadding(24, 0, 24, 0);
        return new RecyclerView.ViewHolder(text) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((TextView) holder.itemView).setText(stack.get(position).getFolder().getName() + " >");
    }

    @Override
    public int getItemCount() {
        // Stack.get(0) is the bottom entry, so item 0 is the first folder pushed.
        return stack.size();
    }
}
