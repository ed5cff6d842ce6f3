/*
 * Parameters of a district lookup by keyword. subdistrict, start and limit default to 1, 0 and 10,
 * so a caller that sets only the keyword gets start 0 and limit 10. extension starts false and
 * keyword null. Setters store values unchecked, so a negative limit is kept as is.
 */
package com.obrinor.service.api.district;

public class DistrictKeywordQuery {
    private String keyword;
    private boolean extension;
    private int subdistrict = 1;
    private int start = 0;
    private int limit = 10;

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setExtension(boolean extension) {
        this.extension = extension;
    }

    public boolean isExtension() {
        return extension;
    }

    public void setSubdistrict(int subdistrict) {
        this.subdistrict = subdistrict;
    }

    public int getSubdistrict() {
        return subdistrict;
    }

    public void setStart(int start) {
        this.start = start;
    }

    public int getStart() {
        return start;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public int getLimit() {
        return limit;
    }
}
