/*
 * Feeds a RecyclerView from a list of LeaderBoardModel rows, inflating one leaderboard_item per
 * row and writing its serial number, name and id into three TextViews. The list is stored by
 * reference, so rows appear in whatever order the caller put them, and the item count follows that
 * list's size.
 */
package com.lanretor.projections2020;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public class LeaderBoardRecyclerAdapter extends RecyclerView.Adapter<LeaderBoardRecyclerAdapter.viewHolder> {
    Context context;
    ArrayList<LeaderBoardModel> arrayList;

    public LeaderBoardRecyclerAdapter(Context context, ArrayList<LeaderBoardModel> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public viewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates against the parent for its layout params but passes false so RecyclerView
        // attaches the row itself.
        View view = LayoutInflater.from(context).inflate(R.layout.leaderboard_item, parent, false);
        return new viewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull viewHolder holder, int position) {
        // Each bind overwrites all three texts, so a recycled holder keeps nothing from its
        // previous row.
        holder.itemSrNo.setText(arrayList.get(position).getItemSrNo());
        holder.itemName.setText(arrayList.get(position).getItemName());
        holder.itemId.setText(arrayList.get(position).getItemId());
    }

    @Override
    public int getItemCount() {
        // An empty list gives zero rows and leaves the RecyclerView blank.
        return arrayList.size();
    }

    public static class viewHolder extends RecyclerView.ViewHolder {
        TextView itemSrNo, itemName, itemId;

        /**
         * Looks up the three TextViews once per holder, so binding does not repeat the lookups.
         */
        public viewHolder(@NonNull View itemView) {
            super(itemView);
            itemSrNo = itemView.findViewById(R.id.itemSrNo);
            itemName = itemView.findViewById(R.id.itemName);
            itemId = itemView.findViewById(R.id.itemId);
        }
    }
}
