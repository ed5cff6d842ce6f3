/*
 * Lists three coordinate types, each tagged with an int, and parcels a type as that int.
 */
package com.obrinor.service.api.core;

import android.os.Parcel;
import android.os.Parcelable;

public enum LonLatType implements Parcelable {
    SG18(0),
    GCJ02(1),
    GPS(2);
    private int value;

    LonLatType(int value) {
        this.value = value;
    }

    LonLatType(Parcel in) {
        this.value = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.value);
    }

    public static final Creator<LonLatType> CREATOR = new Creator<LonLatType>() {
        @Override
        public LonLatType createFromParcel(Parcel source) {
            // Indexing values() by the stored int works because each value equals its constant's
            // position in declaration order; a new constant must keep that match.
            return LonLatType.values()[source.readInt()];
        }

        @Override
        public LonLatType[] newArray(int size) {
            return new LonLatType[size];
        }
    };
}
