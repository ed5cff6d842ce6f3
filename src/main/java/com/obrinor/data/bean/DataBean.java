/*
 * Plain holder for one collected record: endpoint id, location, accuracy, address, app and packet
 * text, creation time, an optional JSON extension, and lists of Wi-Fi, cell and Bluetooth entries,
 * each modelled by a nested class. Every scalar, numeric-looking ones included, is stored as a
 * String with no parsing or checks. The getters and setters only read and write the fields.
 */
package com.obrinor.data.bean;

import java.util.List;

import org.json.JSONObject;

public class DataBean {

    private String EndpointId;
    private String Location;
    private String Accuracy;
    private String Address;
    private String App;
    private String Packet;
    private String CreateTime;
    /**
     * The three lists are stored by reference: setters keep the caller's list and getters return
     * that same list, so a change made on either side is seen by both.
     */
    private List<Wifi> Wifis;
    private List<Cell> Cells;
    private List<Bluetooth> Bluetooths;
    private JSONObject Extension;

    /**
     * Assigns nothing, so every field, lists and extension included, is null until its setter
     * runs.
     */
    public DataBean() {

    }

    public String getEndpointId() {
        return EndpointId;
    }

    public void setEndpointId(String endpointId) {
        EndpointId = endpointId;
    }

    public String getLocation() {
        return Location;
    }

    public void setLocation(String location) {
        Location = location;
    }

    public String getAccuracy() {
        return Accuracy;
    }

    public void setAccuracy(String accuracy) {
        Accuracy = accuracy;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String address) {
        Address = address;
    }

    public String getApp() {
        return App;
    }

    public void setApp(String app) {
        App = app;
    }

    public String getPacket() {
        return Packet;
    }

    public void setPacket(String packet) {
        Packet = packet;
    }

    public String getCreateTime() {
        return CreateTime;
    }

    public void setCreateTime(String createTime) {
        CreateTime = createTime;
    }

    public List<Wifi> getWifis() {
        return Wifis;
    }

    public void setWifis(List<Wifi> wifis) {
        Wifis = wifis;
    }

    public List<Cell> getCells() {
        return Cells;
    }

    public void setCells(List<Cell> cells) {
        Cells = cells;
    }

    public List<Bluetooth> getBluetooths() {
        return Bluetooths;
    }

    public void setBluetooths(List<Bluetooth> bluetooths) {
        Bluetooths = bluetooths;
    }

    public JSONObject getExtension() {
        return Extension;
    }

    public void setExtension(JSONObject extension) {
        Extension = extension;
    }

    /**
     * Defers to Object.toString, which gives the class name and hash code rather than field
     * values; unlike ActionBean, this class produces no JSON.
     */
    @Override
    public String toString() {
        return super.toString();
    }

    /**
     * One Wi-Fi scan entry; frequency and signal strength are held as Strings like every other
     * field.
     */
    public static class Wifi {

        private String Ssid;
        private String Bssid;
        private String Capabilities;
        private String Frequency;
        private String Rssi;

        public String getSsid() {
            return Ssid;
        }

        public void setSsid(String ssid) {
            Ssid = ssid;
        }

        public String getBssid() {
            return Bssid;
        }

        public void setBssid(String bssid) {
            Bssid = bssid;
        }

        public String getCapabilities() {
            return Capabilities;
        }

        public void setCapabilities(String capabilities) {
            Capabilities = capabilities;
        }

        public String getFrequency() {
            return Frequency;
        }

        public void setFrequency(String frequency) {
            Frequency = frequency;
        }

        public String getRssi() {
            return Rssi;
        }

        public void setRssi(String rssi) {
            Rssi = rssi;
        }

        @Override
        public String toString() {
            // Object-default output: class name and hash code, no field values.
            return super.toString();
        }
    }

    /**
     * One cell entry with five String fields that are set and read independently; none is
     * required.
     */
    public static class Cell {

        private String Mcc;
        private String Mnc;
        private String Lac;
        private String Cid;
        private String Bsss;

        public String getMcc() {
            return Mcc;
        }

        public void setMcc(String mcc) {
            Mcc = mcc;
        }

        public String getMnc() {
            return Mnc;
        }

        public void setMnc(String mnc) {
            Mnc = mnc;
        }

        public String getLac() {
            return Lac;
        }

        public void setLac(String lac) {
            Lac = lac;
        }

        public String getCid() {
            return Cid;
        }

        public void setCid(String cid) {
            Cid = cid;
        }

        public String getBsss() {
            return Bsss;
        }

        public void setBsss(String bsss) {
            Bsss = bsss;
        }

        @Override
        public String toString() {
            // Object-default output, as in the other nested classes.
            return super.toString();
        }
    }

    /**
     * One Bluetooth entry with Name, Mac and Rssi, all held as Strings.
     */
    public static class Bluetooth {

        private String Name;
        private String Mac;
        private String Rssi;

        public String getName() {
            return Name;
        }

        public void setName(String name) {
            Name = name;
        }

        public String getMac() {
            return Mac;
        }

        public void setMac(String mac) {
            Mac = mac;
        }

        public String getRssi() {
            return Rssi;
        }

        public void setRssi(String rssi) {
            Rssi = rssi;
        }

        @Override
        public String toString() {
            // Object-default output: class name and hash code only.
            return super.toString();
        }
    }
}
