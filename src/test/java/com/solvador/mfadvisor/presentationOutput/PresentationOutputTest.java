/*
 * Runs the presentation flow from the fund report's Presentation menu item, through the amounts
 * screen, to the presentation pages and their PDF, on the bundled databases. amountsFor builds a
 * report for the given fund ids, clicks the menu item, and builds the amounts screen from the
 * intent the report started. Tests then enter lumpsum and SIP amounts, press create, and follow
 * the started intent into PresentationOutputActivity. They check the nine page fragments, the
 * nine-page PDF written after a storage permission grant and a name dialog, that recreating the
 * activity keeps one fragment, and that amounts outside a fund's limits are refused.
 */
package com.solvador.mfadvisor.presentationOutput;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.lowagie.text.pdf.PdfReader;
import com.solvador.core.display.DatabaseHelper;
import com.solvador.core.data.PlanDatabaseHelper;
import com.solvador.core.display.AppUtils;
import com.solvador.mfadvisor.R;
import com.solvador.mfadvisor.AppResourceIds;
import com.solvador.mfadvisor.fund_selector_output.FundSelectorOutputActivity;
import com.solvador.mfadvisor.fund_selector_second_input.FundSelectorSecondInputActivity;
import com.solvador.mfadvisor.model.FundResult;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PresentationOutputTest {

    @Before
    public void copyDatabases() throws IOException {
        Application app = RuntimeEnvironment.getApplication();
        // The bundled databases, put in place as the splash screen does.
        DatabaseHelper.canInitialize(app);
        DatabaseHelper.copyDatabase(app);
    }

    @After
    public void closePlanDatabase() {
        // Releases the plan database instance so the next test does not reuse this test's open
        // handle.
        PlanDatabaseHelper.closeInstance();
    }

    /**
     * Checks once before any sleep, then up to 300 rounds of a 20 ms sleep and an idle of due
     * main-looper tasks, rechecking after each round.
     */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        boolean done = condition.call();
        for (int i = 0; i < 300 && !done; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            done = condition.call();
        }
        assertTrue(done);
    }

    private static FundSelectorSecondInputActivity amountsFor(int... fundIds) {
        ArrayList<FundResult> funds = new ArrayList<>();
        for (int fundId : fundIds) {
            FundResult fund = new FundResult();
            fund.setFundId(fundId);
            // Only the id and a score are set, and every fund gets the same score of 50.
            fund.setScore(50);
            funds.add(fund);
        }
        // The report's Presentation menu item starts the amounts screen on the report's funds.
        Intent report = new Intent(Intent.ACTION_MAIN).putExtra("fundPojo", funds);
        // The fund list travels under the fundPojo extra, and ACTION_MAIN only fills the intent's
        // action.
        FundSelectorOutputActivity output = Robolectric.buildActivity(FundSelectorOutputActivity.class, report).setup().get();
        // The click starts the amounts screen, and getNextStartedActivity returns its intent.
        shadowOf(output).clickMenuItem(AppResourceIds.ViewIds.presentation);
        Intent intent = shadowOf(output).getNextStartedActivity();
        return Robolectric.buildActivity(FundSelectorSecondInputActivity.class, intent).setup().get();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void amountsForTwoFundsGiveNinePagesAndAPdfPageEach() throws Exception {
        // Equity Saver Fund (13) and Focused 25 Fund (14); the lumpsums start at the minimum, 5000.
        final FundSelectorSecondInputActivity input = amountsFor(13, 14);
        assertEquals("5000", text(input.getWindow().getDecorView(), R.id.tv_fund2_lumpsum_amount));
        ((EditText) input.findViewById(R.id.tv_fund1_lumpsum_amount)).setText("25000");
        // Adding a SIP shows the second fund's SIP field, which is then filled.
        input.findViewById(R.id.btn_add_fund2_sip).performClick();
        ((EditText) input.findViewById(R.id.tv_fund2_sip_amount)).setText("1500");
        input.findViewById(R.id.btn_create_presentation).performClick();
        final ShadowActivity shadowInput = shadowOf(input);
        // A one-slot array lets the lambda store the intent it finds, since a lambda can only
        // capture effectively final locals.
        final Intent[] started = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so the intent is kept in
        // started[0] rather than read again.
        waitFor(() -> (started[0] = shadowInput.getNextStartedActivity()) != null);

        final FragmentActivity output = (FragmentActivity) Robolectric
                .buildActivity(PresentationOutputActivity.class, started[0]).setup().get();
        // The first fragment holds the presentation pages as child fragments tagged by name.
        final Fragment combined = output.getSupportFragmentManager().getFragments().get(0);
        // Nine tags: an opening page, then for each fund a page 2, a strategy page and a portfolio
        // page, then pages 3 and 4. The PDF below has one page for each.
        String[] pages = {"PresentationPage1Fragem", "PresentationPage2Fragem1", "strategy_page1", "portfolio_page1",
                "PresentationPage2Fragem2", "strategy_page2", "portfolio_page2", "PresentationPage3Fragem", "PresentationPage4Fragem"};
        // Waits for the last tag before checking that every tag has a view.
        waitFor(() -> combined.getChildFragmentManager().findFragmentByTag(pages[8]) != null);
        for (String page : pages) {
            assertTrue(page, combined.getChildFragmentManager().findFragmentByTag(page).getView() != null);
        }
        // Page 1 lists one entry per fund, in input order.
        ViewGroup entries = combined.getChildFragmentManager().findFragmentByTag(pages[0]).getView()
                .findViewById(R.id.presentation_page_1_entry_container);
        assertEquals("Equity Saver Fund", text(entries.getChildAt(0), R.id.entry_page_1_fund_name));
        assertEquals("Lumpsum : \u20B925,000", text(entries.getChildAt(0), R.id.entry_page_1_lumpsum));
        // Fund 1 has no SIP, so its SIP line is hidden.
        assertEquals(View.GONE, entries.getChildAt(0).findViewById(R.id.entry_page_1_sip).getVisibility());
        assertEquals("Focused 25 Fund", text(entries.getChildAt(1), R.id.entry_page_1_fund_name));
        assertEquals("Lumpsum : \u20B95,000", text(entries.getChildAt(1), R.id.entry_page_1_lumpsum));
        assertEquals("SIP : \u20B91,500", text(entries.getChildAt(1), R.id.entry_page_1_sip));
        // The tag PresentationPage2Fragem2 belongs to the second fund's page.
        assertEquals("Focused 25 Fund", text(combined.getChildFragmentManager().findFragmentByTag(pages[4]).getView(),
                R.id.presentation_page_2_fund_name));

        // Export: the FAB asks for storage (request code 2); once granted the name dialog writes the PDF.
        combined.getView().findViewById(R.id.fab_menu_presentation).performClick();
        // The FAB asks for permission instead of writing at once. The request is read back so its
        // code can be replayed.
        ShadowActivity.PermissionsRequest request = shadowOf((Activity) output).getLastRequestedPermission();
        // Discards any activity the click started, so the read below returns the chooser.
        shadowOf(output).getNextStartedActivity();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, request.requestedPermissions[0]);
        // Granting through onRequestPermissionsResult with the request's own code moves the flow
        // on to the name dialog.
        output.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        AlertDialog nameDialog = ShadowAlertDialog.getLatestAlertDialog();
        // nanoTime makes the name unique for each run, so a file left from an earlier run is never
        // read.
        String name = "Presentation test " + System.nanoTime();
        ((EditText) ((ViewGroup) shadowOf(nameDialog).getView()).getChildAt(0)).setText(name);
        nameDialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // After confirming, the latest dialog is the progress dialog shown while writing, and its
        // closing marks the PDF as written.
        final Dialog progress = ShadowDialog.getLatestDialog();
        waitFor(() -> !progress.isShowing());
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(output).getNextStartedActivity().getAction());
        PdfReader reader = new PdfReader(AppUtils.getPdfFileByName(name).getPath());
        assertEquals(9, reader.getNumberOfPages());
        reader.close();
    }

    @Test
    public void aRotatedPresentationIsShownOnce() throws Exception {
        FundSelectorSecondInputActivity input = amountsFor(13);
        input.findViewById(R.id.btn_create_presentation).performClick();
        final ShadowActivity shadowInput = shadowOf(input);
        final Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = shadowInput.getNextStartedActivity()) != null);
        FragmentActivity output = (FragmentActivity) Robolectric
                .buildActivity(PresentationOutputActivity.class, started[0]).setup().recreate().get();
        assertEquals(1, output.getSupportFragmentManager().getFragments().size());
    }

    @Test
    public void amountsOutsideAFundsLimitsAreRefused() throws Exception {
        FundSelectorSecondInputActivity input = amountsFor(13);
        EditText lumpsum = input.findViewById(R.id.tv_fund1_lumpsum_amount);
        // 4000 is below the fund's 5000 minimum.
        lumpsum.setText("4000");
        input.findViewById(R.id.btn_create_presentation).performClick();
        // Only the start of the message is checked, up to the rupee sign that opens the maximum.
        assertTrue(lumpsum.getError().toString().startsWith("Enter an amount from \u20B95,000 to \u20B9"));

        lumpsum.setText("");
        input.findViewById(R.id.btn_add_fund1_sip).performClick();
        EditText sip = input.findViewById(R.id.tv_fund1_sip_amount);
        // A newly added SIP starts at 500.
        assertEquals("500", sip.getText().toString());
        // 550 is not a multiple of 100.
        sip.setText("550");
        input.findViewById(R.id.btn_create_presentation).performClick();
        assertEquals("Enter a multiple of 100", sip.getError().toString());
        // The sleep and idle give any start that might follow a refused create time to show up,
        // before asserting that none did.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(input).getNextStartedActivity());
    }
}
