package com.valdazo.animequizcenter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.valdazo.animequizcenter.Common.Common;

/**
 * Shown after a wrong answer or timeout; offers a restart or the ranking list.
 */
public class OverActivity extends AppCompatActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_over);


    }

    public void starAgain(View v) {
        // Questions are cleared so LoadActivity starts from an empty list rather than appending
        // to the old one.
        Common.question.clear();
        startActivity(new Intent(this, LoadActivity.class));
        finish();
    }

    public void gotoRank(View v) {
        startActivity(new Intent(this, ranksActivity.class));

    }
}
