package com.landalia.data;

/** One alarm raised by a device. */
public class AlarmRecord {
    public String deviceId;
    public String alarmTime;
    public int alarmType;
    public String activeUser;
    public int group;
    public int item;
}
