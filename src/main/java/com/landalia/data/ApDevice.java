package com.landalia.data;

/** A device whose AP Wi-Fi was used to set it up, per active user. */
public class ApDevice {
    public int id;
    public String activeUser;
    public String deviceId;
    public String apName;
    public int apMark;

    public ApDevice(String activeUser, String deviceId, String apName, int mark) {
        this.activeUser = activeUser;
        this.deviceId = deviceId;
        this.apName = apName;
        this.apMark = mark;
    }

    public void setApMark(int apMark) {
        this.apMark = apMark;
    }
}
