/*
 * Maps each of four binding layouts to its binding class, in both directions the lookup needs.
 * getLayoutId turns a root view's layout tag into a layout id. getDataBinder turns that id into
 * the matching PlainViewDataBinding subclass, built over the root view. Unknown ids give null and
 * unknown tags give 0, so any other layout gets no binding here.
 */
package androidx.databinding;

import android.view.View;

import com.android.featurekt.databinding.PopBottomMenuBinding;
import com.brinorel.baselib.databinding.ActivityScanBinding;
import com.brinorel.baselib.databinding.LoadingPopBinding;
import com.brinorel.robotmobile.R;
import com.brinorel.robotmobile.databinding.ActivitySplashBinding;

/**
 * The mapper that DataBindingUtil looks up, as the Android Gradle plugin would generate it: the
 * binding of each binding layout, found by layout id or by the root view's layout tag.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        if (layoutId == R.layout.activity_splash) return new ActivitySplashBinding(view);
        if (layoutId == R.layout.activity_scan) return new ActivityScanBinding(view);
        if (layoutId == R.layout.loading_pop) return new LoadingPopBinding(view);
        if (layoutId == R.layout.pop_bottom_menu) return new PopBottomMenuBinding(view);
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // Only a single root is supported. Any other number of views returns null, and one view
        // goes through the single-view overload.
        return views.length == 1 ? getDataBinder(component, views[0], layoutId) : null;
    }

    @Override
    public int getLayoutId(String tag) {
        // Each tag is the layout name with a _0 suffix. Any other tag maps to 0, meaning no known
        // layout.
        switch (tag) {
            case "layout/activity_splash_0": return R.layout.activity_splash;
            case "layout/activity_scan_0": return R.layout.activity_scan;
            case "layout/loading_pop_0": return R.layout.loading_pop;
            case "layout/pop_bottom_menu_0": return R.layout.pop_bottom_menu;
            default: return 0;
        }
    }

    @Override
    public String convertBrIdToString(int id) {
        // Id 0 is the "_all" id. No binding here declares variables, so no other id has a name.
        return id == 0 ? "_all" : null;
    }
}
