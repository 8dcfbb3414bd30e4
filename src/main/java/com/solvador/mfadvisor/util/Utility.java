/*
 * Static helpers for the app's forms and screens: HTML text, drawable lookup by asset file name,
 * fragment sizing, hiding the keyboard, number and rupee formatting, and date entry. The date
 * helpers share the static dateFormat. The pickers write dates as dd-MM-yyyy, and
 * showBirthDatePicker, showTravelDatePicker and validateDateRange read them back by splitting on
 * "-". In the travel flow, showTravelDatePicker fills the from and to fields and the Plan, and
 * validateDateRange then re-reads both fields and stores the trip length through daysBetween. In
 * the age flow, validateAge takes its limits from the age field's hint, while setDateFromAge and
 * showBirthDatePicker keep the age and date-of-birth fields in step.
 */
package com.solvador.mfadvisor.util;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.DatePicker;
import android.widget.EditText;

import com.solvador.core.display.AppUtils;
import com.solvador.core.display.Tracker;
import com.solvador.mfadvisor.AppResourceIds;
import com.solvador.mfadvisor.model.Plan;
import com.solvador.mfadvisor.view.CustomEditText;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * Every member is static; the two fields below are the only shared state, and they last for the
 * life of the process.
 */
public class Utility {
    /**
     * Filled on the first getDrawableId call and reused after that; most keys carry a file
     * extension, a few are bare, and several keys map to the same drawable id.
     */
    private static HashMap<String, Integer> drawableIdsByFileName;
    /**
     * Used both to write date fields and, through its layout, to read them back: splitting
     * "dd-MM-yyyy" on "-" gives day, month and year at indices 0, 1 and 2, so changing the pattern
     * means changing every parser below. It uses the default locale.
     */
    public static SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());

    /**
     * Turns HTML markup into styled text and returns null instead of an empty Spanned when the
     * text is null or empty, so callers must handle null.
     */
    public static Spanned fromHtml(String text) {

        if (TextUtils.isEmpty(text)) return null;

        // API 24 added the flags argument; compact mode separates block elements with a single
        // line break, while older releases use the one-argument form.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            return Html.fromHtml(text, Html.FROM_HTML_MODE_COMPACT);
        } else {
            return Html.fromHtml(text);
        }

    }

    /**
     * Maps an asset file name to a drawable resource id; blank or unknown names get the
     * transparent drawable, so callers always receive an id they can set on an image view.
     */
    public static int getDrawableId(String fileName) {
        // The map is null only before the first call; it is then filled once and never changed
        // afterwards.
        if (drawableIdsByFileName == null) {
            drawableIdsByFileName = new HashMap<String, Integer>();
            drawableIdsByFileName.put("riskometer_moderatelyhigh.png", AppResourceIds.DrawableIds.riskometer_moderately_high);
            drawableIdsByFileName.put("riskometer_moderatelylow.png", AppResourceIds.DrawableIds.riskometer_moderately_low);
            drawableIdsByFileName.put("riskometer_moderate.png", AppResourceIds.DrawableIds.riskometer_moderate_);
            drawableIdsByFileName.put("riskometer_low.png", AppResourceIds.DrawableIds.riskometer_low);
            drawableIdsByFileName.put("riskometer_high.png", AppResourceIds.DrawableIds.riskometer_high);
            drawableIdsByFileName.put("axis_equity_saver", AppResourceIds.DrawableIds.axis_equity_saver_fund);
            drawableIdsByFileName.put("axis_fixed_income_opportunities", AppResourceIds.DrawableIds.axis_fixed_income_opportunities_fund);
            drawableIdsByFileName.put("axis_focused_25", AppResourceIds.DrawableIds.axis_focused_25_fund);
            drawableIdsByFileName.put("axis_long_term_equity", AppResourceIds.DrawableIds.axis_long_term_equity_fund);
            drawableIdsByFileName.put("axis_short_term", AppResourceIds.DrawableIds.axis_short_term_fund);


            // These keys have no extension, unlike most entries, so the caller must pass them
            // exactly as written.
            drawableIdsByFileName.put("relaxandget", AppResourceIds.DrawableIds.relaxandget);
            drawableIdsByFileName.put("stabilityandgrowth", AppResourceIds.DrawableIds.stabilityandgrowth);
            drawableIdsByFileName.put("nodreamtoobig", AppResourceIds.DrawableIds.nodreamtoobig);
            // "tenure" and "liquidity" resolve to the same ids as the ic_tenureduration_orange.png
            // and ic_liquidity_orange.png keys further down, so both spellings show one image.
            drawableIdsByFileName.put("tenure", AppResourceIds.DrawableIds.ic_tenureduration_orange);
            drawableIdsByFileName.put("liquidity", AppResourceIds.DrawableIds.ic_liquidity_orange);

            drawableIdsByFileName.put("ic_whatsspecial_orange.png", AppResourceIds.DrawableIds.ic_whatsspecial_orange);
            drawableIdsByFileName.put("ic_returns_orange.png", AppResourceIds.DrawableIds.ic_returns_orange);
            drawableIdsByFileName.put("ic_whocaninvest_orange.png", AppResourceIds.DrawableIds.ic_whocaninvest_orange);
            drawableIdsByFileName.put("ic_strategy_orange.png", AppResourceIds.DrawableIds.ic_strategy_orange);
            drawableIdsByFileName.put("ic_portfolio_orange.png", AppResourceIds.DrawableIds.ic_portfolio_orange);
            drawableIdsByFileName.put("ic_risks_orange.png", AppResourceIds.DrawableIds.ic_risks_orange);
            drawableIdsByFileName.put("ic_growmoney_orange.png", AppResourceIds.DrawableIds.ic_growmoney_orange);
            drawableIdsByFileName.put("ic_diversified_orange.png", AppResourceIds.DrawableIds.ic_diversified_orange);
            drawableIdsByFileName.put("ic_longterm_orange.png", AppResourceIds.DrawableIds.ic_longterm_orange);
            drawableIdsByFileName.put("ic_stockmarket_orange.png", AppResourceIds.DrawableIds.ic_stockmarket_orange);
            drawableIdsByFileName.put("ic_research_orange.png", AppResourceIds.DrawableIds.ic_research_orange);
            drawableIdsByFileName.put("ic_stable_orange.png", AppResourceIds.DrawableIds.ic_stable_orange);
            drawableIdsByFileName.put("ic_aggressive_orange.png", AppResourceIds.DrawableIds.ic_aggressive_orange);
            drawableIdsByFileName.put("ic_shortterm_orange.png", AppResourceIds.DrawableIds.ic_shortterm_orange);
            drawableIdsByFileName.put("ic_nostockmarket_orange.png", AppResourceIds.DrawableIds.ic_nostockmarket_orange);
            drawableIdsByFileName.put("ic_quality_orange.png", AppResourceIds.DrawableIds.ic_quality_orange);
            drawableIdsByFileName.put("ic_lessrisks_orange.png", AppResourceIds.DrawableIds.ic_lessrisks_orange);
            drawableIdsByFileName.put("ic_equity_orange.png", AppResourceIds.DrawableIds.ic_equity_orange);
            drawableIdsByFileName.put("ic_top5_orange.png", AppResourceIds.DrawableIds.ic_top5_orange);
            drawableIdsByFileName.put("ic_lockin_orange.png", AppResourceIds.DrawableIds.ic_lockin_orange);
            drawableIdsByFileName.put("ic_bigco_orange.png", AppResourceIds.DrawableIds.ic_bigco_orange);
            drawableIdsByFileName.put("ic_midco_orange.png", AppResourceIds.DrawableIds.ic_midco_orange);
            drawableIdsByFileName.put("ic_debt_orange.png", AppResourceIds.DrawableIds.ic_debt_orange);
            drawableIdsByFileName.put("ic_taxsaving_orange.png", AppResourceIds.DrawableIds.ic_taxsaving_orange);
            drawableIdsByFileName.put("ic_whythis_orange.png", AppResourceIds.DrawableIds.ic_whythis_orange);
            drawableIdsByFileName.put("ic_ratios_orange.png", AppResourceIds.DrawableIds.ic_ratios_orange);
            drawableIdsByFileName.put("ic_posttaxreturns_orange.png", AppResourceIds.DrawableIds.ic_posttaxreturns_orange);
            drawableIdsByFileName.put("ic_top10_orange.png", AppResourceIds.DrawableIds.ic_top10_orange);
            drawableIdsByFileName.put("ic_largefund_orange.png", AppResourceIds.DrawableIds.ic_largefund_orange);
            drawableIdsByFileName.put("ic_expert_orange.png", AppResourceIds.DrawableIds.ic_expert_orange);
            drawableIdsByFileName.put("ic_liquidity_orange.png", AppResourceIds.DrawableIds.ic_liquidity_orange);
            drawableIdsByFileName.put("ic_tenureduration_orange.png", AppResourceIds.DrawableIds.ic_tenureduration_orange);


            drawableIdsByFileName.put("esf_pg1.png", AppResourceIds.DrawableIds.esf_pg1);
            drawableIdsByFileName.put("esf_pg2.png", AppResourceIds.DrawableIds.esf_pg2);


            drawableIdsByFileName.put("f25_pg1.png", AppResourceIds.DrawableIds.f25_pg1);
            drawableIdsByFileName.put("f25_pg2.png", AppResourceIds.DrawableIds.f25_pg2);

            drawableIdsByFileName.put("fiof_pg1.png", AppResourceIds.DrawableIds.fiof_pg1);
            drawableIdsByFileName.put("fiof_pg2.png", AppResourceIds.DrawableIds.fiof_pg2);

            drawableIdsByFileName.put("lte_pg1.png", AppResourceIds.DrawableIds.lte_pg1);
            drawableIdsByFileName.put("lte_pg2.png", AppResourceIds.DrawableIds.lte_pg2);

            drawableIdsByFileName.put("stf_pg1.png", AppResourceIds.DrawableIds.stf_pg1);
            drawableIdsByFileName.put("stf_pg2.png", AppResourceIds.DrawableIds.stf_pg2);

            drawableIdsByFileName.put("cgf_pg1.jpg", AppResourceIds.DrawableIds.cgf_pg1);
            drawableIdsByFileName.put("cgf_pg2.jpg", AppResourceIds.DrawableIds.cgf_pg2);

            drawableIdsByFileName.put("eqf_pg1.jpg", AppResourceIds.DrawableIds.eqf_pg1);
            drawableIdsByFileName.put("eqf_pg2.jpg", AppResourceIds.DrawableIds.eqf_pg2);

            drawableIdsByFileName.put("taf_pg1.jpg", AppResourceIds.DrawableIds.taf_pg1);
            drawableIdsByFileName.put("taf_pg2.jpg", AppResourceIds.DrawableIds.taf_pg2);

            drawableIdsByFileName.put("taf_salespitch.jpg", AppResourceIds.DrawableIds.taf_salespitch);
            drawableIdsByFileName.put("stf_salespitch.jpg", AppResourceIds.DrawableIds.stf_salespitch);
            drawableIdsByFileName.put("rsf_salespitch.jpg", AppResourceIds.DrawableIds.rsf_salespitch);
            drawableIdsByFileName.put("mf_salespitch.jpg", AppResourceIds.DrawableIds.mf_salespitch);
            drawableIdsByFileName.put("ltef_salespitch.jpg", AppResourceIds.DrawableIds.ltef_salespitch);
            drawableIdsByFileName.put("lqf_salespitch.jpg", AppResourceIds.DrawableIds.lqf_salespitch);
            drawableIdsByFileName.put("isf_salespitch.jpg", AppResourceIds.DrawableIds.isf_salespitch);
            drawableIdsByFileName.put("fiof_salespitch.jpg", AppResourceIds.DrawableIds.fiof_salespitch);
            drawableIdsByFileName.put("f25_salespitch.jpg", AppResourceIds.DrawableIds.f25_salespitch);
            drawableIdsByFileName.put("esf_salespitch.jpg", AppResourceIds.DrawableIds.esf_salespitch);
            drawableIdsByFileName.put("ef_salespitch.jpg", AppResourceIds.DrawableIds.ef_salespitch);
            drawableIdsByFileName.put("eaf_salespitch.jpg", AppResourceIds.DrawableIds.eaf_salespitch);
            drawableIdsByFileName.put("def_salespitch.jpg", AppResourceIds.DrawableIds.def_salespitch);
            drawableIdsByFileName.put("dbf_salespitch.jpg", AppResourceIds.DrawableIds.dbf_salespitch);
            drawableIdsByFileName.put("cgf_salespitch.jpg", AppResourceIds.DrawableIds.cgf_salespitch);

            drawableIdsByFileName.put("faq_portfolio.jpg", AppResourceIds.DrawableIds.faq_portfolio);


            drawableIdsByFileName.put("salespitch_top.jpg", AppResourceIds.DrawableIds.salespitch_top);
            drawableIdsByFileName.put("uniquecoverage_top.jpg", AppResourceIds.DrawableIds.unique_coverage_top);
            drawableIdsByFileName.put("salespitch_annualplan.jpg", AppResourceIds.DrawableIds.salespitch_annualplan);
            drawableIdsByFileName.put("uniquecoverage_annualplan.jpg", AppResourceIds.DrawableIds.uniquecoverage_annualplan);
            drawableIdsByFileName.put("salespitch_domesticplan.jpg", AppResourceIds.DrawableIds.salespitch_domesticplan);
            drawableIdsByFileName.put("uniquecoverage_domesticplan.jpg", AppResourceIds.DrawableIds.uniquecoverage_domesticplan);
            drawableIdsByFileName.put("salespitch_inboundplan.jpg", AppResourceIds.DrawableIds.salespitch_inboundplan);
            drawableIdsByFileName.put("uniquecoverage_inboundplan.jpg", AppResourceIds.DrawableIds.uniquecoverage_inboundplan);
            drawableIdsByFileName.put("salespitch_overseasplan.jpg", AppResourceIds.DrawableIds.salespitch_overseasplan);
            drawableIdsByFileName.put("uniquecoverage_overseasplan.jpg", AppResourceIds.DrawableIds.uniquecoverage_overseasplan);
            drawableIdsByFileName.put("salespitch_schengenplan.jpg", AppResourceIds.DrawableIds.salespitch_schengenplan);
            drawableIdsByFileName.put("uniquecoverage_schengenplan.jpg", AppResourceIds.DrawableIds.uniquecoverage_schengenplan);
            drawableIdsByFileName.put("covermoreicons_01.png", AppResourceIds.DrawableIds.covermoreicons_01);
            drawableIdsByFileName.put("covermoreicons_02.png", AppResourceIds.DrawableIds.covermoreicons_02);
            drawableIdsByFileName.put("covermoreicons_03.png", AppResourceIds.DrawableIds.covermoreicons_03);
            drawableIdsByFileName.put("covermoreicons_04.png", AppResourceIds.DrawableIds.covermoreicons_04);
            drawableIdsByFileName.put("covermoreicons_05.png", AppResourceIds.DrawableIds.covermoreicons_05);
            drawableIdsByFileName.put("covermoreicons_06.png", AppResourceIds.DrawableIds.covermoreicons_06);
            drawableIdsByFileName.put("covermoreicons_07.png", AppResourceIds.DrawableIds.covermoreicons_07);
            drawableIdsByFileName.put("covermoreicons_08.png", AppResourceIds.DrawableIds.covermoreicons_08);
            drawableIdsByFileName.put("covermoreicons_09.png", AppResourceIds.DrawableIds.covermoreicons_09);
            drawableIdsByFileName.put("covermoreicons_10.png", AppResourceIds.DrawableIds.covermoreicons_10);
            drawableIdsByFileName.put("covermoreicons_11.png", AppResourceIds.DrawableIds.covermoreicons_11);
            drawableIdsByFileName.put("covermoreicons_12.png", AppResourceIds.DrawableIds.covermoreicons_12);
            drawableIdsByFileName.put("covermoreicons_13.png", AppResourceIds.DrawableIds.covermoreicons_13);
            drawableIdsByFileName.put("covermoreicons_14.png", AppResourceIds.DrawableIds.covermoreicons_14);
            drawableIdsByFileName.put("covermoreicons_15.png", AppResourceIds.DrawableIds.covermoreicons_15);
            drawableIdsByFileName.put("covermoreicons_16.png", AppResourceIds.DrawableIds.covermoreicons_16);
            drawableIdsByFileName.put("covermoreicons_17.png", AppResourceIds.DrawableIds.covermoreicons_17);
            drawableIdsByFileName.put("covermoreicons_18.png", AppResourceIds.DrawableIds.covermoreicons_18);
            drawableIdsByFileName.put("covermoreicons_19.png", AppResourceIds.DrawableIds.covermoreicons_19);
            drawableIdsByFileName.put("covermoreicons_20.png", AppResourceIds.DrawableIds.covermoreicons_20);
            drawableIdsByFileName.put("covermoreicons_21.png", AppResourceIds.DrawableIds.covermoreicons_21);
            drawableIdsByFileName.put("covermoreicons_22.png", AppResourceIds.DrawableIds.covermoreicons_22);
            drawableIdsByFileName.put("covermoreicons_23.png", AppResourceIds.DrawableIds.covermoreicons_23);
            drawableIdsByFileName.put("covermoreicons_24.png", AppResourceIds.DrawableIds.covermoreicons_24);
            drawableIdsByFileName.put("covermoreicons_25.png", AppResourceIds.DrawableIds.covermoreicons_25);
            drawableIdsByFileName.put("covermoreicons_26.png", AppResourceIds.DrawableIds.covermoreicons_26);
            drawableIdsByFileName.put("covermoreicons_27.png", AppResourceIds.DrawableIds.covermoreicons_27);
            drawableIdsByFileName.put("covermoreicons_28.png", AppResourceIds.DrawableIds.covermoreicons_28);
            drawableIdsByFileName.put("covermoreicons_29.png", AppResourceIds.DrawableIds.covermoreicons_29);
            drawableIdsByFileName.put("covermoreicons_30.png", AppResourceIds.DrawableIds.covermoreicons_30);
            drawableIdsByFileName.put("covermoreicons_31.png", AppResourceIds.DrawableIds.covermoreicons_31);
            drawableIdsByFileName.put("covermoreicons_32.png", AppResourceIds.DrawableIds.covermoreicons_32);
        }

        // isNotBlank runs first, so fileName.trim() below is never called on a null name; any name
        // missing from the table falls through to the transparent drawable.
        if (isNotBlank(fileName) && drawableIdsByFileName.get(fileName) != null) {

            return drawableIdsByFileName.get(fileName.trim());
        } else {
            return AppResourceIds.DrawableIds.colorTransparentDrawable;
        }
    }

    /**
     * Sizes the view to the screen height minus 80dp for the toolbar. It does nothing when the
     * result is 0, when there is no view, or when the view has no layout params yet, which is the
     * case before it is added to a parent.
     */
    public static void resizeFragmentWithToolbar(Activity activity, View fragmentLayout) {
        // Example: if the screen height is 1920 px and 80dp converts to 240 px, the view is set to
        // 1680 px tall.
        int activityHeight = AppUtils.getScreenHeight(activity);
        int toolBarHeight = AppUtils.dpToPx(activity, 80);
        int fragmentHeight = activityHeight - toolBarHeight;
        // The event is logged before any check, so it fires even when nothing is resized.
        Tracker.trackEvent("Utility", "resizeFragmentsWithToolbar:" + fragmentHeight);
        ViewGroup.LayoutParams layoutParams = fragmentLayout != null ? fragmentLayout.getLayoutParams() : null;

        if (fragmentHeight != 0 && layoutParams != null) {
            layoutParams.height = fragmentHeight;
            fragmentLayout.setLayoutParams(layoutParams);
        }
    }

    public static void resizeFragmentWithTab(Activity activity, View fragmentLayout) {
        // Works like resizeFragmentWithToolbar but subtracts 128dp, 48dp more; here the view must
        // be non-null, because its layout params are read without a check.
        int activityHeight = AppUtils.getScreenHeight(activity);
        int toolBarHeight = AppUtils.dpToPx(activity, 128);
        int fragmentHeight = activityHeight - toolBarHeight;
        Tracker.trackEvent("Utility", "resizeFragmentWithTab:" + fragmentHeight);
        ViewGroup.LayoutParams layoutParams = fragmentLayout.getLayoutParams();

        // A zero height, or a view that has no layout params yet because it has no parent, leaves
        // the layout untouched.
        if (fragmentHeight != 0 && layoutParams != null) {
            layoutParams.height = fragmentHeight;
            fragmentLayout.setLayoutParams(layoutParams);
        }
    }

    public static void hideKeyboard(FragmentActivity context, View view) {
        // A null activity or view makes this a quiet no-op.
        if (context == null || view == null) return;

        InputMethodManager inputManager = (InputMethodManager)
                context.getSystemService(Context.INPUT_METHOD_SERVICE);

        // The view's window token identifies the window, so the view must be attached for the
        // keyboard to close; flag 0 sets neither HIDE_IMPLICIT_ONLY nor HIDE_NOT_ALWAYS.
        inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Formats the value to two decimal places, or returns "NA" for zero
     */
    public static String formatTwoDecimals(double value) {
        // Example: 3.14159 gives "3.14" and 2.5 gives "2.50"; a new formatter is built on each
        // call.
        DecimalFormat decimalFormat = new DecimalFormat("0.00");
        String formattedValue;
        // An exact zero, including -0.0, prints "NA" instead of "0.00", while a tiny nonzero value
        // such as 0.001 still formats, as "0.00".
        if (value != 0.00)
            formattedValue = decimalFormat.format(value);
        else
            formattedValue = "NA";

        return formattedValue;
    }

    /**
     * Formats the value in Indian digit grouping with up to 2 places after the decimal point
     */
    public static String formatIndianGrouping(double value) {
        // The separators and decimal sign come from the default locale's symbols; the fraction is
        // dropped when it is zero, so 1500.0 prints without decimals and 1500.456 keeps two places
        // after rounding.
        DecimalFormat formatter = new DecimalFormat("#,##,###.##");
        return formatter.format(value);
    }

    /**
     * Formats the value to at most 2 places after decimal point
     */
    public static String formatShortDecimals(double value) {
        // Trailing zeros are dropped: 3.0 gives "3", 2.5 gives "2.5" and 2.456 gives "2.46".
        DecimalFormat decimalFormat = new DecimalFormat("#.##");
        String formattedValue = decimalFormat.format(value);

        return formattedValue;
    }

    public static String formatRupees(double value) {
        // Puts the rupee sign directly before the digits with no space, unlike formatCurrency and
        // formatCurrencyLong, which insert one.
        String rupeesString = "\u20B9" + formatIndianGrouping(value);

        return rupeesString;
    }

    public static boolean isNotBlank(String value) {
        // Strings made only of whitespace count as blank, so "  " returns false, as does null.
        if (value != null && value.trim().length() > 0)
            return true;
        else
            return false;
    }

    public static Calendar getCalendarYearsAgo(int years) {
        // Reads today's day, month and year, then builds a fresh calendar with only the year moved
        // back; the time of day comes from the second getInstance.
        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);

        c = Calendar.getInstance();
        // Calendar is lenient, so 29 February with years 1 rolls to 1 March, and a negative years
        // value moves forward in time.
        c.set(year - years, month, day);

        return c;
    }

    public static String[] getHintParts(EditText editText) {
        // Expects a hint such as "18-60" and returns its parts split on "-"; a field without a
        // hint makes getHint() return null, and toString then throws.
        return editText.getHint().toString().split("-");
    }

    public static boolean validateAge(EditText age, EditText dob) {
        int ageValue;
        // An empty field maps to -1, which the range check below always rejects.
        if (age.getText().length() == 0) {
            ageValue = -1;
        } else {
            // Text that isn't a whole number throws NumberFormatException here, before any error
            // is shown on the field.
            ageValue = Integer.parseInt(age.getText().toString());
        }
        String[] ageLimits = getHintParts(age);
        // The hint must hold two integers with the lower limit first; "18-60" accepts 18 through
        // 60 inclusive.
        int minAge = Integer.parseInt(ageLimits[0]);
        int maxAge = Integer.parseInt(ageLimits[1]);

        if (ageValue != -1 && ageValue >= minAge && ageValue <= maxAge) {
            age.setError(null);
            return true;
        } else {
            age.setError("Age should be between " + minAge + " and " +  maxAge);
            // On failure the paired date-of-birth field is cleared, so a date never stays next to
            // a rejected age.
            dob.setText("");
            return false;
        }
    }

    /**
     * Writes the date exactly ageString years before today as dd-MM-yyyy, so "30" keeps today's
     * day and month thirty years back. An empty string clears the field, and text that isn't a
     * number throws.
     */
    public static void setDateFromAge(EditText dateField, String ageString) {
        if (ageString.length() > 0) {
            Calendar c = Utility.getCalendarYearsAgo(Integer.parseInt(ageString));
            dateField.setText(dateFormat.format(c.getTimeInMillis()));
        } else {
            dateField.setText("");
        }
    }

    public static void showBirthDatePicker(Context context, final EditText dateField, final EditText nomineeAge, int minAge, int maxAge) {
        Calendar myCalendar = Calendar.getInstance();
        // The field's current date seeds the dialog; non-empty text that doesn't split into three
        // parts leaves the seed at today.
        String dateString = dateField.getText().toString();
        if (dateString.length() > 0) {
            String[] dateParts = dateString.split("-");
            if (dateParts.length == 3) {
                // Calendar months are 0-based, so a month part of "08" becomes 7.
                myCalendar.set(Integer.parseInt(dateParts[2]), Integer.parseInt(dateParts[1]) - 1, Integer.parseInt(dateParts[0]));
            }
        } else {
            // An empty field opens the dialog on a fixed default date, not today.
            myCalendar.set(1994, 0, 1);
        }

        DatePickerDialog picker = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int yearPicked, int monthOfYear, int dayOfMonth) {
                Calendar pickedCalendar = Calendar.getInstance();
                // clear() drops the time of day, so the comparison below works on midnight values.
                pickedCalendar.clear();
                pickedCalendar.set(yearPicked, monthOfYear, dayOfMonth);

                Calendar todayCalendar = Calendar.getInstance();
                int year = todayCalendar.get(Calendar.YEAR);
                int month = todayCalendar.get(Calendar.MONTH);
                int day = todayCalendar.get(Calendar.DAY_OF_MONTH);
                todayCalendar.clear();
                // Today is rebuilt at midnight so it compares equal to a date on the same day.
                todayCalendar.set(year, month, day);

                Calendar nowThisYear = Calendar.getInstance();
                nowThisYear.clear();
                // Places the picked day and month in the current year, so this year's birthday can
                // be compared with today.
                nowThisYear.set(todayCalendar.get(Calendar.YEAR), monthOfYear, dayOfMonth);

                // Example: today is 10 May and the picked birth date is 20 August some years back;
                // this year's birthday comes after today, so one is subtracted. A birthday falling
                // today is equal, not after, and counts as a full year.
                int age = todayCalendar.get(Calendar.YEAR) - pickedCalendar.get(Calendar.YEAR);
                if (nowThisYear.after(todayCalendar)) {
                    age -= 1;
                }

                dateField.setText(dateFormat.format(pickedCalendar.getTime()));
                // The age field is written together with the date, so the two stay consistent
                // without a separate validateAge call.
                nomineeAge.setText(age + "");
            }
        }, myCalendar.get(Calendar.YEAR), myCalendar.get(Calendar.MONTH), myCalendar.get(Calendar.DAY_OF_MONTH));

        // The listener is empty; pressing Cancel still dismisses the dialog and leaves both fields
        // unchanged.
        picker.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });

        // The earliest birth date allowed is one day after the date maxAge + 1 years ago. With
        // maxAge 60, someone aged 60 can be picked but not someone aged 61. A day-of-year past the
        // year end rolls into the next year leniently.
        final Calendar minDateCalendar = Calendar.getInstance();
        int thisyear = minDateCalendar.get(Calendar.YEAR);
        int thisday = minDateCalendar.get(Calendar.DAY_OF_YEAR);
        minDateCalendar.set(Calendar.YEAR, Math.abs(thisyear - maxAge - 1));
        minDateCalendar.set(Calendar.DAY_OF_YEAR, thisday + 1);
        picker.getDatePicker().setMinDate(minDateCalendar.getTimeInMillis());

        // The latest birth date allowed is today minAge years back, so the youngest pick is
        // exactly minAge; a minAge of 0 keeps today as the limit.
        Calendar maxDateCalendar = Calendar.getInstance();
        if (minAge != 0) {
            int currentYear = maxDateCalendar.get(Calendar.YEAR);
            maxDateCalendar.get(Calendar.DAY_OF_YEAR);
            maxDateCalendar.set(Calendar.YEAR, Math.abs(currentYear - minAge));

        }
        picker.getDatePicker().setMaxDate(maxDateCalendar.getTimeInMillis());

        // Blocking focus on the picker's inner views means dates are chosen with its controls and
        // cannot be typed in.
        picker.getDatePicker().setDescendantFocusability(DatePicker.FOCUS_BLOCK_DESCENDANTS);
        picker.show();
    }

    /**
     * Two modes. With singlePickerRange false, the pick is the start date and the end date is set
     * 10 days later. With it true, the from field is left as it is and the pick is only the end
     * date. Both modes write the to field and the plan's code and updated values.
     */
    public static void showTravelDatePicker(Context context, final Plan plan, final EditText fromDateField, final EditText toDateField, final boolean singlePickerRange) {
        // Starts at the current moment; a valid from field replaces only the date, and the time of
        // day is kept.
        Calendar startCalendar = Calendar.getInstance();

        String dateString = fromDateField.getText().toString();
        if (dateString.length() > 0) {
            String[] dateParts = dateString.split("-");
            if (dateParts.length == 3)
                startCalendar.set(Integer.parseInt(dateParts[2]), Integer.parseInt(dateParts[1]) - 1, Integer.parseInt(dateParts[0]));
        }

        // In range mode the dialog opens 10 days after the from date, the same gap the other mode
        // uses.
        if (singlePickerRange)
            startCalendar.add(Calendar.DAY_OF_MONTH, 10);

        final DatePickerDialog picker = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int day) {
                Calendar pickedCalendar = Calendar.getInstance();

                pickedCalendar.clear();
                pickedCalendar.set(year, month, day);

                if (!singlePickerRange) {
                    // The start date goes into the plan twice, as text in the title and as a Date
                    // in created.
                    fromDateField.setText(dateFormat.format(pickedCalendar.getTime()));
                    plan.setTitle(dateFormat.format(pickedCalendar.getTime()));
                    plan.setCreated(pickedCalendar.getTime());
                    // The set is lenient, so a day of the year past the year end rolls over: 25
                    // December plus 10 becomes 4 January of the next year.
                    pickedCalendar.set(Calendar.DAY_OF_YEAR, pickedCalendar.get(Calendar.DAY_OF_YEAR) + 10);// 10 days greater
                }

                // The end date is the pick itself in range mode, or the start date plus 10 days
                // otherwise.
                toDateField.setText(dateFormat.format(pickedCalendar.getTime()));
                plan.setCode(dateFormat.format(pickedCalendar.getTime()));
                plan.setUpdated(pickedCalendar.getTime());
            }
        }, startCalendar.get(Calendar.YEAR), startCalendar.get(Calendar.MONTH), startCalendar.get(Calendar.DAY_OF_MONTH));

        picker.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });

        // In the default mode the earliest pick is now; in range mode it is the day after the from
        // date, because the open date (from + 10) minus 9 gives from + 1.
        Calendar minCalendar = Calendar.getInstance();

        if (singlePickerRange) {
            minCalendar.setTime(startCalendar.getTime());
            minCalendar.add(Calendar.DAY_OF_MONTH, -9);
        }

        picker.getDatePicker().setMinDate(minCalendar.getTimeInMillis());

        // The latest pick is six months from now; in range mode it is from + 10 + 355, which is
        // 365 days after the from date.
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.MONTH, 6);

        if (singlePickerRange) {
            calendar.setTime(startCalendar.getTime());
            calendar.add(Calendar.DAY_OF_MONTH, 355);
        }

        picker.getDatePicker().setMaxDate(calendar.getTimeInMillis());

        picker.getDatePicker().setDescendantFocusability(DatePicker.FOCUS_BLOCK_DESCENDANTS);
        picker.show();
    }

    /**
     * Reads both fields as dd-MM-yyyy and returns false when either is empty, doesn't split into
     * three parts, or when the end date isn't strictly after the start date. Only on success does
     * it store the inclusive day count on the plan.
     */
    public static boolean validateDateRange(CustomEditText fromText, CustomEditText toText, Plan plan) {
        Calendar fromCalendar = Calendar.getInstance();
        // clear() leaves midnight, so the later difference is a whole number of days.
        fromCalendar.clear();

        boolean valid = true;

        String dateString = fromText.getText().toString();
        if (dateString.length() > 0) {
            String[] dateParts = dateString.split("-");
            if (dateParts.length == 3) {
                fromCalendar.set(Integer.parseInt(dateParts[2]), Integer.parseInt(dateParts[1]) - 1, Integer.parseInt(dateParts[0]));

            } else {
                valid = false;
            }
        } else {
            valid = false;
        }

        Calendar toCalendar = Calendar.getInstance();
        toCalendar.clear();

        dateString = toText.getText().toString();
        if (dateString.length() > 0) {
            String[] dateParts = dateString.split("-");
            if (dateParts.length == 3) {
                toCalendar.set(Integer.parseInt(dateParts[2]), Integer.parseInt(dateParts[1]) - 1, Integer.parseInt(dateParts[0]));

            } else {
                valid = false;
            }
        } else {
            valid = false;
        }

        if (valid) {
            // Equal dates are rejected because after() is strict; 01-03 to 10-03 in the same year
            // passes and gives 10 trip days.
            if (toCalendar.after(fromCalendar)) {
                plan.setTripDays(Utility.daysBetween(fromCalendar.getTime(), toCalendar.getTime()));
            } else {
                valid = false;
            }
        }

        return valid;
    }

    /**
     * Inclusive count: whole days between the dates plus one, so a 9-day gap gives 10. convert
     * truncates, so any span shorter than 24 hours counts as 0 whole days before the plus one.
     */
    public static int daysBetween(Date d1, Date d2) {
        long diff = d2.getTime() - d1.getTime();

        return(int) (TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS) + 1);
    }

    /**
     * Math.round rounds halves up: 2.5 gives 3 and -2.5 gives -2.
     */
    public static long roundToLong(double value) {
        long x = Math.round(value);

        return x;
    }

    /**
     * Picks a pattern by digit count, with each pattern as wide as the number; 250000 has six
     * digits and uses "#,##,###". Negative values always take the first branch and print without
     * separators, for example "₹ -5000".
     */
    public static String formatCurrencyLong(long longValue) {
        if (longValue < 1000) {
            DecimalFormat formatter = new DecimalFormat("###");
            return "\u20B9" + " " + formatter.format(longValue);
        } else if (longValue < 10000) {
            DecimalFormat formatter = new DecimalFormat("#,###");
            return "\u20B9" + " " + formatter.format(longValue);
        } else if (longValue < 100000) {
            DecimalFormat formatter = new DecimalFormat("##,###");
            return "\u20B9" + " " + formatter.format(longValue);
        } else if (longValue < 1000000) {
            DecimalFormat formatter = new DecimalFormat("#,##,###");
            return "\u20B9" + " " + formatter.format(longValue);
        } else if (longValue < 10000000) {
            DecimalFormat formatter = new DecimalFormat("##,##,###");
            return "\u20B9" + " " + formatter.format(longValue);
        } else if (longValue < 100000000) {
            DecimalFormat formatter = new DecimalFormat("#,##,##,###");
            return "\u20B9" + " " + formatter.format(longValue);
        } else if (longValue < 1000000000) {
            DecimalFormat formatter = new DecimalFormat("##,##,##,###");
            return "\u20B9" + " " + formatter.format(longValue);
        } else if (longValue < 10000000000L) {
            DecimalFormat formatter = new DecimalFormat("###,##,##,###");
            return "\u20B9" + " " + formatter.format(longValue);
        } else if (longValue < 100000000000L) {
            DecimalFormat formatter = new DecimalFormat("##,###,##,##,###");
            return "\u20B9" + " " + formatter.format(longValue);
        } else {
            // Values of 100,000,000,000 and above skip DecimalFormat and print as plain digits.
            return "\u20B9" + " " + longValue;
        }
    }

    /**
     * Uses the same ladder as formatCurrencyLong after rounding, so the rounded value chooses the
     * branch: 999.4 stays in the "###" branch as 999, while 999.6 rounds to 1000 and moves to
     * "#,###".
     */
    public static String formatCurrency(double value) {
        // Math.round returns 0 for NaN, so NaN prints as "₹ 0".
        long longValue = roundToLong(value);
        if (longValue < 1000) {
            DecimalFormat formatter = new DecimalFormat("###");
            return "\u20B9" + " " + formatter.format(longValue);
        } else if (longValue < 10000) {
            DecimalFormat formatter = new DecimalFormat("#,###");
            return "\u20B9" + " " + formatter.format(longValue);
        } else if (longValue < 100000) {
            DecimalFormat formatter = new DecimalFormat("##,###");
            return "\u20B9" + " " + formatter.format(longValue);
        } else if (longValue < 1000000) {
            DecimalFormat formatter = new DecimalFormat("#,##,###");
            return "\u20B9" + " " + formatter.format(longValue);
        } else if (longValue < 10000000) {
            DecimalFormat formatter = new DecimalFormat("##,##,###");
            return "\u20B9" + " " + formatter.format(longValue);
        } else if (longValue < 100000000) {
            DecimalFormat formatter = new DecimalFormat("#,##,##,###");
            return "\u20B9" + " " + formatter.format(longValue);
        } else if (longValue < 1000000000) {
            DecimalFormat formatter = new DecimalFormat("##,##,##,###");
            return "\u20B9" + " " + formatter.format(longValue);
        } else if (longValue < 10000000000L) {
            DecimalFormat formatter = new DecimalFormat("###,##,##,###");
            return "\u20B9" + " " + formatter.format(longValue);
        } else if (longValue < 100000000000L) {
            DecimalFormat formatter = new DecimalFormat("##,###,##,##,###");
            return "\u20B9" + " " + formatter.format(longValue);
        } else {
            return "\u20B9" + " " + longValue;
        }
    }
}
