/*
 * Shows the leaderboard for one name and round passed in the starting intent, read once from
 * leaderboard/<name>/<round>. Each child's srno, name and id are collected into three parallel
 * lists, paired into LeaderBoardModel rows, sorted by numeric srno, and shown through a new
 * LeaderBoardRecyclerAdapter. Back returns to LeaderBoardRoundActivity with the cleaned name so
 * that screen can rebuild its own view.
 */
package com.lanretor.projections2020;

import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Objects;

public class LeaderBoardDetailsActivity extends AppCompatActivity {

    private String name;
    private FirebaseDatabase mDatabase;
    private RecyclerView leaderBoardRecyclerView;
    /**
     * Parallel lists: the entry at the same index in each list comes from the same database child.
     */
    private ArrayList<String> leaderBoardSrNo, leaderBoardName, leaderBoardId;
    private ArrayList<LeaderBoardModel> leaderBoardModelArrayList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_leader_board_details);
        String round = getIntent().getStringExtra("round");
        // Spaces and newlines are removed, so "Code Hunt\n" becomes "CodeHunt"; this cleaned form
        // is used both in the database path and in the Back intent. requireNonNull throws if the
        // extra is absent.
        name = Objects.requireNonNull(getIntent().getStringExtra("name")).replace(" ", "").replace("\n", "");
        mDatabase = FirebaseDatabase.getInstance();
        leaderBoardSrNo = new ArrayList<>();
        leaderBoardName = new ArrayList<>();
        leaderBoardId = new ArrayList<>();
        leaderBoardRecyclerView = findViewById(R.id.leaderBoardRecyclerView);
        leaderBoardModelArrayList = new ArrayList<>();
        leaderBoardRecyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext(), RecyclerView.VERTICAL, false));
        leaderBoardRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // The thread only registers the listener; Firebase delivers onDataChange on the main
        // thread, which is where the adapter is set on the RecyclerView.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The name is already cleaned above, so repeating the replacements changes
                // nothing; the round extra forms the last path segment.
                mDatabase.getReference("leaderboard/" + Objects.requireNonNull(name).replace(" ", "").replace("\n", "") + "/" + round).addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot snapshot) {
                        // Every child must have srno, name and id, otherwise requireNonNull throws
                        // and no list is shown.
                        for (DataSnapshot dataSnapshot : snapshot.getChildren()) {
                            leaderBoardSrNo.add(Objects.requireNonNull(dataSnapshot.child("srno").getValue()).toString());
                            leaderBoardName.add(Objects.requireNonNull(dataSnapshot.child("name").getValue()).toString());
                            leaderBoardId.add(Objects.requireNonNull(dataSnapshot.child("id").getValue()).toString());
                        }
                        // Pairs the three lists by index; they have equal lengths because each
                        // loop pass above adds one entry to every list.
                        for (int i = 0; i < leaderBoardSrNo.size(); i++) {
                            LeaderBoardModel leaderBoardModel = new LeaderBoardModel(leaderBoardSrNo.get(i), leaderBoardName.get(i), leaderBoardId.get(i));
                            leaderBoardModelArrayList.add(leaderBoardModel);
                        }
                        // Sorts by the number in srno, so "2" comes before "10".
                        Collections.sort(leaderBoardModelArrayList, new Comparator<LeaderBoardModel>() {
                            @Override
                            public int compare(LeaderBoardModel o1, LeaderBoardModel o2) {
                                // Every srno must parse as an int; any other text throws
                                // NumberFormatException during the sort.
                                return Integer.compare(Integer.parseInt(o1.getItemSrNo()), Integer.parseInt(o2.getItemSrNo()));
                            }
                        });
                        // A new adapter is built over the sorted list, so rows appear in srno
                        // order.
                        LeaderBoardRecyclerAdapter leaderBoardRecyclerAdapter = new LeaderBoardRecyclerAdapter(getApplicationContext(), leaderBoardModelArrayList);
                        leaderBoardRecyclerAdapter.notifyDataSetChanged();
                        leaderBoardRecyclerView.setAdapter(leaderBoardRecyclerAdapter);
                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError error) {

                    }
                });
            }
        }).start();
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent(this, LeaderBoardRoundActivity.class);
        // Passes the cleaned name under the "ticketName" key for the previous screen.
        intent.putExtra("ticketName", name);
        startActivity(intent);
        finish();
        overridePendingTransition(0, 0);
    }
}
