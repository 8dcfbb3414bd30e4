/*
 * Runs a four-step quotation wizard: a pager holding one QuotationStepFragment per step, a strip
 * of four step headers, and a primary and a secondary button shared by all steps. Swiping is off,
 * so the page changes only through onClick (forward) and goToPreviousStep (back, also used by the
 * back key and the back arrow). Each move calls showStep with a 1-based step number while the
 * pager uses 0-based positions, so step n is page n-1. Button clicks are first forwarded to the
 * fragment on the current page. The step fragments take quotationData and both buttons from this
 * activity, so those fields are the state every step shares.
 */
package com.solvador.mfadvisor.quotation_and_issuance;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solvador.core.data.PlanDatabaseHelper;
import com.solvador.core.display.AppUtils;
import com.solvador.mfadvisor.AppResourceIds;
import com.solvador.mfadvisor.model.Plan;
import com.solvador.mfadvisor.view.CustomSwipeViewPager;

public class QuotationActivity extends AppCompatActivity
        implements View.OnClickListener {
    /**
     * Closed and cleared by dismissProgressDialog each time the activity resumes or pauses.
     */
    ProgressDialog progressDialog;

    /**
     * One Plan shared by reference: QuotationStepFragment copies this field in onActivityCreated,
     * so replacing the object after that would leave the fragments holding the old one.
     */
    Plan quotationData;
    PlanDatabaseHelper session;

    RelativeLayout stepOneLayout, stepTwoLayout, stepThreeLayout, stepFourLayout;
    TextView stepOneLabel, stepTwoLabel, stepThreeLabel, stepFourLabel, headerText;
    ImageView stepOneDone, stepTwoDone, stepThreeDone, stepFourDone, backButton, forwardButton;
    /**
     * Package-private so QuotationStepFragment can take them. showStep disables the primary button
     * on every step and both on step 4; QuotationStepFragment offers setPrimaryEnabled and
     * setSecondaryEnabled to turn them back on.
     */
    Button primaryButton, secondaryButton;
    CustomSwipeViewPager pager;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResourceIds.LayoutIds.activity_quotation);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        quotationData = new Plan();
        session = PlanDatabaseHelper.getInstance(this);

        stepOneLayout = (RelativeLayout) findViewById(AppResourceIds.ViewIds.layout_step1);
        stepTwoLayout = (RelativeLayout) findViewById(AppResourceIds.ViewIds.layout_step2);
        stepThreeLayout = (RelativeLayout) findViewById(AppResourceIds.ViewIds.layout_step3);
        stepFourLayout = (RelativeLayout) findViewById(AppResourceIds.ViewIds.layout_step4);
        stepOneLabel = (TextView) findViewById(AppResourceIds.ViewIds.quotation_step_1_tv);
        stepTwoLabel = (TextView) findViewById(AppResourceIds.ViewIds.quotation_step_2_tv);
        stepThreeLabel = (TextView) findViewById(AppResourceIds.ViewIds.quotation_step_3_tv);
        stepFourLabel = (TextView) findViewById(AppResourceIds.ViewIds.quotation_step_4_tv);
        headerText = (TextView) findViewById(AppResourceIds.ViewIds.quotation_screen_header);
        stepOneDone = (ImageView) findViewById(AppResourceIds.ViewIds.quotation_step_1_completed_iv);
        stepTwoDone = (ImageView) findViewById(AppResourceIds.ViewIds.quotation_step_2_completed_iv);
        stepThreeDone = (ImageView) findViewById(AppResourceIds.ViewIds.quotation_step_3_completed_iv);
        stepFourDone = (ImageView) findViewById(AppResourceIds.ViewIds.quotation_step_4_completed_iv);
        primaryButton = (Button) findViewById(AppResourceIds.ViewIds.primary_button);
        secondaryButton = (Button) findViewById(AppResourceIds.ViewIds.secondary_button);
        backButton = (ImageView) findViewById(AppResourceIds.ViewIds.quotation_screen_back_btn);
        forwardButton = (ImageView) findViewById(AppResourceIds.ViewIds.quotation_screen_forward_btn);

        pager = (CustomSwipeViewPager) findViewById(AppResourceIds.ViewIds.container);
        // Both swipe directions are turned off so the page can only change through the code below,
        // which keeps the step strip and the pager in step.
        pager.setLeft_swipe_enabled(false);
        pager.setRight_swipe_enabled(false);
        // A limit of 4 keeps every page of the four alive beside the current one, so the adapter
        // creates all the fragments and getCachedFragment can find both the next and the previous
        // step.
        pager.setOffscreenPageLimit(4);
        QuotationPagerAdapter adapter = new QuotationPagerAdapter(getSupportFragmentManager());
        pager.setAdapter(adapter);

        primaryButton.setOnClickListener(this);
        secondaryButton.setOnClickListener(this);
        // Neither arrow shows on step 1; onClick shows the back arrow after a forward move and
        // goToPreviousStep hides it again on the first page.
        forwardButton.setVisibility(View.GONE);
        backButton.setVisibility(View.GONE);
        // The back arrow goes through onBackPressed, so it steps back one page and only closes the
        // activity from the first page.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                onBackPressed();
            }
        });

        // Show first step.
        showStep(1);
    }

    /**
     * Does nothing when no dialog exists or it is already hidden; clearing the field makes a
     * second call a no-op.
     */
    public void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * The up arrow closes the whole wizard at once, unlike the back key, which walks back through
     * the steps first.
     */
    @Override public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    @Override protected void onResume() {
        super.onResume();
        // If a ProgressDialog is open, close it
        dismissProgressDialog();
    }

    @Override protected void onPause() {
        super.onPause();
        // If a ProgressDialog is open, close it
        dismissProgressDialog();
    }

    @Override public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(AppResourceIds.MenuIds.action_bar_menu, menu);
        return true;
    }

    @Override public boolean onOptionsItemSelected(MenuItem item) {
        // The help item opens the chat, and every item still goes on to the superclass, whose
        // result is returned.
        if (item.getItemId() == AppResourceIds.ViewIds.menu_help) {
            AppUtils.openHelpChat(this);
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Puts all four step headers back to the neutral look: enabled, not selected, no done icon and
     * a gray label. showStep calls it first so that only the marks for the new step remain.
     */
    private void resetSteps() {
        stepOneLayout.setEnabled(true);
        stepTwoLayout.setEnabled(true);
        stepThreeLayout.setEnabled(true);
        stepFourLayout.setEnabled(true);

        stepOneLayout.setSelected(false);
        stepTwoLayout.setSelected(false);
        stepThreeLayout.setSelected(false);
        stepFourLayout.setSelected(false);

        stepOneDone.setVisibility(View.GONE);
        stepTwoDone.setVisibility(View.GONE);
        stepThreeDone.setVisibility(View.GONE);
        stepFourDone.setVisibility(View.GONE);

        stepOneLabel.setTextColor(ContextCompat.getColor(this, AppResourceIds.ColorIds.quotation_gray_text));
        stepTwoLabel.setTextColor(ContextCompat.getColor(this, AppResourceIds.ColorIds.quotation_gray_text));
        stepThreeLabel.setTextColor(ContextCompat.getColor(this, AppResourceIds.ColorIds.quotation_gray_text));
        stepFourLabel.setTextColor(ContextCompat.getColor(this, AppResourceIds.ColorIds.quotation_gray_text));
    }

    /**
     * Example for step 3: case 3 disables header 3 and sets CONTINUE and Additional Cover, then
     * cases 2 and 1 take their else branches, selecting headers 1 and 2 and showing their done
     * icons; labels 1 to 3 turn white while label 4 stays gray. A step outside 1 to 4 matches no
     * case and leaves only the reset strip with a visible header.
     */
    private void showStep(int step) {
        headerText.setVisibility(View.VISIBLE);
        resetSteps();
        // The cases fall through, so every step before the current one
        // is marked as done as well.
        switch (step) {
            case 4:
                headerText.setVisibility(View.VISIBLE);
                // On the last step both buttons start disabled and the secondary one is shown;
                // every earlier step hides it.
                primaryButton.setEnabled(false);
                primaryButton.setText("ISSUE CERTIFICATE");
                secondaryButton.setEnabled(false);
                secondaryButton.setText("GET QUOTATION");
                secondaryButton.setVisibility(View.VISIBLE);

                // Mark the final step as the current one
                headerText.setText("Traveller's Details");
                // The current step's layout is disabled and left unselected, while the finished
                // steps below are selected, so the two looks differ.
                stepFourLayout.setEnabled(false);
                stepFourLabel.setTextColor(ContextCompat.getColor(this, AppResourceIds.ColorIds.white));
            case 3:
                headerText.setVisibility(View.VISIBLE);

                if (step == 3) {
                    secondaryButton.setVisibility(View.GONE);
                    // Change text and disable button
                    stepThreeLayout.setEnabled(false);
                    stepThreeDone.setVisibility(View.GONE);
                    primaryButton.setEnabled(false);
                    primaryButton.setText("CONTINUE");
                    headerText.setText("Additional Cover");

                } else {
                    // Mark the step as done
                    stepThreeLayout.setSelected(true);
                    stepThreeDone.setVisibility(View.VISIBLE);
                }
                stepThreeLabel.setTextColor(ContextCompat.getColor(this, AppResourceIds.ColorIds.white));
            case 2:
                headerText.setVisibility(View.VISIBLE);

                if (step == 2) {
                    secondaryButton.setVisibility(View.GONE);
                    // Change text and disable button
                    stepTwoLayout.setEnabled(false);
                    stepTwoDone.setVisibility(View.GONE);
                    primaryButton.setEnabled(false);
                    primaryButton.setText("CONTINUE");
                    headerText.setText("Plan Options");

                } else {
                    // Mark the step as done
                    stepTwoLayout.setSelected(true);
                    stepTwoDone.setVisibility(View.VISIBLE);
                }
                stepTwoLabel.setTextColor(ContextCompat.getColor(this, AppResourceIds.ColorIds.white));
            case 1:
                // Only the step-1 branch sets the first screen's texts; for later steps this case
                // just marks step 1 as done.
                if (step == 1) {
                    secondaryButton.setVisibility(View.GONE);
                    // Change text and disable button
                    stepOneLayout.setEnabled(false);
                    stepOneDone.setVisibility(View.GONE);
                    primaryButton.setEnabled(false);
                    primaryButton.setText("GET QUOTE");
                    headerText.setText("Travel Details");
                    // Hides the header again after the method showed it at the top, so step 1 has
                    // no header; later steps skip this branch and keep it visible.
                    headerText.setVisibility(View.GONE);

                } else {
                    // Mark the step as done
                    stepOneLayout.setSelected(true);
                    stepOneDone.setVisibility(View.VISIBLE);
                }
                stepOneLabel.setTextColor(ContextCompat.getColor(this, AppResourceIds.ColorIds.white));
        }
    }

    /**
     * Primary button: forward the click to the current page, check the first step, then advance.
     * Any other button wired here, the secondary one, is only forwarded.
     */
    @Override public void onClick(View v) {
        if (v.getId() == AppResourceIds.ViewIds.primary_button) {
            // Get the current view pager position
            int lastPosition = pager.getCurrentItem();

            // Hide the keyboard
            AppUtils.hideKeyboard(this);
            QuotationStepFragment fragment =
                    (QuotationStepFragment) ((QuotationPagerAdapter) pager.getAdapter())
                            .getCachedFragment(lastPosition);
            // Forward the click to the current step
            if (fragment != null) {
                fragment.onClick(v);
            }

            // Move forward the steps if the next step is available
            QuotationPagerAdapter adapter = (QuotationPagerAdapter) pager.getAdapter();
            // Next page index, 0-based. On the last page (3) this is 4, getCachedFragment returns
            // null and the pager stays put, so a primary click on the final step only reaches that
            // fragment.
            int position = lastPosition + 1;
            QuotationStepFragment nextFragment = (QuotationStepFragment) adapter.getCachedFragment(
                    position);

            // The first step must hold a valid selection before moving on
            if (fragment instanceof QuotationScreen1Fragment) {
                // The check runs after the click has already been forwarded, so the first step's
                // onClick sees every press even when the move is then refused.
                if (((QuotationScreen1Fragment) fragment).validateIssuer() == false) {
                    Toast.makeText(this, "Please select a proper value", Toast.LENGTH_SHORT).show();
                    return;
                }
            }

            if (nextFragment != null) {
                // Let the fragment know it is entering
                nextFragment.onEnter();
                // Move to, and show the next step
                position++;
                // Example: from page 0 the next index was 1 and is now 2, so step 2 is drawn and
                // the pager shows page 2 - 1 = 1.
                showStep(position);
                backButton.setVisibility(View.VISIBLE);
                pager.setCurrentItem(position - 1);
            }
        } else {
            // Get the current view pager position
            int lastPosition = pager.getCurrentItem();

            // Hide the keyboard
            AppUtils.hideKeyboard(this);
            QuotationStepFragment fragment =
                    (QuotationStepFragment) ((QuotationPagerAdapter) pager.getAdapter())
                            .getCachedFragment(lastPosition);
            // Forward the click to the current step
            if (fragment != null) {
                fragment.onClick(v);
            }
        }
    }

    /**
     * Moves back one page and returns true, or returns false when no previous fragment is cached;
     * on page 0 the position -1 fails the adapter's range check, so that case always returns
     * false.
     */
    public boolean goToPreviousStep() {
        // Get the current view pager position
        int lastPosition = pager.getCurrentItem();

        // Move to the previous step if the previous step is available
        final QuotationPagerAdapter adapter = (QuotationPagerAdapter) pager.getAdapter();
        final int position = lastPosition - 1;
        final QuotationStepFragment prevFragment = (QuotationStepFragment) adapter.getCachedFragment(
                position);
        if (prevFragment != null) {
            // Move to, and show the previous step
            showStep(lastPosition);
            pager.setCurrentItem(position);
            // Notify the step being returned to
            prevFragment.onLeave();

            // Back arrow is hidden again once the first page is reached.
            backButton.setVisibility(position == 0 ? View.GONE : View.VISIBLE);

            // Success
            return true;
        }
        // Failure
        return false;
    }

    @Override public void onBackPressed() {
        // Back walks through the steps first; only on the first page does the default handling run
        // and close the activity.
        if (!goToPreviousStep()) {
            super.onBackPressed();
        }
    }
}
