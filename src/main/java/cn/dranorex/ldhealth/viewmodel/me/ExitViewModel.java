/*
 * Drives the exit confirmation screen: it supplies the prompt text with the app name filled in,
 * and two click listeners, one that quits the app through AppManager and one that only finishes
 * the hosting activity.
 */
package cn.dranorex.ldhealth.viewmodel.me;

import android.util.Log;
import android.view.View;

import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.databinding.ExitBinding;

import io.galvafen.library.AppManager;
import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.view.FragmentActivityInterface;

public class ExitViewModel extends BaseViewModel<FragmentActivityInterface<ExitBinding>>
{

    public String getExitConfirmText()
    {
        // exit_confirm is used as a format string, and the app name resource fills its
        // placeholder.
        return getString(R.string.exit_confirm, getString(R.string.m_app_name));
    }

    @Override
    public int getItemLayoutId()
    {
        return R.layout.activity_exit;
    }

    public View.OnClickListener getExitClickListener()
    {
        return new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                Log.i("ExitViewModel", "user exit app");
                // Ends the whole app, unlike the close listener below, which only finishes this
                // activity.
                AppManager.exitApp();
            }
        };
    }

    public View.OnClickListener getCloseClickListener()
    {
        return new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                getView().getActivity().finish();
            }
        };
    }

    @Override
    public void onViewAttached(View view)
    {
    }
}
