/*
 * Screen that shows the user's gold balance in a single TextView built in code; start opens it
 * from any context.
 */
package com.altatro.recite.activity.user;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.altatro.recite.R.string;
import com.altatro.recite.util.AppPreferences;

/**
 * Billing stand-in screen: the store is not part of this code. It shows the gold balance and
 * sells nothing.
 */
public class BuyGoldActivity extends Activity {
    public static void start(Context context) {
        context.startActivity(new Intent(context, BuyGoldActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView balance = new TextView(this);
        // The score is read once here, so a balance that changes while the screen is open shows
        // only after the screen is recreated.
        balance.setText(getString(string.buy_gold_balance, AppPreferences.getInstance().getUserScore()));
        setContentView(balance);
    }
}
