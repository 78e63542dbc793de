/*
 * Hosts a ResetPasswordViewModel2 built from a phone number passed in the launch intent.
 */
package cn.dranorex.ldhealth.view.activity.login;

import android.content.Context;
import android.content.Intent;

import cn.dranorex.ldhealth.bind.ResetPasswordViewModel2;
import cn.dranorex.ldhealth.databinding.ButtonInputBinding;

import io.galvafen.library.viewmodel.ViewModelActivity;

public class PasswordSettingActivity extends ViewModelActivity<ButtonInputBinding, ResetPasswordViewModel2>{

    /**
     * Starts the screen directly with the phone under the generic key "data", which
     * createViewModel reads back; without that extra the model receives null.
     */
    public static void start(Context context, String phone) {
        Intent intent = new Intent(context, PasswordSettingActivity.class);
        intent.putExtra("data", phone);
        context.startActivity(intent);
    }

    @Override
    public ResetPasswordViewModel2 createViewModel() {
        return new ResetPasswordViewModel2(getIntent().getStringExtra("data"));
    }

    @Override
    public void onViewAttached(ResetPasswordViewModel2 viewModel) {

    }
}
