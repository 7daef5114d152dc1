/*
 * Binds a list of TicketItem objects to rows of the ticket_item_recycler layout and opens
 * LeaderBoardRoundActivity when a row is tapped. Rows are inflated with the given context, and the
 * viewHolder caches each row's seven TextViews. onBindViewHolder copies the item at a position
 * into those views. The RecyclerView passed in is kept so that a click can be mapped back to a
 * list index.
 */
package com.lanretor.projections2020;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public class TicketRecyclerAdapter extends RecyclerView.Adapter<TicketRecyclerAdapter.viewHolder> {
    RecyclerView mRecyclerView;
    Context context;
    ArrayList<TicketItem> ticketItemArrayList;

    public TicketRecyclerAdapter(Context context, ArrayList<TicketItem> ticketItemArrayList, RecyclerView mRecyclerView) {
        this.context = context;
        this.ticketItemArrayList = ticketItemArrayList;
        this.mRecyclerView = mRecyclerView;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public viewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.ticket_item_recycler, parent, false);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is looked up at click time rather than captured here, because a
                // recycled view can show a different item than the one it was created for.
                int itemPosition = mRecyclerView.getChildLayoutPosition(v);
                TicketItem ticketItem = ticketItemArrayList.get(itemPosition);
                Intent intent = new Intent(v.getContext(), LeaderBoardRoundActivity.class);
                // Spaces and newlines are stripped from the name, so "Code War\nRound 1" is sent
                // as "CodeWarRound1".
                intent.putExtra("ticketName", ticketItem.getTicketName().replace(" ", "").replaceAll("\n", ""));
                // The row's context is the one given to the adapter, which TicketActivity passes
                // as the application context. Starting an activity from a context that is not an
                // activity requires FLAG_ACTIVITY_NEW_TASK.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                v.getContext().startActivity(intent);
            }
        });
        return new viewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull viewHolder holder, int position) {
        holder.itemName.setText(ticketItemArrayList.get(position).getTicketName());
        holder.itemLoc.setText(ticketItemArrayList.get(position).getTicketLocation());
        holder.itemDate.setText(ticketItemArrayList.get(position).getTicketDate());
        holder.itemTime.setText(ticketItemArrayList.get(position).getTicketTime());
        holder.itemAmount.setText(ticketItemArrayList.get(position).getTicketAmount());
        holder.itemPurchaseDate.setText(ticketItemArrayList.get(position).getTicketPurchaseDate());
        holder.itemPurchaseTime.setText(ticketItemArrayList.get(position).getTicketPurchaseTime());
    }

    @Override
    public int getItemCount() {
        // Read from the list shared with TicketActivity, so the count reflects that list at the
        // time of the call.
        return ticketItemArrayList.size();
    }

    public static class viewHolder extends RecyclerView.ViewHolder {
        TextView itemName, itemLoc, itemDate, itemTime, itemAmount, itemPurchaseDate, itemPurchaseTime;

        public viewHolder(@NonNull View itemView) {
            super(itemView);
            itemName = itemView.findViewById(R.id.ticketName);
            itemLoc = itemView.findViewById(R.id.ticketLocation);
            itemDate = itemView.findViewById(R.id.ticketDate);
            itemTime = itemView.findViewById(R.id.ticketTime);
            itemAmount = itemView.findViewById(R.id.ticketAmount);
            itemPurchaseDate = itemView.findViewById(R.id.ticketPurchaseDate);
            itemPurchaseTime = itemView.findViewById(R.id.ticketPurchaseTime);
        }
    }
}
