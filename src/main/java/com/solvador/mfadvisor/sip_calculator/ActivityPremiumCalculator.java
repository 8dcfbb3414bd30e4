package com.solvador.mfadvisor.sip_calculator;

import android.os.Bundle;
import android.support.v7.app.d_2;

import com.solvador.mfadvisor.AppResourceIds;

/**
 * Screen that shows PremiumInputFragment inside its container view.
 */
public class ActivityPremiumCalculator extends d_2 {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResourceIds.LayoutIds.activity_premium_calculator);

        getSupportActionBar().b(true);
        getSupportActionBar().a(true);

        // Runs on every onCreate, including recreation, so each time a new PremiumInputFragment
        // goes into the transaction.
        showCalculatorFragment();
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up navigation acts exactly like the back button.
        onBackPressed();
        return true;
    }

    public void showCalculatorFragment(){
        getSupportFragmentManager().a()
                .b(AppResourceIds.ViewIds.container,new PremiumInputFragment())
                .d();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
