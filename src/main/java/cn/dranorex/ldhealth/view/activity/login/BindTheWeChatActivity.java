/*
 * Hosts a BindWeChatViewModel built from two launch extras: an id string and a boolean flag, both
 * passed to the model.
 */
package cn.dranorex.ldhealth.view.activity.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.dranorex.ldhealth.bind.BindWeChatViewModel;
import cn.dranorex.ldhealth.databinding.BindTheWeChatBinding;

import io.galvafen.library.viewmodel.ViewModelActivity;

public class BindTheWeChatActivity extends ViewModelActivity<BindTheWeChatBinding, BindWeChatViewModel> {

    /**
     * The openId argument is stored under "accessToken" and the flag under "toDeviceConnect";
     * createViewModel reads the same keys and defaults the flag to false when the screen is
     * launched another way.
     */
    public static void start(Context context, String openId, boolean direct2DeviceConnActivity) {
        Intent intent = new Intent(context, BindTheWeChatActivity.class);
        intent.putExtra("toDeviceConnect", direct2DeviceConnActivity);
        intent.putExtra("accessToken", openId);
        context.startActivity(intent);
    }

    @Override
    public BindWeChatViewModel createViewModel() {
        return new BindWeChatViewModel(getIntent().getStringExtra("accessToken"), getIntent().getBooleanExtra("toDeviceConnect", false));
    }

    @Override
    public void onViewAttached(BindWeChatViewModel viewModel) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
