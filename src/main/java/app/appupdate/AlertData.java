package app.appupdate;

import android.os.Parcel;
import android.os.Parcelable;

import ia.k_2;

/**
 * Update alert content passed between components as a Parcelable. The string fields are never null
 * when built by the shown parser or creator.
 */
public final class AlertData implements Parcelable {
    public static final AlertDataCreator CREATOR = new AlertDataCreator();
    public final int alertType;
    public final String currentVersion;
    public final String customStoreUrl;
    public final String featureTitle;
    public final String features;
    public final int forceInDays;
    public final String neverAgainText;
    public final String option;
    public final String remindMeLaterText;
    public final String reminderDays;
    public final String updateId;
    public final String updateNowText;

    /**
     * The argument order matches both the parcel layout and the JSON parser; keep all three in
     * step.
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
        return k_2.a(this.updateId, alertData.updateId) && k_2.a(this.currentVersion, alertData.currentVersion) && k_2.a(this.featureTitle, alertData.featureTitle) && k_2.a(this.features, alertData.features) && k_2.a(this.remindMeLaterText, alertData.remindMeLaterText) && k_2.a(this.updateNowText, alertData.updateNowText) && k_2.a(this.neverAgainText, alertData.neverAgainText) && k_2.a(this.option, alertData.option) && k_2.a(this.reminderDays, alertData.reminderDays) && this.forceInDays == alertData.forceInDays && this.alertType == alertData.alertType && k_2.a(this.customStoreUrl, alertData.customStoreUrl);
    }

    /**
     * A standard 31-multiplier hash over the same fields that equals compares. The strings are
     * dereferenced directly, so all must be non-null.
     */
    public int hashCode() {
        return this.customStoreUrl.hashCode() + ((((l4.d_2.e(this.reminderDays, l4.d_2.e(this.option, l4.d_2.e(this.neverAgainText, l4.d_2.e(this.updateNowText, l4.d_2.e(this.remindMeLaterText, l4.d_2.e(this.features, l4.d_2.e(this.featureTitle, l4.d_2.e(this.currentVersion, this.updateId.hashCode() * 31, 31), 31), 31), 31), 31), 31), 31), 31) + this.forceInDays) * 31) + this.alertType) * 31);
    }

    public String toString() {
        StringBuilder builder = l4.d_2.m("ZennonixAppUpdateAlertData(updateId=", this.updateId, ", currentVersion=", this.currentVersion, ", featureTitle=");
        a0.c_2.x(builder, this.featureTitle, ", features=", this.features, ", remindMeLaterText=");
        a0.c_2.x(builder, this.remindMeLaterText, ", updateNowText=", this.updateNowText, ", neverAgainText=");
        a0.c_2.x(builder, this.neverAgainText, ", option=", this.option, ", reminderDays=");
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
        k_2.e(parcel, "parcel");
        parcel.writeString(this.updateId);
        parcel.writeString(this.currentVersion);
        parcel.writeString(this.featureTitle);
        parcel.writeString(this.features);
        parcel.writeString(this.remindMeLaterText);
        parcel.writeString(this.updateNowText);
        parcel.writeString(this.neverAgainText);
        parcel.writeString(this.option);
        parcel.writeString(this.reminderDays);
        parcel.writeInt(this.forceInDays);
        parcel.writeInt(this.alertType);
        parcel.writeString(this.customStoreUrl);
    }
}
