/*
 * Shows one urgent alert message with a map view, built either from a full
 * LLModelUrgentMessageFriend or from only an alert message id. The static starters each write one
 * of the two extras, and createViewModel prefers the object over the id. The view model is kept in
 * a field for two reasons. onCreate and onSaveInstanceState use it to forward those lifecycle
 * calls to the binding's mapView, and a granted dial permission uses it to trigger callUser.
 */
package cn.dranorex.ldhealth.view.activity.me;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.Toast;

import cn.nortevex.ldlogic.DataAccessLayer.Model.Data.LLModelUrgentMessageFriend;
import cn.dranorex.ldhealth.databinding.BaseHeartRateDetailBinding;
import cn.dranorex.ldhealth.viewmodel.me.UrgentMessageDetailViewModel;

import io.galvafen.library.viewmodel.ViewModelActivity;
import io.galvafen.library.viewmodel.view.FragmentActivityInterface;

public class DetailUrgentMessageActivity extends ViewModelActivity<BaseHeartRateDetailBinding, UrgentMessageDetailViewModel> {
    private UrgentMessageDetailViewModel viewModel;

    @Override
    public UrgentMessageDetailViewModel createViewModel() {
        // When the object extra is missing, the id constructor is used even if the id is also
        // null, so exactly one of the two constructors runs.
        String alertMsgId = getIntent().getStringExtra("alertMsgId");
        LLModelUrgentMessageFriend mMsgFriend = (LLModelUrgentMessageFriend) getIntent().getSerializableExtra("LLModelUrgentMessageFriend");
        if (mMsgFriend != null){
            viewModel = new UrgentMessageDetailViewModel(mMsgFriend);
            return viewModel;
        }  else {
            viewModel = new UrgentMessageDetailViewModel(alertMsgId);
            return viewModel;
        }
    }


    @Override
    public void onViewAttached(UrgentMessageDetailViewModel viewModel) {
    }

    public static void startWithFriend(Context context, LLModelUrgentMessageFriend alertmsg) {
        Intent intent = new Intent(context, DetailUrgentMessageActivity.class);
        intent.putExtra("LLModelUrgentMessageFriend", alertmsg);
        // NEW_TASK lets a non-activity context start the screen, and CLEAR_TOP closes any screens
        // above an existing instance in the task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    public static void startWithAlertMsgId(Context context, String alertMsgId) {
        Intent intent = new Intent(context, DetailUrgentMessageActivity.class);
        intent.putExtra("alertMsgId", alertMsgId);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Covers the case where no view model has been stored yet. Otherwise the map view gets its
        // own onCreate with the same saved state.
        if (viewModel != null) {
            FragmentActivityInterface fragmentActivityInterface = viewModel.getView();
            ((BaseHeartRateDetailBinding) fragmentActivityInterface.getBinding()).mapView.onCreate(savedInstanceState);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Forwards the saved state so the map view can restore itself when the activity is
        // recreated.
        if (viewModel != null) {
            FragmentActivityInterface fragmentActivityInterface = viewModel.getView();
            ((BaseHeartRateDetailBinding) fragmentActivityInterface.getBinding()).mapView.onSaveInstanceState(outState);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Request 110 is the dial permission. If it is granted, the view model places the call.
        // Otherwise a toast asks the user to allow dialing and try again.
        if (requestCode == 110) {
            // An empty result array, as when the request is interrupted, takes the toast branch.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                viewModel.callUser();
            } else {
                Toast.makeText(this, "请允许拨号权限后再试", Toast.LENGTH_SHORT).show();
            }

        }
    }
}
