/*
 * Opens plan 1's info tabs on the bundled plan database and checks the presentation, FAQ and
 * comparison tabs, along with the PDFs the presentation and comparison tabs export. Each test
 * starts from freshly copied databases with storage permission granted. A registered activity
 * answers PDF ACTION_SEND intents, and FileProvider's static path cache is cleared. A test opens
 * TabActivity on a chosen tab and waits for the plan title. It then drives spinners and buttons,
 * and compares the benefit rows, flattened from the view tree into strings, with the plan's
 * values. Exports go through the share FAB and name dialog, and the written file is found again by
 * its name and today's date.
 */
package com.solvador.mfadvisor.plan_info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.lowagie.text.pdf.PdfReader;
import com.solvador.core.display.DatabaseHelper;
import com.solvador.core.data.PlanDatabaseHelper;
import com.solvador.core.display.AppUtils;
import com.solvador.mfadvisor.AppResourceIds.ViewIds;
import com.solvador.mfadvisor.R;
import com.solvador.mfadvisor.plan_info.activity.TabActivity;

import java.io.IOException;
import java.io.File;
import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** The plan info tabs as HomeFragment's plan picker opens them, on the bundled plan database. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class TabActivityTest {
    static {
        // Spinners tell their listener of a new selection as on a device, not on every setSelection.
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
    }

    /**
     * Set in setUp for each test; used to build intents and reach the package manager.
     */
    private Application app;

    @Before
    public void setUp() throws IOException {
        app = RuntimeEnvironment.getApplication();
        // The bundled databases, put in place as the splash screen does.
        DatabaseHelper.canInitialize(app);
        DatabaseHelper.copyDatabase(app);
        // Granted up front so exporting does not stop at a runtime permission request.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // A mail app to share PDFs with; FileProvider forgets the last test's storage folder.
        ResolveInfo mail = new ResolveInfo();
        mail.activityInfo = new ActivityInfo();
        mail.activityInfo.packageName = "mail";
        mail.activityInfo.name = "mail.Send";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_SEND).setType("application/pdf"), mail);
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
    }

    @After
    public void tearDown() {
        PlanDatabaseHelper.closeInstance();
    }

    /**
     * Up to 1000 rounds, each running the main-looper tasks already due and then sleeping 10 ms,
     * about 10 s in all. Unlike the other files' waits, it does not move the looper clock forward,
     * so only tasks already due run.
     */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 1000 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(condition.call());
    }

    /** Plan 1 (Annual Multi Trip Plan: Silver, Gold, Platinum) on the tab the picker names. */
    private TabActivity open(int selectTab) throws Exception {
        Intent intent = new Intent(app, TabActivity.class);
        // selectTab picks the opening tab. The tests use 0 for the presentation, 3 for the
        // comparison and 5 for the FAQ.
        intent.putExtra("selectTab", selectTab);
        intent.putExtra("planId", 1);
        final TabActivity activity = Robolectric.buildActivity(TabActivity.class, intent).setup().get();
        // The action bar title is set once the plan has loaded, so it marks the activity as ready.
        waitFor(() -> "Annual Multi Trip Plan".equals(String.valueOf(activity.getSupportActionBar().getTitle())));
        return activity;
    }

    /** Each benefit row under view as its visible cells: "name value1 [value2 [value3]]". */
    private static List<String> rows(View view) {
        List<String> rows = new ArrayList<>();
        // A null view, as findViewById returns for a missing id, gives no rows rather than
        // failing.
        if (view == null) {
            return rows;
        }
        // A benefit name view marks a row. Its parent's other children are the value cells, and
        // hidden cells are skipped, so a one-variant row reads "name value".
        if (view.getId() == R.id.tv_benefit_name) {
            ViewGroup line = (ViewGroup) view.getParent();
            StringBuilder row = new StringBuilder(((TextView) view).getText());
            // Starts at 1 on the assumption that the name is the line's first child, already in
            // the builder.
            for (int i = 1; i < line.getChildCount(); i++) {
                if (line.getChildAt(i).getVisibility() == View.VISIBLE) {
                    row.append(' ').append(((TextView) line.getChildAt(i)).getText());
                }
            }
            rows.add(row.toString());
        }
        // Recurses into each child in order, so rows come out in layout order. The instanceof
        // check stops the recursion at leaves.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            rows.addAll(rows(((ViewGroup) view).getChildAt(i)));
        }
        return rows;
    }

    /** Taps the share button, keeps the offered name, and returns the PDF once it is shared. */
    private static File exportPdf(TabActivity activity, int fab, String name) throws Exception {
        activity.findViewById(fab).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The PDF is written in the background, and the share intent starting marks the end of
        // writing.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // The started intent is a chooser, and the ACTION_SEND intent it wraps is read from
        // EXTRA_INTENT.
        assertEquals(Intent.ACTION_SEND, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        GregorianCalendar c = new GregorianCalendar();
        // The file name is name, two spaces, then day-month-year with no zero padding. Calendar
        // months count from 0, hence the + 1.
        return AppUtils.getPdfFileByName(name + "  " + c.get(GregorianCalendar.DAY_OF_MONTH) + "-"
                + (c.get(GregorianCalendar.MONTH) + 1) + "-" + c.get(GregorianCalendar.YEAR));
    }

    @Test
    public void presentationShowsTheVariantsBenefitsAndWritesThePdf() throws Exception {
        TabActivity activity = open(0);
        final Spinner variants = activity.findViewById(ViewIds.spinner_variant_present_variant);
        // The variant spinner fills asynchronously with plan 1's three variants.
        waitFor(() -> variants.getAdapter() != null && variants.getAdapter().getCount() == 3);
        // Position 1 is Gold. With real spinner selection on, the listener runs once the looper
        // idles.
        variants.setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(ViewIds.btn_presentation).performClick();

        // The first three categories are ticked: their six benefits, with Gold's values.
        waitFor(() -> rows(activity.findViewById(ViewIds.container_combined_presentation)).size() == 6);
        List<String> rows = rows(activity.findViewById(ViewIds.container_combined_presentation));
        // The row list is the failure message, so a miss shows every row that was found.
        assertTrue(rows.toString(), rows.contains("Medical expenses and evacuation 100000"));
        assertTrue(rows.toString(), rows.contains("Emergency dental treatment 1000"));
        assertTrue(rows.toString(), rows.contains("Loss of passport 500"));
        assertEquals("Gold", ((TextView) activity.findViewById(R.id.tv_plan_title)).getText().toString());

        File pdf = exportPdf(activity, ViewIds.fab_plan_info_presentation, "Presentation");
        // The presentation fits one page, while the comparison below takes one page per category
        // table.
        assertEquals(1, new PdfReader(pdf.getPath()).getNumberOfPages());
    }

    @Test
    public void faqShowsEveryAnswerThenTheBottomLine() throws Exception {
        TabActivity activity = open(5);
        // The question list is the first child of the FAQ container.
        ExpandableListView faq = (ExpandableListView) ((ViewGroup) activity.findViewById(ViewIds.faq_container_id)).getChildAt(0);
        ExpandableListAdapter questions = faq.getExpandableListAdapter();
        // Group 0 has three children: answers, with the last one also holding the bottom line.
        assertEquals(3, questions.getChildrenCount(0));
        View answer = questions.getChildView(0, 1, false, null, faq);
        assertEquals("Trips must start within 30 days of purchase", ((TextView) answer.findViewById(R.id.tv_ans)).getText().toString());
        // The last child is built with isLastChild true, which is where tv_bottom_line is read.
        View bottomLine = questions.getChildView(0, 2, true, null, faq).findViewById(R.id.tv_bottom_line);
        assertEquals("Travellers above 70 need a medical declaration.", ((TextView) bottomLine).getText().toString());
    }

    @Test
    public void comparisonOfTwoVariantsShowsBothColumnsAndWritesThePdf() throws Exception {
        TabActivity activity = open(3);
        final Spinner first = activity.findViewById(ViewIds.spinner_variant1_compare_variants);
        final Spinner second = activity.findViewById(ViewIds.spinner_variant2_compare_variants);
        waitFor(() -> first.getAdapter() != null);
        first.setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        View compare = activity.findViewById(ViewIds.btn_compare_variants);
        // With only one variant chosen, the compare button stays disabled.
        assertFalse("one variant is not a comparison", compare.isEnabled());
        // Silver is left out of the second list, so its first variant is Gold.
        second.setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        // Choosing a second variant enables the compare button.
        assertTrue(compare.isEnabled());
        compare.performClick();

        // The same six rows as the presentation test, now with two value cells each: Silver's,
        // then Gold's.
        waitFor(() -> rows(activity.findViewById(ViewIds.container_combined_comparison)).size() == 6);
        List<String> rows = rows(activity.findViewById(ViewIds.container_combined_comparison));
        assertEquals("Medical expenses and evacuation 50000 100000", rows.get(0));
        assertEquals("Loss of passport 250 500", rows.get(5));
        assertEquals("Silver", ((TextView) activity.findViewById(ViewIds.tv_variant1_name)).getText().toString());
        assertEquals("Gold", ((TextView) activity.findViewById(ViewIds.tv_variant2_name)).getText().toString());

        // One page per category table.
        File pdf = exportPdf(activity, ViewIds.fab_plan_info_comparison, "Comparisons");
        assertEquals(3, new PdfReader(pdf.getPath()).getNumberOfPages());
    }
}
