/*
 * A horizontally scrolling tab bar bound to a ViewPager. setViewPager clears the TabStrip and
 * moves a single PageChangeRelay from any previous pager to the new one. It then builds one tab
 * per adapter page, from views given to setCustomViews, an inflated layout, or a default TextView.
 * The relay feeds scroll progress to the strip's indicator, keeps the current tab in view and
 * updates selected states, then forwards each callback to the listener from
 * setOnPageChangeListener. A tab click sets the pager's current item and reports the index to the
 * TabSelectedListener. Custom views, even distribution and text colors are read while tabs are
 * built, so they must be set before setViewPager.
 */
package com.galvafen.tab;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources.Theme;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

//滑动tab
public class SlidingTabLayout extends HorizontalScrollView implements View.OnClickListener {

    /**
     * 指示器颜色
     */
    public interface IndicatorColorizer {
        /**
         * @param position 选项卡位置
         * @return 指定选项卡指示器的颜色
         */
        int getIndicatorColor(int position);
    }

    /**
     * Called only from tab clicks, after the pager's item has been set; swipes between pages do
     * not reach it.
     */
    public interface TabSelectedListener {
        void onTabSelected(int position);
    }

    public TabSelectedListener getTabSelectedListener() {
        return mTabSelectedListener;
    }

    private TabSelectedListener mTabSelectedListener;

    public TabStrip getTabStrip() {
        return mTabStrip;
    }

    private final TabStrip mTabStrip;//最内层标签

    private ViewPager mViewPager;
    /**
     * A single relay instance for the view's lifetime, so it can be removed from the old pager
     * when setViewPager is called again.
     */
    private final PageChangeRelay mPageChangeRelay = new PageChangeRelay();
    private ViewPager.OnPageChangeListener mViewPagerPageChangeListener;//标签页面变化监听
    private ColorStateList mTabTextColors;//标签文本颜色
    private float mIndicatorWidth;//标签指示器宽和高
    private float mIndicatorHeight;
    private int mSelectedIndicatorColor = 0xFFB6C1;//标签指示器颜色
    /**
     * Set only when a color attribute was read; otherwise the constructor passes no color to the
     * strip.
     */
    private boolean mHasIndicatorColorAttr = false;
    private boolean mSelectedIndicatorVisible = true;
    private int mTabViewLayoutId;
    private int mTabViewTextId;
    private boolean mDistributeEvenly;
    private boolean mHasCustomViews = false;
    private List<View> mTabViews = new ArrayList<>();
    private SparseArray<String> mContentDescriptions = new SparseArray<>();
    /**
     * Pixels kept to the left of the target tab when scrolling, 24 dp: at density 2 this is 48 px.
     */
    private int mScrollOffset;//滚动像素

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(context, attrs, defStyle);//"mIndicatorWidth,mIndicatorHeight,mSelectedIndicatorVisible,mSelectedIndicatorColor"
        setHorizontalScrollBarEnabled(false);//不显示水平滚动条
        setFillViewport(true);//若子布局比父布局小，可以使得填充整个空间
        mScrollOffset = (int) (24 * getResources().getDisplayMetrics().density);
        mTabStrip = new TabStrip(context, mIndicatorWidth, mIndicatorHeight);
        mTabStrip.setSelectedIndicatorVisible(mSelectedIndicatorVisible);
        if (mHasIndicatorColorAttr) {
            mTabStrip.setSelectedIndicatorColors(mSelectedIndicatorColor);
        }
        addView(mTabStrip, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    /**
     * 当ViewPager的页面切换时候 得到回调再去分发事件的回调
     */
    private class PageChangeRelay implements ViewPager.OnPageChangeListener {

        /**
         * Holds the last state from onPageScrollStateChanged; onPageSelected uses it to tell a
         * direct jump from a drag or settle.
         */
        private int lastScrollState;

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            int tabStripChildCount = mTabStrip.getChildCount();
            // Positions with no matching tab, such as during an empty or rebuilding strip, are
            // ignored.
            if ((tabStripChildCount == 0) || (position < 0) || (position >= tabStripChildCount)) {
                return;
            }
            mTabStrip.onViewPagerPageChanged(position, positionOffset);
            View selectedTitle = mTabStrip.getChildAt(position);
            // Scrolls in proportion to the swipe: 0.5 of the way across a 200 px tab adds 100 px.
            int extraOffset = (selectedTitle != null) ? (int) (positionOffset * selectedTitle.getWidth()) : 0;
            scrollToTab(position, extraOffset);
            if (mViewPagerPageChangeListener != null) {
                mViewPagerPageChangeListener.onPageScrolled(position, positionOffset,
                        positionOffsetPixels);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            lastScrollState = state;
            if (mViewPagerPageChangeListener != null) {
                mViewPagerPageChangeListener.onPageScrollStateChanged(state);
            }
        }

        @Override
        public void onPageSelected(int position) {
            // Only when the pager is idle does this set the indicator and scroll position
            // directly; during a drag or settle, onPageScrolled is already moving them.
            if (lastScrollState == ViewPager.SCROLL_STATE_IDLE) {
                mTabStrip.onViewPagerPageChanged(position, 0f);
                scrollToTab(position, 0);
            }
            // Selected state is updated in every scroll state.
            selectTab(position);
            if (mViewPagerPageChangeListener != null) {
                mViewPagerPageChangeListener.onPageSelected(position);
            }
        }
    }

    //读取配置属性
    private void readAttributes(Context context, AttributeSet attrs, int defStyle) {
        Theme theme = context.getTheme();
        TypedArray typedArray = theme.obtainStyledAttributes(
                attrs, R.styleable.SlidingTabLayout, defStyle, 0);
        int indexCount = typedArray.getIndexCount();
        for (int i = 0; i < indexCount; i++) {
            int index = typedArray.getIndex(i);
            // Any styleable attribute other than width, height and visibility falls into the last
            // branch and is read as the indicator color, which also flags that a color was given.
            // Width and height stay 0 when absent.
            if (index == R.styleable.SlidingTabLayout_indicatorWidth) {
                mIndicatorWidth = typedArray.getDimensionPixelSize(index, -1);
            } else if (index == R.styleable.SlidingTabLayout_indicatorHeight) {
                mIndicatorHeight = typedArray.getDimensionPixelSize(index, -1);
            } else if (index == R.styleable.SlidingTabLayout_selectedIndicatorVisible) {
                mSelectedIndicatorVisible = typedArray.getBoolean(index, true);
            } else {
                mSelectedIndicatorColor = typedArray.getColor(index, Color.BLUE);
                mHasIndicatorColorAttr = true;
            }
        }
        typedArray.recycle();
    }

    /**
     * Create a default view to be used for tabs. This is called if no tab layout is set.
     */
    protected TextView createDefaultTabView(Context context) {
        TextView textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        textView.setTypeface(Typeface.DEFAULT_BOLD);
        textView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT));

        // Text colors apply only if setTextSelectColor was called before the tabs were built.
        if (mTabTextColors != null) {
            textView.setTextColor(mTabTextColors);
        }

        // Padding of 16 dp on every side; at density 2 this is 32 px.
        final int padding = (int) (16 * getResources().getDisplayMetrics().density);
        textView.setPadding(padding, padding, padding, padding);
        return textView;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Once attached, scrolls so the pager's current tab is in view, with no extra offset.
        if (mViewPager != null) {
            scrollToTab(mViewPager.getCurrentItem(), 0);
        }
    }

    private View createTabView(CharSequence text, int position) {
        View tabView;
        TextView textView;
        // With a layout id, the text view is looked up by mTabViewTextId. If it is not found, the
        // title is not set and the tab shows the layout as inflated.
        if (mTabViewLayoutId != 0) {
            tabView = LayoutInflater.from(getContext()).inflate(mTabViewLayoutId, mTabStrip, false);
            textView = (TextView) tabView.findViewById(mTabViewTextId);
        } else {
            textView = createDefaultTabView(getContext());
            tabView = textView;
        }
        if (textView != null) {
            // Set the text
            textView.setText(text);
        }
        // A content description is applied only when one is stored for this position.
        String desc = mContentDescriptions.get(position, null);
        if (desc != null) {
            tabView.setContentDescription(desc);
        }
        return tabView;
    }

    @Override
    public void onClick(View v) {
        // Matches the clicked view by identity against the strip's children. When the page
        // changes, setCurrentItem drives the relay's onPageSelected, which updates the selection.
        for (int i = 0; i < mTabStrip.getChildCount(); i++) {
            if (v == mTabStrip.getChildAt(i)) {
                mViewPager.setCurrentItem(i);
                if (mTabSelectedListener != null) {
                    mTabSelectedListener.onTabSelected(i);
                }
                return;
            }
        }
    }

    public void setCustomTabColorizer(IndicatorColorizer tabColorizer) {
        mTabStrip.setCustomTabColorizer(tabColorizer);
    }

    //允许自定义标签视图
    public void setCustomViews(List<View> customTabViews) {
        // Null or empty lists are ignored and keep any earlier custom views. The list must hold at
        // least as many views as the adapter has pages, since populateTabs reads mTabViews by page
        // index.
        if (customTabViews != null && customTabViews.size() > 0) {
            mTabViews.clear();
            mTabViews.addAll(customTabViews);
            mHasCustomViews = true;
        }
    }

    public void setDistributeEvenly(boolean distributeEvenly) {
        this.mDistributeEvenly = distributeEvenly;
    }

    //设置viewpager切换监听
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.mViewPagerPageChangeListener = listener;
    }

    /**
     * Takes a color resource id, not a color value; 0 is ignored.
     */
    public void setSelectedIndicatorColor(int color) {
        if (color != 0) {
            mSelectedIndicatorColor = getResources().getColor(color);
            mTabStrip.setSelectedIndicatorColors(mSelectedIndicatorColor);
        }
    }

    //设置指示灯的颜色
    public void setSelectedIndicatorColors(int... colors) {
        // Unlike setSelectedIndicatorColor, these are color values passed straight to the strip.
        mTabStrip.setSelectedIndicatorColors(colors);
    }

    //选定的指标的可见性
    public void setSelectedIndicatorVisible(boolean visible) {
        mSelectedIndicatorVisible = visible;
        mTabStrip.setSelectedIndicatorVisible(visible);
    }

    /**
     * Takes a dimension resource id; 0 is ignored.
     */
    public void setSelectedIndicatorWidth(int res) {
        if (res != 0) {
            mIndicatorWidth = getResources().getDimension(res);
            mTabStrip.setSelectedIndicatoWidth(mIndicatorWidth);
        }
    }

    public void setSelectedIndicatorheight(int res) {
        if (res != 0) {
            mIndicatorHeight = getResources().getDimension(res);
            mTabStrip.setSelectedIndicatorheight(mIndicatorHeight);
        }
    }

    public void setTabSelectedListener(TabSelectedListener listener) {
        this.mTabSelectedListener = listener;
    }

    public void setTextSelectColor(ColorStateList colors) {
        mTabTextColors = colors;
    }

    public void setViewPager(ViewPager viewPager) {
        // Old tabs are removed first so each page maps to one child. The relay is unregistered
        // from the previous pager so that only one pager drives it.
        mTabStrip.removeAllViews();
        if (mViewPager != null) {
            mViewPager.removeOnPageChangeListener(mPageChangeRelay);
        }
        this.mViewPager = viewPager;
        if (viewPager != null) {
            viewPager.addOnPageChangeListener(mPageChangeRelay);
            // populateTabs reads the pager's adapter, so an adapter must be set before this call.
            populateTabs();
        }
    }

    //指标可见性
    public void setVisibleSelectedIndicator(boolean visible) {
        // Changes only the strip; mSelectedIndicatorVisible keeps its value.
        mTabStrip.setSelectedIndicatorVisible(visible);
    }

    private void selectTab(int index) {
        // 改变选定状态的各选项卡任何内部子视图
        for (int i = 0; i < mTabStrip.getChildCount(); i++) {
            View tabView = mTabStrip.getChildAt(i);
            setTabSelected(tabView, index == i);
        }
    }

    private void populateTabs() {
        final PagerAdapter adapter = mViewPager.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // In custom mode, a supplied view is used by index; otherwise a tab is built from the
            // adapter's page title.
            addTabView(mHasCustomViews ? mTabViews.get(i) : createTabView(adapter.getPageTitle(i), i),
                    i, this);
        }
    }

    //移动指定的选项卡坐标点
    private void scrollToTab(int index, int offset) {
        final int tabStripChildCount = mTabStrip.getChildCount();
        if (tabStripChildCount == 0 || index < 0 || index >= tabStripChildCount) {
            return;
        }
        View selectedChild = mTabStrip.getChildAt(index);
        if (selectedChild != null) {
            int targetScrollX = selectedChild.getLeft() + offset;
            // The margin is skipped only for the first tab with no offset, so that case scrolls to
            // the tab's left edge. Other cases leave mScrollOffset of space before the target: a
            // tab at left 300 px with a 48 px offset scrolls to 252.
            if (index > 0 || offset > 0) {
                targetScrollX -= mScrollOffset;
            }
            scrollTo(targetScrollX, 0);//画布滚到指定的X坐标
        }
    }

    private void addTabView(View tabView, int position, OnClickListener listener) {
        // Even distribution gives each tab width 0 and weight 1, so the strip splits its width
        // equally. The cast requires any existing params to be LinearLayout.LayoutParams.
        if (mDistributeEvenly) {
            //平均分配宽度 宽度占比1
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) tabView.getLayoutParams();
            if (lp == null) {
                lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                tabView.setLayoutParams(lp);
            }
            lp.width = 0;
            lp.weight = 1;
        }
        tabView.setOnClickListener(listener);
        // Generated views are recorded in mTabViews; in custom mode, the views are already there.
        if (!mHasCustomViews) {
            mTabViews.add(tabView);
        }
        mTabStrip.addView(tabView);
        // The tab for the pager's current page is marked selected as it is added.
        if (position == mViewPager.getCurrentItem()) {
            tabView.setSelected(true);
        }
    }

    //设置选项卡及其子视图的选中状态
    private void setTabSelected(View tabView, boolean selected) {
        // Selected state goes to the tab and to its direct children, so selectors on inner views
        // follow the tab.
        tabView.setSelected(selected);
        if (tabView instanceof ViewGroup) {//在当前View(tab)中传递选择的状态
            final ViewGroup vGroup = (ViewGroup) tabView;
            for (int i = 0; i < vGroup.getChildCount(); i++) {
                View vChild = vGroup.getChildAt(i);
                vChild.setSelected(selected);
            }
        }
    }
}
