/*
 * Renders one JSONObjectData item into the views of a list row: shift-time text with an icon,
 * plain name fields, logged time, a check-in status line with a tinted tick, and a circular
 * profile photo. Each adapter works only from the item and its view's context, and sets text,
 * visibility, color and drawables directly. Time formatting and date arithmetic go through MUtils.
 * The status adapter compares schedule times against a Date that MUtils.getServerDateTime builds
 * from a SharedPreferences value. The photo adapter fetches an auth token asynchronously and tags
 * the view with its item, so a late callback can tell whether the view still shows that item.
 */
package com.zoho.workerlyagent.ui.whosworking

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.databinding.BindingAdapter
import app.sync.AuthError
import app.sync.AuthManager
import app.sync.TokenResult
import app.sync.TokenListener
import androidx.appcompat.content.res.AppCompatResources
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.Glide
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.model.LazyHeaders
import com.zoho.workerlyagent.AgentApplication
import com.zoho.workerlyagent.R
import com.zoho.workerlyagent.model.JSONObjectData
import com.zoho.workerlyagent.utils.MUtils
import java.util.Date

/**
 * Picks an icon and a time-range text from two flags, relationAllDay and isNightSchedule. A day
 * schedule uses ic_sun, an all-day one uses ic_shift_type with the planned hours, and a night
 * schedule uses ic_moon. The relation dates then decide whether the range spans two days.
 */
@BindingAdapter("shiftType")
fun TextView.setShiftType(item: JSONObjectData) {

    this.isSelected = true
    this.isFocusable = true
    this.isFocusableInTouchMode = true
    // Selected and focused state are set on every bind, so the most recently bound view is the one
    // that requests focus.
    this.requestFocus()

    if (!item.relationAllDay && !item.isNightSchedule) {
        this.setCompoundDrawablesWithIntrinsicBounds(
            R.drawable.ic_sun,
            0, 0, 0
        )
        // Both neighbouring dates empty means the shift stays within one day, so only the two
        // converted times are joined with " - ".
        if (item.previousRelationDate == "" && item.nextRelationDate == "") {
            this.text =
                MUtils.timeConverter(item.scheduleStartTime) + " - " + MUtils.timeConverter(item.scheduleEndTime)
        } else if (item.previousRelationDate != "" && item.nextRelationDate == "") {
            // A previousRelationDate means the shift began the day before, so the start is
            // labelled with that date and the end with relationDate. The day branch inserts the
            // raw date strings, unlike the night branch below.
            this.text =
                MUtils.timeConverter(item.scheduleStartTime) + ", " + item.previousRelationDate + " - " + MUtils.timeConverter(
                    item.scheduleEndTime
                ) + ", " + item.relationDate
        } else if (item.previousRelationDate == "" && item.nextRelationDate != "") {
            this.text =
                MUtils.timeConverter(item.scheduleStartTime) + ", " + item.relationDate + " - " + MUtils.timeConverter(
                    item.scheduleEndTime
                ) + ", " + item.nextRelationDate
        }
    }else if (item.relationAllDay && !item.isNightSchedule){
        this.setCompoundDrawablesWithIntrinsicBounds(
            R.drawable.ic_shift_type,
            0, 0, 0
        )
        // All-day text is the allday string followed by the planned hours, formatted by
        // MUtils.timeToHourMinute and placed in parentheses; no start or end time is shown.
        this.text = this.context.getString(R.string.allday) + " ( " +
                MUtils.timeToHourMinute(item.relationPlannedHours, this.context) +" )"
    }else if (!item.relationAllDay && item.isNightSchedule){
        this.setCompoundDrawablesWithIntrinsicBounds(
            R.drawable.ic_moon,
            0, 0, 0
        )
        // Covers the same three date cases as the day branch, in a different order, but every date
        // here is passed through MUtils.dateConverter before being joined.
        if (item.previousRelationDate != "" && item.nextRelationDate == "") {
            this.text =
                MUtils.timeConverter(item.scheduleStartTime) + ", " + MUtils.dateConverter(item.previousRelationDate) + " - " + MUtils.timeConverter(
                    item.scheduleEndTime
                ) + ", " + MUtils.dateConverter(item.relationDate)
        } else if (item.previousRelationDate == "" && item.nextRelationDate == "") {
            this.text =
                MUtils.timeConverter(item.scheduleStartTime) + " - " + MUtils.timeConverter(item.scheduleEndTime)
        } else if (item.previousRelationDate == "" && item.nextRelationDate != "") {
            this.text =
                MUtils.timeConverter(item.scheduleStartTime) + ", " + MUtils.dateConverter(item.relationDate) + " - " + MUtils.timeConverter(
                    item.scheduleEndTime
                ) + ", " + MUtils.dateConverter(item.nextRelationDate)
        }
    }
}

/**
 * Each of these three adapters copies one field of the item into the view as it is.
 */
@BindingAdapter("tempName")
fun TextView.setTempName(item: JSONObjectData) {
    this.text = item.tempName
}

@BindingAdapter("clientName")
fun TextView.setClientName(item: JSONObjectData) {
    this.text = item.clientName
}

@BindingAdapter("jobName")
fun TextView.setJobName(item: JSONObjectData) {
    this.text = item.jobName
}

@SuppressLint("SuspiciousIndentation")
@BindingAdapter("logTime")
fun TextView.setLogTime(item: JSONObjectData) {

    // The log type string selects the format: start and end times, a duration, or a daily charge.
    // Any other type hides the view.
    when (item.timelogjson.type){
        "Start & End"->{
        if (item.timeLogStartTime != ""){
            this.visibility = View.VISIBLE
            // With no check-out yet, the end part is replaced by the fixed " -- __:__" text after
            // the converted start time.
            this.text = MUtils.timeConverter(item.timeLogStartTime) + " " + if (item.timeLogEndTime != ""){ "- " + MUtils.timeConverter(item.timeLogEndTime)} else { " -- __:__"}
        } else {
            this.visibility = View.GONE
        }
        }
        "Hours"->{
            // timeLogHours is read as hours and minutes separated by a colon, so "07:30" splits
            // into 7 and 30 and shows as "7h 30m". An empty value hides the view, and a value
            // without a colon or with non-numeric parts throws.
            item.timeLogHours.takeIf { it.isNotEmpty() }?.also { logHours ->
                    val hoursArray = logHours.split(":")
                    val hour = hoursArray[0].toInt()
                    val minute = hoursArray[1].toInt()
                    this.text = "$hour" + "h "+"$minute" +"m"
                this.visibility=View.VISIBLE
            } ?: run { this.visibility = View.GONE }
        }
        "Daily"-> {
            // dayChargeType "1" picks the full_day string and "2" picks half_day, and that string
            // is then used as a format pattern with the "Xh Ym" duration as its argument. Any
            // other charge type gives an empty pattern, so the text is empty while the view is
            // still made visible.
            item.timeLogHours.takeIf { it.isNotEmpty() }?.also { logHours ->
                val form = when(item.dayChargeType){
                    "1"-> {this.context.getString(R.string.full_day)}
                    "2"->{this.context.getString(R.string.half_day)}
                    else->{""}
                }
                val hoursArray = logHours.split(":")
                val hour = hoursArray[0].toInt()
                val minute = hoursArray[1].toInt()
                this.text =java.lang.String.format(
                    form,
                    "$hour"+"h "+"$minute"+"m",
                )
                this.visibility=View.VISIBLE
            } ?: run { this.visibility = View.GONE }
        }
        else->{
            this.visibility = View.GONE
        }
    }
}

/**
 * Chooses one status line by testing cases in a fixed order, and the first match wins, so extra or
 * missing hours take precedence over any schedule-time status. Each branch that shows text also
 * sets color. Branches that only hide the view leave color at its subtle_gray start value, which
 * then tints the tick below.
 */
@BindingAdapter("setCheckInStatus")
fun TextView.setCheckInStatus(item: JSONObjectData) {
    val preferences = this.context.getSharedPreferences("myPref", Context.MODE_PRIVATE)
    preferences.edit()
    var color = R.color.subtle_gray
    // The stored value, 0 when the key is absent, is handed to MUtils.getServerDateTime. The
    // resulting serverTime is the "now" for every time comparison below.
    val serverInit = preferences.getLong("serverTimeDifference",0)

        // In the two hour checks below, && binds tighter than ||. Each check therefore reads as:
        // nonzero hours, and either a Start & End log with both times or another type with logged
        // hours. A value equal to the zero_time string counts as no hours.
        val serverTime = MUtils.getServerDateTime(serverInit)

        // Additional hours logged and type is Start & End with check-in and check-out (or)
        // additional hours logged and type is not Start & End with logged hours
        if (item.timeLogAdditionalHours != this.context.getString(R.string.zero_time) && item.timeLogAdditionalHours.isNotEmpty() &&
            ( item.timelogjson.type == "Start & End" &&( item.timeLogStartTime.isNotEmpty() && item.timeLogEndTime.isNotEmpty())
                    ||(item.timelogjson.type != "Start & End" && item.timeLogHours.isNotEmpty()))
        ) {
            this.setTextColor(this.resources.getColor(R.color.workerly_green,null))
            this.text =
                this.context.getString(R.string.additionalHour) + " " + MUtils.timeToHourMinute(
                    item.timeLogAdditionalHours,
                    this.context
                )
            color = R.color.workerly_green
            this.visibility = View.VISIBLE
        }
        // Log hours missing(ed) and type is start & end (or)
        // missing hours and type is not Start & End with logged hours
        else if (item.timeLogMissingHours != this.context.getString(R.string.zero_time) && item.timeLogMissingHours.isNotEmpty() &&
            (item.timelogjson.type == "Start & End" &&(item.timeLogStartTime.isNotEmpty() && item.timeLogEndTime.isNotEmpty())
                    ||(item.timelogjson.type != "Start & End" && item.timeLogHours.isNotEmpty()))
        ) {
            this.setTextColor(this.resources.getColor(R.color.no_show_red,null))
            this.text =
                this.context.getString(R.string.missingHour) + " " + MUtils.timeToHourMinute(
                    item.timeLogMissingHours.toString(),
                    this.context
                )
            color = R.color.no_show_red
            this.visibility = View.VISIBLE
        }
        // Shift running into the next day: time until start, or lateness until the schedule end is reached
        else if (item.relationDate.isNotEmpty() && item.nextRelationDate.isNotEmpty()) {
            // Reaching this branch means the shift ends on nextRelationDate, so the end is built
            // from that date and the start from relationDate.
            val scheduleEnd = MUtils.constructDateTime(item.nextRelationDate, item.scheduleEndTime)
            val scheduleStart = MUtils.constructDateTime(item.relationDate, item.scheduleStartTime)
            val isPast = MUtils.isBefore(scheduleEnd, serverTime)
            val isPastStart = MUtils.isBefore(scheduleStart, serverTime)
            // Checked in without a check-out hides the line here, before any time check. A
            // completed log still goes through the start and end comparisons.
            if (item.timeLogStartTime.isNotEmpty() && item.timeLogEndTime.isEmpty()){
                this.visibility=View.GONE
            }else
            if (!isPastStart) {
                // Before the start, the gap is scheduleStart minus serverTime, taken from
                // Date.time values. A start of 22:00 with serverTime 21:15 gives a 45-minute gap,
                // shown after the shiftstartsin text.
                val checkedLate = scheduleStart.time - serverTime.time
                color = R.color.subtle_gray
                val duration = MUtils.convertSecondsToHMmSs(checkedLate, this.context)
                this.setTextColor(this.resources.getColor(R.color.subtle_gray,null))
                this.text = this.context.getString(R.string.shiftstartsin) + " " + duration
                this.visibility = View.VISIBLE
            } else {
                // Between start and end the gap runs the other way, serverTime minus start, and is
                // shown as late by. Once the end has passed, this branch hides the line instead of
                // reporting a no-show.
                if (!isPast) {
                    val checkedLate = serverTime.time - scheduleStart.time
                    color = R.color.workerly_blue
                    val duration = MUtils.convertSecondsToHMmSs(checkedLate, this.context)
                    this.setTextColor(this.resources.getColor(R.color.workerly_blue,null))
                    this.text = this.context.getString(R.string.lateby) + " " + duration
                    this.visibility = View.VISIBLE
                } else {
                    this.visibility = View.GONE
                }
            }
        }
        // Neither check-in nor check-out on a schedule that is not all day
        else if ((item.timeLogStartTime.isEmpty() && item.timeLogEndTime.isEmpty() && !item.relationAllDay)) {
            // A shift that started the day before: it starts on previousRelationDate and ends on
            // relationDate. Before the start, the view is hidden.
            if (item.previousRelationDate.isNotEmpty() && item.relationDate.isNotEmpty()) {
                val meetingEnd =
                    MUtils.constructDateTime(item.relationDate, item.scheduleEndTime)
                val meetingStart =
                    MUtils.constructDateTime(item.previousRelationDate, item.scheduleStartTime)
                val isPastStart = MUtils.isBefore(meetingStart, serverTime)
                val isPast = MUtils.isBefore(meetingEnd, serverTime)
                // Between start and end the view shows late by, using serverTime minus the start
                // on previousRelationDate. After the end it shows the noshow text in red.
                if (isPastStart && !isPast) {
                    val checkedLate = serverTime.time - meetingStart.time
                    color = R.color.workerly_blue
                    val duration = MUtils.convertSecondsToHMmSs(checkedLate, this.context)
                    this.setTextColor(this.resources.getColor(R.color.workerly_blue,null))
                    this.text = this.context.getString(R.string.lateby) + " " + duration
                    this.visibility = View.VISIBLE
                } else if (isPast) {
                    this.setTextColor(this.resources.getColor(R.color.no_show_red,null))
                    this.text = this.context.getString(R.string.noshow)
                    color = R.color.no_show_red
                    this.visibility = View.VISIBLE
                } else {
                    this.visibility = View.GONE
                }
            } else if (item.previousRelationDate.isEmpty()) {
                val meetingStarts =
                    MUtils.constructDateTime(item.relationDate, item.scheduleStartTime)
                // A single-day shift with no log counts down to its start. From the start onward
                // it reports noshow at once, with no late-by window.
                val returnVal = MUtils.isBefore(meetingStarts, serverTime)
                if (!returnVal) {
                    this.setTextColor(this.resources.getColor(R.color.subtle_gray,null))
                    val checkedLate = meetingStarts.time - serverTime.time
                    val duration = MUtils.convertSecondsToHMmSs(checkedLate,this.context)
                    this.text = this.context.getString(R.string.shiftstartsin)+" "+duration
                    color = R.color.subtle_gray
                    this.visibility  = View.VISIBLE
                } else {
                    this.setTextColor(this.resources.getColor(R.color.no_show_red,null))
                    this.text = this.context.getString(R.string.noshow)
                    color = R.color.no_show_red
                    this.visibility  = View.VISIBLE
                }
            }
        }
        // Checked in but not checked out on a schedule that is not all day
        else if (item.timeLogStartTime.isNotEmpty() && item.timeLogEndTime.isEmpty()&&!item.relationAllDay) {
            // The expected start comes from previousRelationDate when that is set, otherwise from
            // relationDate; the nextRelationDate and relationDate cases build the same value. With
            // no date at all, the current device time from Date() is used.
            val meetings = when {
                item.previousRelationDate.isNotEmpty() -> {
                    MUtils.constructDateTime(item.previousRelationDate, item.scheduleStartTime)
                }
                item.nextRelationDate.isNotEmpty() -> {
                    MUtils.constructDateTime(item.relationDate, item.scheduleStartTime)
                }
                item.relationDate.isNotEmpty() -> {
                    MUtils.constructDateTime(item.relationDate, item.scheduleStartTime)
                }
                else -> {
                    Date()
                }
            }
            // The check-in time is always paired with relationDate, even when the shift started on
            // previousRelationDate.
            val checkInTime = MUtils.constructDateTime(
                item.relationDate, item.timeLogStartTime
            )
            // For a shift that began the day before, a check-in after the start hides the line.
            // Checked-in-late therefore only appears for shifts that start on relationDate: a
            // start of 09:00 with a check-in at 09:20 gives a 20-minute gap.
            if (item.previousRelationDate.isNotEmpty()&&MUtils.isBefore(meetings,checkInTime)) {
               this.visibility = View.GONE
            } else {
                if (MUtils.isBefore(meetings, checkInTime)) {
                    val checkedLate = checkInTime.time - meetings.time
                    color = R.color.workerly_blue
                    val duration = MUtils.convertSecondsToHMmSs(checkedLate, this.context)
                    this.setTextColor(this.resources.getColor(R.color.workerly_blue,null))
                    this.text = this.context.getString(R.string.checkedinlate) + " " + duration
                    this.visibility = View.VISIBLE
                } else {
                    this.visibility = View.GONE
                }
            }
        }
        // Schedule not all day and check-in is empty (or)
        // all day schedule and on the way status is 0
        else if ((!item.relationAllDay && item.timeLogStartTime.isEmpty())||(item.relationAllDay &&item.onTheWay=="0")) {
            // Reaching here with a schedule that is not all day means check-in is empty but
            // check-out is not, because the both-empty case was taken above. A non-empty check-in
            // can only arrive through the all-day, onTheWay "0" side, and it is hidden.
            if (item.timeLogStartTime.isNotEmpty()){
                this.visibility=View.GONE
            }else{
                this.text = this.context.getString(R.string.yettocheckin)
                this.setTextColor(this.resources.getColor(R.color.subtle_gray,null))
                color = R.color.subtle_gray
                this.visibility = View.VISIBLE
            }
        }
        // Has timelist all details
        else this.visibility = View.GONE

    // The tick is rebuilt and tinted on every bind, even when the view was hidden, and it replaces
    // the left compound drawable. Its tint is the color chosen by the branch that ran.
    val drawableRight = AppCompatResources.getDrawable(this.context,R.drawable.ic_round_tick)
    drawableRight!!.setTint(this.context.getColor(color))
    this.setCompoundDrawablesWithIntrinsicBounds(drawableRight,null,null,null)
}


@BindingAdapter("profileImageViewGlide")
fun ImageView.setProfileImage(item: JSONObjectData) {


    // The item goes into the view's tag before any async work, and both token callbacks compare
    // against this tag to decide whether their result still belongs to the view.
    this.tag = item
    if (item.tempPhoto != "") {
        AuthManager.from(this.context).fetchToken(object : TokenListener() {
                override fun onTokenFetchInitiated() {
                }

                // The image loads asynchronously after the token fetch. If the view is recycled
                // for another row in between, or its screen was destroyed, the photo is dropped. A
                // null token throws because of the non-null assertion.
                override fun onTokenFetchComplete(iamToken: TokenResult?) {
                    // !== is an identity check, so a different JSONObjectData instance counts as
                    // another row even if its fields are equal.
                    if (this@setProfileImage.tag !== item || (this@setProfileImage.context as? Activity)?.isDestroyed == true) return
                    val app = AgentApplication.INSTANCE
                    // The download URL carries the item's tempId and is passed through signUrl.
                    // The token travels separately as an Authorization header built with
                    // LazyHeaders, and GlideUrl carries both so the header is sent with the
                    // request.
                    val url: String =
                        AuthManager.from(app).signUrl(
                        "https://api.example/workerly/private/json/Temps/downloadPhoto?appSource=android&id=" + item.tempId
                    )
                    val headers = LazyHeaders.Builder()
                        .addHeader("Authorization", "Zoho-oauthtoken " + iamToken!!.token)
                        .build()
                    val glideUrl = GlideUrl(url, headers)

                    // Glide.with(view) ties the request to the view's lifecycle. The photo is
                    // cropped to a circle and shown without a transition animation.
                    Glide.with(this@setProfileImage).load(glideUrl).dontAnimate().transform(CircleCrop())
                        .into(this@setProfileImage)
                }

                // A failed fetch shows the placeholder, unless the view now shows another row.
                override fun onTokenFetchFailed(errorCode: AuthError?) {
                    if (this@setProfileImage.tag === item) this@setProfileImage.setImageResource(R.drawable.ic_emptyprofile_pic)
                }
            })
    }else{
        // A photo load still running for the row's previous item is cancelled first.
        Glide.with(this).clear(this)
        // Rows with no photo get the placeholder directly, without fetching a token.
        this.setImageResource(R.drawable.ic_emptyprofile_pic)
    }

}
