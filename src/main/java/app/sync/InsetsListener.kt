package app.sync

import android.graphics.Bitmap
import android.os.Build
import android.util.Log
import android.view.View
import android.view.ViewGroup
import com.zoho.zennonix.feedback.ui.IZAFeedbackActivity
import com.zoho.zennonix.feedback.ui.IZAFeedbackDiagnosticsActivity
import com.zoho.apptics.feedback.ui.IZAImageAnnotationActivity
import com.zoho.zennonix.ui.ZennonixAnalyticsSettingsActivity
import com.zoho.workerlyagent.ui.base.BaseActivity
import androidx.core.view.WindowInsetsCompat as t1_2

class InsetsListener(val variant: Int) :
	androidx.core.view.OnApplyWindowInsetsListener,
	com.bumptech.glide.util.GlideSuppliers.GlideSupplier<Any> {

	/** The window insets listener's call, in the form the variants below are written in. */
	override fun onApplyWindowInsets(view: View, windowInsets: t1_2): t1_2 = l(view, windowInsets)

	/** The receiver of variants 7 to 10, one call each. */
	interface Target<A> { fun g(argument: A); fun f(argument: A); fun e(argument: A); fun b(); fun d() }

	/**
	 * Every branch returns an insets value, so no branch ends the inset chain by throwing.
	 */
	fun l(view: View, windowInsets: t1_2): t1_2 {
		when (variant) {
			0 -> {
				// system bars
				val insets = windowInsets.a.f(519)
				val mlp = view.layoutParams as ViewGroup.MarginLayoutParams
				mlp.topMargin = insets.b
				mlp.leftMargin = insets.a
				mlp.bottomMargin = insets.d
				mlp.rightMargin = insets.c
				view.layoutParams = mlp
				return t1_2.CONSUMED
			}

			16 -> {
				val defaultValue = IZAFeedbackActivity.DEFAULT_VALUE
				// navigation bars and ime
				val navInsets = windowInsets.a.f(2)
				val insets = windowInsets.a.f(8)
				// The larger of the navigation and keyboard bottoms is used, so content clears both:
				// the keyboard inset already spans the navigation bar.
				val bottom = maxOf(navInsets.d, insets.d)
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
				// navigation bars
				val insets = windowInsets.a.f(2)
				view.setPadding(
						insets.a, view.paddingTop,
						insets.c, insets.d
				)
				return windowInsets
			}

			23 -> {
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
	fun <A> a(
		target: Target<A>,
		argument: A,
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

/** The insets in the short form the variants read: a.f(type) = getInsets(type); a, b, c, d = left, top, right, bottom. */
private val t1_2.a: t1_2 get() = this
private fun t1_2.f(type: Int): androidx.core.graphics.Insets = getInsets(type)
private val androidx.core.graphics.Insets.a: Int get() = left
private val androidx.core.graphics.Insets.b: Int get() = top
private val androidx.core.graphics.Insets.c: Int get() = right
private val androidx.core.graphics.Insets.d: Int get() = bottom
