/*
 * Describes one bottom tab and creates its fragment lazily. A Builder collects the context,
 * fragment class, arguments and selection flag, and build copies them into the tab. getFragment
 * then instantiates the class on first use and caches the result, so BottomTabPagerAdapter gets
 * the same fragment for a position each time.
 */
package cn.dranorex.ldhealth.pager.tab;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

/**
 * 底部TAB数据
 */
public class BottomTab {

    private int icon;//图标
    private String text;//文字
    private Fragment fragment;
    private Context context;
    private Class<? extends Fragment> fragmentClass;
    private Bundle arguments;
    private int customLayoutId;//自定义布局ID
    private boolean selected = false;

    /**
     * The constructor is package-private, so tabs are made through Builder.build. icon, text and
     * customLayoutId take the builder's values, which default to 0, an empty string and 0.
     */
    BottomTab(Builder builder) {
        this.icon = builder.icon;
        this.text = builder.text;
        this.customLayoutId = builder.customLayoutId;
        this.selected = builder.selected;
        this.context = builder.context;
        this.fragmentClass = builder.fragmentClass;
        this.arguments = builder.arguments;
    }

    public Fragment getFragment() {
        // Caches the first successful instance, so repeated calls return the same fragment. If
        // fragmentClass is null or instantiation throws, fragment stays null and the next call
        // tries again.
        if (fragment == null) {
            try {
                if (fragmentClass != null) {
                    // Fragment.instantiate creates the fragment by reflection through its public
                    // no-argument constructor and attaches the given arguments.
                    fragment = Fragment.instantiate(context, fragmentClass.getName(), arguments);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return fragment;
    }

    public boolean isSelected() {
        return selected;
    }

    @Override
    public String toString() {
        return "BottomTab{" +
                "icon=" + icon +
                ", text='" + text + '\'' +
                ", fragmentClass=" + fragmentClass +
                ", fragment=" + fragment +
                ", customLayoutId=" + customLayoutId +
                ", selected=" + selected +
                '}';
    }

    public static final class Builder {

        private Context context;
        private Class<? extends Fragment> fragmentClass;
        private Bundle arguments;
        private int icon = 0;
        private String text = "";
        private int customLayoutId = 0;
        private boolean selected = false;

        public BottomTab build() {
            return new BottomTab(this);
        }

        public Builder setFragment(Context context, Class<? extends Fragment> fragmentClass) {
            // Passes a new empty Bundle so the fragment still receives a non-null arguments
            // object.
            return setFragmentWithArguments(context, fragmentClass, new Bundle());
        }

        public Builder setFragmentWithArguments(Context context, Class<? extends Fragment> fragmentClass, Bundle arguments) {
            this.context = context;
            this.fragmentClass = fragmentClass;
            this.arguments = arguments;
            return this;
        }

        public Builder setSelected(boolean selected) {
            this.selected = selected;
            return this;
        }
    }
}
