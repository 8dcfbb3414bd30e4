/*
 * Checks ActivityPremiumCalculator for one plan variant, age and trip length: first the base
 * premium, then with riders, under each region choice. quote presses calculate, waits for a new
 * result dialog, reads base, tax and total, and closes it again. Rider ticks are never cleared by
 * the test, so each quote sees every tick made before it. Databases are copied before each test
 * and the plan database is closed after it.
 */
package com.solvador.mfadvisor.sip_calculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.solvador.core.display.DatabaseHelper;
import com.solvador.core.data.PlanDatabaseHelper;
import com.solvador.mfadvisor.R;
import com.solvador.mfadvisor.dao.VariantMaster;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class PremiumCalculatorTest {

    @Before
    public void copyDatabases() throws IOException {
        // The calculator's plans, variants and rates come from the copied plan database.
        Application app = RuntimeEnvironment.getApplication();
        // The bundled databases, put in place as the splash screen does.
        DatabaseHelper.canInitialize(app);
        DatabaseHelper.copyDatabase(app);
    }

    @After
    public void closePlanDatabase() {
        // Releases the plan database handle the calculator opened.
        PlanDatabaseHelper.closeInstance();
    }

    /** Calculates and returns base, tax and total as the dialog shows them. */
    private static String quote(Activity activity) throws Exception {
        // The dialog showing before the click, so the wait below can tell when a new one appears.
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        activity.findViewById(R.id.btn_calculate_premium).performClick();
        // Polls up to 300 times at 20 ms, about 6 s, until the latest dialog differs from the one
        // noted before the click.
        for (int i = 0; i < 300 && ShadowAlertDialog.getLatestAlertDialog() == before; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The three values are joined with spaces, giving strings such as "2542 458 3000".
        String shown = ((TextView) dialog.findViewById(R.id.dialog_tv_base_premium)).getText() + " "
                + ((TextView) dialog.findViewById(R.id.dialog_tv_tax)).getText() + " "
                + ((TextView) dialog.findViewById(R.id.dialog_tv_total_amount)).getText();
        // Closing the dialog leaves the screen ready for the next calculation.
        dialog.findViewById(R.id.dialog_iv_cancel).performClick();
        return shown;
    }

    /**
     * Only ever ticks boxes, so riders ticked in earlier calls stay ticked.
     */
    private static void tick(ViewGroup riders, int... rows) {
        for (int row : rows) {
            ((CheckBox) riders.getChildAt(row).findViewById(R.id.checkbox)).setChecked(true);
        }
    }

    @Test
    public void premiumForAPlanVariantAgeAndDaysWithRiders() throws Exception {
        Activity activity = Robolectric.setupActivity(ActivityPremiumCalculator.class);
        // Lets the plan and variant spinners fill before their selections are read.
        shadowOf(Looper.getMainLooper()).idle();
        // The Overseas Travel Plan's Elite variant, which has two regions.
        Spinner variants = activity.findViewById(R.id.spinner_variant);
        // The plan spinner starts at position 3, the Overseas Travel Plan, and its variants make
        // up the second spinner.
        assertEquals(3, ((Spinner) activity.findViewById(R.id.spinner_plan)).getSelectedItemPosition());
        // Position 10 of the variant spinner is the Elite variant checked below.
        variants.setSelection(10);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Elite", ((VariantMaster) variants.getSelectedItem()).getVariantName());
        ((EditText) activity.findViewById(R.id.et_age)).setText("35");
        ((EditText) activity.findViewById(R.id.et_number_days)).setText("10");
        // Age and days are required before calculating, so the button must be on now.
        assertTrue(activity.findViewById(R.id.btn_calculate_premium).isEnabled());

        // 3000 from the plan database, tax-inclusive: 18 % of the base is tax.
        assertEquals("2542 458 3000", quote(activity));

        // Including USA, the riders add 12, 7 and 10 % of the premium each.
        ViewGroup riders = activity.findViewById(R.id.lv_rider_benefits);
        // Three riders, at rows 0, 1 and 2.
        assertEquals(3, riders.getChildCount());
        tick(riders, 0, 1);
        // Rows 0 and 1 add 12 % and 7 %, together 19 % of 3000, or 570, giving a total of 3570.
        // Its base is 3570 / 1.18 ≈ 3025 and the tax is 545.
        assertEquals("3025 545 3570", quote(activity));

        // Excluding USA they add 10, 5 and 8 %.
        activity.findViewById(R.id.radiobtn_excluding_usa).performClick();
        tick(riders, 2);
        // The total of 3240 splits the same way: base 3240 / 1.18 ≈ 2746 and tax 494.
        assertEquals("2746 494 3240", quote(activity));
    }
}
