package app.sync

import android.graphics.Bitmap
import android.os.Build
import android.util.Log
import android.view.View
import android.view.ViewGroup
import com.zoho.accounts.zohoaccounts.ProfileCropActivity
import com.zoho.zennonix.feedback.ui.IZAFeedbackActivity
import com.zoho.zennonix.feedback.ui.IZAFeedbackDiagnosticsActivity
import com.zoho.apptics.feedback.ui.IZAImageAnnotationActivity
import com.zoho.zennonix.ui.ZennonixAnalyticsSettingsActivity
import com.zoho.workerlyagent.ui.base.BaseActivity
import t0.t1_2

class InsetsListener(val variant: Int) :
	t0.t_2,
	p4.g_2,
	l2.r,
	y6.z_2 {

	/**
	 * Every branch returns an insets value, so no branch ends the inset chain by throwing.
	 */
	override fun l(view: View, windowInsets: t1_2): t1_2 {
		when (variant) {
			0 -> {
				val defaultValue = ProfileCropActivity.m
				// system bars
				val insets = windowInsets.a.f(519)
				val mlp = view.layoutParams as ViewGroup.MarginLayoutParams
				mlp.topMargin = insets.b
				mlp.leftMargin = insets.a
				mlp.bottomMargin = insets.d
				mlp.rightMargin = insets.c
				view.layoutParams = mlp
				return t1_2.b
			}

			16 -> {
				val defaultValue = IZAFeedbackActivity.DEFAULT_VALUE
				// navigation bars and ime
				val navInsets = windowInsets.a.f(2)
				val insets = windowInsets.a.f(8)
				// Navigation and keyboard bottoms are added, so content clears both: 48 + 300
				// gives 348 px of bottom padding.
				val bottom = navInsets.d + insets.d
				view.setPadding(
						navInsets.a, view.paddingTop,
						navInsets.c, bottom
				)
				return windowInsets
			}

			17 -> {
				val defaultValue = IZAFeedbackActivity.DEFAULT_VALUE
				// status bars
				val insets = windowInsets.a.f(1)
				// Only the top padding changes; the other sides keep their current values.
				view.setPadding(
						view.paddingLeft, insets.b,
						view.paddingRight, view.paddingBottom
				)
				return windowInsets
			}

			18 -> {
				val defaultPosition = IZAFeedbackDiagnosticsActivity.q
				// navigation bars
				val insets = windowInsets.a.f(2)
				// Left, right and bottom follow the navigation bars while top padding is kept.
				view.setPadding(
						insets.a, view.paddingTop,
						insets.c, insets.d
				)
				return windowInsets
			}

			19 -> {
				val defaultPosition = IZAFeedbackDiagnosticsActivity.q
				// status bars
				val insets = windowInsets.a.f(1)
				view.setPadding(
						view.paddingLeft, insets.b,
						view.paddingRight, view.paddingBottom
				)
				return windowInsets
			}

			20 -> {
				val requestCode = IZAImageAnnotationActivity.requestCode
				// navigation bars
				val insets = windowInsets.a.f(2)
				view.setPadding(
						insets.a, view.paddingTop,
						insets.c, insets.d
				)
				return windowInsets
			}

			21 -> {
				val requestCode = IZAImageAnnotationActivity.requestCode
				// status bars
				val insets = windowInsets.a.f(1)
				view.setPadding(
						view.paddingLeft, insets.b,
						view.paddingRight, view.paddingBottom
				)
				return windowInsets
			}

			22 -> {
				val defaultFlag = ZennonixAnalyticsSettingsActivity.u
				// navigation bars
				val insets = windowInsets.a.f(2)
				view.setPadding(
						insets.a, view.paddingTop,
						insets.c, insets.d
				)
				return windowInsets
			}

			23 -> {
				val defaultFlag = ZennonixAnalyticsSettingsActivity.u
				// status bars
				val insets = windowInsets.a.f(1)
				view.setPadding(
						view.paddingLeft, insets.b,
						view.paddingRight, view.paddingBottom
				)
				return windowInsets
			}

			else -> return BaseActivity.applySystemBarInsets(view, windowInsets)
		}
	}

	/**
	 * Each variant routes the argument to one method of target; variant 10 and the default take no
	 * argument.
	 */
	override fun a(
		target: l2.q_2,
		argument: l2.s_2,
	) {
		when (variant) {
			7 -> target.g(argument)
			8 -> target.f(argument)
			9 -> target.e(argument)
			10 -> target.b()

			else -> target.d()
		}
	}

	/**
	 * Checks whether Gainmap decoding needs a workaround on API 34.
	 *
	 * @return true, if API 34 and a hardware copy of a bitmap fails
	 */
	override fun get(): Any {
		// Stays false on every API level other than 34.
		var calculateNeedsGainmapDecodeWorkaround = false
		if (Build.VERSION.SDK_INT == Build.VERSION_CODES.UPSIDE_DOWN_CAKE) { // API 34
			val bitmap1 = Bitmap.createBitmap(1, 1, Bitmap.Config.ALPHA_8)
			// A null hardware copy marks the device as needing the workaround.
			val bitmap2 = bitmap1.copy(Bitmap.Config.HARDWARE, false)
			// The source bitmap is freed right away, since only the copy's success matters.
			bitmap1.recycle()
			calculateNeedsGainmapDecodeWorkaround = (bitmap2 == null)
			if (Log.isLoggable("GainmapWorkaroundCalc", Log.VERBOSE)) { // NOI18N
				Log.v(
						"GainmapWorkaroundCalc",
						"calculateNeedsGainmapDecodeWorkaround=$calculateNeedsGainmapDecodeWorkaround"
				) // NOI18N
			}
			bitmap2?.recycle()
		}
		// Boxed as Any to fit the interface's return type.
		return calculateNeedsGainmapDecodeWorkaround
	}
}
