/*
 * Hosts the help list, pairing RecyclerBaseBinding2 with a HelpViewModel that takes no arguments;
 * the onCreate override only calls the base class.
 */
package cn.dranorex.ldhealth.view.activity.me;

import android.os.Bundle;

import cn.dranorex.ldhealth.databinding.RecyclerBaseBinding2;
import cn.dranorex.ldhealth.viewmodel.me.HelpViewModel;

import io.galvafen.library.viewmodel.ViewModelActivity;

public class HelpActivity extends ViewModelActivity<RecyclerBaseBinding2, HelpViewModel> {

    @Override
    public HelpViewModel createViewModel() {
        // Nothing is read from the intent here.
        return new HelpViewModel();
    }

    @Override
    public void onViewAttached(HelpViewModel viewModel) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
