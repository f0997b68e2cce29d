/*
 * Carries one event-bus message: an int type that is fixed at construction, plus whichever payload
 * the chosen constructor sets. Fields that the chosen constructor does not set keep Java defaults
 * (0, null, false). A receiver should therefore read only the getters that match the type it
 * checks.
 */
package com.fennetra.viewer.base.model;

import com.fennetra.viewer.broker.model.SchedulerData;

public class EventBusData {

    private int intValue;
    private String stringValue;
    /**
     * Holds the caller's array reference, so the sender and the receiver share one array.
     */
    private String[] stringArray;
    private SchedulerData schedulerData;
    private boolean booleanValue;
    /**
     * Every constructor sets it, and no field has a setter, so payloads are fixed once the object
     * is built.
     */
    private final int type;

    public EventBusData(int type) {
        this.type = type;
    }

    public boolean getBooleanValue() {
        return booleanValue;
    }

    public int getIntValue() {
        return intValue;
    }

    public SchedulerData getScheduleData() {
        return schedulerData;
    }

    public String[] getStringArray() {
        return stringArray;
    }

    public String getStringValue() {
        return stringValue;
    }

    public int getType() {
        return type;
    }

    public EventBusData(int type, int intValue) {
        this.type = type;
        this.intValue = intValue;
    }

    public EventBusData(int type, String stringValue) {
        this.type = type;
        this.stringValue = stringValue;
    }

    public EventBusData(int type, boolean booleanValue) {
        this.type = type;
        this.booleanValue = booleanValue;
    }

    public EventBusData(int type, String stringValue, boolean booleanValue) {
        this.type = type;
        this.stringValue = stringValue;
        this.booleanValue = booleanValue;
    }

    public EventBusData(int type, String[] stringArray) {
        this.type = type;
        this.stringArray = stringArray;
    }

    public EventBusData(int type,SchedulerData schedulerData,boolean booleanValue) {
        this.type = type;
        this.schedulerData = schedulerData;
        this.booleanValue = booleanValue;
    }

}
