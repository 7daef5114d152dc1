/*
 * Runs the home screen for a signed-in user. onCreate sets up a fullscreen layout with a side
 * drawer and a bottom bar, then reads three lists once each from the Firebase Realtime Database:
 * picture URLs, technical events and non-technical events. It uses them to fill three horizontal
 * RecyclerViews. Each read's callback copies the children's fields into this activity's list
 * fields and then attaches a new adapter, and the non-technical callback also swaps the loading
 * view for the content. A separate read checks that the user still has a node under users and, if
 * not, sends them back to LoginActivity. Menu items open other screens and close this one, back
 * needs two presses within two seconds, and a notification channel is registered for
 * notification().
 */
package com.lanretor.projections2020;

import android.annotation.SuppressLint;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.view.GravityCompat;
import androidx.core.widget.NestedScrollView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.mikhaellopez.circularimageview.CircularImageView;

import java.util.ArrayList;
import java.util.Objects;

/**
 * All fetched data lives in instance fields created in onCreate, so every new instance of the
 * activity fetches everything again.
 */
public class MainActivity extends AppCompatActivity {
    /**
     * Serves as both the channel id and its visible name; notification() must post with the same
     * id that createNotificationChannel registered, since on API 26 and later a notification sent
     * to an unregistered channel is not shown.
     */
    private final String channel_id = "Projections 2021";
    /**
     * Set to this activity in onCreate; notification() checks it for null before decoding the icon
     * and posting.
     */
    private Context context;
    private FirebaseAuth mAuth;
    private FirebaseDatabase mDatabase;
    /**
     * True for two seconds after a first back press; onBackPressed lets the activity close only
     * while it is set.
     */
    private boolean doublePressed = false;
    /**
     * Assigned in onCreate; onBackPressed and navigationClicked both dereference it, so neither
     * may run before onCreate.
     */
    private DrawerLayout drawer;

    //Right-Left Recycler View Item List
    private RecyclerView technicalRecyclerView, glimpsRecyclerView, nontechnicalRecyclerView;

    //Item Lists
    private ArrayList<ItemModel> technicalArrayList;
    /**
     * Seventeen parallel column lists: index x in every list belongs to the same technical event.
     * The technical callback fills them in one pass and then zips them by index into ItemModel
     * objects, so a new field has to be added at each of those steps in the same position.
     */
    private ArrayList<String> technicalItemImage, technicalItemName, technicalItemLoc, technicalItemTime, technicalItemDate, technicalItemMonth, technicalItemDescription, technicalItemFee, technicalItemMax, technicalItemMin, technicalItemType, technicalItemHIcon, technicalItemHName, technicalItemHPost, technicalItemLIcon, technicalItemWinningAmount, technicalRegister;

    private ArrayList<ItemModel> nontechnicalArrayList;
    /**
     * Same seventeen parallel columns for non-technical events, filled and zipped by the
     * non-technical callback in the same order as the technical ones.
     */
    private ArrayList<String> nonTechnicalItemImage, nonTechnicalItemName, nonTechnicalItemLoc, nonTechnicalItemTime, nonTechnicalItemDate, nonTechnicalItemMonth, nonTechnicalItemDescription, nonTechnicalItemFee, nonTechnicalItemMax, nonTechnicalItemMin, nonTechnicalItemType, nonTechnicalItemHIcon, nonTechnicalItemHName, nonTechnicalItemHPost, nonTechnicalItemLIcon, nonTechnicalItemWinningAmount, nonTechnicalRegister;

    /**
     * Raw image values read from each child of event/glimps, in read order.
     */
    private ArrayList<String> glimpsString;
    /**
     * One GlimpsModel per entry of glimpsString, at the same index, handed to the picture adapter.
     */
    private ArrayList<GlimpsModel> glimpsModelArrayList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hides the status bar; the flag is applied to the window before the content view is
        // inflated.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_main);
        context = this;
        // Registered first, so any notification posted later already has its channel.
        createNotificationChannel();

        mAuth = FirebaseAuth.getInstance();
        mDatabase = FirebaseDatabase.getInstance();

        CircularImageView profileImage = findViewById(R.id.profile);
        // requireNonNull throws NullPointerException if no user is signed in, so this screen must
        // only be reached after sign-in. The placeholder drawable shows until the photo URL has
        // loaded, and dontAnimate turns off Glide's transition.
        Glide.with(MainActivity.this).load(Objects.requireNonNull(mAuth.getCurrentUser()).getPhotoUrl())
                .placeholder(R.drawable.profile_photo).dontAnimate().into(profileImage);

        drawer = findViewById(R.id.drawer_layout);
        NavigationView navigationView = findViewById(R.id.nav_view);
        BottomNavigationView bottomNavigationView = findViewById(R.id.bottom_nav_view);
        // Marks Home and Event as the current items; selecting them again does nothing in the
        // listeners below.
        navigationView.setCheckedItem(R.id.nav_home);
        bottomNavigationView.getMenu().findItem(R.id.bottom_event).setChecked(true);
        // An alpha of 230 out of 255 leaves the drawer background about 90% opaque.
        navigationView.getBackground().setAlpha(230);

        // Every column list is created before the fetch threads start, so the callbacks never find
        // a null list.
        technicalItemName = new ArrayList<>();
        technicalItemImage = new ArrayList<>();
        technicalItemLoc = new ArrayList<>();
        technicalItemTime = new ArrayList<>();
        technicalItemDate = new ArrayList<>();
        technicalItemMonth = new ArrayList<>();
        technicalItemDescription = new ArrayList<>();
        technicalItemFee = new ArrayList<>();
        technicalItemMax = new ArrayList<>();
        technicalItemMin = new ArrayList<>();
        technicalItemType = new ArrayList<>();
        technicalItemHIcon = new ArrayList<>();
        technicalItemHName = new ArrayList<>();
        technicalItemHPost = new ArrayList<>();
        technicalItemLIcon = new ArrayList<>();
        technicalItemWinningAmount = new ArrayList<>();
        technicalRegister = new ArrayList<>();

        nonTechnicalItemName = new ArrayList<>();
        nonTechnicalItemImage = new ArrayList<>();
        nonTechnicalItemLoc = new ArrayList<>();
        nonTechnicalItemTime = new ArrayList<>();
        nonTechnicalItemDate = new ArrayList<>();
        nonTechnicalItemMonth = new ArrayList<>();
        nonTechnicalItemDescription = new ArrayList<>();
        nonTechnicalItemFee = new ArrayList<>();
        nonTechnicalItemMax = new ArrayList<>();
        nonTechnicalItemMin = new ArrayList<>();
        nonTechnicalItemType = new ArrayList<>();
        nonTechnicalItemHIcon = new ArrayList<>();
        nonTechnicalItemHName = new ArrayList<>();
        nonTechnicalItemHPost = new ArrayList<>();
        nonTechnicalItemLIcon = new ArrayList<>();
        nonTechnicalItemWinningAmount = new ArrayList<>();
        nonTechnicalRegister = new ArrayList<>();

        glimpsString = new ArrayList<>();

        //Item Recycler View
        technicalRecyclerView = findViewById(R.id.technical_recycler_view);
        technicalArrayList = new ArrayList<>();
        // Horizontal, not reversed. No adapter is set here, so the list stays empty until its read
        // finishes.
        technicalRecyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext(), RecyclerView.HORIZONTAL, false));
        technicalRecyclerView.setItemAnimator(new DefaultItemAnimator());

        nontechnicalRecyclerView = findViewById(R.id.nontechnical_recycler_view);
        nontechnicalArrayList = new ArrayList<>();
        nontechnicalRecyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext(), RecyclerView.HORIZONTAL, false));
        nontechnicalRecyclerView.setItemAnimator(new DefaultItemAnimator());

        glimpsRecyclerView = findViewById(R.id.glimpsHorizontal);
        glimpsModelArrayList = new ArrayList<>();
        glimpsRecyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext(), RecyclerView.HORIZONTAL, false));
        glimpsRecyclerView.setItemAnimator(new DefaultItemAnimator());

        // Checks that the account still exists in the database, and skips the check once
        // splashScreen.checkUser is true. The thread only registers the listener; the Firebase
        // client delivers onDataChange on the main thread, which is why the callback can show a
        // Snackbar and start activities.
        Thread checkIfExistInVit = new Thread(new Runnable() {
            @Override
            public void run() {
                if (!splashScreen.checkUser) {
                    // Reads the whole users node once; the listener is dropped after its first
                    // callback.
                    mDatabase.getReference("users").addListenerForSingleValueEvent(new ValueEventListener() {
                        @Override
                        public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                            try {
                                if (dataSnapshot.hasChild(Objects.requireNonNull(Objects.requireNonNull(mAuth.getCurrentUser()).getEmail()).replace(".", "_").substring(0, Objects.requireNonNull(mAuth.getCurrentUser().getEmail()).indexOf("@")))) {
                                    // Static, so later openings of this activity skip the lookup
                                    // while the flag stays true.
                                    splashScreen.checkUser = true;
                                } else {
                                    // LoginActivity is started first, then finishAffinity closes
                                    // this activity and those beneath it in the task, so back from
                                    // the login screen cannot return here.
                                    Snackbar.make(getWindow().getDecorView().getRootView(), "Session Ended\nPlease login again", 2000).setBackgroundTint(Color.parseColor("#00B9C6")).setTextColor(Color.WHITE).show();
                                    startActivity(new Intent(MainActivity.this, LoginActivity.class));
                                    finishAffinity();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        // On a read error or denied access nothing happens: the user stays on this
                        // screen and checkUser stays false.
                        @Override
                        public void onCancelled(@NonNull DatabaseError databaseError) {

                        }
                    });
                }
            }
        });
        checkIfExistInVit.start();

        //Glimps Model Item Array List
        Thread glimpserThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // Each child of event/glimps should hold an image field; if it is missing, the
                // string 'null' is added, because concatenating a null value with "" yields
                // 'null'.
                mDatabase.getReference().child("event/glimps").addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                        for (DataSnapshot snapshot : dataSnapshot.getChildren()) {
                            String image = "" + snapshot.child("image").getValue();
                            glimpsString.add(image);
                        }

                        // Runs once the read loop is done; the single-value listener fires once,
                        // so each list is filled once per onCreate.
                        for (int x = 0; x < glimpsString.size(); x++) {
                            GlimpsModel glimpsModel = new GlimpsModel(glimpsString.get(x));
                            glimpsModelArrayList.add(glimpsModel);
                        }

                        // The adapter gets the complete list before it is attached, so all
                        // pictures appear together rather than one by one.
                        GlimpsRecyclerAdapter glimpsRecyclerAdapter = new GlimpsRecyclerAdapter(getApplicationContext(), glimpsModelArrayList);
                        glimpsRecyclerAdapter.notifyDataSetChanged();
                        glimpsRecyclerView.setAdapter(glimpsRecyclerAdapter);

                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError databaseError) {

                    }
                });
            }
        });
        glimpserThread.start();

        //Technical Item Array List
        Thread technicalItemThread = new Thread(new Runnable() {
            @Override
            public void run() {
                mDatabase.getReference().child("event/technical").addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                        // Counts the copied children, so at most three technical events are shown.
                        // They come in the order the database returns them, which is by key for a
                        // plain reference. Example: with five children, only the first three keys
                        // are used.
                        int limit = 0;
                        for (DataSnapshot snapshot : dataSnapshot.getChildren()) {
                            if (limit == 3) {
                                break;
                            }
                            // Each field goes through "" + value, so a missing field becomes the
                            // text 'null' and a number becomes its decimal text, keeping all
                            // seventeen columns as strings.
                            String name = "" + snapshot.child("name").getValue();
                            String Loc = "" + snapshot.child("loc").getValue();
                            String time = "" + snapshot.child("time").getValue();
                            String date = "" + snapshot.child("date").getValue();
                            String month = "" + snapshot.child("month").getValue();
                            String image = "" + snapshot.child("icon").getValue();
                            String description = "" + snapshot.child("description").getValue();
                            String fee = "" + snapshot.child("fee").getValue();
                            String max = "" + snapshot.child("max").getValue();
                            String min = "" + snapshot.child("min").getValue();
                            String type = "" + snapshot.child("type").getValue();
                            String hicon = "" + snapshot.child("hicon").getValue();
                            String hname = "" + snapshot.child("hname").getValue();
                            String hpost = "" + snapshot.child("hpost").getValue();
                            String licon = "" + snapshot.child("licon").getValue();
                            String winningAmount = "" + snapshot.child("win").getValue();
                            String register = "" + snapshot.child("register").getValue();
                            // One add per list for every child, always in the same order, keeps
                            // all seventeen lists the same length and aligned by index.
                            technicalItemName.add(name);
                            technicalItemLoc.add(Loc);
                            technicalItemTime.add(time);
                            technicalItemDate.add(date);
                            technicalItemMonth.add(month);
                            technicalItemImage.add(image);
                            technicalItemDescription.add(description);
                            technicalItemFee.add(fee);
                            technicalItemMax.add(max);
                            technicalItemMin.add(min);
                            technicalItemType.add(type);
                            technicalItemHIcon.add(hicon);
                            technicalItemHName.add(hname);
                            technicalItemHPost.add(hpost);
                            technicalItemLIcon.add(licon);
                            technicalItemWinningAmount.add(winningAmount);
                            technicalRegister.add(register);
                            limit++;
                        }

                        // The image list's size drives the zip. Each get(x) on the other lists
                        // stays in range only because every list received exactly one add per
                        // child above.
                        for (int x = 0; x < technicalItemImage.size(); x++) {
                            ItemModel itemModel = new ItemModel(technicalItemImage.get(x), technicalItemName.get(x), technicalItemLoc.get(x), technicalItemTime.get(x), technicalItemDate.get(x), technicalItemMonth.get(x), technicalItemDescription.get(x), technicalItemFee.get(x), technicalItemMax.get(x), technicalItemMin.get(x), technicalItemType.get(x), technicalItemHIcon.get(x), technicalItemHName.get(x), technicalItemHPost.get(x), technicalItemLIcon.get(x), technicalItemWinningAmount.get(x), technicalRegister.get(x));
                            technicalArrayList.add(itemModel);
                        }

                        // Passes the list and its RecyclerView together with the path parts
                        // 'event' and 'technical', which match the node read above, and a true
                        // flag.
                        CustomRecyclerAdapter adapter = new CustomRecyclerAdapter(getApplicationContext(), technicalArrayList, technicalRecyclerView, "event", "technical", true);
                        adapter.notifyDataSetChanged();
                        technicalRecyclerView.setAdapter(adapter);
                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError databaseError) {

                    }
                });

            }
        });
        technicalItemThread.start();

        //Non-Technical Item Array List
        Thread nonTechnicalItemThread = new Thread(new Runnable() {
            @Override
            public void run() {
                mDatabase.getReference().child("event/nontechnical").addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                        // Same cap of three as the technical list; at most three non-technical
                        // events are shown.
                        int limit = 0;
                        for (DataSnapshot snapshot : dataSnapshot.getChildren()) {
                            if (limit == 3) {
                                break;
                            }
                            // As in the technical callback, a missing field becomes the text
                            // 'null' through the "" + value concatenation.
                            String name = "" + snapshot.child("name").getValue();
                            String Loc = "" + snapshot.child("loc").getValue();
                            String time = "" + snapshot.child("time").getValue();
                            String date = "" + snapshot.child("date").getValue();
                            String month = "" + snapshot.child("month").getValue();
                            String image = "" + snapshot.child("icon").getValue();
                            String description = "" + snapshot.child("description").getValue();
                            String fee = "" + snapshot.child("fee").getValue();
                            String max = "" + snapshot.child("max").getValue();
                            String min = "" + snapshot.child("min").getValue();
                            String type = "" + snapshot.child("type").getValue();
                            String hicon = "" + snapshot.child("hicon").getValue();
                            String hname = "" + snapshot.child("hname").getValue();
                            String hpost = "" + snapshot.child("hpost").getValue();
                            String licon = "" + snapshot.child("licon").getValue();
                            String winningAmount = "" + snapshot.child("win").getValue();
                            String register = "" + snapshot.child("register").getValue();
                            nonTechnicalItemName.add(name);
                            nonTechnicalItemLoc.add(Loc);
                            nonTechnicalItemTime.add(time);
                            nonTechnicalItemDate.add(date);
                            nonTechnicalItemMonth.add(month);
                            nonTechnicalItemImage.add(image);
                            nonTechnicalItemDescription.add(description);
                            nonTechnicalItemFee.add(fee);
                            nonTechnicalItemMax.add(max);
                            nonTechnicalItemMin.add(min);
                            nonTechnicalItemType.add(type);
                            nonTechnicalItemHIcon.add(hicon);
                            nonTechnicalItemHName.add(hname);
                            nonTechnicalItemHPost.add(hpost);
                            nonTechnicalItemLIcon.add(licon);
                            nonTechnicalItemWinningAmount.add(winningAmount);
                            nonTechnicalRegister.add(register);
                            limit++;
                        }

                        // Safe only because each non-technical list above received one add per
                        // copied child.
                        for (int x = 0; x < nonTechnicalItemImage.size(); x++) {
                            ItemModel itemModel = new ItemModel(nonTechnicalItemImage.get(x), nonTechnicalItemName.get(x), nonTechnicalItemLoc.get(x), nonTechnicalItemTime.get(x), nonTechnicalItemDate.get(x), nonTechnicalItemMonth.get(x), nonTechnicalItemDescription.get(x), nonTechnicalItemFee.get(x), nonTechnicalItemMax.get(x), nonTechnicalItemMin.get(x), nonTechnicalItemType.get(x), nonTechnicalItemHIcon.get(x), nonTechnicalItemHName.get(x), nonTechnicalItemHPost.get(x), nonTechnicalItemLIcon.get(x), nonTechnicalItemWinningAmount.get(x), nonTechnicalRegister.get(x));
                            nontechnicalArrayList.add(itemModel);
                        }

                        // Path parts 'event' and 'nontechnical' match the node read above.
                        CustomRecyclerAdapter adapter = new CustomRecyclerAdapter(getApplicationContext(), nontechnicalArrayList, nontechnicalRecyclerView, "event", "nontechnical", true);
                        adapter.notifyDataSetChanged();
                        nontechnicalRecyclerView.setAdapter(adapter);
                        // Only this callback swaps the loading layout for the content. The screen
                        // therefore appears when the non-technical events arrive, whether or not
                        // pictures and technical events have loaded. If this read fails, the
                        // loading layout stays visible.
                        RelativeLayout rl = findViewById(R.id.loadingLayout);
                        NestedScrollView nestedScrollView = findViewById(R.id.eventLayout);
                        nestedScrollView.setVisibility(View.VISIBLE);
                        rl.setVisibility(View.GONE);
                    }

                    // On error nothing happens, so the loading layout is never hidden.
                    @Override
                    public void onCancelled(@NonNull DatabaseError databaseError) {

                    }
                });
            }
        });
        nonTechnicalItemThread.start();

        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @SuppressLint("NonConstantResourceId")
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                // Home does nothing, since it is this screen. Every other item starts its activity
                // first, then finishAffinity removes this activity and those beneath it, so back
                // from the new screen leaves the app. overridePendingTransition(0, 0) makes the
                // switch without animation.
                switch (item.getItemId()) {
                    case R.id.nav_home:
                        break;
                    case R.id.nav_team:
                        startActivity(new Intent(MainActivity.this, TeamActivity.class));
                        finishAffinity();
                        overridePendingTransition(0, 0);
                        break;
                    case R.id.nav_about_us:
                        startActivity(new Intent(MainActivity.this, AboutUsActivity.class));
                        finishAffinity();
                        overridePendingTransition(0, 0);
                        break;
                    case R.id.nav_inquire:
                        startActivity(new Intent(MainActivity.this, InquireActivity.class));
                        finishAffinity();
                        overridePendingTransition(0, 0);
                        break;
                    case R.id.nav_sponsers:
                        startActivity(new Intent(MainActivity.this, SponsersActivity.class));
                        finishAffinity();
                        overridePendingTransition(0, 0);
                        break;
                    case R.id.nav_gallery:
                        startActivity(new Intent(MainActivity.this, GalleryActivity.class));
                        finishAffinity();
                        overridePendingTransition(0, 0);
                        break;
                    case R.id.nav_guest:
                        startActivity(new Intent(MainActivity.this, GuestActivity.class));
                        finishAffinity();
                        overridePendingTransition(0, 0);
                        break;
                    case R.id.nav_contact_us:
                        startActivity(new Intent(MainActivity.this, ContactUsActivity.class));
                        finishAffinity();
                        overridePendingTransition(0, 0);
                        break;
                    // Signs out before opening the login screen, so FirebaseAuth has no current
                    // user there.
                    case R.id.nav_logOut:
                        mAuth.signOut();
                        startActivity(new Intent(MainActivity.this, LoginActivity.class));
                        finishAffinity();
                        overridePendingTransition(0, 0);
                        break;
                    // Closes this activity and those beneath it without opening another, which
                    // leaves the app.
                    case R.id.nav_exit:
                        finishAffinity();
                        overridePendingTransition(0, 0);
                        break;
                }
                // Returning true lets the menu show the chosen item as selected, even for Home.
                return true;
            }
        });

        // Works like the drawer: Event is this screen and does nothing, and each other item
        // replaces this activity without animation.
        bottomNavigationView.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                // Each case starts its screen before calling finishAffinity, so the new activity
                // is not among those closed.
                switch (item.getItemId()) {
                    case R.id.bottom_event:
                        break;
                    case R.id.bottom_workshop:
                        startActivity(new Intent(MainActivity.this, WorkshopActivity.class));
                        finishAffinity();
                        overridePendingTransition(0, 0);
                        break;
                    case R.id.bottom_news:
                        startActivity(new Intent(MainActivity.this, SpecialActivity.class));
                        finishAffinity();
                        overridePendingTransition(0, 0);
                        break;
                    case R.id.bottom_ticket:
                        startActivity(new Intent(MainActivity.this, TicketActivity.class));
                        finishAffinity();
                        overridePendingTransition(0, 0);
                        break;
                }
                return true;
            }
        });
    }

    @Override
    public void onBackPressed() {
        // An open drawer takes the back press; the exit check runs only while the drawer is
        // closed.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            // Example: a press at 0 s shows the message, a second press at 1.5 s closes the
            // activity, and a press at 2.5 s only shows the message again, because the flag was
            // reset at 2 s.
            if (doublePressed) {
                super.onBackPressed();
            } else {
                doublePressed = true;
                Snackbar.make(getWindow().getDecorView().getRootView(), "Press back again to exit", 2000).setBackgroundTint(Color.parseColor("#00B9C6")).setTextColor(Color.WHITE).show();
                // The Handler is tied to the main thread's looper, so the reset runs on the same
                // thread that reads the flag.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        doublePressed = false;
                    }
                }, 2000);
            }
        }
    }

    /**
     * Has the public void (View) form used by click handlers; the View argument is not read. Opens
     * the drawer from the start edge.
     */
    public void navigationClicked(View view) {
        drawer.openDrawer(GravityCompat.START);
    }

    /**
     * Opens the profile screen on top without finishing this one, so back returns here.
     */
    public void profileClicked(View view) {
        startActivity(new Intent(MainActivity.this, profileActivity.class));
    }

    /**
     * Builds a high-priority notification on channel_id and posts it with the fixed id 1, so a
     * second call replaces the first instead of adding another. The null checks skip the large
     * icon and the post while context is unset, as it is before onCreate.
     */
    public void notification() {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channel_id)
                .setSmallIcon(R.drawable.pro_black);
        if (context != null) {
            builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.pro_black));
        }
        builder.setContentTitle("Web app");
        builder.setContentText("Edit here");
        // This priority applies on devices before API 26; on newer ones the channel's
        // IMPORTANCE_HIGH decides.
        builder.setPriority(NotificationCompat.PRIORITY_HIGH);
        if (context != null) {
            NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(context);
            // Posting again with id 1 updates the notification already shown.
            notificationManagerCompat.notify(1, builder.build());
        }
    }

    /**
     * Channels exist only from API 26, so older versions skip this. Calling it on every onCreate
     * does no harm, because creating a channel whose id already exists does not add a second one.
     */
    private void createNotificationChannel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String name = channel_id;
            String description = "desciption";
            int importance = NotificationManager.IMPORTANCE_HIGH;

            // The id also serves as the channel name that users see in the system settings.
            NotificationChannel channel = new NotificationChannel(channel_id, name, importance);
            channel.setDescription(description);

            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.createNotificationChannel(channel);

        }
    }
}
