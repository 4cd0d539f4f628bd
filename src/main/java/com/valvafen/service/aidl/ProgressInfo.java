package com.valvafen.service.aidl;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One sync progress step sent to the listener: the phase text and the overall percent (0 to 100).
 */
public class ProgressInfo implements Parcelable {
    public static final Parcelable.Creator<ProgressInfo> CREATOR = new ProgressInfoCreator();

    public String message;
    public int progress;

    public ProgressInfo(String message, int progress) {
        this.message = message;
        this.progress = progress;
    }

    ProgressInfo(Parcel in) {
        readFromParcel(in);
    }

    /** Reads the fields in the order writeToParcel wrote them. */
    public void readFromParcel(Parcel in) {
        message = in.readString();
        progress = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(message);
        dest.writeInt(progress);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
