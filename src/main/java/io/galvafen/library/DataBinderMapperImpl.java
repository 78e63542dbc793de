/*
 * Maps layout resource ids and view tags to the generated binding classes of five layouts.
 * getDataBinder turns an R.layout id into a private code from 1 to 5, checks the root view's tag
 * and builds the matching binding. getLayoutId goes from a tag back to an R.layout id, and
 * convertBrIdToString reads a small table from id to name. Ids or tags not listed give null or 0,
 * and collectDependencies adds the base adapters mapper.
 */
package io.galvafen.library;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import io.galvafen.library.databinding.ActivityBottomTabBindingImpl;
import io.galvafen.library.databinding.ActivityDrawerBindingImpl;
import io.galvafen.library.databinding.FragmentListBindingImpl;
import io.galvafen.library.databinding.IncludeLoadingBindingImpl;
import io.galvafen.library.databinding.IncludeRecyclerBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Private codes start at 1 because SparseIntArray.get returns 0 for a missing key, so 0 can only
   * mean that the layout is not handled here.
   */
  private static final int LAYOUT_ACTIVITYBOTTOMTAB = 1;

  private static final int LAYOUT_ACTIVITYDRAWER = 2;

  private static final int LAYOUT_FRAGMENTLIST = 3;

  private static final int LAYOUT_INCLUDELOADING = 4;

  private static final int LAYOUT_INCLUDERECYCLER = 5;

  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(5);

  static {
    // Keys are R.layout resource ids, and values are the private codes the switch in getDataBinder
    // uses.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_bottom_tab, LAYOUT_ACTIVITYBOTTOMTAB);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_drawer, LAYOUT_ACTIVITYDRAWER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_list, LAYOUT_FRAGMENTLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.include_loading, LAYOUT_INCLUDELOADING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.include_recycler, LAYOUT_INCLUDERECYCLER);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The root view must carry a tag. A view without one throws here instead of falling back to
      // null.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYBOTTOMTAB: {
          // The tag must equal this exact string, with its _0 suffix, which InnerLayoutIdLookup
          // also uses. A view with a known layout id but a different tag throws
          // IllegalArgumentException.
          if("layout/activity_bottom_tab_0".equals(tag)) {
            return new ActivityBottomTabBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_bottom_tab is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYDRAWER: {
          if("layout/activity_drawer_0".equals(tag)) {
            return new ActivityDrawerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_drawer is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTLIST: {
          if("layout/fragment_list_0".equals(tag)) {
            return new FragmentListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_list is invalid. Received: " + tag);
        }
        case  LAYOUT_INCLUDELOADING: {
          if("layout/include_loading_0".equals(tag)) {
            return new IncludeLoadingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for include_loading is invalid. Received: " + tag);
        }
        case  LAYOUT_INCLUDERECYCLER: {
          if("layout/include_recycler_0".equals(tag)) {
            return new IncludeRecyclerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for include_recycler is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    // With several root views, only the first view's tag is checked. None of the five layouts has
    // a case here, so any non-empty call returns null after that check.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag gives 0, the same as an unknown tag such as "layout/other_0", which reaches 0
    // through the null check below.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get returns null for ids without an entry, so only 0 to 3 give a name here; for
    // example, 4 gives null.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Builds a new list and a new baseAdapters mapper on every call.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * The JVM initialises a nested holder class only on its first use, so each table is built on the
   * first convertBrIdToString or getLayoutId call, not when this class loads.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(4);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "adapter");
      sKeys.put(2, "data");
      sKeys.put(3, "vh");
    }
  }

  /**
   * Each tag here must stay identical to the string that getDataBinder compares for the same
   * layout.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(5);

    static {
      sKeys.put("layout/activity_bottom_tab_0", R.layout.activity_bottom_tab);
      sKeys.put("layout/activity_drawer_0", R.layout.activity_drawer);
      sKeys.put("layout/fragment_list_0", R.layout.fragment_list);
      sKeys.put("layout/include_loading_0", R.layout.include_loading);
      sKeys.put("layout/include_recycler_0", R.layout.include_recycler);
    }
  }
}
