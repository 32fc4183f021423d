// Stand-in for the screen-recording library (com.zoho.quartz, the SDK's module 3), which can't be
// had: only the recording result that the feedback screen receives as the extra "recordingResult".
package com.zoho.quartz.core.model

import android.os.Parcel
import android.os.Parcelable
import java.io.File

class RecordingResult(val file: File) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeString(file.path)

    companion object CREATOR : Parcelable.Creator<RecordingResult> {
        override fun createFromParcel(source: Parcel) = RecordingResult(File(source.readString()!!))
        override fun newArray(size: Int) = arrayOfNulls<RecordingResult>(size)
    }
}
