/*
 * Renders one row of a staff-status list from a JSONObjectData item through data-binding adapters:
 * a check-in status label, a profile photo, a shift time range with an icon, a name, and the
 * logged start and end times. Empty strings mark absent fields throughout, so most branching tests
 * fields against "". The check-in label compares scheduled and logged times, and a clock adjusted
 * by a serverTimeDifference offset read from the "myPref" shared preferences. The photo adapter
 * fetches an OAuth token asynchronously, so it stores the item in the view tag and checks it again
 * when the callback arrives. Each adapter sets its view's text, colour, drawable or visibility
 * only on the paths that reach those calls; paths that return early keep whatever the view held
 * before.
 */
package com.zoho.workerlyagent.utils

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.view.View.GONE
import android.view.View.VISIBLE
import android.widget.ImageView
import android.widget.TextView

import androidx.databinding.BindingAdapter

import com.bumptech.glide.Glide
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.model.LazyHeaders
import com.zoho.accounts.zohoaccounts.IAMErrorCodes
import com.zoho.accounts.zohoaccounts.IAMOAuth2SDK
import com.zoho.accounts.zohoaccounts.IAMToken
import com.zoho.accounts.zohoaccounts.IAMTokenCallback
import com.zoho.workerlyagent.AgentApplication
import com.zoho.workerlyagent.R
import com.zoho.workerlyagent.model.JSONObjectData

import java.util.Date

private var dataStoredVariables: DataStoreVariables? = null

/**
 * Picks one status per row, in priority order: additional hours, then missing hours, then
 * on-the-way, then a late check-in, then the schedule compared with the server-adjusted clock
 * ("late by", "no show" or "shift starts in"). Paths that hide the label return early. Every other
 * path puts its result in the local text, which is assigned at the end.
 */
@SuppressLint("SetTextI18n")
@BindingAdapter("setCheckinStatus")
fun TextView.setCheckinStatus(
    item: JSONObjectData,
) {
    var text: String = ""

    val prefs = this.context.getSharedPreferences("myPref", Context.MODE_PRIVATE)
    val editor = prefs.edit()
    // The offset defaults to 0 when it was never stored, so every later getServerDateTime call
    // receives 0 in that case.
    val serverTimeDifference = prefs.getLong("serverTimeDifference", 0)

    // Additional hours count only for a completed log, meaning both the start and end are logged,
    // and only when the value is neither empty nor the zero_time string. This branch and the
    // missing-hours branch below set the colour and text but not visibility.
    if (item.timeLogAdditionalHours != "" && item.timeLogAdditionalHours != context.getString(
            R.string.zero_time
        ) && item.timeLogStartTime != "" && item.timeLogEndTime != ""
    ) {
        this.setTextColor(resources.getColor(R.color.workerly_green, null))
        val stringAdditionalCheckin = context.getString(R.string.additionalHour)
        val additionalCheckin = item.timeLogAdditionalHours
        val additionalTime = MUtils.timeToHourMinute(additionalCheckin, this.context)
        text = "$stringAdditionalCheckin $additionalTime"
    } else if (item.timeLogMissingHours != "" && item.timeLogMissingHours != context.getString(
            R.string.zero_time
        ) && item.timeLogStartTime != "" && item.timeLogEndTime != ""
    ) {


        // Reached only when additional hours are empty or zero. Missing hours use the same
        // completed-log rule and are shown in red.
        this.setTextColor(resources.getColor(R.color.no_show_red, null))
        val stringMissingHour = context.getString(R.string.missingHour)
        val missinghour = item.timeLogMissingHours
        val missingTime = MUtils.timeToHourMinute(missinghour, this.context)
        text = "$stringMissingHour $missingTime"

    } else {

        // An all-day relation with onTheWay "1" shows the on-the-way text whatever its log times
        // are. The ago string is appended directly after the time with no separator added here.
        if (item.onTheWay == "1" && item.relationAllDay) {
            this.setTextColor(resources.getColor(R.color.subtle_gray, null))
            val stringOntheway = context.getString(R.string.ontheway)
            val onTheway = item.onTheWayHours
            val onTheWayTime = MUtils.timeToHourMinute(onTheway, this.context)
            text = stringOntheway + " " + onTheWayTime + context.getString(R.string.ago)
        } else if (item.onTheWay == "1" && item.timeLogStartTime == "" && item.timeLogEndTime == "") {
            this.setTextColor(resources.getColor(R.color.subtle_gray, null))
            val stringOntheway = context.getString(R.string.ontheway)
            val onTheway = item.onTheWayHours
            val onTheWayTime = MUtils.timeToHourMinute(onTheway, this.context)
            text = stringOntheway + " " + onTheWayTime + context.getString(R.string.ago)
        } else if (item.timeLogStartTime != "" && item.timeLogEndTime == "" && !item.relationAllDay) {
            // Handles a timed shift that is checked in but not checked out. The scheduled start
            // comes from previousRelationDate when the shift began the day before, otherwise from
            // relationDate. It starts as the current device time.
            var actrualShiftStartTime = Date()
            if (item.previousRelationDate != "") {
                actrualShiftStartTime = MUtils.constructDateTime(
                    item.previousRelationDate,
                    item.scheduleStartTime
                )

            } else {
                if (item.nextRelationDate != "" || item.relationDate != "") {
                    actrualShiftStartTime =
                        MUtils.constructDateTime(item.relationDate, item.scheduleStartTime)
                } else {
                    // When both the current and the previous relation dates are empty, the label
                    // is hidden here. Execution still continues to the comparison below, with the
                    // start left at the current device time.
                    this.setVisibility(GONE)
                    this.setTextColor(resources.getColor(R.color.subtle_gray, null))
                    this.text = ""
                }
            }
            // The logged start is always built on relationDate. A check-in counts as late only
            // when the scheduled start is strictly before it. Example: scheduled 09:00 and logged
            // 09:25 give a difference of 1,500,000 ms, which is what convertSecondsToHMmSs
            // receives.
            if (MUtils.isBefore(
                    actrualShiftStartTime, MUtils.constructDateTime(
                        item.relationDate, item.timeLogStartTime
                    )
                )
            ) {
                val lateCheckinTime = (MUtils.constructDateTime(
                    item.relationDate, item.timeLogStartTime
                ).time - actrualShiftStartTime.time)
                val lateTime =
                    MUtils.convertSecondsToHMmSs(lateCheckinTime, this.context)
                // Visibility is set explicitly because other branches set the same view to GONE.
                this.setVisibility(VISIBLE)
                this.setTextColor(resources.getColor(R.color.workerly_blue, null))
                val stringCheckedinlate = context.getString(R.string.checkedinlate)
                text = "$stringCheckedinlate $lateTime"
            } else {
                // A check-in at or before the scheduled start shows nothing.
                this.setVisibility(GONE)
                this.setTextColor(resources.getColor(R.color.subtle_gray, null))
                this.text = ""
                return
            }

        } else if ((item.relationAllDay || item.timeLogStartTime != "") && (!item.relationAllDay || item.onTheWay != "0")) {
            // Earlier branches have already taken an all-day row with onTheWay "1" and a timed row
            // with a start but no end. So this branch catches a timed row with both times logged
            // but no extra or missing hours, and an all-day row whose onTheWay is neither "0" nor
            // "1". Both show a blank, visible label.
            this.setVisibility(VISIBLE)
            this.setTextColor(resources.getColor(R.color.subtle_gray, null))
            this.text = ""
            return

        } else {
            // Reached for a timed row with no logged start, or for an all-day row with onTheWay
            // "0". This branch covers the all-day row, and a timed row with only an end logged,
            // and shows "yet to check in".
            if (item.timeLogStartTime != "" || item.timeLogEndTime != "" || item.relationAllDay) {
                this.setVisibility(VISIBLE)
                this.setTextColor(resources.getColor(R.color.subtle_gray, null))
                this.text = context.getString(R.string.yettocheckin)

                // An all-day row that already has a start time hides the prompt it just set.
                if (item.relationAllDay && item.timeLogStartTime != "") {
                    this.setVisibility(GONE)
                }
                return
            } else {
                // From here on, nothing is logged on a timed shift. The date fields choose the
                // case: a shift that began yesterday, a shift running from today into tomorrow, or
                // a shift within today.
                if (item.previousRelationDate != "" && item.relationDate != "") {//Active Shift started on the previous day, yet to timeIn

                    val CurrentShiftEndTime = MUtils.constructDateTime(
                        item.relationDate,
                        item.scheduleEndTime
                    )

                    val CurrentShiftStartTime = MUtils.constructDateTime(
                        item.previousRelationDate,
                        item.scheduleStartTime
                    )
                    // Late only while the current time is strictly between the start and the end.
                    // Example: start 22:00 on the previous day and server time 23:10 give
                    // 4,200,000 ms late.
                    if (MUtils.isBefore(
                            CurrentShiftStartTime,
                            MUtils.getServerDateTime(serverTimeDifference)
                        ) && MUtils.isBefore(
                            MUtils.getServerDateTime(serverTimeDifference),
                            CurrentShiftEndTime
                        )
                    ) {
                        val lateTime = (MUtils.getServerDateTime(
                            serverTimeDifference
                        ).time - CurrentShiftStartTime.time)
                        val lateTimeconvert =
                            MUtils.convertSecondsToHMmSs(lateTime, this.context)
                        this.setVisibility(VISIBLE)
                        this.setTextColor(resources.getColor(R.color.workerly_blue, null))
                        val stringLateby = context.getString(R.string.lateby)
                        text = "$stringLateby $lateTimeconvert"
                    } else {
                        // This case has no "starts in" text. A current time before the start, or
                        // exactly on a boundary, hides the label.
                        if (MUtils.isBefore(
                                CurrentShiftEndTime,
                                MUtils.getServerDateTime(serverTimeDifference)
                            )
                        ) {

                            this.setVisibility(VISIBLE)
                            this.setTextColor(resources.getColor(R.color.no_show_red, null))
                            text = context.getString(R.string.noshow)
                        } else {

                            this.setTextColor(resources.getColor(R.color.subtle_gray, null))
                            this.text = ""
                            this.setVisibility(GONE)
                            return
                        }
                    }

                } else if (item.relationDate != "" && item.nextRelationDate != "") {//Upcoming Shift (starts from today and ends on tommorrow)

                    // The end time is checked first, so a shift that has already ended shows "no
                    // show" before any lateness is considered.
                    val UpcomingActrualShiftEndTime = MUtils.constructDateTime(
                        item.nextRelationDate,
                        item.scheduleEndTime
                    )

                    val UpcomingActrualShiftStartTime = MUtils.constructDateTime(
                        item.relationDate,
                        item.scheduleStartTime
                    )
                    if (MUtils.isBefore(
                            UpcomingActrualShiftEndTime,
                            MUtils.getServerDateTime(serverTimeDifference)
                        )
                    ) {

                        this.setVisibility(VISIBLE)
                        this.setTextColor(resources.getColor(R.color.no_show_red, null))
                        text = context.getString(R.string.noshow)
                    } else {

                        // Once the start has passed, "late by" appears only while the end is still
                        // ahead. The equal-to-end case hides the label.
                        if (MUtils.isBefore(
                                UpcomingActrualShiftStartTime,
                                MUtils.getServerDateTime(serverTimeDifference)
                            )
                        ) {
                            if (MUtils.isBefore(
                                    MUtils.getServerDateTime(serverTimeDifference),
                                    UpcomingActrualShiftEndTime
                                )
                            ) {
                                val lateTime = (MUtils.getServerDateTime(
                                    serverTimeDifference
                                ).time - UpcomingActrualShiftStartTime.time)
                                val lateTimeconvert =
                                    MUtils.convertSecondsToHMmSs(lateTime, this.context)
                                this.setVisibility(VISIBLE)
                                this.setTextColor(resources.getColor(R.color.workerly_blue, null))
                                val stringLateby = context.getString(R.string.lateby)
                                text = "$stringLateby $lateTimeconvert"
                            } else {
                                this.setTextColor(
                                    resources.getColor(
                                        R.color.subtle_gray,
                                        null
                                    )
                                )
                                this.text = ""
                                this.setVisibility(GONE)
                                return
                            }
                        } else {

                            this.setVisibility(VISIBLE)
                            // Before the start, the difference is reversed to give the wait time.
                            // Example: start 20:00 and server time 18:30 give 5,400,000 ms after
                            // "shift starts in".
                            val lateTime = (UpcomingActrualShiftStartTime.time - MUtils.getServerDateTime(
                                serverTimeDifference
                            ).time)
                            val lateTimeconvert =
                                MUtils.convertSecondsToHMmSs(lateTime, this.context)
                            this.setTextColor(
                                resources.getColor(
                                    R.color.subtle_gray,
                                    null
                                )
                            )
                            val stringLateby = context.getString(R.string.shiftstartsin)
                            text = "$stringLateby $lateTimeconvert"
                        }

                    }

                } else if (item.previousRelationDate == "" && item.nextRelationDate == "" && item.relationDate != "" && item.timeLogStartTime == "") {//Active Shift

                    // A same-day shift: both boundaries are built on relationDate and follow the
                    // same order as the overnight case. The empty-start test in this condition
                    // already holds here, because this whole branch requires an empty start.
                    val CurrentShiftEndTime = MUtils.constructDateTime(
                        item.relationDate,
                        item.scheduleEndTime
                    )
                    val CurrentShiftStartTime = MUtils.constructDateTime(
                        item.relationDate,
                        item.scheduleStartTime
                    )
                    if (MUtils.isBefore(
                            CurrentShiftEndTime,
                            MUtils.getServerDateTime(serverTimeDifference)
                        )
                    ) {

                        this.setVisibility(VISIBLE)
                        this.setTextColor(resources.getColor(R.color.no_show_red, null))
                        text = context.getString(R.string.noshow)
                    } else {
                        if (MUtils.isBefore(
                                CurrentShiftStartTime,
                                MUtils.getServerDateTime(serverTimeDifference)
                            )
                        ) {
                            if (MUtils.isBefore(
                                    MUtils.getServerDateTime(serverTimeDifference),
                                    CurrentShiftEndTime
                                )
                            ) {

                                this.setVisibility(VISIBLE)
                                val lateTime = (MUtils.getServerDateTime(
                                    serverTimeDifference
                                ).time - CurrentShiftStartTime.time)
                                val lateTimeconvert =
                                    MUtils.convertSecondsToHMmSs(lateTime, this.context)

                                this.setTextColor(resources.getColor(R.color.workerly_blue, null))
                                val stringLateby = context.getString(R.string.lateby)
                                text = "$stringLateby $lateTimeconvert"
                            } else {
                                this.setTextColor(resources.getColor(R.color.subtle_gray, null))
                                this.text = ""
                                this.setVisibility(GONE)
                                return
                            }
                        } else {

                            this.setTextColor(resources.getColor(R.color.subtle_gray, null))
                            this.setVisibility(VISIBLE)
                            val lateTime = (CurrentShiftStartTime.time - MUtils.getServerDateTime(
                                serverTimeDifference
                            ).time)
                            val lateTimeconvert =
                                MUtils.convertSecondsToHMmSs(lateTime, this.context)
                            this.setTextColor(
                                resources.getColor(
                                    R.color.subtle_gray,
                                    null
                                )
                            )
                            val stringLateby = context.getString(R.string.shiftstartsin)
                            text = "$stringLateby $lateTimeconvert"
                        }
                    }

                } else {
                    // Any other mix of dates, such as all three being empty, hides the label.
                    this.setTextColor(resources.getColor(R.color.subtle_gray, null))
                    this.text = ""
                    this.setVisibility(GONE)
                    return
                }
            }
        }
    }
    // Only the paths that built a status string reach this assignment.
    this.text = text
}

@BindingAdapter("setProfileImage")
fun ImageView.setProfileImage(
    item: JSONObjectData,
) {

    // Tagging the view with this exact item lets the token callbacks, which use identity
    // comparison, drop their result if the view was rebound to another row in the meantime.
    this.tag = item
    if (item.tempPhoto != "") {
        IAMOAuth2SDK.getInstance(this.context)
            .getToken(object : IAMTokenCallback() {
                @SuppressLint("SetTextI18n")
                override fun onTokenFetchInitiated(
                ) {
                }

                override fun onTokenFetchComplete(iamToken: IAMToken?) {
                    // A context that is not an Activity gives null here, so the load still goes
                    // ahead. Only a destroyed Activity stops it.
                    if (this@setProfileImage.tag !== item || (this@setProfileImage.context as? Activity)?.isDestroyed == true) return
                    val imageUrl =
                        "https://staffing.example/portal/private/json/Temps/downloadPhoto?appSource=android&id=" + "${item.tempId}"
                    // The photo URL is built from tempId, passed through the SDK's transformURL
                    // using the application instance, and then sent with the token as an
                    // Authorization header through LazyHeaders. If the callback delivers a null
                    // token, the !! throws.
                    val transformedUrl = IAMOAuth2SDK.getInstance(AgentApplication.INSTANCE).transformURL(imageUrl)

                    val lazyHead = LazyHeaders.Builder()
                        .addHeader("Authorization", "Zoho-oauthtoken ${iamToken!!.token}")
                        .build()

                    val glideUrl = GlideUrl(transformedUrl, lazyHead)

                    // The image is circle-cropped with no cross-fade, and Glide's request is bound
                    // to the view.
                    Glide.with(this@setProfileImage).load(glideUrl).dontAnimate().circleCrop()
                        .into(this@setProfileImage)
                }

                // When the token fetch fails, the placeholder shows, unless the view now shows
                // another row.
                override fun onTokenFetchFailed(
                    errorCode: IAMErrorCodes?
                ) {
                    if (this@setProfileImage.tag === item) this@setProfileImage.setImageResource(R.drawable.ic_baseline_contact_page_24)
                }
            })
    } else {
        // Clearing any pending Glide request first keeps an earlier load for this view from
        // replacing the placeholder later.
        Glide.with(this).clear(this)
        this.setImageResource(R.drawable.ic_baseline_contact_page_24)
    }
}

/**
 * Each bind marks the view as selected and requests focus, so the most recently bound row takes
 * focus. The all-day and night flags choose the icon and format. A row that is both all-day and a
 * night schedule returns without changing the text or the icon.
 */
@BindingAdapter("setShiftType")
fun TextView.setShiftType(
    item: JSONObjectData,
) {
    var text: String = ""
    this.setSelected(true)
    this.setFocusable(true)
    this.setFocusableInTouchMode(true)
    this.requestFocus()
    if (!item.relationAllDay && !item.isNightSchedule) {
        // A day-shift row that spans two days shows "start time, start date - end time, end date".
        // Its dates are shown as raw strings, while the night branch passes them through
        // dateConverter.
        this.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_baseline_wb_sunny_24, 0)
        if (item.previousRelationDate != "" || item.nextRelationDate != "") {
            if (item.previousRelationDate != "" && item.nextRelationDate == "") {

                val ShiftstarttimeYesterday =
                    MUtils.timeConverter(item.scheduleStartTime)
                val ShiftstartdateYesterday = item.previousRelationDate
                val ShifendtimeYesterday =
                    MUtils.timeConverter(item.scheduleEndTime)
                val ShifedtdateYesterday = item.relationDate


                text =
                    ShiftstarttimeYesterday + ", " + ShiftstartdateYesterday + " - " + ShifendtimeYesterday + ", " + ShifedtdateYesterday
            } else if (item.previousRelationDate == "" && item.nextRelationDate != "") {
                val ShiftstarttimeToday =
                    MUtils.timeConverter(item.scheduleStartTime)
                val ShiftstartdateToday = item.relationDate
                val ShifendtimeToday =
                    MUtils.timeConverter(item.scheduleEndTime)
                val ShifedtdateToday = item.nextRelationDate

                text =
                    ShiftstarttimeToday + ", " + ShiftstartdateToday + " - " + ShifendtimeToday + ", " + ShifedtdateToday
            } else {
                // When both the previous and the next relation date are set, the sun icon is
                // already applied but the text keeps its previous value.
                return
            }
        } else {
            val ShiftstarttimeToday =
                MUtils.timeConverter(item.scheduleStartTime)
            val ShifendtimeToday =
                MUtils.timeConverter(item.scheduleEndTime)
            // With no adjacent date, only the two times are shown, as "start - end".
            text = "$ShiftstarttimeToday - $ShifendtimeToday"
        }
    } else if (item.relationAllDay && !item.isNightSchedule) {
        this.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_baseline_access_time_24, 0)
        val allDayPreifx = context.getString(R.string.allday)
        val relationplannedhours = item.relationPlannedHours
        val actualHours = MUtils.timeToHourMinute(relationplannedhours, this.context)
        // Produces the allday prefix followed by the converted planned hours in spaced
        // parentheses, for example "<allday> ( <hours> )".
        text = "$allDayPreifx ( $actualHours )"
    } else if (!item.relationAllDay && item.isNightSchedule) {
        this.setCompoundDrawablesWithIntrinsicBounds(
            0,
            0,
            R.drawable.ic_outline_nights_stay_24,
            0
        )
        // Same two-day rules as the day shift, but the night-schedule icon is used and each date
        // goes through dateConverter.
        if (item.previousRelationDate != "" || item.nextRelationDate != "") {


            if (item.previousRelationDate != "" && item.nextRelationDate == "") {
                val ShiftstarttimeYesterday =
                    MUtils.timeConverter(item.scheduleStartTime)
                val ShiftstartdateYesterday =
                    MUtils.dateConverter(item.previousRelationDate)
                val ShiftendtimeYesterday =
                    MUtils.timeConverter(item.scheduleEndTime)
                val shiftEndDate = MUtils.dateConverter(item.relationDate)

                text =
                    ShiftstarttimeYesterday + ", " + ShiftstartdateYesterday + " - " + ShiftendtimeYesterday + ", " + shiftEndDate
            } else if (item.previousRelationDate == "" && item.nextRelationDate != "") {
                val ShiftstarttimeToday =
                    MUtils.timeConverter(item.scheduleStartTime)
                val ShiftstartdateToday = MUtils.dateConverter(item.relationDate)
                val ShiftendtimeToday =
                    MUtils.timeConverter(item.scheduleEndTime)
                val ShifedtdateToday = MUtils.dateConverter(item.nextRelationDate)

                text =
                    ShiftstarttimeToday + ", " + ShiftstartdateToday + " - " + ShiftendtimeToday + ", " + ShifedtdateToday


            } else {
                // As in the day case, having both adjacent dates set leaves the earlier text with
                // the new icon.
                return
            }
        } else {
            val ShiftstarttimeToday =
                MUtils.timeConverter(item.scheduleStartTime)
            val ShiftendtimeToday =
                MUtils.timeConverter(item.scheduleEndTime)

            // A night shift within one day shows only its converted start and end times.
            text = "$ShiftstarttimeToday - $ShiftendtimeToday"

        }
    } else {
        return
    }
    this.text = text
}

@BindingAdapter("setTempName")
fun TextView.setTempName(
    item: JSONObjectData,
) {
    val name = item.tempName
    this.text = name
}

@BindingAdapter("setLogTime")
fun TextView.setLogTime(
    item: JSONObjectData,
) {
    // A logged start makes the view visible. A missing end shows as the placeholder " -- __:__",
    // which gives two spaces after the start time once interpolated. A logged end becomes "-
    // <end>".
    if (item.timeLogStartTime != "") {
        this.setVisibility(VISIBLE)
        val startTime = MUtils.timeConverter(item.timeLogStartTime)
        var endTime: String?
        endTime = " -- __:__"
        if (item.timeLogEndTime != "") {
            endTime =
                "- ${MUtils.timeConverter(item.timeLogEndTime)}"
        }

        this.text = "$startTime $endTime"

    } else {
        // With no start logged, the view is hidden and its earlier text is left in place.
        this.setVisibility(GONE)

    }

}
