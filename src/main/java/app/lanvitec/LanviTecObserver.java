/*
 * Fills the cross-promotion screen when observed JSON arrives: onChanged hides the progress bar,
 * turns the "0" and "1" arrays into one flat list of section titles and ZennonixAppInfo rows
 * through addApps, and sets a new LanviTecAdapter on the RecyclerView. Any JSONException from a
 * malformed entry leaves onChanged unchecked through rethrow.
 */
package app.lanvitec;

import android.view.View;
import android.widget.ProgressBar;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import com.zoho.zennonix.crosspromotion.ZennonixCrossPromotionActivity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class LanviTecObserver implements Observer {
    public final ZennonixCrossPromotionActivity activity;

    public LanviTecObserver(ZennonixCrossPromotionActivity zennonixCrossPromotionActivity) {
        this.activity = zennonixCrossPromotionActivity;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object obj) {
        try {
            JSONObject jsonObject = (JSONObject) obj;
            ((ProgressBar) this.activity.getProgressBar().getValue()).setVisibility(View.GONE);
            // A null object, or one with neither array, still gets an adapter, built over an empty
            // list.
            ArrayList list = new ArrayList<>();
            if (jsonObject != null) {
                JSONArray firstGroup = jsonObject.optJSONArray("0");
                JSONArray secondGroup = jsonObject.optJSONArray("1");
                // optJSONArray gives null for a missing or non-array key, so that whole section,
                // title included, is skipped; for {"0":[a,b],"1":[c]} the list becomes title1, a,
                // b, title2, c.
                if (firstGroup != null) {
                    list.add(this.activity.getString(R.string.zennonix_cross_promo_section_first));
                    addApps(list, firstGroup);
                }
                if (secondGroup != null) {
                    list.add(this.activity.getString(R.string.zennonix_cross_promo_section_second));
                    addApps(list, secondGroup);
                }
            }
            ((RecyclerView) this.activity.getRecyclerView().getValue()).setAdapter(new LanviTecAdapter(this.activity, list));
        } catch (JSONException e) {
            // Reached when addApps meets a missing or mistyped field; by then the progress bar is
            // already hidden and no adapter gets set.
            throw rethrow(e);
        }
    }

    private static void addApps(ArrayList list, JSONArray apps) throws JSONException {
        int length = apps.length();
        // getJSONObject, getString and getLong throw on a missing key, so one bad app ends the
        // whole build instead of being skipped.
        for (int i = 0; i < length; i++) {
            JSONObject app = apps.getJSONObject(i);
            String packageName = app.getString("identifier");
            JSONObject appInfo = app.getJSONObject("appinfo");
            String name = appInfo.getString("name");
            String description = appInfo.getString("description");
            String appIcon = appInfo.getString("appicon");
            long lanviTecId = app.getLong("crosspromoappid");
            list.add(new ZennonixAppInfo(packageName, name, description, appIcon, lanviTecId));
        }
    }

    // Rethrows a checked exception without wrapping it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased, so the original exception is thrown as it is; the
        // RuntimeException return type only lets callers write throw rethrow(e).
        throw (T) thrown;
    }
}
