/*
 * Holds one update alert's texts and settings as an immutable value that Android can pass between
 * components inside a Parcel. equals and hashCode compare field by field. writeToParcel emits the
 * fields in a fixed order, and AlertDataCreator reads them back in that same order to rebuild the
 * object.
 */
package app.appupdate;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

import kotlin.jvm.internal.Intrinsics;

public final class AlertData implements Parcelable {
    /**
     * Android finds this public static field by the name CREATOR when rebuilding instances from a
     * Parcel, so it must keep that name.
     */
    public static final AlertDataCreator CREATOR = new AlertDataCreator();
    /**
     * As built by WeakRefObserver, this is the response's popup type when option is "1", "2" or
     * "3", and -1 for any other option.
     */
    public final int alertType;
    public final String currentVersion;
    public final String customStoreUrl;
    public final String featureTitle;
    public final String features;
    public final int forceInDays;
    public final String neverAgainText;
    /**
     * Copied from the response's "option" string, which also decides how alertType is filled.
     */
    public final String option;
    public final String remindMeLaterText;
    /**
     * A string, not a number; WeakRefObserver sets "0" only when the update details object is
     * absent.
     */
    public final String reminderDays;
    public final String updateId;
    public final String updateNowText;

    /**
     * Stores every argument as given, with no checks; forceInDays comes before alertType and both
     * are ints, so swapping them at a call site still compiles.
     */
    public AlertData(String updateId, String currentVersion, String featureTitle, String features, String remindMeLaterText, String updateNowText, String neverAgainText, String option, String reminderDays, int forceInDays, int alertType, String customStoreUrl) {
        this.updateId = updateId;
        this.currentVersion = currentVersion;
        this.featureTitle = featureTitle;
        this.features = features;
        this.remindMeLaterText = remindMeLaterText;
        this.updateNowText = updateNowText;
        this.neverAgainText = neverAgainText;
        this.option = option;
        this.reminderDays = reminderDays;
        this.forceInDays = forceInDays;
        this.alertType = alertType;
        this.customStoreUrl = customStoreUrl;
    }

    @Override // android.os.Parcelable
    public int describeContents() {
        // No file descriptors are written, so no special content flags are reported.
        return 0;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof AlertData)) {
            return false;
        }
        AlertData alertData = (AlertData) obj;
        // Intrinsics.areEqual treats two nulls as equal, so null strings compare without throwing;
        // the two ints use ==.
        return Intrinsics.areEqual(this.updateId, alertData.updateId) && Intrinsics.areEqual(this.currentVersion, alertData.currentVersion) && Intrinsics.areEqual(this.featureTitle, alertData.featureTitle) && Intrinsics.areEqual(this.features, alertData.features) && Intrinsics.areEqual(this.remindMeLaterText, alertData.remindMeLaterText) && Intrinsics.areEqual(this.updateNowText, alertData.updateNowText) && Intrinsics.areEqual(this.neverAgainText, alertData.neverAgainText) && Intrinsics.areEqual(this.option, alertData.option) && Intrinsics.areEqual(this.reminderDays, alertData.reminderDays) && this.forceInDays == alertData.forceInDays && this.alertType == alertData.alertType && Intrinsics.areEqual(this.customStoreUrl, alertData.customStoreUrl);
    }

    /**
     * A standard 31-multiplier hash over the same fields that equals compares.
     */
    public int hashCode() {
        return Objects.hash(this.updateId, this.currentVersion, this.featureTitle, this.features, this.remindMeLaterText, this.updateNowText, this.neverAgainText, this.option, this.reminderDays, this.forceInDays, this.alertType, this.customStoreUrl);
    }

    public String toString() {
        // The label printed here differs from the class name, so searching logs for the class name
        // will not find it.
        StringBuilder builder = new StringBuilder("ZennonixAppUpdateAlertData(updateId=").append(this.updateId).append(", currentVersion=").append(this.currentVersion).append(", featureTitle=");
        builder.append(this.featureTitle).append(", features=").append(this.features).append(", remindMeLaterText=");
        builder.append(this.remindMeLaterText).append(", updateNowText=").append(this.updateNowText).append(", neverAgainText=");
        builder.append(this.neverAgainText).append(", option=").append(this.option).append(", reminderDays=");
        builder.append(this.reminderDays);
        builder.append(", forceInDays=");
        builder.append(this.forceInDays);
        builder.append(", alertType=");
        builder.append(this.alertType);
        builder.append(", customStoreUrl=");
        return builder.append(this.customStoreUrl).append(")").toString();
    }

    @Override // android.os.Parcelable
    public void writeToParcel(Parcel parcel, int i) {
        // Fails at once on a null parcel, before any field is written.
        Intrinsics.checkNotNullParameter(parcel, "parcel");
        // This order is the wire format: AlertDataCreator reads the values back in exactly this
        // sequence, so adding, removing or reordering a write needs the same change there.
        parcel.writeString(this.updateId);
        parcel.writeString(this.currentVersion);
        parcel.writeString(this.featureTitle);
        parcel.writeString(this.features);
        parcel.writeString(this.remindMeLaterText);
        parcel.writeString(this.updateNowText);
        parcel.writeString(this.neverAgainText);
        parcel.writeString(this.option);
        parcel.writeString(this.reminderDays);
        // The two ints sit between reminderDays and customStoreUrl, following the constructor's
        // argument order.
        parcel.writeInt(this.forceInDays);
        parcel.writeInt(this.alertType);
        parcel.writeString(this.customStoreUrl);
    }
}
