/*
 * Plain Gson target for one entry of the places feed: Gson fills the private fields by name, and
 * only rateStatus has a setter, so after a rating the row can be marked as rated while the counts
 * stay as loaded.
 */
package com.welvirix.kamubomu.bean;

/**
 * A place to eat. rate is the number of ratings and rateCount their sum.
 */
public class Place {

    private int id;
    private String name;
    private String address;
    private String contact;
    private int rate;
    private int rateCount;
    private boolean rateStatus;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public String getContact() {
        return contact;
    }

    public int getRate() {
        return rate;
    }

    public int getRateCount() {
        return rateCount;
    }

    public boolean isRateStatus() {
        return rateStatus;
    }

    public void setRateStatus(boolean rateStatus) {
        this.rateStatus = rateStatus;
    }
}
