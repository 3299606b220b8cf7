/*
 * Shows a list of quiz questions as rows and opens the loading screen for a level that has not
 * been finished yet. Each row shows the question type and its position, counted from 1, and a
 * status image picked by checking the question's level against Common.answered. When an open row
 * is tapped, the level goes into the shared Common.question_level, LoadActivity is started, and
 * the shared Common.question list is emptied.
 */
package com.valdazo.animequizcenter.Adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valdazo.animequizcenter.Common.Common;
import com.valdazo.animequizcenter.LoadActivity;
import com.valdazo.animequizcenter.Model.Question;
import com.valdazo.animequizcenter.R;

import java.util.List;

public class QuestionViewAdapter extends RecyclerView.Adapter<QuestionViewAdapter.viewHolder> {

    /**
     * The list is stored as given, so row count and contents follow the caller's list.
     */
    private List<Question> questions;
    private Context context;

    public QuestionViewAdapter(List<Question> questions, Context context){
        this.questions = questions;
        this.context = context;
    }

    @NonNull
    @Override
    public QuestionViewAdapter.viewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.question, parent, false);
        return new viewHolder(view);
    }

    @SuppressLint({"SetTextI18n", "ResourceAsColor"})
    @Override
    public void onBindViewHolder(@NonNull QuestionViewAdapter.viewHolder holder, @SuppressLint("RecyclerView") final int position) {

        // Position is counted from 0, so the first row of type "X" reads "X - #1".
        holder.track.setText(questions.get(position).getType()+ " - #" + (position + 1));

        // A level found in Common.answered gets the gold image and no click listener, so finished
        // levels cannot be reopened from this list; both are set each time, as rows are recycled.
        if(Common.answered.contains(questions.get(position).getLevel())) {

            holder.img.setImageResource(R.drawable.gold);
            holder.card.setOnClickListener(null);
        }

        else {

            holder.img.setImageResource(android.R.drawable.star_big_off);
            // The listener captures the position given at bind time and reads the level from that
            // index when tapped.
            holder.card.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Common.question_level = questions.get(position).getLevel();

                    // startActivity only queues the launch and returns, so the clear below runs
                    // before the new activity is created.
                    context.startActivity(new Intent(context, LoadActivity.class));

                    Common.question.clear();
                }
            });

        }

    }

    @Override
    public int getItemCount() {
        return questions.size();
    }

    /**
     * Looks up the row's three views once per inflated row, so binding does not search the layout
     * again.
     */
    static class viewHolder extends RecyclerView.ViewHolder {

        ImageView img;
        TextView track;
        LinearLayout card;

        private viewHolder(View itemView) {
            super(itemView);

            img = itemView.findViewById(R.id.status_imgView);
            track = itemView.findViewById(R.id.track_textView);
            card = itemView.findViewById(R.id.track_id);
        }
    }

}
