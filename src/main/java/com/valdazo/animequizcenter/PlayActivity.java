/*
 * Runs one timed quiz round over the shared list in Common.question. onResume starts a 120-second
 * countdown and shows the question at index, and each answer tap either advances index after a
 * delay or ends the round. A correct answer adds 10 to Common.score and shows the next question; a
 * wrong answer, an expired timer or the back key stop the timer and leave the screen. Once index
 * passes the last question the round goes to UpdateActivity, and an empty list closes the screen
 * with a connection message. onPause cancels the timer because onResume builds a new one each
 * time.
 */
package com.valdazo.animequizcenter;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.valdazo.animequizcenter.Common.Common;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PlayActivity extends AppCompatActivity implements View.OnClickListener {
    //text views
    public TextView question_textView;
    public TextView counter_textView;
    public TextView type_textView;
    //buttons
    public Button btnA, btnB, btnC;

    ImageView Img;
    LinearLayout img_layout;
    AdView adView;
    ViewGroup layout;
    /**
     * Position in Common.question of the question shown; it only moves forward, in the delayed
     * step after a correct answer, and keeps its value across pause and resume so the round
     * continues at the same question.
     */
    int index = 0;
    /**
     * Taken from the list size in onResume, so showQuestion compares against the size at the last
     * resume.
     */
    int totalQuestion;


    //counter
    CountDownTimer mCountDown;
    /**
     * 120000 ms with a 1000 ms tick gives about 120 ticks, matching the "120" set as the counter's
     * first text.
     */
    static final long TIMEOUT = 120000;
    static final long INTERVAL = 1000;
    /**
     * Counts timer ticks, one per second; onClick treats 118 or more as too late to score.
     * onResume does not reset it, so it keeps counting across pause and resume.
     */
    int progressValue = 0;


    @SuppressLint("SetTextI18n")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play);

        MobileAds.initialize(this, getString(R.string.app_id));
        //addAdmob
        adView = findViewById(R.id.adView_play);

        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        //buttons
        btnA = findViewById(R.id.buttonA);
        btnB = findViewById(R.id.buttonB);
        btnC = findViewById(R.id.buttonC);

        Img = findViewById(R.id.question_ImgView);
        layout = findViewById(R.id.linearBtnLayout);
        img_layout = findViewById(R.id.img_linearLayout);
        question_textView = findViewById(R.id.lyrics_textView);
        type_textView = findViewById(R.id.type_textView);
        counter_textView = findViewById(R.id.counter_textView);
        // Shows the full time until the first tick replaces it with the "-N-" form.
        counter_textView.setText("120");

        btnA.setOnClickListener(this);
        btnB.setOnClickListener(this);
        btnC.setOnClickListener(this);
    }


    @SuppressLint("SetTextI18n")
    private void showQuestion(int index) {
        // An empty list is taken as a failed load: the else branch shows a connection message and
        // closes the screen.
        if (Common.question.size() != 0) {
            // index equal to totalQuestion means every question was answered, e.g. with 5
            // questions the fifth correct answer calls showQuestion(5), which goes to update().
            if (index < totalQuestion) {

                // The image flag is the string "true"; any other value hides the image area.
                // Picasso loads the picture into Img asynchronously.
                if (Common.question.get(index).getIsImg().equals("true")) {
                    img_layout.setVisibility(View.VISIBLE);
                    Picasso.get().load(Common.question.get(index).getPicture()).into(Img);

                } else {
                    img_layout.setVisibility(View.GONE);
                }

                question_textView.setText(Common.question.get(index).getQuestion());
                type_textView.setText(Common.question.get(index).getType());

                //set choices in random order
                List<String> answerSet = new ArrayList<>();
                answerSet.add(Common.question.get(index).getA());
                answerSet.add(Common.question.get(index).getC());
                answerSet.add(Common.question.get(index).getB());

                Collections.shuffle(answerSet);

                //display
                for (int z = 0; z < answerSet.size(); z++) {
                    View child = layout.getChildAt(z);
                    if (child instanceof Button) {
                        Button btn = (Button) child;
                        if (!TextUtils.isEmpty(answerSet.get(z))) {
                            btn.setVisibility(View.VISIBLE);
                            btn.setText(answerSet.get(z));
                        } else {
                            btn.setVisibility(View.GONE);
                        }
                    }
                }

            } else {
                //if questions over
                mCountDown.cancel();

                update();
            }
        } else {
            // mCountDown is already set here because showQuestion is first called from onResume
            // after the timer has started.
            mCountDown.cancel();
            Toast.makeText(this, "No Connection, Try Again", Toast.LENGTH_LONG).show();
            finish();
        }
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public void onClick(View v) {

        // All three buttons are disabled at once so no second tap can score during the delays
        // below.
        final Button clickedButton = (Button) v;
        clickedButton.setEnabled(false);
        clickedButton.setBackgroundColor(getResources().getColor(R.color.colorFocusedButton));
        btnA.setEnabled(false);
        btnB.setEnabled(false);
        btnC.setEnabled(false);

        // The answer is judged by comparing the button text with getR(), so the shown choice must
        // equal the stored right answer exactly.
        if (clickedButton.getText().equals(Common.question.get(index).getR())) {

            // With one tick per second, 118 ticks leaves about two seconds, the length of the
            // delay before the next question; later correct taps only show a TimeOut toast and
            // leave the buttons disabled until the timer's onFinish ends the round.
            if (progressValue < 118) {
                // After one second the chosen button takes the right-answer color.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        clickedButton.setBackgroundColor(getResources().getColor(R.color.colorRight));
                        clickedButton.setEnabled(true);
                    }
                }, 1000);

                // At two seconds the 10 points are added, the color and buttons are reset and the
                // next question is shown; the score changes only here, after the delay.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Common.score += 10;
                        clickedButton.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                        btnA.setEnabled(true);
                        btnB.setEnabled(true);
                        btnC.setEnabled(true);
                        showQuestion(++index);
                    }
                }, 2000);
            } else {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(PlayActivity.this, "TimeOut", Toast.LENGTH_SHORT).show();
                    }
                }, 1000);
            }

        } else {
            // A wrong answer ends the round: after one second the timer is cancelled and
            // OverActivity replaces this screen.
            Toast.makeText(this, "Incorrect!!", Toast.LENGTH_SHORT).show();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mCountDown.cancel();
                    clickedButton.setBackgroundColor(getResources().getColor(R.color.colorWrong));
                    startActivity(new Intent(PlayActivity.this, OverActivity.class));
                    finish();
                }
            }, 1000);

        }
    }

    private void update() {
        // Reached when every question has been answered; finish removes the play screen so back
        // does not return to it.
        startActivity(new Intent(this, UpdateActivity.class));
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back stops the timer and empties the shared question list before closing.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            mCountDown.cancel();
            Common.question.clear();
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();

        //get the total question
        totalQuestion = Common.question.size();

        // A new timer is built on every resume and restarts from the full 120 seconds, while
        // progressValue keeps its count.
        mCountDown = new CountDownTimer(TIMEOUT, INTERVAL) {
            @SuppressLint("SetTextI18n")
            @Override
            public void onTick(long millisUntilFinished) {

                // Integer division turns milliseconds into whole seconds, e.g. 119500 ms left
                // shows "-119-".
                counter_textView.setText("-" + millisUntilFinished / 1000 + "-");

                progressValue++;
            }

            @Override
            public void onFinish() {
                mCountDown.cancel();
                // Resets the tick count, then the round ends in OverActivity.
                progressValue = 0;

                Toast.makeText(PlayActivity.this, "TimeOut", Toast.LENGTH_SHORT).show();
                startActivity(new Intent(PlayActivity.this, OverActivity.class));
                finish();
            }
        };
        mCountDown.start();
        // Shows the question at the current index, so returning to this screen resumes where the
        // player was; it stops the timer again when the round cannot go on.
        showQuestion(index);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // onResume starts a new timer, so this one must not keep ticking beside it.
        mCountDown.cancel();
    }

}
