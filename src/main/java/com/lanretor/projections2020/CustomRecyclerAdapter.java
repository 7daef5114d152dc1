/*
 * Feeds a RecyclerView of event cards from a list of ItemModel, with an optional extra "view all"
 * cell at the end. The row kind is decided by position. getItemCount adds one slot when
 * hasLoadButton is set, getItemViewType marks the last slot as kind 1, and onCreateViewHolder and
 * onBindViewHolder pick the layout and data from that. Tapping a card copies its fields into an
 * intent for DescriptionActivity along with the adapter's category. Tapping the extra cell opens
 * ViewAllActivity with the category and subcategory. The RecyclerView passed in is used only to
 * turn a tapped view back into its list position.
 */
package com.lanretor.projections2020;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

import java.util.ArrayList;

public class CustomRecyclerAdapter extends RecyclerView.Adapter<CustomRecyclerAdapter.viewHolder> {

    /**
     * This list belongs to the caller and is read by index at both bind and click time, so any
     * change to it needs a notify call to keep the rows in step.
     */
    ArrayList<ItemModel> arrayList;
    Context context;
    RecyclerView mRecyclerView;
    /**
     * cat is passed to both DescriptionActivity and ViewAllActivity; sub only reaches
     * ViewAllActivity.
     */
    private String cat;
    private String sub;
    /**
     * When true, one extra trailing cell, the view-all button, is added after the data rows.
     */
    private boolean hasLoadButton;

    public CustomRecyclerAdapter(Context context, ArrayList<ItemModel> arrayList, RecyclerView mRecyclerView, String cat, String sub, boolean hasLoadButton) {
        this.context = context;
        this.arrayList = arrayList;
        this.mRecyclerView = mRecyclerView;
        this.cat = cat;
        this.sub = sub;
        this.hasLoadButton = hasLoadButton;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public viewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        // With the button, view type 0 is a data row and any other type is the view-all cell.
        // Without it, the view type is ignored and every row is a data card.
        if (hasLoadButton) {
            if (viewType == 0) {
                view = LayoutInflater.from(context).inflate(R.layout.recycler_item, parent, false);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The tapped card's layout position equals its index in arrayList because
                        // the view-all cell, when present, is always last. Example: 3 items with
                        // the button give positions 0–2 for cards and 3 for the button.
                        int itemPosition = mRecyclerView.getChildLayoutPosition(v);
                        ItemModel clickedItem = arrayList.get(itemPosition);

                        Intent intent = new Intent(v.getContext(), DescriptionActivity.class);

                        // Line breaks are stripped from the name before sending.
                        // DescriptionActivity later parses "max" and "min" as integers and
                        // requires "register" to be non-null, so the model must fill those fields.
                        intent.putExtra("name", clickedItem.itemName.replace("\n", ""));
                        intent.putExtra("loc", clickedItem.itemLoc);
                        intent.putExtra("time", clickedItem.itemTime);
                        intent.putExtra("date", clickedItem.itemDate);
                        intent.putExtra("month", clickedItem.itemMonth);
                        intent.putExtra("description", clickedItem.itemDescription);
                        intent.putExtra("fee", clickedItem.itemFee);
                        intent.putExtra("max", clickedItem.itemMax);
                        intent.putExtra("min", clickedItem.itemMin);
                        intent.putExtra("type", clickedItem.itemType);

                        intent.putExtra("hicon", clickedItem.itemHIcon);
                        intent.putExtra("hname", clickedItem.itemHName);
                        intent.putExtra("hpost", clickedItem.itemHPost);
                        intent.putExtra("licon", clickedItem.itemLIcon);

                        intent.putExtra("win", clickedItem.itemWinningAmount);
                        intent.putExtra("cat", cat);


                        intent.putExtra("register", clickedItem.itemRegister);

                        // NEW_TASK lets startActivity succeed even when the view's context is not
                        // an Activity.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        v.getContext().startActivity(intent);

                    }
                });
            } else {
                view = LayoutInflater.from(context).inflate(R.layout.viewall_button, parent, false);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only the category and subcategory travel to the full list, so
                        // ViewAllActivity rebuilds its own items from those two strings.
                        Intent intent = new Intent(v.getContext(), ViewAllActivity.class);
                        intent.putExtra("cat", cat);
                        intent.putExtra("sub", sub);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        v.getContext().startActivity(intent);

                    }
                });
            }
        } else {
            // Without a view-all cell every position maps directly onto arrayList, so this handler
            // is the same as the data-row one above.
            view = LayoutInflater.from(context).inflate(R.layout.recycler_item, parent, false);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int itemPosition = mRecyclerView.getChildLayoutPosition(v);
                    ItemModel clickedItem = arrayList.get(itemPosition);

                    Intent intent = new Intent(v.getContext(), DescriptionActivity.class);

                    intent.putExtra("name", clickedItem.itemName.replace("\n", ""));
                    intent.putExtra("loc", clickedItem.itemLoc);
                    intent.putExtra("time", clickedItem.itemTime);
                    intent.putExtra("date", clickedItem.itemDate);
                    intent.putExtra("month", clickedItem.itemMonth);
                    intent.putExtra("description", clickedItem.itemDescription);
                    intent.putExtra("fee", clickedItem.itemFee);
                    intent.putExtra("max", clickedItem.itemMax);
                    intent.putExtra("min", clickedItem.itemMin);
                    intent.putExtra("type", clickedItem.itemType);

                    intent.putExtra("hicon", clickedItem.itemHIcon);
                    intent.putExtra("hname", clickedItem.itemHName);
                    intent.putExtra("hpost", clickedItem.itemHPost);
                    intent.putExtra("licon", clickedItem.itemLIcon);

                    intent.putExtra("win", clickedItem.itemWinningAmount);
                    intent.putExtra("cat", cat);


                    intent.putExtra("register", clickedItem.itemRegister);

                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    v.getContext().startActivity(intent);

                }
            });
        }

        return new viewHolder(view);
    }

    @Override
    public int getItemViewType(int position) {
        // This returns true for the last slot whether or not hasLoadButton is set; only the
        // hasLoadButton branch of onCreateViewHolder gives it meaning. Example: with the button
        // and 3 items, getItemCount is 4, so position 3 returns 1 and positions 0–2 return 0.
        return (position + 1 == getItemCount()) ? 1 : 0;
    }

    @Override
    public void onBindViewHolder(@NonNull viewHolder holder, int position) {
        if (hasLoadButton) {
            // The last slot is the view-all cell only in this branch. It has no arrayList entry,
            // so indexing the list for it would go out of bounds.
            if (position + 1 == getItemCount()) {
                holder.viewAllBtn.setImageResource(R.drawable.viewall);
                holder.viewAllText.setText(R.string.view_all);
            } else {
                // SIZE_ORIGINAL decodes the image at its own pixel size instead of the cell's, and
                // temp_bg shows while it loads.
                Glide.with(context)
                        .load(arrayList.get(position).getItemImage())
                        .apply(new RequestOptions().fitCenter().format(DecodeFormat.PREFER_ARGB_8888).override(Target.SIZE_ORIGINAL))
                        .placeholder(R.drawable.temp_bg)
                        .into(holder.itemIcon);
                holder.itemName.setText(arrayList.get(position).getItemName());
                holder.itemLoc.setText(arrayList.get(position).getItemLoc());
                holder.itemTime.setText(arrayList.get(position).getItemTime());
                holder.itemDate.setText(arrayList.get(position).getItemDate());
                holder.itemMonth.setText(arrayList.get(position).getItemMonth());
            }
        } else {
            Glide.with(context)
                    .load(arrayList.get(position).getItemImage())
                    .apply(new RequestOptions().fitCenter().format(DecodeFormat.PREFER_ARGB_8888).override(Target.SIZE_ORIGINAL))
                    .placeholder(R.drawable.temp_bg)
                    .into(holder.itemIcon);
            holder.itemName.setText(arrayList.get(position).getItemName());
            holder.itemLoc.setText(arrayList.get(position).getItemLoc());
            holder.itemTime.setText(arrayList.get(position).getItemTime());
            holder.itemDate.setText(arrayList.get(position).getItemDate());
            holder.itemMonth.setText(arrayList.get(position).getItemMonth());
        }

    }

    @Override
    public int getItemCount() {
        // Example: 5 items give 6 cells with the button and 5 without. An empty list with the
        // button still shows the view-all cell on its own.
        return hasLoadButton ? arrayList.size() + 1 : arrayList.size();
    }


    /**
     * One holder type serves both layouts. Any id missing from the inflated layout leaves its
     * field null, so binding touches only the views that belong to the row's own kind.
     */
    public static class viewHolder extends RecyclerView.ViewHolder {

        ImageView itemIcon, viewAllBtn;
        TextView itemName, itemLoc, itemTime, itemDate, itemMonth, viewAllText;

        public viewHolder(@NonNull View itemView) {
            super(itemView);
            itemIcon = itemView.findViewById(R.id.item_icon);
            itemName = itemView.findViewById(R.id.item_name);
            itemLoc = itemView.findViewById(R.id.item_location);
            itemTime = itemView.findViewById(R.id.item_time);
            itemDate = itemView.findViewById(R.id.item_date);
            itemMonth = itemView.findViewById(R.id.item_month);
            viewAllBtn = itemView.findViewById(R.id.viewAllBtn);
            viewAllText = itemView.findViewById(R.id.viewAllText);
        }
    }


}
