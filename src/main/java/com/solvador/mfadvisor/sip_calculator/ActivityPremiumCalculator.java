/*
 * Hosts the premium calculator screen. onCreate sets the layout, enables the up button and places
 * a new PremiumInputFragment in the container. Up navigation is routed to the default back
 * behaviour.
 */
package com.solvador.mfadvisor.sip_calculator;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.solvador.mfadvisor.AppResourceIds;

public class ActivityPremiumCalculator extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResourceIds.LayoutIds.activity_premium_calculator);

        // getSupportActionBar returns null when the theme has no action bar, so this call needs
        // one.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        // Runs on every creation, recreation included, so a fresh fragment replaces any restored
        // one.
        showCalculatorFragment();
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    public void showCalculatorFragment(){
        getSupportFragmentManager().beginTransaction()
                .replace(AppResourceIds.ViewIds.container,new PremiumInputFragment())
                .commitAllowingStateLoss();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
