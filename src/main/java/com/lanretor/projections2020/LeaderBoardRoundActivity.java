/*
 * Shows a round picker for the leaderboard named by the "ticketName" extra, reading how many
 * rounds exist from the Realtime Database and hiding the round groups past that count. onCreate
 * resolves the name, wires the views, then starts a single read whose callback swaps the progress
 * bar for the scroll view. The four round handlers each pass that name and a round key to
 * LeaderBoardDetailsActivity and close this screen, so they depend on name having been set in
 * onCreate.
 */
package com.lanretor.projections2020;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.Objects;

public class LeaderBoardRoundActivity extends AppCompatActivity {
    private ProgressBar progress;
    private ScrollView mainLayout;
    private String name;
    /**
     * Optional round groups. Round 1 has no field here because its group is never hidden.
     */
    private ConstraintLayout round_2, round_3, round_4;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_leaderboard_round);

        // requireNonNull throws if the extra is absent. Newlines are stripped because the name is
        // both displayed and used to build the database path.
        name = Objects.requireNonNull(getIntent().getStringExtra("ticketName")).replace("\n", "");

        FirebaseDatabase mDatabase = FirebaseDatabase.getInstance();
        ((TextView)findViewById(R.id.event_name)).setText(name);
        progress = findViewById(R.id.progressBar);
        mainLayout = findViewById(R.id.mainLayout);
        round_2 = findViewById(R.id.group_2);
        round_3 = findViewById(R.id.group_3);
        round_4 = findViewById(R.id.group_4);

        // The path key also drops spaces, so a name "Code Sprint" reads leaderboard/CodeSprint. A
        // single-value listener reads once and does not follow later changes.
        mDatabase.getReference("leaderboard/" + Objects.requireNonNull(name).replace(" ", "").replace("\n", "")).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                // Defaults to four rounds. When "number" is absent, getValue returns null,
                // requireNonNull throws, and the catch keeps this default so all groups stay
                // visible.
                String num = "4";
                try {
                    num = Objects.requireNonNull(dataSnapshot.child("number").getValue()).toString();
                } catch(Exception e) {
                    //do nothing
                }
                // Each branch hides the groups above the count: 1 hides groups 2 to 4, 2 hides 3
                // and 4, 3 hides only 4. The stored value is parsed as an integer.
                if(Integer.parseInt(num) == 1) {
                    round_2.setVisibility(View.GONE);
                    round_3.setVisibility(View.GONE);
                    round_4.setVisibility(View.GONE);
                    progress.setVisibility(View.GONE);
                    mainLayout.setVisibility(View.VISIBLE);
                }
                else if(Integer.parseInt(num) == 2) {
                    round_3.setVisibility(View.GONE);
                    round_4.setVisibility(View.GONE);
                    progress.setVisibility(View.GONE);
                    mainLayout.setVisibility(View.VISIBLE);
                }
                else if(Integer.parseInt(num) == 3) {
                    round_4.setVisibility(View.GONE);
                    progress.setVisibility(View.GONE);
                    mainLayout.setVisibility(View.VISIBLE);
                }
                else {
                    // Any other count, such as 0, 4 or 5, hides no group. Every branch ends by
                    // swapping the progress bar for the layout.
                    progress.setVisibility(View.GONE);
                    mainLayout.setVisibility(View.VISIBLE);

                }
            }

            // On cancellation no view changes, so the progress bar keeps standing in for the
            // layout.
            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });
    }

    public void round1Clicked(View view) {
        Intent goToLeaderboardDetails = new Intent(this, LeaderBoardDetailsActivity.class);
        goToLeaderboardDetails.putExtra("round", "round1");
        goToLeaderboardDetails.putExtra("name", name);
        startActivity(goToLeaderboardDetails);
        // Zero transitions make the switch instant. finish removes this screen from the back
        // stack.
        overridePendingTransition(0,0);
        finish();
    }

    public void round2Clicked(View view) {
        Intent goToLeaderboardDetails = new Intent(this, LeaderBoardDetailsActivity.class);
        goToLeaderboardDetails.putExtra("round", "round2");
        goToLeaderboardDetails.putExtra("name", name);
        startActivity(goToLeaderboardDetails);
        overridePendingTransition(0,0);
        finish();
    }

    public void round3Clicked(View view) {
        Intent goToLeaderboardDetails = new Intent(this, LeaderBoardDetailsActivity.class);
        goToLeaderboardDetails.putExtra("round", "round3");
        goToLeaderboardDetails.putExtra("name", name);
        startActivity(goToLeaderboardDetails);
        overridePendingTransition(0,0);
        finish();
    }

    public void round4Clicked(View view) {
        Intent goToLeaderboardDetails = new Intent(this, LeaderBoardDetailsActivity.class);
        goToLeaderboardDetails.putExtra("round", "round4");
        goToLeaderboardDetails.putExtra("name", name);
        startActivity(goToLeaderboardDetails);
        overridePendingTransition(0,0);
        finish();
    }
}
