/*
 * Gathers the pages for a tab strip and its ViewPager. The builder inflates one data-bound view
 * per added child model, and the built model exposes those views, the pager and the styling
 * settings to a data-binding layout. The builder needs a Context up front to create its
 * LayoutInflater, and addModel inflates right away. getViewPager returns null unless setViewPager
 * was called. The model reads the builder it was given by reference, so models added after build()
 * also appear in getViews.
 */
package cn.dranorex.ldhealth.viewmodel;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.databinding.TabPagerBinding;

import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.ViewModelHelper;
import io.galvafen.library.viewmodel.view.ViewInterface;

import java.util.ArrayList;
import java.util.List;

public class TabLayoutViewModel extends BaseViewModel<ViewInterface<TabPagerBinding>> {

    private TabLayoutViewModelBuilder builder;

    public TabLayoutViewModel(TabLayoutViewModelBuilder builder) {
        this.builder = builder;
    }

    public List<View> getViews() {
        // Returns the builder's own list in addModel order; each entry is the root of the binding
        // for the model at the same index.
        return builder.views;
    }

    public ViewPager getViewPager() {
        return builder.viewPager;
    }

    public boolean isScrollable() {
        return builder.scrollable;
    }

    public int getTextColor() {
        // Styling getters return raw values: tab height, indicator height and the colors are
        // resource ids, not resolved pixels or colors.
        return builder.textColor;
    }

    public int getIndicatorColor() {
        return builder.indicatorColor;
    }

    public int getIndicatorHeight() {
        return builder.indicatorHeight;
    }

    public boolean isFillWidth() {
        return builder.fillWidth;
    }

    public int getTabHeight() {
        return builder.tabHeight;
    }

    @Override
    public void onViewAttached(View view) {

    }

    @Override
    public int getItemLayoutId() {
        return R.layout.include_tablayout_view_model;
    }

    /**
     * The type parameter bounds what addModel accepts, and every child supplies its layout through
     * getItemLayoutId.
     */
    public static class TabLayoutViewModelBuilder<V extends BaseViewModel> {

        private ViewPager viewPager;
        private List<View> views;
        /**
         * Kept in step with views: each addModel appends to both, so index i in one matches index
         * i in the other.
         */
        private List<V> models;

        private LayoutInflater inflater;

        private int tabHeight = R.dimen.dp_50;
        private int indicatorHeight = R.dimen.dp_1;
        private int indicatorColor = R.color.colorPrimary;
        private int textColor = R.color.white;
        private boolean fillWidth = true;
        private boolean scrollable = true;


        public TabLayoutViewModelBuilder(Context context) {
            views = new ArrayList<>();
            models = new ArrayList<>();
            inflater = LayoutInflater.from(context);
        }

        /**
         * Inflates the child's own layout with no parent and without attaching, so the caller
         * decides where the root goes. It then binds the child model to that layout through
         * ViewModelHelper.bind.
         */
        private View inflateView(V model) {
            ViewDataBinding binding = DataBindingUtil.inflate(getInflater(), model.getItemLayoutId(), null, false);
            ViewModelHelper.bind(binding, model);
            return binding.getRoot();
        }

        public TabLayoutViewModelBuilder<V> addModel(V v) {
            models.add(v);
            // Inflation and binding happen now, so the child view exists as soon as addModel
            // returns.
            views.add(inflateView(v));
            return this;
        }

        public TabLayoutViewModelBuilder<V> setViewPager(ViewPager viewPager) {
            this.viewPager = viewPager;
            return this;
        }

        /**
         * Passes this builder, not a copy.
         */
        public TabLayoutViewModel build() {
            return new TabLayoutViewModel(this);
        }

        public TabLayoutViewModelBuilder<V> setScrollable(boolean scrollable) {
            this.scrollable = scrollable;
            return this;
        }

        public LayoutInflater getInflater() {
            return inflater;
        }

        public TabLayoutViewModelBuilder<V> setFillWidth(boolean fillWidth) {
            this.fillWidth = fillWidth;
            return this;
        }

        public TabLayoutViewModelBuilder<V> setTabHeight(int tabHeight) {
            this.tabHeight = tabHeight;
            return this;
        }

        public TabLayoutViewModelBuilder<V> setTextColor(int textColor) {
            this.textColor = textColor;
            return this;
        }

        public TabLayoutViewModelBuilder<V> setIndicatorColor(int indicatorColor) {
            this.indicatorColor = indicatorColor;
            return this;
        }
    }
}
