/*
 * Rebuilds ProgressInfo objects from a Parcel by passing the parcel to ProgressInfo's Parcel
 * constructor, and allocates ProgressInfo arrays of the requested size; both Creator overrides
 * simply delegate to the public helpers.
 */
package com.valvafen.service.aidl;

import android.os.Parcel;
import android.os.Parcelable;

final class ProgressInfoCreator implements Parcelable.Creator<ProgressInfo> {

        @Override
        public ProgressInfo createFromParcel(Parcel parcel) {
            return createInfo(parcel);
        }

        @Override
        public ProgressInfo[] newArray(int i1) {
            return createArray(i1);
        }

        public ProgressInfo createInfo(Parcel in) {
            return new ProgressInfo(in);
        }

        public ProgressInfo[] createArray(int size) {
            return new ProgressInfo[size];
        }
}
