/*
 * Holds one ticket's seven display strings as built by TicketActivity, with the date and amount
 * already carrying their suffixes. The constructor sets every field and only getters follow, so an
 * item never changes after it is created. TicketRecyclerAdapter reads the fields to fill a row and
 * uses the name for click navigation.
 */
package com.lanretor.projections2020;

public class TicketItem {
    public TicketItem(String name, String loc, String date, String time, String amount, String purDate, String purTime) {
        this.ticketName = name;
        this.ticketLocation = loc;
        this.ticketDate = date;
        this.ticketTime = time;
        this.ticketAmount = amount;
        this.ticketPurchaseDate = purDate;
        this.ticketPurchaseTime = purTime;
    }

    public String getTicketName() {
        return ticketName;
    }

    public String getTicketLocation() {
        return ticketLocation;
    }

    public String getTicketDate() {
        return ticketDate;
    }

    public String getTicketTime() {
        return ticketTime;
    }

    public String getTicketAmount() {
        return ticketAmount;
    }

    public String getTicketPurchaseDate() {
        return ticketPurchaseDate;
    }

    public String getTicketPurchaseTime() {
        return ticketPurchaseTime;
    }

    private String ticketName, ticketLocation, ticketDate, ticketTime, ticketAmount, ticketPurchaseDate, ticketPurchaseTime;
}
