/*
 * Drives a RecyclerView of cross-promotion rows: app cards, section titles, or a single no-data
 * row when the list is empty. getItemCount and getItemViewType agree on the empty case (one row of
 * type 2), so onCreateViewHolder inflates the placeholder layout. Binding an app card checks
 * whether the package is installed to pick the button label, then loads the icon off the main
 * thread.
 */
package app.lanvitec

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import android.graphics.BitmapFactory
import app.sync.AppInfoClickListener
import com.zoho.zennonix.crosspromotion.ZennonixCrossPromotionActivity
import com.zoho.zennonix.crosspromotion.LanviTecImageView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.net.URL

/**
 * Rows are either ZennonixAppInfo entries (app cards) or String entries (section titles); any other
 * element type is bound as a title and fails the String cast.
 */
class LanviTecAdapter(val activity: ZennonixCrossPromotionActivity, val items: ArrayList<Any>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * An empty list still reports one row so the placeholder appears; for example, 0 items gives 1
     * and 3 items gives 3.
     */
    override fun getItemCount(): Int {
        return if (items.size == 0) {
            1
        } else {
            items.size
        }
    }

    /**
     * Type 2 is returned only for an empty list, so items is never indexed in that case.
     */
    override fun getItemViewType(position: Int): Int {
        return if (items.size == 0) {
            2
        } else {
            if (items[position] is ZennonixAppInfo) {
                0
            }
            else{
                1
            }
        }
    }

    /**
     * A PlaceholderViewHolder matches neither branch, so nothing is bound for it.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is LanviTecActivityViewHolder){
            val item = items[position] as ZennonixAppInfo
            val txtAppName = holder.view.findViewById<TextView>(R.id.appName)
            val txtAppDescription = holder.view.findViewById<TextView>(R.id.appDescription)
            val btnAppOption = holder.view.findViewById<Button>(R.id.btnAppAction)
            val appIcon = holder.view.findViewById<LanviTecImageView>(R.id.appIcon)
            
            txtAppName.text = item.name
            txtAppDescription.text = item.description
            val packageName = item.packageName
            try {
                // getApplicationInfo throws for a package that is not installed, which sends
                // control to the catch and the "get" label.
                holder.view.context.packageManager.getApplicationInfo(packageName, 0)
                btnAppOption.setText(R.string.zennonix_cross_promo_activity_option_open)
                item.isAppInstalled = true
            } catch (e: Exception) {
                btnAppOption.setText(R.string.zennonix_cross_promo_activity_option_get)
                item.isAppInstalled = false
            }
            btnAppOption.setOnClickListener(AppInfoClickListener(holder, 3, item))
            // The tag records which app this recycled view currently shows.
            appIcon.tag = packageName

            // Start the task that fills appIcon for this app, tied to the activity's lifecycle
            holder.activity.lifecycleScope.launch {
                val icon = withContext(Dispatchers.IO) {
                    // A bad URL, network failure or undecodable data all end as null, which leaves
                    // the image unchanged.
                    runCatching { URL(item.appIconUrl).openStream().use { BitmapFactory.decodeStream(it) } }.getOrNull()
                }
                // The tag check drops a late download from an earlier bind after the view has been
                // reused for another app.
                if (icon != null && appIcon.tag == packageName) appIcon.setImageBitmap(icon)
            }
        }
        else if (holder is LanviTecViewHolder){
            val item = items[position] as String
            val txtTitle = holder.view.findViewById<TextView>(R.id.txtTitle)
            txtTitle.text = item
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // These cases match getItemViewType: 0 is a card, 1 is a title, and any other value is the
        // placeholder.
        return when (viewType) {
            0 -> {
                val view = inflater.inflate(R.layout.app_cross_promo_app_item, parent, false)
                LanviTecActivityViewHolder(view, activity)
            }
            1 -> {
                val view = inflater.inflate(R.layout.app_cross_promo_title_item, parent, false)
                LanviTecViewHolder(view)
            }
            else -> {
                val view = inflater.inflate(R.layout.app_cross_promo_no_data, parent, false)
                PlaceholderViewHolder(view)
            }
        }
    }

}
