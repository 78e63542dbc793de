/*
 * Shows one relative's details. newIntent stores a petName and an LLModelUser, and createViewModel
 * reads both back into FriendDetailViewModel.
 */
package cn.dranorex.ldhealth.view.activity.me;

import android.content.Context;
import android.content.Intent;

import cn.nortevex.ldlogic.DataAccessLayer.Model.User.LLModelUser;
import cn.dranorex.ldhealth.databinding.RecyclerPageBinding2;
import cn.dranorex.ldhealth.viewmodel.me.FriendDetailViewModel;

import io.galvafen.library.viewmodel.ViewModelActivity;

public class RelativeInfoActivity extends ViewModelActivity<RecyclerPageBinding2, FriendDetailViewModel> {


    public static Intent newIntent(Context context, String petName, LLModelUser modelUser) {
        Intent intent = new Intent(context, RelativeInfoActivity.class);
        intent.putExtra("relative_petname", petName);
        intent.putExtra("relative_info", modelUser);
        return intent;
    }

    @Override
    public FriendDetailViewModel createViewModel() {
        // The arguments go in the order name, then user. A missing name or user reaches the view
        // model as null.
        return new FriendDetailViewModel(getIntent().getStringExtra("relative_petname"),
                (LLModelUser) getIntent().getSerializableExtra("relative_info"));
    }

    @Override
    public void onViewAttached(FriendDetailViewModel viewModel) {

    }
}
