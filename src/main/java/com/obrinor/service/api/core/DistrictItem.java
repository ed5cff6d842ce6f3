/*
 * Holds one administrative division, with its codes, name, level, center point, nested child
 * divisions and boundary strings, and moves it between Android components as a Parcelable.
 * writeToParcel and the Parcel constructor must write and read the fields in exactly the same
 * order, and child items go through CREATOR recursively. equals and hashCode cover all seven
 * fields, so items used as map keys or set members must not be changed while stored.
 */
package com.obrinor.service.api.core;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DistrictItem implements Parcelable {
    private String cityCode;//城市编码
    private String adCode;//区域编码
    private String name;//行政区划名称
    private LonLatPoint center;//城市中心点
    private String level;//行政区划级别
    /**
     * These defaults let items from the other two constructors be parcelled, because writeToParcel
     * reads districtBoundary.length directly and needs a non-null array.
     */
    private List<DistrictItem> subDistrict = new ArrayList();
    private String[] districtBoundary = new String[0];

    /**
     * Mirrors writeToParcel step for step; changing the field order on one side without the other
     * makes every later field read from the wrong position.
     */
    public DistrictItem(Parcel in) {
        this.cityCode = in.readString();
        this.adCode = in.readString();
        this.name = in.readString();
        // LonLatPoint's class loader is passed so the Parcel can instantiate the nested point.
        this.center = in.readParcelable(LonLatPoint.class.getClassLoader());
        this.level = in.readString();
        // Children are rebuilt through CREATOR, recursing through the whole tree of sub-districts.
        this.subDistrict = in.createTypedArrayList(DistrictItem.CREATOR);
        // The count written by writeToParcel sizes the array before readStringArray fills it.
        this.districtBoundary = new String[in.readInt()];
        in.readStringArray(this.districtBoundary);

    }

    public DistrictItem(String name) {
        this.name = name;
    }

    public DistrictItem(String cityCode, String adCode, String name, LonLatPoint center, String level) {
        this.cityCode = cityCode;
        this.adCode = adCode;
        this.name = name;
        this.center = center;
        this.level = level;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getAdCode() {
        return adCode;
    }

    public void setAdCode(String adCode) {
        this.adCode = adCode;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public LonLatPoint getCenter() {
        return center;
    }

    public void setCenter(LonLatPoint center) {
        this.center = center;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public List<DistrictItem> getSubDistrict() {
        return subDistrict;
    }

    public void setSubDistrict(List<DistrictItem> subDistrict) {
        this.subDistrict = subDistrict;
    }

    public String[] getDistrictBoundary() {
        return districtBoundary;
    }

    public void setDistrictBoundary(String[] districtBoundary) {
        this.districtBoundary = districtBoundary;
    }

    @Override
    public int describeContents() {
        // Zero means the parcel holds no file descriptors or other special content.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.cityCode);
        dest.writeString(this.adCode);
        dest.writeString(this.name);
        dest.writeParcelable(this.center, flags);
        dest.writeString(this.level);
        dest.writeTypedList(this.subDistrict);
        dest.writeInt(this.districtBoundary.length);
        dest.writeStringArray(this.districtBoundary);

    }

    public static final Parcelable.Creator<DistrictItem> CREATOR = new Parcelable.Creator<DistrictItem>() {

        @Override
        public DistrictItem createFromParcel(Parcel source) {
            return new DistrictItem(source);
        }

        @Override
        public DistrictItem[] newArray(int size) {
            return new DistrictItem[size];
        }
    };

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        DistrictItem that = (DistrictItem) o;

        if (cityCode != null ? !cityCode.equals(that.cityCode) : that.cityCode != null) return false;
        if (adCode != null ? !adCode.equals(that.adCode) : that.adCode != null) return false;
        if (name != null ? !name.equals(that.name) : that.name != null) return false;
        if (center != null ? !center.equals(that.center) : that.center != null) return false;
        if (level != null ? !level.equals(that.level) : that.level != null) return false;
        // List equality compares children in order using this same equals, so two trees are equal
        // only if every nested item matches.
        if (subDistrict != null ? !subDistrict.equals(that.subDistrict) : that.subDistrict != null) return false;
        // Boundaries are compared by content, not by array identity.
        return Arrays.equals(districtBoundary, that.districtBoundary);
    }

    @Override
    public int hashCode() {
        // Uses the same fields as equals with the usual 31 multiplier. For an item made by
        // DistrictItem(name) whose name hashes to h, the four null fields add 0, and the empty
        // list and the empty array each hash to 1, which gives 923521h + 32.
        int result = cityCode != null ? cityCode.hashCode() : 0;
        result = 31 * result + (adCode != null ? adCode.hashCode() : 0);
        result = 31 * result + (name != null ? name.hashCode() : 0);
        result = 31 * result + (center != null ? center.hashCode() : 0);
        result = 31 * result + (level != null ? level.hashCode() : 0);
        result = 31 * result + (subDistrict != null ? subDistrict.hashCode() : 0);
        result = 31 * result + Arrays.hashCode(districtBoundary);
        return result;
    }

    @Override
    public String toString() {
        return "DistrictItem{" +
                "cityCode='" + cityCode + '\'' +
                ", adCode='" + adCode + '\'' +
                ", name='" + name + '\'' +
                ", center=" + center +
                ", level='" + level + '\'' +
                ", subDistrict=" + subDistrict +
                ", districtBoundary=" + Arrays.toString(districtBoundary) +
                '}';
    }
}
