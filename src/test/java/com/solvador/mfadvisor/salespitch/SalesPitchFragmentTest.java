/*
 * Opens TabActivity for plan 4 with tab 1 selected, over the bundled databases, and checks the
 * text shown in the sales pitch and unique coverage panels. Each test copies the databases
 * beforehand, as the splash screen does, and closes the shared plan database instance afterwards
 * so that no handle carries into the next test.
 */
package com.solvador.mfadvisor.salespitch;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solvador.core.display.DatabaseHelper;
import com.solvador.core.data.PlanDatabaseHelper;
import com.solvador.mfadvisor.R;
import com.solvador.mfadvisor.plan_info.activity.TabActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class SalesPitchFragmentTest {

    @Before
    public void copyDatabases() throws IOException {
        // The copy must come after canInitialize and before any activity reads plan content.
        Application app = RuntimeEnvironment.getApplication();
        // The bundled databases, put in place as the splash screen does.
        DatabaseHelper.canInitialize(app);
        DatabaseHelper.copyDatabase(app);
    }

    @After
    public void closePlanDatabase() {
        // Closes the instance the activity opened, so each test's fresh database copy is the one
        // read next time.
        PlanDatabaseHelper.closeInstance();
    }

    /**
     * Reads the text of a TextView found under root, so the test can look inside one panel when
     * several panels reuse the same ids.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void salesPitchTabShowsThePlansFirstQuestion() {
        // The extras choose the plan whose content is loaded and the tab the pager opens on.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TabActivity.class)
                .putExtra("planId", 4).putExtra("selectTab", 1);
        Activity activity = Robolectric.buildActivity(TabActivity.class, intent).setup().get();
        // Runs the queued work that fills the panels after setup.
        shadowOf(Looper.getMainLooper()).idle();
        View pitch = activity.findViewById(R.id.sales_pitch_container_id);
        assertEquals("Overseas Travel Plan", text(pitch, R.id.tv_plan_title));
        assertEquals("Three reasons customers buy it", text(pitch, R.id.tv_ans_line));
        // The first row of the answer list carries the first reason.
        View firstItem = ((ViewGroup) pitch.findViewById(R.id.item_list_layout)).getChildAt(0);
        assertEquals("Cashless hospitalisation in network hospitals worldwide", text(firstItem, R.id.tv_ans));
        assertEquals("Quote and issue the policy in under a minute.", text(pitch, R.id.tv_bottom_line));
        // The coverage panel reuses the tv_ans_line id, so it is looked up under its own
        // container.
        View coverage = activity.findViewById(R.id.unique_coverage_container_id);
        assertEquals("Cover found in few other plans", text(coverage, R.id.tv_ans_line));
    }

    @Test
    public void salesPitchTabShowsTheQuestion() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TabActivity.class)
                .putExtra("planId", 4).putExtra("selectTab", 1);
        Activity activity = Robolectric.buildActivity(TabActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        View pitch = activity.findViewById(R.id.sales_pitch_container_id);
        assertEquals("Why sell the Overseas Travel Plan?", text(pitch, R.id.tv_question));
        // The question must be visible as well as filled in.
        assertEquals(View.VISIBLE, pitch.findViewById(R.id.tv_question).getVisibility());
    }
}
