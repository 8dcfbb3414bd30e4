/*
 * Shows a finished presentation whose PresentationOutput arrives as the serializable intent extra
 * output_pojos. If the extra is absent, onCreate closes the screen at once. Otherwise it sets the
 * layout and places a CombinedPresentationFragment in the container. The action bar offers up
 * navigation, which acts as back, and a home menu item.
 */
package com.solvador.mfadvisor.presentationOutput;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.solvador.core.display.AppUtils;
import com.solvador.mfadvisor.AppResourceIds;
import com.solvador.mfadvisor.model.PresentationOutput;
import com.solvador.mfadvisor.presentationOutput.pages.CombinedPresentationFragment;
import com.solvador.sync.ui.SyncActivity;

public class PresentationOutputActivity extends SyncActivity {

    //region Class Variables
    PresentationOutput outputPojo;

    //endregion

    //region Lifecycle Methods
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        outputPojo = (PresentationOutput) getIntent().getSerializableExtra("output_pojos");

        // This check runs before setContentView, so a missing payload never inflates the layout.
        if (outputPojo == null) {
            finish();
            return;
        }

        setContentView(AppResourceIds.LayoutIds.activity_presentation_output);

        showPresentation();
    }

    //endregion

    //region Other Methods
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(AppResourceIds.MenuIds.menu_home, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // Home navigates away but still falls through to super, so the return value comes from the
        // base class.
        if (menuItem.getItemId() == AppResourceIds.ViewIds.home) {
            AppUtils.navigateToHome(this);
        }
        return super.onOptionsItemSelected(menuItem);
    }

    private void showPresentation() {
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(AppResourceIds.string.presentation_output_activity_title);

        // After a configuration change the fragment manager restores the previous fragment into
        // the container, so adding another here would stack a duplicate.
        if (getSupportFragmentManager().findFragmentById(AppResourceIds.ViewIds.presentation_output_container) != null) {
            return;
        }

        CombinedPresentationFragment planOutputFragment = CombinedPresentationFragment.newInstance(outputPojo, true);

        getSupportFragmentManager().beginTransaction()
                .add(AppResourceIds.ViewIds.presentation_output_container, planOutputFragment)
                .commitAllowingStateLoss();
    }

    //endregion
}
