/*
 * Hosts the feedback form and adds two behaviors around its view model. Tapping outside a focused
 * EditText dismisses the soft keyboard, and an image picked under request code 2 is handed to the
 * view model. The field keeps the instance created in createViewModel so that onActivityResult can
 * reach it.
 */
package cn.dranorex.ldhealth.view.activity.me;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import cn.dranorex.ldhealth.databinding.EditTextRecyclerBinding;
import cn.dranorex.ldhealth.viewmodel.me.AdviceFeedbackViewModel;

import io.galvafen.library.viewmodel.ViewModelActivity;

public class AdviceFeedbackActivity extends ViewModelActivity<EditTextRecyclerBinding, AdviceFeedbackViewModel> {

    private AdviceFeedbackViewModel viewModel;

    @Override
    public AdviceFeedbackViewModel createViewModel() {
        viewModel = new AdviceFeedbackViewModel();
        return viewModel;
    }

    @Override
    public void onViewAttached(AdviceFeedbackViewModel viewModel) {

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Only the finger-up event is checked, so the keyboard hides once per tap. The touch still
        // goes on to the normal dispatch below.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            View view = getCurrentFocus();
            if (isTouchOutsideEditText(view, event)) {
                hideKeyboard(view);
            }
        }

        return super.dispatchTouchEvent(event);
    }

    /**
     * Returns true only when the focused view is an EditText and the touch falls outside its
     * rectangle in the window. Edges count as outside because the comparisons are strict. Example:
     * a field at (40, 200) sized 300×60 covers x 40–340 and y 200–260, so a tap at (100, 400)
     * returns true.
     */
    private boolean isTouchOutsideEditText(View v, MotionEvent event) {
        if ((v != null) && (v instanceof EditText)) {
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            int left = l[0],
                    top = l[1],
                    bottom = top + v.getHeight(),
                    right = left + v.getWidth();
            return !((event.getX() > left) && (event.getX() < right)
                    && (event.getY() > top) && (event.getY() < bottom));
        }
        // 如果焦点不是EditText则忽略
        return false;
    }

    private void hideKeyboard(View v) {
        InputMethodManager imm = (InputMethodManager) v.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Acts only on request code 2 with a returned Intent. A null Uri is skipped, and the
        // result code is not consulted.
        if (requestCode == 2 && data != null) {
            Uri uri = data.getData();
            if (uri != null) {
                viewModel.addImage(uri);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
