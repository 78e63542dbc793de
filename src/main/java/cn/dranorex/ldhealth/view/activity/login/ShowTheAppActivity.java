/*
 * Sets its layout and then calls finish at once in onCreate, so the screen closes as soon as it is
 * created.
 */
package cn.dranorex.ldhealth.view.activity.login;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import cn.dranorex.ldhealth.R;

public class ShowTheAppActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_the_app);
        finish();
    }
}
