package com.altavan.akasodv.common.model;

/**
 * capacity is the charge level as the device reports it, and a charge other than 0 means the
 * device is charging. Nothing here checks the range of either value.
 */
public class IcatchV77Battery {
    private int capacity;
    private int charge;

    public int getCapacity() {
        return capacity;
    }

    public int getCharge() {
        return charge;
    }

    public void setCapacity(int capacity) {
        this.capacity = capacity;
    }

    public void setCharge(int charge) {
        this.charge = charge;
    }
}
