/*
 * Feeds a RecyclerView from a list of GlimpsModel entries, one recycler_glimps row per entry, with
 * each row's ImageView filled by Glide from that entry's image address. The adapter keeps the
 * caller's list rather than a copy, so the row count follows that list's current size.
 */
package com.lanretor.projections2020;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

import java.util.ArrayList;

public class GlimpsRecyclerAdapter extends RecyclerView.Adapter<GlimpsRecyclerAdapter.viewHolder> {
    Context context;
    ArrayList<GlimpsModel> arrayList;

    public GlimpsRecyclerAdapter(Context context, ArrayList<GlimpsModel> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
    }

    @NonNull
    @Override
    public viewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates against the parent so the row gets its layout params, but passes false because
        // RecyclerView attaches the row itself.
        View view = LayoutInflater.from(context).inflate(R.layout.recycler_glimps, parent, false);
        return new GlimpsRecyclerAdapter.viewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull viewHolder holder, int position) {
        // Loading into a reused holder replaces that view's earlier Glide request. temp_bg shows
        // until the new image arrives, decoded at its original pixel size.
        Glide.with(context).load(arrayList.get(position).getGlimpsImage()).apply(new RequestOptions().fitCenter().format(DecodeFormat.PREFER_ARGB_8888).override(Target.SIZE_ORIGINAL)).placeholder(R.drawable.temp_bg).into(holder.glimpsImage);
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    public static class viewHolder extends RecyclerView.ViewHolder {
        ImageView glimpsImage;

        public viewHolder(@NonNull View itemView) {
            super(itemView);
            glimpsImage = itemView.findViewById(R.id.glimpsImage);
        }
    }
}
