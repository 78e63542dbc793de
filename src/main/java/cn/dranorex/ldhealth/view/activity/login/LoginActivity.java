package cn.dranorex.ldhealth.view.activity.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.dranorex.ldhealth.bind.LoginViewModel;
import cn.dranorex.ldhealth.databinding.LoginBinding2;
import cn.dranorex.ldhealth.view.activity.MainActivity;
import cn.dranorex.ldhealth.view.activity.doctor.DoctorMainActivity;
import cn.nortevex.ldlogic.BusinessLogicLayer.User.LDDoctor;
import cn.nortevex.ldlogic.BusinessLogicLayer.User.LDUser;
import cn.nortevex.ldlogic.DataAccessLayer.Model.Device.LLModelDevice;
import cn.nortevex.ldlogic.DataAccessLayer.Model.User.LLModelUser;

import io.galvafen.library.viewmodel.ViewModelActivity;

/**
 * The launcher. Someone still logged in goes on at once, the way LoginViewModel sends them after
 * a login: a doctor to the doctor screen, a user with complete info to the main screen, any other
 * user to the profile steps.
 */
public class LoginActivity extends ViewModelActivity<LoginBinding2, LoginViewModel> {

    public static Intent newIntent(Context context) {
        return new Intent(context, LoginActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent next = null;
        if (LDDoctor.isDoctorApp(this)) {
            if (LDDoctor.isLogin(this)) {
                next = DoctorMainActivity.newIntent(this);
            }
        } else if (LDUser.sharedInstance().isLogin()) {
            LLModelUser user = LDUser.sharedInstance().curLoginUser();
            if (user.isInfoComplete) {
                next = MainActivity.getStartIntent(this, LLModelDevice.getDeviceDefault(this, user.userId) == null);
            } else {
                next = RegisterActivity.getStartIntent(this);
            }
        }
        if (next != null) {
            startActivity(next);
            finish();
        }
    }

    @Override
    public LoginViewModel createViewModel() {
        return new LoginViewModel();
    }

    @Override
    public void onViewAttached(LoginViewModel viewModel) {

    }
}
