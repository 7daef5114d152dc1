/*
 * Shows every entry stored under a database path chosen by the caller as a two-column grid. The
 * caller passes the path pieces as the "cat" and "sub" extras. A single read copies each child's
 * fields into parallel string lists. Those lists are then zipped into ItemModel objects, which
 * feed CustomRecyclerAdapter. The progress bar stays visible until that read succeeds.
 */
package com.lanretor.projections2020;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;

public class ViewAllActivity extends AppCompatActivity {
    private RecyclerView recyclerView;
    private ArrayList<ItemModel> arrayList;
    /**
     * Parallel lists: index i of every list belongs to the same database child, so they must
     * always be appended together and in the same order.
     */
    private ArrayList<String> itemName,itemImage,itemLoc,itemTime,itemDate,itemMonth,itemDescription,itemFee,itemMax,itemMin,itemType,itemHIcon,itemHName,itemHPost,itemLIcon,itemWinningAmount,itemRegister;
    /**
     * Path pieces taken from the intent; they also go to the adapter so it knows where the items
     * came from.
     */
    private String cat,sub;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_view_all);
        Intent intent = getIntent();
        cat = intent.getStringExtra("cat");
        sub = intent.getStringExtra("sub");
        final ProgressBar progress = findViewById(R.id.progressBar);

        FirebaseDatabase mDatabase = FirebaseDatabase.getInstance();

        itemName = new ArrayList<>();
        itemImage = new ArrayList<>();
        itemLoc = new ArrayList<>();
        itemTime = new ArrayList<>();
        itemDate = new ArrayList<>();
        itemMonth = new ArrayList<>();
        itemDescription = new ArrayList<>();
        itemFee = new ArrayList<>();
        itemMax = new ArrayList<>();
        itemMin = new ArrayList<>();
        itemType = new ArrayList<>();
        itemHIcon = new ArrayList<>();
        itemHName = new ArrayList<>();
        itemHPost = new ArrayList<>();
        itemLIcon = new ArrayList<>();
        itemWinningAmount = new ArrayList<>();
        itemRegister = new ArrayList<>();

        recyclerView = findViewById(R.id.recycler_view);
        arrayList = new ArrayList<>();
        GridLayoutManager layoutManager = new GridLayoutManager(this,2);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        // The path is the two extras joined by a slash, for example cat "events" and sub "tech"
        // give "events/tech"; an absent extra is null and becomes the text "null" in the path.
        DatabaseReference databaseReference = mDatabase.getReference().child(cat+"/"+sub);
        databaseReference.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                // Each child becomes one item; a missing field gives getValue() null, which the
                // +"" concatenation turns into the text "null" rather than throwing.
                for (DataSnapshot snapshot: dataSnapshot.getChildren()) {
                    itemName.add(snapshot.child("name").getValue()+"");
                    itemLoc.add(snapshot.child("loc").getValue()+"");
                    itemTime.add(snapshot.child("time").getValue()+"");
                    itemDate.add(snapshot.child("date").getValue()+"");
                    itemMonth.add(snapshot.child("month").getValue()+"");
                    itemImage.add(snapshot.child("icon").getValue()+"");
                    itemDescription.add(snapshot.child("description").getValue()+"");
                    itemFee.add(snapshot.child("fee").getValue()+"");
                    itemMax.add(snapshot.child("max").getValue()+"");
                    itemMin.add(snapshot.child("min").getValue()+"");
                    itemType.add(snapshot.child("type").getValue()+"");
                    itemHIcon.add(snapshot.child("hicon").getValue()+"");
                    itemHName.add(snapshot.child("hname").getValue()+"");
                    itemHPost.add(snapshot.child("hpost").getValue()+"");
                    itemLIcon.add(snapshot.child("licon").getValue()+"");
                    itemWinningAmount.add(snapshot.child("win").getValue()+"");
                    itemRegister.add(snapshot.child("register").getValue()+"");
                }
                // Any list's size works as the bound here, because the loop above adds exactly one
                // entry to every list per child.
                for (int i=0;i<itemImage.size();i++){
                    // The constructor takes the image first and the name second, which is not the
                    // order the lists were filled in.
                    ItemModel model = new ItemModel(itemImage.get(i), itemName.get(i),itemLoc.get(i),itemTime.get(i),itemDate.get(i),itemMonth.get(i),itemDescription.get(i),itemFee.get(i),itemMax.get(i),itemMin.get(i),itemType.get(i),itemHIcon.get(i),itemHName.get(i),itemHPost.get(i),itemLIcon.get(i),itemWinningAmount.get(i),itemRegister.get(i));
                    arrayList.add(model);
                }
                CustomRecyclerAdapter recyclerAdapter = new CustomRecyclerAdapter(getApplicationContext(), arrayList, recyclerView,cat,sub,false);
                recyclerAdapter.notifyDataSetChanged();
                recyclerView.setAdapter(recyclerAdapter);
                // Hidden only on success; after a failed read the bar stays on screen next to the
                // error message.
                progress.setVisibility(View.GONE);
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
                // Snackbar accepts a custom duration in milliseconds, so 2000 shows the message
                // for two seconds.
                Snackbar.make(getWindow().getDecorView().getRootView(), databaseError.getMessage(), 2000).setBackgroundTint(Color.parseColor("#00B9C6")).setTextColor(Color.WHITE).show();
            }
        });
    }

    /**
     * finishAffinity clears this task's back stack, so Back from the home screen will not return
     * here; passing 0,0 suppresses the transition animation.
     */
    public void HomeClicked(View view) {
        startActivity(new Intent(this,MainActivity.class));
        finishAffinity();
        overridePendingTransition(0,0);
    }

}
