/*
 * Turns a layout resource id and the tag on that layout's root view into the matching binding
 * object, and answers the reverse lookups the data binding library asks for. getDataBinder maps
 * the resource id through INTERNAL_LAYOUT_ID_LOOKUP to a local constant from 1 to 13. It then
 * requires the view's tag to equal that layout's "layout/<name>_0" string before it builds the
 * binding. getLayoutId goes from such a tag string back to the resource id through
 * InnerLayoutIdLookup, and convertBrIdToString turns a BR id into its name through InnerBrLookup.
 * Adding a layout needs an entry in both layout tables and a case in the switch.
 */
package com.zoho.workerlyagent;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.zoho.workerlyagent.databinding.FragmentLandingBindingImpl;
import com.zoho.workerlyagent.databinding.FragmentSettingBindingImpl;
import com.zoho.workerlyagent.databinding.FragmentTempListBindingImpl;
import com.zoho.workerlyagent.databinding.FragmentWhosWorkingBindingImpl;
import com.zoho.workerlyagent.databinding.MainActivityBindingImpl;
import com.zoho.workerlyagent.databinding.TempListItemBindingImpl;
import com.zoho.workerlyagent.databinding.WhoIsWorkingItemBindingImpl;
import com.zoho.workerlyagent.databinding.MainFragmentBindingImpl;
import com.zoho.workerlyagent.databinding.FragmentWebSignInBindingImpl;
import com.zoho.workerlyagent.databinding.FragmentWebViewBindingImpl;
import com.zoho.workerlyagent.databinding.FragmentTotalBindingImpl;
import com.zoho.workerlyagent.databinding.FragmentSettingsBindingImpl;
import com.zoho.workerlyagent.databinding.CheckOutDialogBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local ids start at 1 because SparseIntArray.get returns 0 for a key it lacks, so 0 in
   * getDataBinder means the layout is not registered here.
   */
  private static final int LAYOUT_FRAGMENTLANDING = 1;

  private static final int LAYOUT_FRAGMENTSETTING = 2;

  private static final int LAYOUT_FRAGMENTTEMPLIST = 3;

  private static final int LAYOUT_FRAGMENTWHOSWORKING = 4;

  private static final int LAYOUT_MAINACTIVITY = 5;

  private static final int LAYOUT_TEMPLISTITEM = 6;

  private static final int LAYOUT_WHOISWORKINGITEM = 7;

  private static final int LAYOUT_MAINFRAGMENT = 8;

  private static final int LAYOUT_FRAGMENTWEBSIGNIN = 9;

  private static final int LAYOUT_FRAGMENTWEBVIEW = 10;

  private static final int LAYOUT_FRAGMENTTOTAL = 11;

  private static final int LAYOUT_FRAGMENTSETTINGS = 12;

  private static final int LAYOUT_CHECKOUTDIALOG = 13;

  /**
   * Maps a resource layout id to the small local constant used by the switch; capacity 13 matches
   * the thirteen registered layouts.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(13);

  static {
    // Each put ties one resource id to one local constant; a layout left out here makes
    // getDataBinder return null for it even if the switch has a case.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_landing, LAYOUT_FRAGMENTLANDING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_setting, LAYOUT_FRAGMENTSETTING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_temp_list, LAYOUT_FRAGMENTTEMPLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_whos_working, LAYOUT_FRAGMENTWHOSWORKING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.main_activity, LAYOUT_MAINACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.temp_list_item, LAYOUT_TEMPLISTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.who_is_working_item, LAYOUT_WHOISWORKINGITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.main_fragment, LAYOUT_MAINFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_web_sign_in, LAYOUT_FRAGMENTWEBSIGNIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_web_view, LAYOUT_FRAGMENTWEBVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_total, LAYOUT_FRAGMENTTOTAL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_settings, LAYOUT_FRAGMENTSETTINGS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.check_out_dialog, LAYOUT_CHECKOUTDIALOG);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The list is sized for the single dependency added below.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    // The androidx base-adapters mapper is returned as this mapper's only dependency.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Returns the registered name, for example 1 gives "tempListData"; ids other than 0, 1 and 2
   * give null, since SparseArray.get returns null for a missing key.
   */
  public String convertBrIdToString(int localId) {
    String localizedName = InnerBrLookup.sKeys.get(localId);
    return localizedName;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view,
      int layoutId) {
    // For example, R.layout.fragment_total gives 11 and selects the fragment_total case, while an
    // unregistered id gives 0 and falls through to return null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // A registered layout whose root view has no tag throws here instead of returning null, so a
      // caller cannot treat it as an unknown layout.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Every constant from 1 to 13 has a case, so a registered layout either returns a binding or
      // throws; none of them reaches the final return.
      switch(localizedLayoutId) {
        case  LAYOUT_FRAGMENTLANDING: {
          // The tag must equal this exact string; a tag that is not a String never matches equals
          // and ends in the exception below, with the received tag in its message.
          if ("layout/fragment_landing_0".equals(tag)) {
            return new FragmentLandingBindingImpl(bindingComponent, view);
          }
          // Thrown when the layout is known but its root view carries a different tag, which keeps
          // a view from being bound with the wrong binding class.
          throw new IllegalArgumentException("The tag for fragment_landing is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSETTING: {
          if ("layout/fragment_setting_0".equals(tag)) {
            return new FragmentSettingBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_setting is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTTEMPLIST: {
          if ("layout/fragment_temp_list_0".equals(tag)) {
            return new FragmentTempListBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_temp_list is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTWHOSWORKING: {
          if ("layout/fragment_whos_working_0".equals(tag)) {
            return new FragmentWhosWorkingBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_whos_working is invalid. Received: " + tag);
        }
        case  LAYOUT_MAINACTIVITY: {
          if ("layout/main_activity_0".equals(tag)) {
            return new MainActivityBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for main_activity is invalid. Received: " + tag);
        }
        case  LAYOUT_TEMPLISTITEM: {
          if ("layout/temp_list_item_0".equals(tag)) {
            return new TempListItemBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for temp_list_item is invalid. Received: " + tag);
        }
        case  LAYOUT_WHOISWORKINGITEM: {
          if ("layout/who_is_working_item_0".equals(tag)) {
            return new WhoIsWorkingItemBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for who_is_working_item is invalid. Received: " + tag);
        }
        case  LAYOUT_MAINFRAGMENT: {
          if ("layout/main_fragment_0".equals(tag)) {
            return new MainFragmentBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for main_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTWEBSIGNIN: {
          if ("layout/fragment_web_sign_in_0".equals(tag)) {
            return new FragmentWebSignInBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_web_sign_in is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTWEBVIEW: {
          if ("layout/fragment_web_view_0".equals(tag)) {
            return new FragmentWebViewBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_web_view is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTTOTAL: {
          if ("layout/fragment_total_0".equals(tag)) {
            return new FragmentTotalBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_total is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSETTINGS: {
          if ("layout/fragment_settings_0".equals(tag)) {
            return new FragmentSettingsBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_settings is invalid. Received: " + tag);
        }
        case  LAYOUT_CHECKOUTDIALOG: {
          if ("layout/check_out_dialog_0".equals(tag)) {
            return new CheckOutDialogBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for check_out_dialog is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when the resource id is not in INTERNAL_LAYOUT_ID_LOOKUP.
    return null;
  }

  /**
   * Reverse of the tag check in getDataBinder: "layout/main_fragment_0" gives
   * R.layout.main_fragment. A null tag or an unknown tag gives 0.
   */
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // The null check comes before unboxing, so a missing key yields 0 instead of a
    // NullPointerException.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Multi-view form: a null or empty array returns null at once. For a registered layout only the
   * first view's tag is checked, and a null tag throws. Every other path returns null without
   * building a binding.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views,
      int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only views[0] is inspected; the tags of the remaining views are not read.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  /**
   * Name table behind convertBrIdToString; its keys 0 to 2 must stay in step with the constants in
   * BR, or names are reported under the wrong id.
   */
  public static class InnerBrLookup {
    /**
     * Sized for the three BR ids.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(3);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "tempListData");
      sKeys.put(2, "whosworkingdata");
    }

    /**
     * Private constructor: the class only holds the static table.
     */
    private InnerBrLookup() {}
  }

  /**
   * Tag-to-resource table behind getLayoutId; its keys must be spelled exactly like the tag
   * strings the switch in getDataBinder compares against.
   */
  public static class InnerLayoutIdLookup {
    /**
     * Thirteen entries, one for each layout in INTERNAL_LAYOUT_ID_LOOKUP.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(13);

    static {
      sKeys.put("layout/fragment_landing_0", com.zoho.workerlyagent.R.layout.fragment_landing);
      sKeys.put("layout/fragment_setting_0", com.zoho.workerlyagent.R.layout.fragment_setting);
      sKeys.put("layout/fragment_temp_list_0", com.zoho.workerlyagent.R.layout.fragment_temp_list);
      sKeys.put("layout/fragment_whos_working_0", com.zoho.workerlyagent.R.layout.fragment_whos_working);
      sKeys.put("layout/main_activity_0", com.zoho.workerlyagent.R.layout.main_activity);
      sKeys.put("layout/temp_list_item_0", com.zoho.workerlyagent.R.layout.temp_list_item);
      sKeys.put("layout/who_is_working_item_0", com.zoho.workerlyagent.R.layout.who_is_working_item);
      sKeys.put("layout/main_fragment_0", com.zoho.workerlyagent.R.layout.main_fragment);
      sKeys.put("layout/fragment_web_sign_in_0", com.zoho.workerlyagent.R.layout.fragment_web_sign_in);
      sKeys.put("layout/fragment_web_view_0", com.zoho.workerlyagent.R.layout.fragment_web_view);
      sKeys.put("layout/fragment_total_0", com.zoho.workerlyagent.R.layout.fragment_total);
      sKeys.put("layout/fragment_settings_0", com.zoho.workerlyagent.R.layout.fragment_settings);
      sKeys.put("layout/check_out_dialog_0", com.zoho.workerlyagent.R.layout.check_out_dialog);
    }

    /**
     * Private constructor: the class only holds the static table.
     */
    private InnerLayoutIdLookup() {}
  }
}
