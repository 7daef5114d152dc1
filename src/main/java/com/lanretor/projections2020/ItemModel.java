/*
 * Holds the data for one item as seventeen strings, all set by the constructor in the order of the
 * field list. Getters exist only for image, name, location, time, date and month. The remaining
 * fields are package-private and have no accessor.
 */
package com.lanretor.projections2020;

public class ItemModel {
    /**
     * Each value is kept as text exactly as it was given; numeric-looking fields such as the fee
     * are not parsed here.
     */
    String itemImage, itemName, itemLoc, itemTime, itemDate, itemMonth, itemDescription, itemFee, itemMax, itemMin, itemType, itemHIcon, itemHName, itemHPost, itemLIcon, itemWinningAmount, itemRegister;

    public ItemModel(String itemImage, String itemName, String itemLoc, String itemTime, String itemDate, String itemMonth, String itemDescription, String itemFee, String itemMax, String itemMin, String itemType, String itemHIcon, String itemHName, String itemHPost, String itemLIcon, String itemWinningAmount, String itemRegister) {
        this.itemImage = itemImage;
        this.itemName = itemName;
        this.itemLoc = itemLoc;
        this.itemTime = itemTime;
        this.itemDate = itemDate;
        this.itemMonth = itemMonth;
        this.itemDescription = itemDescription;
        this.itemFee = itemFee;
        this.itemMax = itemMax;
        this.itemMin = itemMin;
        this.itemType = itemType;
        this.itemHIcon = itemHIcon;
        this.itemHName = itemHName;
        this.itemHPost = itemHPost;
        this.itemLIcon = itemLIcon;
        this.itemWinningAmount = itemWinningAmount;
        this.itemRegister = itemRegister;
    }

    public String getItemImage() {
        return itemImage;
    }

    public String getItemName() {
        return itemName;
    }

    public String getItemLoc() {
        return itemLoc;
    }

    public String getItemTime() {
        return itemTime;
    }

    public String getItemDate() {
        return itemDate;
    }

    public String getItemMonth() {
        return itemMonth;
    }
}
