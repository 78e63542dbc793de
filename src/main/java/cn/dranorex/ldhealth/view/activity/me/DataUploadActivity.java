/*
 * Hosts the data-upload list screen, pairing a ListBinding layout with a new DataUploadViewModel;
 * onCreate and onViewAttached add nothing beyond the base class.
 */
package cn.dranorex.ldhealth.view.activity.me;

import android.os.Bundle;

import cn.dranorex.ldhealth.databinding.ListBinding;
import cn.dranorex.ldhealth.viewmodel.me.DataUploadViewModel;

import io.galvafen.library.viewmodel.ViewModelActivity;

public class DataUploadActivity extends ViewModelActivity<ListBinding, DataUploadViewModel> {

    @Override
    public DataUploadViewModel createViewModel() {
        return new DataUploadViewModel();
    }

    @Override
    public void onViewAttached(DataUploadViewModel viewModel) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
