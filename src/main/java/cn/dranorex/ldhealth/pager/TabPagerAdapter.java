/*
 * Gives BasePFAdapter three pages in a fixed order: an option fragment from settings, then the ECG
 * detail and summary fragments. Titles are left empty.
 */
package cn.dranorex.ldhealth.pager;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import cn.dranorex.ldhealth.ui.fragment.ecg.DetailFragment;
import cn.dranorex.ldhealth.ui.fragment.ecg.SummaryFragment;
import cn.dranorex.ldhealth.ui.fragment.settings.OptionFragment;

import io.galvafen.library.ui.adapter.BasePFAdapter;

import java.util.List;

public class TabPagerAdapter extends BasePFAdapter {
    public TabPagerAdapter(Context context, FragmentManager fm) {
        super(context, fm);
    }

    @Override
    public void initFragment(List<Fragment> fragments) {
        // Positions follow insertion order, and each entry gets a fresh instance from newInstance
        // whenever initFragment runs.
        fragments.add(OptionFragment.newInstance());
        fragments.add(DetailFragment.newInstance());
        fragments.add(SummaryFragment.newInstance());
    }

    @Override
    public void initTitle(List<String> titles) {
    }
}
