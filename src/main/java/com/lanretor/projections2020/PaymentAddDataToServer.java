/*
 * Records the result of a group ticket purchase in a Firebase Realtime Database and then moves the
 * user on to a success or failure screen. The activity reads a status, transaction id and amount
 * from its Intent, and reads the event details and the group members' details from static fields
 * of DescriptionActivity and ConfirmDetailsActivity. On success it writes one ticket entry under
 * users/<key>/confirmed for the leader and for each member with a non-empty email, and adds a full
 * group record under ticket/<event name>. On any other status it writes a single group record
 * under the leader's users/<key>/cancelled node. The reads that pick each entry key run
 * asynchronously, while proceed() runs straight after they are registered, so the screen changes
 * without waiting for any database callback.
 */
package com.lanretor.projections2020;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

public class PaymentAddDataToServer extends AppCompatActivity {

    /**
     * Event name copied from DescriptionActivity.name; it is both the stored ticketName and the
     * prefix of every generated entry key, and with spaces removed it names the group's node under
     * ticket.
     */
    private String name;
    /**
     * Amount exactly as passed in the Intent extra "amount"; it is stored as a String and never
     * parsed.
     */
    private String amount;
    /**
     * Status extra; only the exact literal "payment_successfull" counts as success here and in
     * proceed(), and any other non-null text, including an error message, takes the cancelled
     * path.
     */
    private String status;
    /**
     * Created once with the activity instance, so every purchase date written by this screen uses
     * that moment, while each purchase time is read from a new Date() when its write runs.
     */
    private Calendar myCalendar = Calendar.getInstance();
    /**
     * Starts as users/<leader key>/confirmed or users/<leader key>/cancelled and is reassigned
     * inside the callback to the newly named entry, so its value changes after the read completes.
     */
    private DatabaseReference reference_1;//leader
    /**
     * reference_2 to reference_8 serve member1 to member7 in order, so reference_k always belongs
     * to member k-1 and stays null when that member's email is empty.
     */
    private DatabaseReference reference_2;
    private DatabaseReference reference_3;
    private DatabaseReference reference_4;
    private DatabaseReference reference_5;
    private DatabaseReference reference_6;
    private DatabaseReference reference_7;
    private DatabaseReference reference_8;

    /**
     * Does all the database work in this one call, with no user input on this screen, and ends by
     * calling proceed().
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_add_data_to_server);

        // The status extra must be present: a null value throws NullPointerException at the
        // status.equals checks below.
        status = getIntent().getStringExtra("status");
        // Kept local because it is written only once, into the ticket node on the success path.
        String transactionId = getIntent().getStringExtra("txnId");
        amount = getIntent().getStringExtra("amount");

        // Read from a static field, so DescriptionActivity must have set it earlier in the same
        // process; a null name would make the key concatenation produce the text "null".
        name = DescriptionActivity.name;

        // One FirebaseDatabase instance is shared by every reference built below.
        FirebaseDatabase firebaseDatabase = FirebaseDatabase.getInstance();
        // Success path: each person in the group gets their own ticket entry; the group-wide
        // record under ticket is added further down under the same condition.
        if(status.equals("payment_successfull")){
            //adding data to server
            //first leader
            reference_1 = firebaseDatabase.getReference("users");
            reference_1 = reference_1.child(ConfirmDetailsActivity.leaderEmailId.replace(".", "_").substring(0, ConfirmDetailsActivity.leaderEmailId.lastIndexOf("@")));//removing domain name
            reference_1 = reference_1.child("confirmed");
            // A single-value listener reads the confirmed node once and is then removed; the
            // writes below wait for that snapshot so the new key can be checked against existing
            // children.
            reference_1.addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                    // The entry key is the event name, a literal "0" and the number, so a name
                    // "Quiz" and a number 42 give "Quiz042".
                    int checkValue = random();
                    // When that key already exists a new number is drawn once, and that second
                    // number is used as it is.
                    if(dataSnapshot.hasChild(name + "0" + checkValue))//if has child with that event name, select diff number
                        checkValue = random();
                    // Rebinding the field to the new entry makes every setValue below write under
                    // the same child.
                    reference_1 = reference_1.child(name + "0" + checkValue);

                    // Each field is sent with its own setValue call, so the entry is filled in by
                    // several separate writes rather than one update.
                    reference_1.child("ticketName").setValue(name);
                    // Location, date and time are read from DescriptionActivity's static fields
                    // when the callback runs, not when onCreate ran.
                    reference_1.child("ticketLocation").setValue(DescriptionActivity.loc);
                    reference_1.child("ticketDate").setValue(DescriptionActivity.date);
                    reference_1.child("ticketTime").setValue(DescriptionActivity.time);

                    reference_1.child("ticketAmount").setValue(amount);
                    // Written as day/month/year with no zero padding; Calendar.MONTH counts from
                    // 0, so March, value 2, is stored as 3.
                    reference_1.child("ticketPurchaseDate").setValue(String.format("%d/%d/%d",
                            myCalendar.get(Calendar.DAY_OF_MONTH),//day
                            (myCalendar.get(Calendar.MONTH) + 1),//month
                            myCalendar.get(Calendar.YEAR)));//year
                    // HH:mm is a 24-hour clock in the default locale, so a purchase at 3:07 in the
                    // afternoon is stored as 15:07.
                    reference_1.child("ticketPurchaseTime").setValue(new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date()));
                }
                // A failed or denied read is ignored: nothing is written for that person and no
                // message is shown.
                @Override
                public void onCancelled(@NonNull DatabaseError databaseError) {
                }
            });

            // Each member block runs only for a non-empty email; the email fields must not be
            // null, since isEmpty() on null throws NullPointerException.
            if(!ConfirmDetailsActivity.member1EmailId.isEmpty()){
                //second member
                reference_2 = firebaseDatabase.getReference("users");
                reference_2 = reference_2.child(ConfirmDetailsActivity.member1EmailId.replace(".", "_").substring(0, ConfirmDetailsActivity.member1EmailId.lastIndexOf("@")));//removing domain name
                reference_2 = reference_2.child("confirmed");
                // Same single read and key check as for the leader, but on member1's own confirmed
                // node, so each person gets an independent random number.
                reference_2.addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                        int checkValue = random();
                        if(dataSnapshot.hasChild(name + "0" + checkValue))//if has child with that event name, select diff number
                            checkValue = random();
                        // The event name is the same for the whole group, so only the random
                        // number tells this member's entries for repeated purchases apart.
                        reference_2 = reference_2.child(name + "0" + checkValue);

                        reference_2.child("ticketName").setValue(name);
                        reference_2.child("ticketLocation").setValue(DescriptionActivity.loc);
                        reference_2.child("ticketDate").setValue(DescriptionActivity.date);
                        reference_2.child("ticketTime").setValue(DescriptionActivity.time);

                        reference_2.child("ticketAmount").setValue(amount);
                        reference_2.child("ticketPurchaseDate").setValue(String.format("%d/%d/%d",
                                myCalendar.get(Calendar.DAY_OF_MONTH),//day
                                (myCalendar.get(Calendar.MONTH) + 1),//month
                                myCalendar.get(Calendar.YEAR)));//year
                        reference_2.child("ticketPurchaseTime").setValue(new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date()));
                    }
                    // As with the leader, a failed read here leaves member1 without a confirmed
                    // entry while the rest of the group is still written.
                    @Override
                    public void onCancelled(@NonNull DatabaseError databaseError) {
                    }
                });
            }
            // The blocks for member2 to member7 repeat the member1 steps exactly, each on its own
            // reference field and its own users/<key>/confirmed node.
            if(!ConfirmDetailsActivity.member2EmailId.isEmpty()) {
                //person 3
                reference_3 = firebaseDatabase.getReference("users");
                // Same key derivation as for the leader, applied to member2's email.
                reference_3 = reference_3.child(ConfirmDetailsActivity.member2EmailId.replace(".", "_").substring(0, ConfirmDetailsActivity.member2EmailId.lastIndexOf("@")));//removing domain name
                reference_3 = reference_3.child("confirmed");
                reference_3.addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                        int checkValue = random();
                        if (dataSnapshot.hasChild(name + "0" + checkValue))//if has child with that event name, select diff number
                            checkValue = random();
                        reference_3 = reference_3.child(name + "0" + checkValue);

                        reference_3.child("ticketName").setValue(name);
                        reference_3.child("ticketLocation").setValue(DescriptionActivity.loc);
                        reference_3.child("ticketDate").setValue(DescriptionActivity.date);
                        reference_3.child("ticketTime").setValue(DescriptionActivity.time);

                        reference_3.child("ticketAmount").setValue(amount);
                        reference_3.child("ticketPurchaseDate").setValue(String.format("%d/%d/%d",
                                myCalendar.get(Calendar.DAY_OF_MONTH),//day
                                (myCalendar.get(Calendar.MONTH) + 1),//month
                                myCalendar.get(Calendar.YEAR)));//year
                        reference_3.child("ticketPurchaseTime").setValue(new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date()));
                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError databaseError) {
                    }
                });
            }
            // member3, stored through reference_4.
            if(!ConfirmDetailsActivity.member3EmailId.isEmpty()) {
                //person 4
                reference_4 = firebaseDatabase.getReference("users");
                reference_4 = reference_4.child(ConfirmDetailsActivity.member3EmailId.replace(".", "_").substring(0, ConfirmDetailsActivity.member3EmailId.lastIndexOf("@")));//removing domain name
                reference_4 = reference_4.child("confirmed");
                reference_4.addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                        int checkValue = random();
                        if (dataSnapshot.hasChild(name + "0" + checkValue))//if has child with that event name, select diff number
                            checkValue = random();
                        reference_4 = reference_4.child(name + "0" + checkValue);

                        reference_4.child("ticketName").setValue(name);
                        reference_4.child("ticketLocation").setValue(DescriptionActivity.loc);
                        reference_4.child("ticketDate").setValue(DescriptionActivity.date);
                        reference_4.child("ticketTime").setValue(DescriptionActivity.time);

                        reference_4.child("ticketAmount").setValue(amount);
                        reference_4.child("ticketPurchaseDate").setValue(String.format("%d/%d/%d",
                                myCalendar.get(Calendar.DAY_OF_MONTH),//day
                                (myCalendar.get(Calendar.MONTH) + 1),//month
                                myCalendar.get(Calendar.YEAR)));//year
                        reference_4.child("ticketPurchaseTime").setValue(new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date()));
                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError databaseError) {
                    }
                });
            }
            // member4, stored through reference_5.
            if(!ConfirmDetailsActivity.member4EmailId.isEmpty()) {
                //person 5
                reference_5 = firebaseDatabase.getReference("users");
                reference_5 = reference_5.child(ConfirmDetailsActivity.member4EmailId.replace(".", "_").substring(0, ConfirmDetailsActivity.member4EmailId.lastIndexOf("@")));//removing domain name
                reference_5 = reference_5.child("confirmed");
                reference_5.addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                        int checkValue = random();
                        if (dataSnapshot.hasChild(name + "0" + checkValue))//if has child with that event name, select diff number
                            checkValue = random();
                        reference_5 = reference_5.child(name + "0" + checkValue);

                        reference_5.child("ticketName").setValue(name);
                        reference_5.child("ticketLocation").setValue(DescriptionActivity.loc);
                        reference_5.child("ticketDate").setValue(DescriptionActivity.date);
                        reference_5.child("ticketTime").setValue(DescriptionActivity.time);

                        reference_5.child("ticketAmount").setValue(amount);
                        reference_5.child("ticketPurchaseDate").setValue(String.format("%d/%d/%d",
                                myCalendar.get(Calendar.DAY_OF_MONTH),//day
                                (myCalendar.get(Calendar.MONTH) + 1),//month
                                myCalendar.get(Calendar.YEAR)));//year
                        reference_5.child("ticketPurchaseTime").setValue(new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date()));
                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError databaseError) {
                    }
                });
            }
            // member5, stored through reference_6.
            if(!ConfirmDetailsActivity.member5EmailId.isEmpty()) {
                //person 6
                reference_6 = firebaseDatabase.getReference("users");
                reference_6 = reference_6.child(ConfirmDetailsActivity.member5EmailId.replace(".", "_").substring(0, ConfirmDetailsActivity.member5EmailId.lastIndexOf("@")));//removing domain name
                reference_6 = reference_6.child("confirmed");
                reference_6.addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                        int checkValue = random();
                        if (dataSnapshot.hasChild(name + "0" + checkValue))//if has child with that event name, select diff number
                            checkValue = random();
                        reference_6 = reference_6.child(name + "0" + checkValue);

                        reference_6.child("ticketName").setValue(name);
                        reference_6.child("ticketLocation").setValue(DescriptionActivity.loc);
                        reference_6.child("ticketDate").setValue(DescriptionActivity.date);
                        reference_6.child("ticketTime").setValue(DescriptionActivity.time);

                        reference_6.child("ticketAmount").setValue(amount);
                        reference_6.child("ticketPurchaseDate").setValue(String.format("%d/%d/%d",
                                myCalendar.get(Calendar.DAY_OF_MONTH),//day
                                (myCalendar.get(Calendar.MONTH) + 1),//month
                                myCalendar.get(Calendar.YEAR)));//year
                        reference_6.child("ticketPurchaseTime").setValue(new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date()));
                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError databaseError) {
                    }
                });
            }
            // member6, stored through reference_7.
            if(!ConfirmDetailsActivity.member6EmailId.isEmpty()) {
                //person 7
                reference_7 = firebaseDatabase.getReference("users");
                reference_7 = reference_7.child(ConfirmDetailsActivity.member6EmailId.replace(".", "_").substring(0, ConfirmDetailsActivity.member6EmailId.lastIndexOf("@")));//removing domain name
                reference_7 = reference_7.child("confirmed");
                reference_7.addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                        int checkValue = random();
                        if (dataSnapshot.hasChild(name + "0" + checkValue))//if has child with that event name, select diff number
                            checkValue = random();
                        reference_7 = reference_7.child(name + "0" + checkValue);

                        reference_7.child("ticketName").setValue(name);
                        reference_7.child("ticketLocation").setValue(DescriptionActivity.loc);
                        reference_7.child("ticketDate").setValue(DescriptionActivity.date);
                        reference_7.child("ticketTime").setValue(DescriptionActivity.time);

                        reference_7.child("ticketAmount").setValue(amount);
                        reference_7.child("ticketPurchaseDate").setValue(String.format("%d/%d/%d",
                                myCalendar.get(Calendar.DAY_OF_MONTH),//day
                                (myCalendar.get(Calendar.MONTH) + 1),//month
                                myCalendar.get(Calendar.YEAR)));//year
                        reference_7.child("ticketPurchaseTime").setValue(new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date()));
                    }
                    @Override
                    public void onCancelled(@NonNull DatabaseError databaseError) {
                    }
                });
            }
            // member7, stored through reference_8.
            if(!ConfirmDetailsActivity.member7EmailId.isEmpty()) {
                //person 8
                reference_8 = firebaseDatabase.getReference("users");
                reference_8 = reference_8.child(ConfirmDetailsActivity.member7EmailId.replace(".", "_").substring(0, ConfirmDetailsActivity.member7EmailId.lastIndexOf("@")));//removing domain name
                reference_8 = reference_8.child("confirmed");
                reference_8.addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                        int checkValue = random();
                        if (dataSnapshot.hasChild(name + "0" + checkValue))//if has child with that event name, select diff number
                            checkValue = random();
                        reference_8 = reference_8.child(name + "0" + checkValue);

                        reference_8.child("ticketName").setValue(name);
                        reference_8.child("ticketLocation").setValue(DescriptionActivity.loc);
                        reference_8.child("ticketDate").setValue(DescriptionActivity.date);
                        reference_8.child("ticketTime").setValue(DescriptionActivity.time);

                        reference_8.child("ticketAmount").setValue(amount);
                        reference_8.child("ticketPurchaseDate").setValue(String.format("%d/%d/%d",
                                myCalendar.get(Calendar.DAY_OF_MONTH),//day
                                (myCalendar.get(Calendar.MONTH) + 1),//month
                                myCalendar.get(Calendar.YEAR)));//year
                        reference_8.child("ticketPurchaseTime").setValue(new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date()));
                    }
                    @Override
                    public void onCancelled(@NonNull DatabaseError databaseError) {
                    }
                });
            }
        }
        else{
            //1. transaction is failed, add data to cancelled node in users tree
            //all the members of the group are in the leader's cancelled node
            //leader
            reference_1 = firebaseDatabase.getReference("users");
            // Same email-to-key derivation as the success path; only the leader's node is touched
            // when the payment does not succeed.
            reference_1 = reference_1.child(ConfirmDetailsActivity.leaderEmailId.replace(".", "_").substring(0, ConfirmDetailsActivity.leaderEmailId.lastIndexOf("@")));//removing domain name
            // The cancelled node sits beside confirmed under the same user key, so one user can
            // hold both kinds of entry.
            reference_1 = reference_1.child("cancelled");
            // One read of the leader's cancelled node, used only to pick an unused entry key as in
            // the confirmed case.
            reference_1.addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                    // Keys here use the same name, "0" and random number pattern, so they can
                    // match keys under confirmed without conflict because the parent nodes differ.
                    int checkValue = random();
                    if (dataSnapshot.hasChild(name + "0" + checkValue))//if has child with that event name, select diff number
                        checkValue = random();
                    reference_1 = reference_1.child(name + "0" + checkValue);

                    // Unlike a confirmed entry, a cancelled entry holds the leader's personal
                    // details instead of event location, date and time.
                    reference_1.child("leaderName").setValue(ConfirmDetailsActivity.leaderName);
                    reference_1.child("leaderEmail").setValue(ConfirmDetailsActivity.leaderEmailId);
                    reference_1.child("leaderMobile").setValue(ConfirmDetailsActivity.leaderPhoneNo);

                    reference_1.child("leaderId").setValue(ConfirmDetailsActivity.leaderEnrId);
                    reference_1.child("leaderCollege").setValue(ConfirmDetailsActivity.leaderCollege);
                    reference_1.child("leaderDepartment").setValue(ConfirmDetailsActivity.leaderDepartment);
                    reference_1.child("leaderYear").setValue(ConfirmDetailsActivity.leaderYear);

                    // Amount, purchase date and time are stored for cancelled attempts as well, in
                    // the same formats as confirmed entries.
                    reference_1.child("ticketAmount").setValue(amount);
                    reference_1.child("ticketPurchaseDate").setValue(String.format("%d/%d/%d",
                            myCalendar.get(Calendar.DAY_OF_MONTH),//day
                            (myCalendar.get(Calendar.MONTH) + 1),//month
                            myCalendar.get(Calendar.YEAR)));//year
                    // No transaction id is stored in a cancelled entry, because transactionId is
                    // written only in the ticket node.
                    reference_1.child("ticketPurchaseTime").setValue(new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date()));

                    // Member fields are added to the same entry with numbered prefixes, so an
                    // absent member simply leaves no member-n fields rather than empty ones.
                    if(!ConfirmDetailsActivity.member1EmailId.isEmpty()){
                        reference_1.child("member1Name").setValue(ConfirmDetailsActivity.member1Name);
                        reference_1.child("member1Email").setValue(ConfirmDetailsActivity.member1EmailId);
                        reference_1.child("member1Mobile").setValue(ConfirmDetailsActivity.member1PhoneNo);

                        reference_1.child("member1Id").setValue(ConfirmDetailsActivity.member1EnrId);
                        reference_1.child("member1College").setValue(ConfirmDetailsActivity.member1College);
                        reference_1.child("member1Department").setValue(ConfirmDetailsActivity.member1Department);
                        reference_1.child("member1Year").setValue(ConfirmDetailsActivity.member1Year);
                    }
                    if(!ConfirmDetailsActivity.member2EmailId.isEmpty()){
                        reference_1.child("member2Name").setValue(ConfirmDetailsActivity.member2Name);
                        reference_1.child("member2Email").setValue(ConfirmDetailsActivity.member2EmailId);
                        reference_1.child("member2Mobile").setValue(ConfirmDetailsActivity.member2PhoneNo);

                        reference_1.child("member2Id").setValue(ConfirmDetailsActivity.member2EnrId);
                        reference_1.child("member2College").setValue(ConfirmDetailsActivity.member2College);
                        reference_1.child("member2Department").setValue(ConfirmDetailsActivity.member2Department);
                        reference_1.child("member2Year").setValue(ConfirmDetailsActivity.member2Year);
                    }
                    if(!ConfirmDetailsActivity.member3EmailId.isEmpty()){
                        reference_1.child("member3Name").setValue(ConfirmDetailsActivity.member3Name);
                        reference_1.child("member3Email").setValue(ConfirmDetailsActivity.member3EmailId);
                        reference_1.child("member3Mobile").setValue(ConfirmDetailsActivity.member3PhoneNo);

                        reference_1.child("member3Id").setValue(ConfirmDetailsActivity.member3EnrId);
                        reference_1.child("member3College").setValue(ConfirmDetailsActivity.member3College);
                        reference_1.child("member3Department").setValue(ConfirmDetailsActivity.member3Department);
                        reference_1.child("member3Year").setValue(ConfirmDetailsActivity.member3Year);
                    }
                    if(!ConfirmDetailsActivity.member4EmailId.isEmpty()){
                        reference_1.child("member4Name").setValue(ConfirmDetailsActivity.member4Name);
                        reference_1.child("member4Email").setValue(ConfirmDetailsActivity.member4EmailId);
                        reference_1.child("member4Mobile").setValue(ConfirmDetailsActivity.member4PhoneNo);

                        reference_1.child("member4Id").setValue(ConfirmDetailsActivity.member4EnrId);
                        reference_1.child("member4College").setValue(ConfirmDetailsActivity.member4College);
                        reference_1.child("member4Department").setValue(ConfirmDetailsActivity.member4Department);
                        reference_1.child("member4Year").setValue(ConfirmDetailsActivity.member4Year);
                    }
                    if(!ConfirmDetailsActivity.member5EmailId.isEmpty()){
                        reference_1.child("member5Name").setValue(ConfirmDetailsActivity.member5Name);
                        reference_1.child("member5Email").setValue(ConfirmDetailsActivity.member5EmailId);
                        reference_1.child("member5Mobile").setValue(ConfirmDetailsActivity.member5PhoneNo);

                        reference_1.child("member5Id").setValue(ConfirmDetailsActivity.member5EnrId);
                        reference_1.child("member5College").setValue(ConfirmDetailsActivity.member5College);
                        reference_1.child("member5Department").setValue(ConfirmDetailsActivity.member5Department);
                        reference_1.child("member5Year").setValue(ConfirmDetailsActivity.member5Year);
                    }
                    if(!ConfirmDetailsActivity.member6EmailId.isEmpty()){
                        reference_1.child("member6Name").setValue(ConfirmDetailsActivity.member6Name);
                        reference_1.child("member6Email").setValue(ConfirmDetailsActivity.member6EmailId);
                        reference_1.child("member6Mobile").setValue(ConfirmDetailsActivity.member6PhoneNo);

                        reference_1.child("member6Id").setValue(ConfirmDetailsActivity.member6EnrId);
                        reference_1.child("member6College").setValue(ConfirmDetailsActivity.member6College);
                        reference_1.child("member6Department").setValue(ConfirmDetailsActivity.member6Department);
                        reference_1.child("member6Year").setValue(ConfirmDetailsActivity.member6Year);
                    }
                    // The last member slot is member7, so a group holds at most the leader and
                    // seven members.
                    if(!ConfirmDetailsActivity.member7EmailId.isEmpty()){
                        reference_1.child("member7Name").setValue(ConfirmDetailsActivity.member7Name);
                        reference_1.child("member7Email").setValue(ConfirmDetailsActivity.member7EmailId);
                        reference_1.child("member7Mobile").setValue(ConfirmDetailsActivity.member7PhoneNo);

                        reference_1.child("member7Id").setValue(ConfirmDetailsActivity.member7EnrId);
                        reference_1.child("member7College").setValue(ConfirmDetailsActivity.member7College);
                        reference_1.child("member7Department").setValue(ConfirmDetailsActivity.member7Department);
                        reference_1.child("member7Year").setValue(ConfirmDetailsActivity.member7Year);
                    }
                }
                // If this read fails, no record of the cancelled attempt is written at all.
                @Override
                public void onCancelled(@NonNull DatabaseError databaseError) {
                }
            });
        }

        //2. add info to ticket section, together with the transaction id
        if(status.equals("payment_successfull")){
        // Group record on the success path, written straight away with no prior read, so it does
        // not depend on any of the listener callbacks above.
        DatabaseReference ref = firebaseDatabase.getReference("ticket");
        // Spaces are stripped from the event name to form the node name, so "Code Quest" becomes
        // "CodeQuest"; push() creates a new child with a generated key, so repeated purchases
        // never overwrite each other.
        ref = ref.child(name.replace(" ", "")).push().getRef();

        // Leader details are copied from ConfirmDetailsActivity's static fields, which must still
        // hold this purchase's values while these writes are issued.
        ref.child("leaderName").setValue(ConfirmDetailsActivity.leaderName);
        ref.child("leaderEmail").setValue(ConfirmDetailsActivity.leaderEmailId);
        ref.child("leaderMobile").setValue(ConfirmDetailsActivity.leaderPhoneNo);

        ref.child("leaderId").setValue(ConfirmDetailsActivity.leaderEnrId);
        ref.child("leaderCollege").setValue(ConfirmDetailsActivity.leaderCollege);
        ref.child("leaderDepartment").setValue(ConfirmDetailsActivity.leaderDepartment);
        ref.child("leaderYear").setValue(ConfirmDetailsActivity.leaderYear);

        ref.child("ticketAmount").setValue(amount);
        // The transaction id from the Intent is stored only here, linking the group record to the
        // payment.
        ref.child("transactionId").setValue(transactionId);
        // Same day/month/year format as the per-user entries, taken from the same myCalendar
        // instant.
        ref.child("ticketPurchaseDate").setValue(String.format("%d/%d/%d",
                myCalendar.get(Calendar.DAY_OF_MONTH),//day
                (myCalendar.get(Calendar.MONTH) + 1),//month
                myCalendar.get(Calendar.YEAR)));//year
        ref.child("ticketPurchaseTime").setValue(new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date()));

        // Member fields follow the same rule as the cancelled record: written only for non-empty
        // emails, numbered 1 to 7.
        if(!ConfirmDetailsActivity.member1EmailId.isEmpty()){
            ref.child("member1Name").setValue(ConfirmDetailsActivity.member1Name);
            ref.child("member1Email").setValue(ConfirmDetailsActivity.member1EmailId);
            ref.child("member1Mobile").setValue(ConfirmDetailsActivity.member1PhoneNo);

            ref.child("member1Id").setValue(ConfirmDetailsActivity.member1EnrId);
            ref.child("member1College").setValue(ConfirmDetailsActivity.member1College);
            ref.child("member1Department").setValue(ConfirmDetailsActivity.member1Department);
            ref.child("member1Year").setValue(ConfirmDetailsActivity.member1Year);
        }
        if(!ConfirmDetailsActivity.member2EmailId.isEmpty()){
            ref.child("member2Name").setValue(ConfirmDetailsActivity.member2Name);
            ref.child("member2Email").setValue(ConfirmDetailsActivity.member2EmailId);
            ref.child("member2Mobile").setValue(ConfirmDetailsActivity.member2PhoneNo);

            ref.child("member2Id").setValue(ConfirmDetailsActivity.member2EnrId);
            ref.child("member2College").setValue(ConfirmDetailsActivity.member2College);
            ref.child("member2Department").setValue(ConfirmDetailsActivity.member2Department);
            ref.child("member2Year").setValue(ConfirmDetailsActivity.member2Year);
        }
        if(!ConfirmDetailsActivity.member3EmailId.isEmpty()){
            ref.child("member3Name").setValue(ConfirmDetailsActivity.member3Name);
            ref.child("member3Email").setValue(ConfirmDetailsActivity.member3EmailId);
            ref.child("member3Mobile").setValue(ConfirmDetailsActivity.member3PhoneNo);

            ref.child("member3Id").setValue(ConfirmDetailsActivity.member3EnrId);
            ref.child("member3College").setValue(ConfirmDetailsActivity.member3College);
            ref.child("member3Department").setValue(ConfirmDetailsActivity.member3Department);
            ref.child("member3Year").setValue(ConfirmDetailsActivity.member3Year);
        }
        if(!ConfirmDetailsActivity.member4EmailId.isEmpty()){
            ref.child("member4Name").setValue(ConfirmDetailsActivity.member4Name);
            ref.child("member4Email").setValue(ConfirmDetailsActivity.member4EmailId);
            ref.child("member4Mobile").setValue(ConfirmDetailsActivity.member4PhoneNo);

            ref.child("member4Id").setValue(ConfirmDetailsActivity.member4EnrId);
            ref.child("member4College").setValue(ConfirmDetailsActivity.member4College);
            ref.child("member4Department").setValue(ConfirmDetailsActivity.member4Department);
            ref.child("member4Year").setValue(ConfirmDetailsActivity.member4Year);
        }
        if(!ConfirmDetailsActivity.member5EmailId.isEmpty()){
            ref.child("member5Name").setValue(ConfirmDetailsActivity.member5Name);
            ref.child("member5Email").setValue(ConfirmDetailsActivity.member5EmailId);
            ref.child("member5Mobile").setValue(ConfirmDetailsActivity.member5PhoneNo);

            ref.child("member5Id").setValue(ConfirmDetailsActivity.member5EnrId);
            ref.child("member5College").setValue(ConfirmDetailsActivity.member5College);
            ref.child("member5Department").setValue(ConfirmDetailsActivity.member5Department);
            ref.child("member5Year").setValue(ConfirmDetailsActivity.member5Year);
        }
        if(!ConfirmDetailsActivity.member6EmailId.isEmpty()){
            ref.child("member6Name").setValue(ConfirmDetailsActivity.member6Name);
            ref.child("member6Email").setValue(ConfirmDetailsActivity.member6EmailId);
            ref.child("member6Mobile").setValue(ConfirmDetailsActivity.member6PhoneNo);

            ref.child("member6Id").setValue(ConfirmDetailsActivity.member6EnrId);
            ref.child("member6College").setValue(ConfirmDetailsActivity.member6College);
            ref.child("member6Department").setValue(ConfirmDetailsActivity.member6Department);
            ref.child("member6Year").setValue(ConfirmDetailsActivity.member6Year);
        }
        if(!ConfirmDetailsActivity.member7EmailId.isEmpty()){
            ref.child("member7Name").setValue(ConfirmDetailsActivity.member7Name);
            ref.child("member7Email").setValue(ConfirmDetailsActivity.member7EmailId);
            ref.child("member7Mobile").setValue(ConfirmDetailsActivity.member7PhoneNo);

            ref.child("member7Id").setValue(ConfirmDetailsActivity.member7EnrId);
            ref.child("member7College").setValue(ConfirmDetailsActivity.member7College);
            ref.child("member7Department").setValue(ConfirmDetailsActivity.member7Department);
            ref.child("member7Year").setValue(ConfirmDetailsActivity.member7Year);
        }
        }

        // Runs straight after the reads are registered and the ticket writes are issued, without
        // waiting for any database callback to finish.
        proceed();
    }

    /**
     * Produces the number placed after the "0" in entry keys; it is not a sequence, and distinct
     * calls can return the same value.
     */
    private int random(){
        // A new Random is created on every call. Six draws of nextInt(Integer.MAX_VALUE), each
        // from 0 to 2147483646, are added in int arithmetic, which wraps around past
        // Integer.MAX_VALUE, and Math.abs is applied to the wrapped sum; for example 2000000000
        // plus 2000000000 already wraps to -294967296 before the remaining terms are added.
        Random rd = new Random();
        //sum of six random non-negative integers
        return Math.abs(Math.abs(rd.nextInt(Integer.MAX_VALUE))//first
                + Math.abs(rd.nextInt(Integer.MAX_VALUE))//second
                + Math.abs(rd.nextInt(Integer.MAX_VALUE))//third
                + Math.abs(rd.nextInt(Integer.MAX_VALUE))//fourth
                + Math.abs(rd.nextInt(Integer.MAX_VALUE))//fifth
                + Math.abs(rd.nextInt(Integer.MAX_VALUE))//sixth
        );
    }

    /**
     * Picks the next screen by the same status test that chose the write path in onCreate, then
     * closes this activity so it is not on the back stack.
     */
    private void proceed(){
        if(status.equals("payment_successfull")){
            Intent intent = new Intent(this, PaymentSuccessfulActivity.class);
            startActivity(intent);
        }else{
            Intent intent = new Intent(this, PaymentFailedActivity.class);
            // The raw status text is passed on as the "error" extra, so the failure screen
            // receives whatever status came in, not a fixed message.
            intent.putExtra("error", status);
            startActivity(intent);
        }
        // finish() removes this screen so returning from the result screen does not run onCreate
        // again and repeat the database writes.
        finish();
        // Passing 0 for both animations makes the switch to the result screen instant.
        overridePendingTransition(0,0);
    }

    /**
     * Back presses are swallowed because super is not called, so the user cannot leave while the
     * writes are being issued; only a notice is shown.
     */
    @Override
    public void onBackPressed() {
        // Snackbar.make takes the third argument as a custom duration in milliseconds, so the
        // message stays for two seconds.
        Snackbar snackbar = Snackbar.make(getWindow().getDecorView().getRootView(), "Action Blocked...\nPlease Wait", 2000);
        // The background color is given as a hex string parsed by Color.parseColor, with white
        // text set on the next line for contrast.
        snackbar.setBackgroundTint(Color.parseColor("#00B9C6"));
        snackbar.setTextColor(Color.WHITE);
        snackbar.show();
    }
}
