/*
 * Binds InscriptionItems to item_inscription rows, with the title shown as "number. title" and the
 * content lines joined by spaces. Both click targets report the item with a code in place of a row
 * position, so the listener tells the two actions apart by its first argument. The list is held as
 * given; the adapter never edits it, so whoever changes it must notify.
 */
package com.dordavia.demo.zishuo.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dordavia.R;
import com.dordavia.demo.zishuo.InscriptionFragment;
import com.dordavia.listener.ItemClickListener;

import java.util.ArrayList;

/**
 * The inscriptions: a tap on a row previews it (-2), its use button takes its lines (-1).
 */
public class InscriptionAdapter extends RecyclerView.Adapter<InscriptionAdapter.Holder> {
    /**
     * The caller's list, not a copy; its size and order are the rows.
     */
    private final ArrayList<InscriptionFragment.InscriptionItem> items;
    private final LayoutInflater inflater;
    /**
     * A raw ItemClickListener; it receives the InscriptionItem as its second argument.
     */
    private ItemClickListener listener;

    public InscriptionAdapter(Context context, ArrayList<InscriptionFragment.InscriptionItem> items) {
        this.items = items;
        this.inflater = LayoutInflater.from(context);
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(inflater.inflate(R.layout.item_inscription, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        final InscriptionFragment.InscriptionItem item = items.get(position);
        // For example, number 3 with title "Spring" shows "3. Spring".
        holder.title.setText(item.getNumber() + ". " + item.getTitle());
        // The lines are joined with single spaces into one run of text for the row.
        holder.content.setText(TextUtils.join(" ", item.getContent()));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // -2 stands in for the position, so the listener cannot use this value as a row
                // index.
                if (listener != null) listener.onItemClick(-2, item);
            }
        });
        // The use button is its own view inside the row; a tap on it fires this listener and not
        // the row's.
        holder.use.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onItemClick(-1, item);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * The child views are looked up once per holder and reused on every rebind.
     */
    static class Holder extends RecyclerView.ViewHolder {
        final TextView title, content;
        final View use;

        Holder(View view) {
            super(view);
            title = view.findViewById(R.id.tvTitle);
            content = view.findViewById(R.id.tvContent);
            use = view.findViewById(R.id.btnUse);
        }
    }
}
