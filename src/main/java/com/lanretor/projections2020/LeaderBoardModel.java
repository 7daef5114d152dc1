/*
 * Holds one leaderboard row as three strings; srno stays text and is parsed to a number only when
 * LeaderBoardDetailsActivity sorts the rows.
 */
package com.lanretor.projections2020;

public class LeaderBoardModel {
    String itemSrNo, itemName, itemId;

    public LeaderBoardModel(String itemSrNo, String itemName, String itemId) {
        this.itemSrNo = itemSrNo;
        this.itemName = itemName;
        this.itemId = itemId;
    }

    public String getItemSrNo() {
        return itemSrNo;
    }

    public String getItemName() {
        return itemName;
    }

    public String getItemId() {
        return itemId;
    }
}
