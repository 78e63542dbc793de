/*
 * Supplies BasePFAdapter with three fixed pages: a placeholder fragment, then the ECG detail and
 * summary fragments. initTitle adds nothing, so no page titles come from here.
 */
package cn.dranorex.ldhealth.pager;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import cn.dranorex.ldhealth.ui.fragment.ecg.DetailFragment;
import cn.dranorex.ldhealth.ui.fragment.ecg.PlaceholderFragment;
import cn.dranorex.ldhealth.ui.fragment.ecg.SummaryFragment;

import io.galvafen.library.ui.adapter.BasePFAdapter;

import java.util.List;

public class HomePagerAdapter extends BasePFAdapter {
    public HomePagerAdapter(Context context, FragmentManager fm) {
        super(context, fm);
    }

    @Override
    public void initFragment(List<Fragment> fragments) {
        // List order is page order, so position 0 is the placeholder and position 2 is the
        // summary.
        fragments.add(PlaceholderFragment.newInstance());
        fragments.add(DetailFragment.newInstance());
        fragments.add(SummaryFragment.newInstance());
    }

    @Override
    public void initTitle(List<String> titles) {
    }
}
