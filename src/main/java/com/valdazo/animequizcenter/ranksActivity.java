/*
 * Builds a leaderboard by reading every child of "scores" once, turning each into a Score with its
 * key, level and parsed score, and listing them from highest to lowest in a RecyclerView.
 * getScores fills two parallel lists, scores and points, then setAdapter sorts points and moves
 * matching entries into ordered, which RankViewAdapter displays. setAdapter runs only after a
 * successful read; a cancelled read just shows a toast.
 */
package com.valdazo.animequizcenter;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valdazo.animequizcenter.Adapter.RankViewAdapter;
import com.valdazo.animequizcenter.Model.Score;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ranksActivity extends AppCompatActivity {
    DatabaseReference db;
    RecyclerView recyclerView;

    /**
     * scores holds entries not yet placed and ordered receives them in rank order; setAdapter
     * empties scores as it goes.
     */
    List<Score> scores, ordered;
    /**
     * Each entry's score on its own so it can be sorted; after getScores it has one value per
     * entry in scores.
     */
    List<Integer> points;
    RankViewAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ranks);
        db = FirebaseDatabase.getInstance().getReference().child("scores");

        recyclerView = findViewById(R.id.rankRecyclerView_id);

        scores = new ArrayList<>();
        points = new ArrayList<>();
        ordered=new ArrayList<>();

        getScores();
    }

    public void getScores() {
        // orderByChild on "score" sorts the stored string values as text, so the displayed order
        // comes from the numeric sort in setAdapter instead.
        db.orderByChild("score").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                if (snapshot.exists()) {
                    for (DataSnapshot item : snapshot.getChildren()) {
                        if (!TextUtils.isEmpty(item.getKey())) {
                            // score is stored as a string and parsed with Integer.valueOf; a
                            // missing or non-numeric value throws here.
                            scores.add(new Score(item.getKey(), item.child("level").getValue(String.class), Integer.valueOf(item.child("score").getValue(String.class))));
                            points.add(Integer.valueOf(item.child("score").getValue(String.class)));
                        }
                    }
                }
                // Called even when the snapshot is empty, which gives an empty list.
                setAdapter();
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {
                Toast.makeText(ranksActivity.this, "No Connection, Try Again", Toast.LENGTH_LONG).show();
            }
        });
    }

    public void setAdapter() {
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemViewCacheSize(20);
        recyclerView.setDrawingCacheEnabled(true);
        recyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 1));
        //ordering
        Collections.sort(points, Collections.reverseOrder());
        // For each sorted score the first unplaced entry with that score moves to ordered and
        // leaves scores, so equal scores each claim a different entry; e.g. two entries at 50 are
        // both placed. The work grows with the square of the entry count.
        for (int i = 0;i < points.size(); i++) {
            for (int j = 0; j < scores.size(); j++) {
                if (scores.get(j).getScore() == points.get(i)) {
                    ordered.add(scores.get(j));
                    scores.remove(j);
                    break;
                }
            }
        }
        // The adapter gets the ordered list, so rank follows list position.
        adapter = new RankViewAdapter(ordered, this);
        recyclerView.setAdapter(adapter);
    }


}
