/*
 * Feeds BasePFAdapter four settings pages in order: about, settings, feedback and help. initTitle
 * is empty, so no titles are set here.
 */
package cn.dranorex.ldhealth.pager;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import cn.dranorex.ldhealth.ui.fragment.settings.AboutFragment;
import cn.dranorex.ldhealth.ui.fragment.settings.FeedbackFragment;
import cn.dranorex.ldhealth.ui.fragment.settings.HelpFragment;
import cn.dranorex.ldhealth.ui.fragment.settings.SettingsFragment;

import io.galvafen.library.ui.adapter.BasePFAdapter;

import java.util.List;

public class ReportPagerAdapter extends BasePFAdapter {
    public ReportPagerAdapter(Context context, FragmentManager fm) {
        super(context, fm);
    }

    @Override
    public void initFragment(List<Fragment> fragments) {
        // Insertion order fixes the page positions, so reordering these lines changes which
        // fragment each index shows.
        fragments.add(AboutFragment.newInstance());
        fragments.add(SettingsFragment.newInstance());
        fragments.add(FeedbackFragment.newInstance());
        fragments.add(HelpFragment.newInstance());
    }

    @Override
    public void initTitle(List<String> titles) {
    }
}
