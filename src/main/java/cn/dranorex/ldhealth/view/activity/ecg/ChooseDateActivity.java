/*
 * Hosts a ChooseDateViewModel on the ChooseDateBinding layout and keeps a list of dates that other
 * code reaches through getDates.
 */
package cn.dranorex.ldhealth.view.activity.ecg;

import android.content.Context;
import android.content.Intent;

import cn.dranorex.ldhealth.databinding.ChooseDateBinding;
import cn.dranorex.ldhealth.ecg.analysis.ChooseDateViewModel;

import io.galvafen.library.viewmodel.ViewModelActivity;
import io.galvafen.utils.util.log.LoggerFactory;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ChooseDateActivity extends ViewModelActivity<ChooseDateBinding  , ChooseDateViewModel> {

    private List<Date> dates;

    public ChooseDateActivity() {
        LoggerFactory.getLogger(getClass().getSimpleName());
        // The list starts empty and this field is never reassigned, so any caller holding the list
        // sees later changes.
        dates = new ArrayList<>();
    }

    public static Intent newIntent(Context context){
        return new Intent(context, ChooseDateActivity.class);
    }

    @Override
    public ChooseDateViewModel createViewModel() {
        return new ChooseDateViewModel();
    }

    @Override
    public void onViewAttached(ChooseDateViewModel viewModel) {

    }

    /**
     * Returns the live list itself, not a copy, so items a caller adds show up here.
     */
    public List<Date> getDates() {
        return dates;
    }
}
