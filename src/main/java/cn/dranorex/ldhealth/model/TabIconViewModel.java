/*
 * View model for one icon tab: it holds a tab type and title, uses the item_tab_icon layout, and
 * shows a badge for any tab type except −1.
 */
package cn.dranorex.ldhealth.model;

import android.view.View;

import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.databinding.IconTextBaseBinding;

import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.view.ViewInterface;

public class TabIconViewModel extends BaseViewModel<ViewInterface<IconTextBaseBinding>> {

    private int tabType;
    private String title;

    public TabIconViewModel(int tabType, String title) {
        this.tabType = tabType;
        this.title = title;
    }

    public int getTabType() {
        return tabType;
    }

    public int getBadgeVisibility() {
        // −1 hides the badge (GONE); any other value, such as 0, shows it.
        return tabType != -1 ? View.VISIBLE : View.GONE;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.item_tab_icon;
    }

    @Override
    public void onViewAttached(View view) {

    }
}
