/*
 * Hosts a permission screen whose content depends on an integer permission type. start writes the
 * type into the intent, and createViewModel reads it back into SelfStartPermissionViewModel.
 */
package cn.dranorex.ldhealth.view.activity.me;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.dranorex.ldhealth.databinding.SelfStartPermissionBinding;
import cn.dranorex.ldhealth.viewmodel.me.SelfStartPermissionViewModel;

import io.galvafen.library.viewmodel.ViewModelActivity;

public class SelfStartPermissionActivity extends ViewModelActivity<SelfStartPermissionBinding, SelfStartPermissionViewModel> {
    @Override
    public SelfStartPermissionViewModel createViewModel() {
        // A launch that does not go through start yields type 0 from the default.
        return new SelfStartPermissionViewModel(getIntent().getIntExtra("permissionType",0));
    }

    @Override
    public void onViewAttached(SelfStartPermissionViewModel viewModel) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Any integer is stored as given; this class checks no range.
     */
    public static void start(Context context, int permissionType) {
        Intent intent = new Intent(context, SelfStartPermissionActivity.class);
        intent.putExtra("permissionType", permissionType);
        context.startActivity(intent);
    }
}
