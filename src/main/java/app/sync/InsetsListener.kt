/*
 * Packs three unrelated roles into one class, each steered by the variant fixed at construction.
 * As a window insets listener, it turns system bar, status bar, navigation bar or keyboard insets
 * into margins or padding on the view, and it hands any unlisted variant to
 * BaseActivity.applySystemBarInsets. The generic method a forwards an argument to one Target
 * method chosen by variant. The get method acts as a Glide supplier that checks whether a hardware
 * bitmap copy fails on API 34.
 */
package app.sync

import android.graphics.Bitmap
import android.os.Build
import android.util.Log
import android.view.View
import android.view.ViewGroup
import com.zoho.workerlyagent.ui.base.BaseActivity
import androidx.core.view.WindowInsetsCompat

class InsetsListener(val variant: Int) :
	androidx.core.view.OnApplyWindowInsetsListener,
	com.bumptech.glide.util.GlideSuppliers.GlideSupplier<Any> {

	/** The window insets listener's call. */
	override fun onApplyWindowInsets(view: View, windowInsets: WindowInsetsCompat): WindowInsetsCompat = applyInsets(view, windowInsets)

	/** The receiver of variants 7 to 10, one call each. */
	interface Target<A> { fun g(argument: A); fun f(argument: A); fun e(argument: A); fun b(); fun d() }

	fun applyInsets(view: View, windowInsets: WindowInsetsCompat): WindowInsetsCompat {
		when (variant) {
			0 -> {
				// system bars
				val insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())
				// Requires the view's layout params to be MarginLayoutParams; any other type makes
				// this cast throw.
				val mlp = view.layoutParams as ViewGroup.MarginLayoutParams
				mlp.topMargin = insets.top
				mlp.leftMargin = insets.left
				mlp.bottomMargin = insets.bottom
				mlp.rightMargin = insets.right
				view.layoutParams = mlp
				// Returning CONSUMED stops the insets from reaching child views, since the margins
				// already account for them; the padding variants below return the insets
				// unchanged.
				return WindowInsetsCompat.CONSUMED
			}

			16 -> {
				// navigation bars and ime
				val navInsets = windowInsets.getInsets(WindowInsetsCompat.Type.navigationBars())
				val insets = windowInsets.getInsets(WindowInsetsCompat.Type.ime())
				// The larger of the navigation and keyboard bottoms is used, so content clears both:
				// the keyboard inset already spans the navigation bar.
				val bottom = maxOf(navInsets.bottom, insets.bottom)
				// Top padding is kept, and left and right come from the navigation bars. With a
				// navigation bottom of 48 and a keyboard bottom of 300, the bottom padding is 300.
				view.setPadding(
						navInsets.left, view.paddingTop,
						navInsets.right, bottom
				)
				return windowInsets
			}

			17 -> {
				// status bars
				val insets = windowInsets.getInsets(WindowInsetsCompat.Type.statusBars())
				// Only the top padding changes; variants 19, 21 and 23 repeat this exact status
				// bar case.
				view.setPadding(
						view.paddingLeft, insets.top,
						view.paddingRight, view.paddingBottom
				)
				return windowInsets
			}

			18 -> {
				// navigation bars
				val insets = windowInsets.getInsets(WindowInsetsCompat.Type.navigationBars())
				// Left, right and bottom padding follow the navigation bars while top padding is
				// kept; variants 20 and 22 do the same.
				view.setPadding(
						insets.left, view.paddingTop,
						insets.right, insets.bottom
				)
				return windowInsets
			}

			19 -> {
				// status bars
				val insets = windowInsets.getInsets(WindowInsetsCompat.Type.statusBars())
				view.setPadding(
						view.paddingLeft, insets.top,
						view.paddingRight, view.paddingBottom
				)
				return windowInsets
			}

			20 -> {
				// navigation bars
				val insets = windowInsets.getInsets(WindowInsetsCompat.Type.navigationBars())
				view.setPadding(
						insets.left, view.paddingTop,
						insets.right, insets.bottom
				)
				return windowInsets
			}

			21 -> {
				// status bars
				val insets = windowInsets.getInsets(WindowInsetsCompat.Type.statusBars())
				view.setPadding(
						view.paddingLeft, insets.top,
						view.paddingRight, view.paddingBottom
				)
				return windowInsets
			}

			22 -> {
				// navigation bars
				val insets = windowInsets.getInsets(WindowInsetsCompat.Type.navigationBars())
				view.setPadding(
						insets.left, view.paddingTop,
						insets.right, insets.bottom
				)
				return windowInsets
			}

			23 -> {
				// status bars
				val insets = windowInsets.getInsets(WindowInsetsCompat.Type.statusBars())
				view.setPadding(
						view.paddingLeft, insets.top,
						view.paddingRight, view.paddingBottom
				)
				return windowInsets
			}

			else -> return BaseActivity.applySystemBarInsets(view, windowInsets)
		}
	}

	/**
	 * Calls one Target method chosen by variant: 7 goes to g, 8 to f and 9 to e, each with
	 * argument, and 10 goes to b, which drops argument. Any other value, including insets variants
	 * such as 0 or 16, falls to d.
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
		// Stays false, and no bitmap is made, on every API level other than 34, so the supplier
		// then returns false.
		var calculateNeedsGainmapDecodeWorkaround = false
		if (Build.VERSION.SDK_INT == Build.VERSION_CODES.UPSIDE_DOWN_CAKE) { // API 34
			val bitmap1 = Bitmap.createBitmap(1, 1, Bitmap.Config.ALPHA_8)
			// A null copy from a 1x1 ALPHA_8 source means the hardware conversion failed, which
			// sets the flag; the source is recycled right after copying either way.
			val bitmap2 = bitmap1.copy(Bitmap.Config.HARDWARE, false)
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
		return calculateNeedsGainmapDecodeWorkaround
	}
}
