/*
 * Shows score rows for the ranking list. Each row's name comes from the shared Common.userId, not
 * from the row's Score, so every row shows the same name. The score and level come from the Score
 * at that position, and a missing level shows "Unknown".
 */
package com.valdazo.animequizcenter.Adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valdazo.animequizcenter.Common.Common;
import com.valdazo.animequizcenter.Model.Score;
import com.valdazo.animequizcenter.R;

import java.util.List;

public class RankViewAdapter extends RecyclerView.Adapter<RankViewAdapter.viewHolder> {

    private List<Score> ranks;
    private Context context;

    public RankViewAdapter(List<Score> ranks, Context context){
        this.ranks = ranks;
        this.context = context;
    }

    @NonNull
    @Override
    public RankViewAdapter.viewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.rank, parent, false);
        return new viewHolder(view);
    }

    @SuppressLint({"SetTextI18n", "ResourceAsColor"})
    @Override
    public void onBindViewHolder(@NonNull RankViewAdapter.viewHolder holder, @SuppressLint("RecyclerView") final int position) {

        // The name is set only when userId is non-empty, taking its characters at indices 7 and 8.
        // An id shorter than 9 characters throws StringIndexOutOfBoundsException.
        if(!TextUtils.isEmpty(Common.userId))
            holder.name.setText("Ranker-" + Common.userId.substring(7,9));

        holder.score.setText(String.valueOf(ranks.get(position).getScore()));

        // TextUtils.isEmpty is true for both null and "", so either one shows "Unknown".
        if(!TextUtils.isEmpty(ranks.get(position).getLevel()))
            holder.status.setText(ranks.get(position).getLevel());
        else
            holder.status.setText("Unknown");
    }

    @Override
    public int getItemCount() {
        return ranks.size();
    }

    /**
     * Caches the row's views, found by id once per inflated row.
     */
    static class viewHolder extends RecyclerView.ViewHolder {

        TextView name;
        TextView score;
        TextView status;
        LinearLayout card;

        private viewHolder(View itemView) {
            super(itemView);

            name = itemView.findViewById(R.id.rankerName_textView);
            score = itemView.findViewById(R.id.rankerScore_textView);
            status = itemView.findViewById(R.id.rankerGrad_textView);
            card = itemView.findViewById(R.id.ranker_id);
        }
    }

}
