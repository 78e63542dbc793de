/*
 * Shows the message-type screen, told by the launcher whether urgent and apply messages are
 * present. start writes two boolean extras, and createViewModel passes them to
 * MessageTypeViewModel in the same order.
 */
package cn.dranorex.ldhealth.view.activity.me;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.dranorex.ldhealth.databinding.RecyclerPageBinding;
import cn.dranorex.ldhealth.viewmodel.me.MessageTypeViewModel;

import io.galvafen.library.viewmodel.ViewModelActivity;

public class MessageTypeActivity extends ViewModelActivity<RecyclerPageBinding, MessageTypeViewModel> {

    public static void start(Context context, boolean hasUrgentMsg, boolean hasApplyMsg) {
        Intent intent = new Intent(context, MessageTypeActivity.class);
        intent.putExtra("hasUrgentMsg", hasUrgentMsg);
        intent.putExtra("hasApplyMsg", hasApplyMsg);
        context.startActivity(intent);
    }

    @Override
    public MessageTypeViewModel createViewModel() {
        // A missing extra reads as false, so an intent not built by start passes false for both
        // flags.
        return new MessageTypeViewModel(getIntent().getBooleanExtra("hasUrgentMsg", false)
                , getIntent().getBooleanExtra("hasApplyMsg", false));
    }

    @Override
    public void onViewAttached(MessageTypeViewModel viewModel) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
