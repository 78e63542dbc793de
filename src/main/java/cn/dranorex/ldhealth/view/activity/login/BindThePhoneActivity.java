/*
 * Hosts a BindPhoneViewModel on the form layout, seeded with an open id passed in the launch
 * intent.
 */
package cn.dranorex.ldhealth.view.activity.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.dranorex.ldhealth.bind.BindPhoneViewModel;
import cn.dranorex.ldhealth.databinding.FormEditBaseBinding;

import io.galvafen.library.viewmodel.ViewModelActivity;

public class BindThePhoneActivity extends ViewModelActivity<FormEditBaseBinding, BindPhoneViewModel> {


    /**
     * Starts the screen directly with the id under "openIdWX", the key that createViewModel reads;
     * if the screen is opened without start, the model gets null.
     */
    public static void start(Context context, String openId) {
        Intent intent = new Intent(context, BindThePhoneActivity.class);
        intent.putExtra("openIdWX", openId);
        context.startActivity(intent);
    }

    @Override
    public BindPhoneViewModel createViewModel() {
        return new BindPhoneViewModel(getIntent().getStringExtra("openIdWX"));
    }

    @Override
    public void onViewAttached(BindPhoneViewModel viewModel) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
