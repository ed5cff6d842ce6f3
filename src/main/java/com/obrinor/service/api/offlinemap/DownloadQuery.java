/*
 * Holds the two inputs of an offline map download: the area code that names the file and the value
 * sent as the range header.
 */
package com.obrinor.service.api.offlinemap;

public class DownloadQuery {
    private String adCode;
    private String range;

    public String getAdCode() {
        return adCode;
    }

    public void setAdCode(String adCode) {
        this.adCode = adCode;
    }

    public String getRange() {
        return range;
    }

    public void setRange(String range) {
        this.range = range;
    }
}
