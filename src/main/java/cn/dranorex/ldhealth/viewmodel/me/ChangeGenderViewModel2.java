/*
 * Lets the logged-in user switch between male and female with two tick-marked options and saves
 * the choice through the shared user object. onViewAttached must run first: it reads the current
 * user and creates isMale, and the icon getters and click listeners all depend on it. A click on
 * the option that is not selected flips isMale, redraws the ticks and starts an update request. On
 * failure the old gender and tick are restored. On success the screen closes and an update signal
 * goes out on the bus.
 */
package cn.dranorex.ldhealth.viewmodel.me;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.databinding.ObservableBoolean;

import cn.nortevex.ldlogic.BusinessLogicLayer.User.LDUser;
import cn.nortevex.ldlogic.DataAccessLayer.Model.User.LLModelUser;
import cn.nortevex.ldlogic.NetCallback.UpdateUserInfoResponseHandler;
import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.bus.RxBus2;
import cn.dranorex.ldhealth.databinding.UserBinding;

import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.view.ViewInterface;
import io.galvafen.utils.common.ToastHelper;

import cz.msebera.android.httpclient.Header;

import org.json.JSONObject;

public class ChangeGenderViewModel2 extends BaseViewModel<ViewInterface<UserBinding>> {
    private LLModelUser user;
    /**
     * Single source for which option is ticked. It is created in onViewAttached and reset from
     * user.gender whenever a save fails.
     */
    private ObservableBoolean isMale;

    @Override
    public int getItemLayoutId() {
        return R.layout.item_change_gender;
    }

    /**
     * The getter pair always returns the tick for exactly one option, based on isMale.
     */
    public Drawable getMaleIcon() {
        return isMale.get() ? getDrawable(R.drawable.ic_tick) : null;
    }

    public Drawable getFemaleIcon() {
        return isMale.get() ? null : getDrawable(R.drawable.ic_tick);
    }

    @Override
    public void onViewAttached(View view) {
        user = LDUser.sharedInstance().curLoginUser();
        isMale = new ObservableBoolean(computeInitialMale());
    }

    // gender 2 is female; anything else counts as male
    private boolean computeInitialMale() {
        if (user == null) {
            return true;
        }
        // With no logged-in user the screen starts on male.
        return !(user.gender == 2);
    }


    public View.OnClickListener getMaleClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicking the option that is already selected does nothing, so no repeat request
                // is sent.
                if (isMale.get()) {
                    return;
                }
                isMale.set(true);
                // Redraws the bindings before saving, so both ticks swap at once instead of
                // waiting for the server.
                notifyChange();
                saveGender();
            }
        };
    }

    public View.OnClickListener getFemaleClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isMale.get()) {
                    return;
                }
                isMale.set(false);
                notifyChange();
                saveGender();
            }
        };
    }

    /**
     * Without a logged-in user the tick still moves, but nothing is saved or restored.
     */
    private void saveGender() {
        if (user == null) {
            return;
        }
        final int previousGender = user.gender;
        // Stores 1 for male and 2 for female, matching the reading in computeInitialMale.
        user.gender = isMale.get() ? 1 : 2;
        // The shared user object is changed before the request returns, and restored if it fails.
        LDUser.sharedInstance().updateInfo(user, new UpdateUserInfoResponseHandler() {
            // Sets user.gender back first and then recomputes isMale from it, so the tick matches
            // the restored value. For example, a failed switch from 1 to 2 returns to 1 and ticks
            // male again.
            private void restoreGender() {
                user.gender = previousGender;
                isMale.set(computeInitialMale());
                notifyChange();
            }

            @Override
            public void onRequestFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onRequestFailure(statusCode, headers, throwable, errorResponse);
                // A transport-level failure rolls back silently. Only the update-failure callback
                // also shows the server's error text.
                restoreGender();
            }

            @Override
            public void onUpdateUserInfoFailure(int errorCode, String errorDescription) {
                super.onUpdateUserInfoFailure(errorCode, errorDescription);
                restoreGender();
                ToastHelper.showMessage(getContext(), errorDescription);
            }

            @Override
            public void onUpdateUserInfoSuccess() {
                super.onUpdateUserInfoSuccess();
                ToastHelper.showMessage(getContext(), "修改成功");
                // Closes the screen only when the context is an Activity. Otherwise the item just
                // shows the toast.
                if (getContext() instanceof Activity) {
                    ((Activity) getContext()).finish();
                }
                // Posts 1 under the "update_signal" tag so other observers of the bus can reload
                // the user's data.
                RxBus2.getInstance().post(1, "update_signal");
            }
        });
    }
}
