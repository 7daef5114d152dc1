/*
 * Lists the signed-in user's confirmed tickets read from the database, with a navigation drawer
 * and a bottom bar that switch to other screens. onCreate wires both menus, prepares seven
 * parallel string lists and the RecyclerView, then starts a chain of one-time reads: the "users"
 * node, then the user's own node, then its "confirmed" child. Each step moves the shared
 * mReference field one level deeper before attaching the next listener. The last read turns the
 * lists into TicketItem objects, hands them to a TicketRecyclerAdapter and swaps the loading
 * layout for the ticket layout. A missing node shows the noEvent text, and a cancelled read goes
 * to readFailed.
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
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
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
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.mikhaellopez.circularimageview.CircularImageView;

import java.util.ArrayList;
import java.util.Objects;

public class TicketActivity extends AppCompatActivity {
    /**
     * Assigned in onCreate and opened by navigationClicked, so that handler relies on onCreate
     * having run.
     */
    private DrawerLayout drawer;
    private FirebaseAuth mAuth;
    private FirebaseDatabase mDatabase;
    /**
     * Walked down the tree by the read chain: "users", then the user key, then "confirmed". Each
     * listener uses the value the previous step left here.
     */
    private DatabaseReference mReference;
    private RecyclerView ticketRecyclerView;
    /**
     * Filled only by the final read, after which it becomes the adapter's backing list.
     */
    private ArrayList<TicketItem> ticketItemArrayList;
    /**
     * Parallel lists: entry i of each comes from the same ticket node, so after the fill loop
     * their sizes match and index i across all seven builds one TicketItem.
     */
    private ArrayList<String> ticketName, ticketLocation, ticketDate, ticketTime, ticketAmount, ticketPurchaseDate, ticketPurchaseTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_ticket);
        mAuth = FirebaseAuth.getInstance();
        mDatabase = FirebaseDatabase.getInstance();
        CircularImageView circularImageView = findViewById(R.id.profile);
        // Throws NullPointerException when no user is signed in; the e-mail lookups in the read
        // chain make the same assumption.
        Glide.with(this)
                .load(Objects.requireNonNull(mAuth.getCurrentUser()).getPhotoUrl())
                .placeholder(R.drawable.profile_photo)
                .dontAnimate()
                .into(circularImageView);
        drawer = findViewById(R.id.drawer_layout);
        NavigationView navigationView = findViewById(R.id.nav_view);
        BottomNavigationView bottomNavigationView = findViewById(R.id.bottom_nav_view);
        // Marks the current place in both menus. bottom_ticket has no case in the bottom listener,
        // so choosing it again only returns true.
        navigationView.setCheckedItem(R.id.nav_home);
        bottomNavigationView.getMenu().findItem(R.id.bottom_ticket).setChecked(true);
        // Alpha 230 out of 255 leaves the drawer background about 90% opaque.
        navigationView.getBackground().setAlpha(230);
        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem menuItem) {
                // Each case except nav_exit and nav_logOut starts its target and then clears this
                // task with finishAffinity, so the new screen becomes the task's only activity.
                // Ids with no case skip to return true without navigating.
                switch (menuItem.getItemId()) {
                    case R.id.nav_about_us: {
                        startActivity(new Intent(TicketActivity.this, AboutUsActivity.class));
                        finishAffinity();
                        overridePendingTransition(0, 0);
                        break;
                    }
                    case R.id.nav_contact_us: {
                        startActivity(new Intent(TicketActivity.this, ContactUsActivity.class));
                        finishAffinity();
                        overridePendingTransition(0, 0);
                        break;
                    }
                    // Closes the task's activities without starting anything new.
                    case R.id.nav_exit: {
                        finishAffinity();
                        overridePendingTransition(0, 0);
                        break;
                    }
                    case R.id.nav_gallery: {
                        startActivity(new Intent(TicketActivity.this, GalleryActivity.class));
                        finishAffinity();
                        overridePendingTransition(0, 0);
                        break;
                    }
                    case R.id.nav_guest: {
                        startActivity(new Intent(TicketActivity.this, GuestActivity.class));
                        finishAffinity();
                        overridePendingTransition(0, 0);
                        break;
                    }
                    case R.id.nav_inquire: {
                        startActivity(new Intent(TicketActivity.this, InquireActivity.class));
                        finishAffinity();
                        overridePendingTransition(0, 0);
                        break;
                    }
                    case R.id.nav_sponsers: {
                        startActivity(new Intent(TicketActivity.this, SponsersActivity.class));
                        finishAffinity();
                        overridePendingTransition(0, 0);
                        break;
                    }
                    case R.id.nav_team: {
                        startActivity(new Intent(TicketActivity.this, TeamActivity.class));
                        finishAffinity();
                        overridePendingTransition(0, 0);
                        break;
                    }
                    case R.id.nav_logOut: {
                        // Sign-out runs before LoginActivity starts, so the login screen opens
                        // with no current user.
                        mAuth.signOut();
                        startActivity(new Intent(TicketActivity.this, LoginActivity.class));
                        finishAffinity();
                        overridePendingTransition(0, 0);
                        break;
                    }
                }
                // Returning true shows the tapped item as selected in the drawer.
                return true;
            }
        });
        bottomNavigationView.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem menuItem) {
                // Only these three ids navigate; each replaces the task with its screen, as the
                // drawer cases do.
                switch (menuItem.getItemId()) {
                    case R.id.bottom_event: {
                        startActivity(new Intent(TicketActivity.this, MainActivity.class));
                        finishAffinity();
                        overridePendingTransition(0, 0);
                        break;
                    }
                    case R.id.bottom_news: {
                        startActivity(new Intent(TicketActivity.this, SpecialActivity.class));
                        finishAffinity();
                        overridePendingTransition(0, 0);
                        break;
                    }
                    case R.id.bottom_workshop: {
                        startActivity(new Intent(TicketActivity.this, WorkshopActivity.class));
                        finishAffinity();
                        overridePendingTransition(0, 0);
                        break;
                    }
                }
                return true;
            }
        });
        // New lists are created on every onCreate, so a recreated activity does not keep tickets
        // from an earlier read.
        ticketName = new ArrayList<>();
        ticketLocation = new ArrayList<>();
        ticketDate = new ArrayList<>();
        ticketTime = new ArrayList<>();
        ticketAmount = new ArrayList<>();
        ticketPurchaseDate = new ArrayList<>();
        ticketPurchaseTime = new ArrayList<>();
        ticketRecyclerView = findViewById(R.id.ticketRecyclerView);
        ticketItemArrayList = new ArrayList<>();
        ticketRecyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false));
        ticketRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // The thread only registers the listener and then ends; the read itself is asynchronous.
        // Firebase delivers the callbacks on the main thread, and the view changes inside them
        // rely on that.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Reset to the root-level "users" node here, because the later steps overwrite the
                // field.
                mReference = mDatabase.getReference("users");
                mReference.addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot snapshot) {
                        // User nodes are keyed by the e-mail's local part with dots replaced by underscores
                        if (snapshot.hasChild(Objects.requireNonNull(Objects.requireNonNull(mAuth.getCurrentUser()).getEmail()).replace(".", "_").substring(0, Objects.requireNonNull(mAuth.getCurrentUser().getEmail()).indexOf("@")))) {
                            mReference = mReference.child(Objects.requireNonNull(Objects.requireNonNull(mAuth.getCurrentUser()).getEmail()).replace(".", "_").substring(0, Objects.requireNonNull(mAuth.getCurrentUser().getEmail()).indexOf("@")));
                            mReference.addListenerForSingleValueEvent(new ValueEventListener() {
                                @Override
                                public void onDataChange(@NonNull DataSnapshot snapshot1) {
                                    // A user node without a "confirmed" child goes to the else
                                    // branch, which shows the noEvent text.
                                    if (snapshot1.hasChild("confirmed")) {
                                        mReference = mReference.child("confirmed");
                                        mReference.addListenerForSingleValueEvent(new ValueEventListener() {
                                            @Override
                                            public void onDataChange(@NonNull DataSnapshot snapshot) {
                                                // Each child of "confirmed" is one ticket. A missing
                                                // field makes requireNonNull throw on that child,
                                                // which ends the callback before the adapter is set.
                                                for (DataSnapshot npsnapshot : snapshot.getChildren()) {
                                                    ticketName.add(Objects.requireNonNull(npsnapshot.child("ticketName").getValue()).toString());
                                                    ticketLocation.add(Objects.requireNonNull(npsnapshot.child("ticketLocation").getValue()).toString());
                                                    // Suffixes are added here, and the adapter shows the
                                                    // stored strings as they are: a ticketDate of 14
                                                    // displays as "14 FEB", and a ticketAmount of 200 as
                                                    // "200 Rs.".
                                                    ticketDate.add(Objects.requireNonNull(npsnapshot.child("ticketDate").getValue()).toString() + " FEB");
                                                    ticketTime.add(Objects.requireNonNull(npsnapshot.child("ticketTime").getValue()).toString());
                                                    ticketAmount.add(Objects.requireNonNull(npsnapshot.child("ticketAmount").getValue()).toString() + " Rs.");
                                                    ticketPurchaseDate.add(Objects.requireNonNull(npsnapshot.child("ticketPurchaseDate").getValue()).toString());
                                                    ticketPurchaseTime.add(Objects.requireNonNull(npsnapshot.child("ticketPurchaseTime").getValue()).toString());
                                                }
                                                // Zips the parallel lists by index into TicketItem
                                                // objects, in the order the children were returned.
                                                for (int i = 0; i < ticketName.size(); i++) {
                                                    TicketItem ticketItem = new TicketItem(ticketName.get(i), ticketLocation.get(i), ticketDate.get(i), ticketTime.get(i), ticketAmount.get(i), ticketPurchaseDate.get(i), ticketPurchaseTime.get(i));
                                                    ticketItemArrayList.add(ticketItem);
                                                }
                                                // The adapter keeps this same list object and the
                                                // RecyclerView, which it later uses to map a tapped
                                                // row to its item.
                                                TicketRecyclerAdapter ticketRecyclerAdapter = new TicketRecyclerAdapter(getApplicationContext(), ticketItemArrayList, ticketRecyclerView);
                                                ticketRecyclerAdapter.notifyDataSetChanged();
                                                ticketRecyclerView.setAdapter(ticketRecyclerAdapter);
                                                // The ticket layout is made visible only after the
                                                // adapter is set, so the loading layout covers the
                                                // list until then. When "confirmed" has no children,
                                                // the list is empty and this branch does not touch
                                                // the noEvent text.
                                                RelativeLayout loadingRelativeLayout = findViewById(R.id.loadingLayout);
                                                RelativeLayout mainRelativeLayout = findViewById(R.id.ticketLayout);
                                                mainRelativeLayout.setVisibility(View.VISIBLE);
                                                loadingRelativeLayout.setVisibility(View.GONE);
                                            }

                                            @Override
                                            public void onCancelled(@NonNull DatabaseError error) {
                                                readFailed(error);
                                            }
                                        });
                                    } else {
                                        // No confirmed tickets: the main layout is shown with the
                                        // noEvent message instead of a list.
                                        RelativeLayout loadingRelativeLayout = findViewById(R.id.loadingLayout);
                                        RelativeLayout mainRelativeLayout = findViewById(R.id.ticketLayout);
                                        mainRelativeLayout.setVisibility(View.VISIBLE);
                                        loadingRelativeLayout.setVisibility(View.GONE);
                                        TextView noEventText = findViewById(R.id.noEvent);
                                        noEventText.setVisibility(View.VISIBLE);

                                    }
                                }

                                @Override
                                public void onCancelled(@NonNull DatabaseError error) {
                                    readFailed(error);
                                }
                            });
                        } else {
                            // No node for this user under "users": the same empty state as a user
                            // without confirmed tickets.
                            RelativeLayout loadingRelativeLayout = findViewById(R.id.loadingLayout);
                            RelativeLayout mainRelativeLayout = findViewById(R.id.ticketLayout);
                            mainRelativeLayout.setVisibility(View.VISIBLE);
                            loadingRelativeLayout.setVisibility(View.GONE);
                            TextView noEventText = findViewById(R.id.noEvent);
                            noEventText.setVisibility(View.VISIBLE);

                        }

                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError error) {
                        readFailed(error);
                    }
                });
            }
        }).start();

    }

    /**
     * A failed read hides the loading layout and shows why.
     */
    private void readFailed(DatabaseError error) {
        // Only the loading layout is hidden here; ticketLayout keeps whatever visibility it
        // already had. The Snackbar shows the database's own error message for 2000 ms.
        findViewById(R.id.loadingLayout).setVisibility(View.GONE);
        Snackbar.make(getWindow().getDecorView().getRootView(), error.getMessage(), 2000).setBackgroundTint(Color.parseColor("#00B9C6")).setTextColor(Color.WHITE).show();
    }

    @Override
    public void onBackPressed() {
        // Back always goes to MainActivity as the new task root, not to the previous screen.
        startActivity(new Intent(TicketActivity.this, MainActivity.class));
        finishAffinity();
        overridePendingTransition(0, 0);
    }

    public void navigationClicked(View view) {
        // START opens the drawer from the side where text begins, which is the left in
        // left-to-right layouts.
        drawer.openDrawer(Gravity.START);
    }

    public void profileClicked(View view) {
        // Opens the profile on top of this screen without finishing it.
        startActivity(new Intent(TicketActivity.this, profileActivity.class));
    }
}
