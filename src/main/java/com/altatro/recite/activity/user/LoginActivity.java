/*
 * Screen built in code with a name field and a button. On click, the trimmed name either raises an
 * error toast or is saved under USER_NAME, the key AppPreferences.isLoggedIn checks, and the
 * screen then closes.
 */
package com.altatro.recite.activity.user;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.altatro.recite.R.string;
import com.altatro.recite.util.AppPreferences;
import com.altatro.recite.view.ToastUtils;

/**
 * Sign-in stand-in: the sign-in service is not part of this code. A non-empty name is stored as
 * the logged-in user; an empty one is refused with a message.
 */
public class LoginActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        // Final so the click listener can read it.
        final EditText name = new EditText(this);
        name.setHint(string.login_name_hint);
        Button login = new Button(this);
        login.setText(string.login_bt);
        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming makes a name of only spaces count as empty.
                String user = name.getText().toString().trim();
                if (TextUtils.isEmpty(user)) {
                    ToastUtils.showError(LoginActivity.this, getString(string.login_name_empty));
                } else {
                    // putValue commits synchronously, so isLoggedIn already returns true when the
                    // previous screen resumes.
                    AppPreferences.getInstance().putValue(AppPreferences.USER_NAME, user);
                    finish();
                }
            }
        });
        root.addView(name);
        root.addView(login);
        setContentView(root);
    }
}
