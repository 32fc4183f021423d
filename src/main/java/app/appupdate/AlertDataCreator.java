/*
 * Rebuilds AlertData from a Parcel by reading nine strings, two ints and one last string, in the
 * order AlertData.writeToParcel wrote them.
 */
package app.appupdate;

import android.os.Parcel;
import android.os.Parcelable;

import kotlin.jvm.internal.Intrinsics;

public final class AlertDataCreator implements Parcelable.Creator {
    @Override // android.os.Parcelable.Creator
    public Object createFromParcel(Parcel parcel) {
        Intrinsics.checkNotNullParameter(parcel, "parcel");
        String readString = parcel.readString();
        // A null string read back stops the rebuild here with an exception, so every string field
        // must be non-null when it is written.
        Intrinsics.checkNotNull(readString);
        String readString2 = parcel.readString();
        Intrinsics.checkNotNull(readString2);
        String readString3 = parcel.readString();
        Intrinsics.checkNotNull(readString3);
        String readString4 = parcel.readString();
        Intrinsics.checkNotNull(readString4);
        String readString5 = parcel.readString();
        Intrinsics.checkNotNull(readString5);
        String readString6 = parcel.readString();
        Intrinsics.checkNotNull(readString6);
        String readString7 = parcel.readString();
        Intrinsics.checkNotNull(readString7);
        String readString8 = parcel.readString();
        Intrinsics.checkNotNull(readString8);
        String readString9 = parcel.readString();
        Intrinsics.checkNotNull(readString9);
        // The first int is forceInDays and the second is alertType, matching the constructor's
        // argument order.
        int readInt = parcel.readInt();
        int readInt2 = parcel.readInt();
        String readString10 = parcel.readString();
        Intrinsics.checkNotNull(readString10);
        return new AlertData(readString, readString2, readString3, readString4, readString5, readString6, readString7, readString8, readString9, readInt, readInt2, readString10);
    }

    @Override // android.os.Parcelable.Creator
    public Object[] newArray(int i) {
        // Returns an array of nulls of the requested length for the framework to fill.
        return new AlertData[i];
    }
}
