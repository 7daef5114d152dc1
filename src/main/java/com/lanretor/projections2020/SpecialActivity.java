/*
 * Shows two sideways-scrolling lists read once from the Firebase Realtime Database, one from
 * "special/special" and one from "special/games". The screen is full-screen, with a navigation
 * drawer, a bottom bar and the signed-in user's photo. onCreate wires both menus and creates every
 * list. It then starts two threads that each only register a single-value listener. Each listener
 * copies every child's fields into parallel string lists, zips them by index into ItemModel
 * objects and attaches a CustomRecyclerAdapter to its RecyclerView. The games callback alone swaps
 * the loading layout for the scrolling content.
 */
package com.lanretor.projections2020;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.widget.NestedScrollView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.mikhaellopez.circularimageview.CircularImageView;

import java.util.ArrayList;
import java.util.Objects;

public class SpecialActivity extends AppCompatActivity {
    /**
     * Kept as a field because navigationClicked opens it long after onCreate has returned.
     */
    private DrawerLayout drawer;

    /**
     * Both are Firebase singletons fetched in onCreate; mAuth is used again by the log-out item.
     */
    private FirebaseAuth mAuth;
    private FirebaseDatabase mDatabase;

    /**
     * Fields rather than locals because the listener callbacks set their adapters after onCreate
     * has finished.
     */
    private RecyclerView specialRecyclerView;
    private RecyclerView gamesRecyclerView;

    /**
     * Models handed to the special adapter. The seventeen string lists below act as parallel
     * columns, one per database field, where index i of each list belongs to the i-th child of the
     * node.
     */
    private ArrayList<ItemModel> specialArrayList;
    private ArrayList<String> specialItemName;
    private ArrayList<String> specialItemImage;
    private ArrayList<String> specialItemLoc;
    private ArrayList<String> specialItemTime;
    private ArrayList<String> specialItemDate;
    private ArrayList<String> specialItemMonth;
    private ArrayList<String> specialItemFee;
    private ArrayList<String> specialItemMax;
    private ArrayList<String> specialItemMin;
    private ArrayList<String> specialItemType;
    private ArrayList<String> specialItemDescription;
    private ArrayList<String> specialItemHIcon;
    private ArrayList<String> specialItemHName;
    private ArrayList<String> specialItemHPost;
    private ArrayList<String> specialItemLIcon;
    private ArrayList<String> specialItemWinningAmount;
    private ArrayList<String> specialRegister;

    /**
     * Same column layout as the special lists, filled from the "special/games" node.
     */
    private ArrayList<ItemModel> gamesArrayList;
    private ArrayList<String> gamesItemName;
    private ArrayList<String> gamesItemImage;
    private ArrayList<String> gamesItemLoc;
    private ArrayList<String> gamesItemTime;
    private ArrayList<String> gamesItemDate;
    private ArrayList<String> gamesItemMonth;
    private ArrayList<String> gamesItemFee;
    private ArrayList<String> gamesItemMax;
    private ArrayList<String> gamesItemMin;
    private ArrayList<String> gamesItemType;
    private ArrayList<String> gamesItemDescription;
    private ArrayList<String> gamesItemHIcon;
    private ArrayList<String> gamesItemHName;
    private ArrayList<String> gamesItemHPost;
    private ArrayList<String> gamesItemLIcon;
    private ArrayList<String> gamesItemWinningAmount;
    private ArrayList<String> gamesRegister;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hides the status bar for this window; the flag is set before the layout is inflated.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_special);

        mAuth = FirebaseAuth.getInstance();
        mDatabase = FirebaseDatabase.getInstance();

        CircularImageView profile = findViewById(R.id.profile);
        // requireNonNull throws NullPointerException when no user is signed in, so this screen
        // requires a current user.
        Glide.with(this).load(Objects.requireNonNull(mAuth.getCurrentUser()).getPhotoUrl())
                .placeholder(R.drawable.profile_photo).dontAnimate().into(profile);


        //Assign Id's to variable
        drawer = findViewById(R.id.drawer_layout);
        NavigationView navigationView = findViewById(R.id.nav_view);
        BottomNavigationView bottomNavigationView = findViewById(R.id.bottom_nav_view);
        // Marks the drawer's home item and the bottom bar's news item as selected when the screen
        // opens.
        navigationView.setCheckedItem(R.id.nav_home);
        bottomNavigationView.getMenu().findItem(R.id.bottom_news).setChecked(true);
        // Alpha runs 0 to 255, so 230 leaves the drawer background about 90% opaque.
        navigationView.getBackground().setAlpha(230);

        // Each item starts its screen and then calls finishAffinity, which closes this activity
        // and those below it with the same affinity, so back will not lead here.
        // overridePendingTransition(0, 0) removes the switch animation; it takes effect only when
        // called right after startActivity or finish.
        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.nav_guest:
                        startActivity(new Intent(SpecialActivity.this, GuestActivity.class));
                        finishAffinity();
                        overridePendingTransition(0, 0);
                        break;
                    case R.id.nav_team:
                        startActivity(new Intent(SpecialActivity.this, TeamActivity.class));
                        finishAffinity();
                        overridePendingTransition(0, 0);
                        break;
                    case R.id.nav_gallery:
                        startActivity(new Intent(SpecialActivity.this, GalleryActivity.class));
                        finishAffinity();
                        overridePendingTransition(0, 0);
                        break;
                    case R.id.nav_inquire:
                        startActivity(new Intent(SpecialActivity.this, InquireActivity.class));
                        finishAffinity();
                        overridePendingTransition(0, 0);
                        break;
                    case R.id.nav_sponsers:
                        startActivity(new Intent(SpecialActivity.this, SponsersActivity.class));
                        finishAffinity();
                        overridePendingTransition(0, 0);
                        break;
                    case R.id.nav_contact_us:
                        startActivity(new Intent(SpecialActivity.this, ContactUsActivity.class));
                        finishAffinity();
                        overridePendingTransition(0, 0);
                        break;
                    case R.id.nav_about_us:
                        startActivity(new Intent(SpecialActivity.this, AboutUsActivity.class));
                        finishAffinity();
                        overridePendingTransition(0, 0);
                        break;
                    // Signs out before the login screen is launched, so the session is already
                    // cleared when it opens.
                    case R.id.nav_logOut:
                        mAuth.signOut();
                        startActivity(new Intent(SpecialActivity.this, LoginActivity.class));
                        finishAffinity();
                        overridePendingTransition(0, 0);
                        break;
                    // Starts no new screen; it only closes this activity and those below it with
                    // the same affinity.
                    case R.id.nav_exit:
                        finishAffinity();
                        overridePendingTransition(0, 0);
                        break;
                }
                // Every id returns true, ids with no case included, so the view treats the tap as
                // handled and shows the item as selected.
                return true;
            }
        });

        // There is no case for bottom_news, the item checked above for this screen, so tapping it
        // only returns true and stays put.
        bottomNavigationView.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.bottom_event:
                        startActivity(new Intent(SpecialActivity.this, MainActivity.class));
                        finishAffinity();
                        overridePendingTransition(0, 0);
                        break;
                    case R.id.bottom_ticket:
                        startActivity(new Intent(SpecialActivity.this, TicketActivity.class));
                        finishAffinity();
                        overridePendingTransition(0, 0);
                        break;
                    case R.id.bottom_workshop:
                        startActivity(new Intent(SpecialActivity.this, WorkshopActivity.class));
                        finishAffinity();
                        overridePendingTransition(0, 0);
                        break;
                }
                return true;
            }
        });


        // All lists must exist before the reads start, because the callbacks append to them; a
        // null field would throw on the first add.
        specialItemName = new ArrayList<>();
        specialItemImage = new ArrayList<>();
        specialItemLoc = new ArrayList<>();
        specialItemTime = new ArrayList<>();
        specialItemDate = new ArrayList<>();
        specialItemMonth = new ArrayList<>();
        specialItemDescription = new ArrayList<>();
        specialItemFee = new ArrayList<>();
        specialItemMax = new ArrayList<>();
        specialItemMin = new ArrayList<>();
        specialItemType = new ArrayList<>();
        specialItemHIcon = new ArrayList<>();
        specialItemHName = new ArrayList<>();
        specialItemHPost = new ArrayList<>();
        specialItemLIcon = new ArrayList<>();
        specialItemWinningAmount = new ArrayList<>();
        // Every list starts empty, and onCreate is the only place that creates it. Each read is
        // single-value, so each list is filled once.
        specialRegister = new ArrayList<>();

        gamesItemName = new ArrayList<>();
        gamesItemImage = new ArrayList<>();
        gamesItemLoc = new ArrayList<>();
        gamesItemTime = new ArrayList<>();
        gamesItemDate = new ArrayList<>();
        gamesItemMonth = new ArrayList<>();
        gamesItemDescription = new ArrayList<>();
        gamesItemFee = new ArrayList<>();
        gamesItemMax = new ArrayList<>();
        gamesItemMin = new ArrayList<>();
        gamesItemType = new ArrayList<>();
        gamesItemHIcon = new ArrayList<>();
        gamesItemHName = new ArrayList<>();
        gamesItemHPost = new ArrayList<>();
        gamesItemLIcon = new ArrayList<>();
        gamesItemWinningAmount = new ArrayList<>();
        gamesRegister = new ArrayList<>();

        // Horizontal and not reversed, so the first child appears at the start edge and the list
        // scrolls sideways.
        specialRecyclerView = findViewById(R.id.special_recycler_view);
        specialArrayList = new ArrayList<>();
        specialRecyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false));
        specialRecyclerView.setItemAnimator(new DefaultItemAnimator());

        gamesRecyclerView = findViewById(R.id.games_recycler_view);
        gamesArrayList = new ArrayList<>();
        gamesRecyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false));
        gamesRecyclerView.setItemAnimator(new DefaultItemAnimator());

        // The thread only registers the listener and then ends. The read itself runs
        // asynchronously, and Firebase delivers onDataChange on the main thread, so views can be
        // touched inside the callback.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                mDatabase.getReference().child("special/special").addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                        // Appending getValue() + "" turns a missing field into the string "null"
                        // rather than skipping it. Each list therefore gains exactly one entry per
                        // child. Example: if a child has no "fee", specialItemFee gets "null" at
                        // that index and stays aligned with the other lists.
                        for (DataSnapshot snapshot : dataSnapshot.getChildren()) {
                            specialItemName.add(snapshot.child("name").getValue() + "");
                            specialItemLoc.add(snapshot.child("loc").getValue() + "");
                            specialItemTime.add(snapshot.child("time").getValue() + "");
                            specialItemDate.add(snapshot.child("date").getValue() + "");
                            specialItemMonth.add(snapshot.child("month").getValue() + "");
                            specialItemImage.add(snapshot.child("icon").getValue() + "");
                            specialItemDescription.add(snapshot.child("description").getValue() + "");
                            specialItemFee.add(snapshot.child("fee").getValue() + "");
                            specialItemMax.add(snapshot.child("max").getValue() + "");
                            specialItemMin.add(snapshot.child("min").getValue() + "");
                            specialItemType.add(snapshot.child("type").getValue() + "");
                            specialItemHIcon.add(snapshot.child("hicon").getValue() + "");
                            specialItemHName.add(snapshot.child("hname").getValue() + "");
                            specialItemHPost.add(snapshot.child("hpost").getValue() + "");
                            specialItemLIcon.add(snapshot.child("licon").getValue() + "");
                            specialItemWinningAmount.add(snapshot.child("win").getValue() + "");
                            specialRegister.add(snapshot.child("register").getValue() + "");
                        }

                        // All seventeen lists have the same size because the loop above adds to
                        // each one once per child. With three children, i runs 0 to 2 and builds
                        // three models, each drawn from a single child. An empty node builds no
                        // models and gives the adapter an empty list.
                        for (int i = 0; i < specialItemImage.size(); i++) {
                            ItemModel specialModel = new ItemModel(specialItemImage.get(i), specialItemName.get(i), specialItemLoc.get(i), specialItemTime.get(i), specialItemDate.get(i), specialItemMonth.get(i), specialItemDescription.get(i), specialItemFee.get(i), specialItemMax.get(i), specialItemMin.get(i), specialItemType.get(i), specialItemHIcon.get(i), specialItemHName.get(i), specialItemHPost.get(i), specialItemLIcon.get(i), specialItemWinningAmount.get(i), specialRegister.get(i));
                            specialArrayList.add(specialModel);
                        }
                        // Built only after the model list is complete; the adapter also receives
                        // the RecyclerView itself and the section strings passed here.
                        CustomRecyclerAdapter adapter = new CustomRecyclerAdapter(getApplicationContext(), specialArrayList, specialRecyclerView, "event", "special", false);
                        adapter.notifyDataSetChanged();
                        specialRecyclerView.setAdapter(adapter);
                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError databaseError) {
                    }
                });
            }
        });
        thread.start();

        // Mirrors the first thread for "special/games"; the two reads can finish in either order.
        Thread thread2 = new Thread(new Runnable() {
            @Override
            public void run() {
                mDatabase.getReference().child("special/games").addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                        // Like the special read, a missing field becomes the string "null", so
                        // index i lines up across all games lists.
                        for (DataSnapshot snapshot : dataSnapshot.getChildren()) {
                            gamesItemName.add(snapshot.child("name").getValue() + "");
                            gamesItemLoc.add(snapshot.child("loc").getValue() + "");
                            gamesItemTime.add(snapshot.child("time").getValue() + "");
                            gamesItemDate.add(snapshot.child("date").getValue() + "");
                            gamesItemMonth.add(snapshot.child("month").getValue() + "");
                            gamesItemImage.add(snapshot.child("icon").getValue() + "");
                            gamesItemDescription.add(snapshot.child("description").getValue() + "");
                            gamesItemFee.add(snapshot.child("fee").getValue() + "");
                            gamesItemMax.add(snapshot.child("max").getValue() + "");
                            gamesItemMin.add(snapshot.child("min").getValue() + "");
                            gamesItemType.add(snapshot.child("type").getValue() + "");
                            gamesItemHIcon.add(snapshot.child("hicon").getValue() + "");
                            gamesItemHName.add(snapshot.child("hname").getValue() + "");
                            gamesItemHPost.add(snapshot.child("hpost").getValue() + "");
                            gamesItemLIcon.add(snapshot.child("licon").getValue() + "");
                            gamesItemWinningAmount.add(snapshot.child("win").getValue() + "");
                            gamesRegister.add(snapshot.child("register").getValue() + "");
                        }

                        // Bounded by gamesItemImage, which has the same size as every other games
                        // list after the loop above.
                        for (int i = 0; i < gamesItemImage.size(); i++) {
                            ItemModel gamesModel = new ItemModel(gamesItemImage.get(i), gamesItemName.get(i), gamesItemLoc.get(i), gamesItemTime.get(i), gamesItemDate.get(i), gamesItemMonth.get(i), gamesItemDescription.get(i), gamesItemFee.get(i), gamesItemMax.get(i), gamesItemMin.get(i), gamesItemType.get(i), gamesItemHIcon.get(i), gamesItemHName.get(i), gamesItemHPost.get(i), gamesItemLIcon.get(i), gamesItemWinningAmount.get(i), gamesRegister.get(i));
                            gamesArrayList.add(gamesModel);
                        }
                        // Receives "games" where the special adapter receives "special"; the other
                        // arguments have the same form.
                        CustomRecyclerAdapter adapter = new CustomRecyclerAdapter(getApplicationContext(), gamesArrayList, gamesRecyclerView, "event", "games", false);
                        adapter.notifyDataSetChanged();
                        gamesRecyclerView.setAdapter(adapter);

                        // Only this callback reveals the content. If the games read returns first,
                        // the special row shows empty until its own callback sets its adapter.
                        RelativeLayout relativeLayout = findViewById(R.id.loadingLayout);
                        NestedScrollView nestedScrollView = findViewById(R.id.specialLayout);
                        nestedScrollView.setVisibility(View.VISIBLE);
                        relativeLayout.setVisibility(View.GONE);
                    }

                    // A cancelled read hides the loading layout and shows why, with the content still hidden.
                    @Override
                    public void onCancelled(@NonNull DatabaseError databaseError) {
                        findViewById(R.id.loadingLayout).setVisibility(View.GONE);
                        // The message comes from DatabaseError. Its duration of 2000 is in
                        // milliseconds, and it is anchored on the window's root view, so it needs
                        // no particular child view.
                        Snackbar.make(getWindow().getDecorView().getRootView(), databaseError.getMessage(), 2000).setBackgroundTint(Color.parseColor("#00B9C6")).setTextColor(Color.WHITE).show();
                    }
                });
            }
        });
        thread2.start();
    }

    /**
     * Back always opens MainActivity and closes this activity rather than returning to the
     * previous screen.
     */
    @Override
    public void onBackPressed() {
        startActivity(new Intent(SpecialActivity.this, MainActivity.class));
        finishAffinity();
        overridePendingTransition(0, 0);
    }

    /**
     * Opens the drawer from the start edge, which is the left in left-to-right layouts. The (View)
     * parameter gives it the shape of a click handler.
     */
    public void navigationClicked(View view) {
        drawer.openDrawer(Gravity.START);
    }

    /**
     * No finishAffinity here, so back from the profile screen returns to this activity.
     */
    public void profileClicked(View view) {
        startActivity(new Intent(SpecialActivity.this, profileActivity.class));
    }
}
