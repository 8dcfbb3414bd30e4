/*
 * Builds a scrolling, multi-page comparison document and exports it to PDF. Once the activity
 * exists it places a CompareVariantsFragment in the combined container. That fragment and each
 * later PresentationTableFragment call onItemSelected when their page ends, which appends either a
 * continuation of the current benefit category or the next category, until the categories run out
 * and the page total is fixed. Scroll events from the event bus drive a page counter. The save
 * button goes through PermissionHelper, then a file-name dialog, then PdfExporter, which renders
 * the views of every BlankFragment in the fragment manager and shares the file.
 */
package com.solvador.mfadvisor.plan_info.presentation;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import com.solvador.core.bus.EventBusProvider;
import com.solvador.core.bus.events.ScrollChangeEvent;
import com.solvador.core.dialog.DialogInputHolder;
import com.solvador.core.display.AppUtils;
import com.solvador.core.display.DialogUtils;
import com.solvador.core.display.PdfExporter;
import com.solvador.mfadvisor.AppResourceIds;
import com.solvador.mfadvisor.adapter.OnSelectionListener;
import com.solvador.mfadvisor.view.CustomToast;

import org.greenrobot.eventbus.Subscribe;

import java.io.File;
import java.util.ArrayList;
import java.util.GregorianCalendar;

public class PlanInfoFragment extends Fragment implements View.OnClickListener, OnSelectionListener {

    private CoordinatorLayout rootLayout;
    /**
     * Index of the next benefit category to start; 0 is used by the first fragment in
     * onActivityCreated.
     */
    private int categoryIndex = 0;
    /**
     * Number of pages added so far. Each added page takes the current value as its fragment tag,
     * and the final value becomes totalPages.
     */
    private int tagCounter = 0;
    /**
     * Last page number shown, so the indicator is only rewritten when the page changes.
     */
    private int currentPage = 1;
    /**
     * Stays 0 until onItemSelected runs out of categories.
     */
    private int totalPages = 0;
    private CustomToast pageIndicator;
    private String fileName;

    /**
     * The bundle keys have to match the ones read back in onActivityCreated, onClick and
     * onItemSelected.
     */
    public static PlanInfoFragment newInstance(final int planId, final ArrayList<Integer>
            selectedVariants, final ArrayList<Integer> benefitCategories) {
        final Bundle bundle = new Bundle();
        bundle.putInt("planId", planId);
        bundle.putIntegerArrayList("selectedVariants", selectedVariants);
        bundle.putIntegerArrayList("selectedBenefitCategories", benefitCategories);
        final PlanInfoFragment fragment = new PlanInfoFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Registering here and unregistering in onStop() means onScrollChange only receives events between
     * these two callbacks.
     */
    @Override
    public void onStart() {
        super.onStart();
        EventBusProvider.getBus().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBusProvider.getBus().unregister(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(AppResourceIds.LayoutIds.fragment_combined_fragments,
                container, false);
        view.findViewById(AppResourceIds.ViewIds.btn_back).setOnClickListener(this);
        pageIndicator = (CustomToast) view.findViewById(AppResourceIds.ViewIds.tv_page_no);
        rootLayout = (CoordinatorLayout) view.findViewById(AppResourceIds.ViewIds.root);
        //noinspection ConstantConditions
        view.findViewById(AppResourceIds.ViewIds.fab_plan_info_comparison).setOnClickListener(this);
        return view;
    }

    @Subscribe
    public void onScrollChange(ScrollChangeEvent scrollEvent) {
        updatePageIndicator(scrollEvent.getScrollY());
    }

    /**
     * Maps a scroll offset to a page number using the measured height of the first fragment in the
     * manager. With a height of 1000, oneThird is 500: scrollY 400 gives 0 parts and page 1, 600
     * gives 1 part and page 2, and 1600 gives 3 parts and page 3.
     */
    private void updatePageIndicator(int scrollY) {
        try {
            // An empty or null fragment list, a null view, or a zero height dividing by zero
            // throws here; the catch absorbs it and the indicator is left unchanged.
            Fragment firstFragment = getFragmentManager().getFragments().get(0);
            if (firstFragment != null) {
                View rootView = firstFragment.getView();
                int oneThird = rootView.getMeasuredHeight() / 2;
                int totalParts = scrollY / oneThird;
                int page = (totalParts != 0) ? (totalParts - 1) / 2 + 2 : 1;
                // While totalPages is still 0, this cap makes the page 0 as well.
                page = Math.min(page, totalPages); // page should not be greater than total
                if (page != currentPage) {
                    pageIndicator.setTextMessage(page + "/" + totalPages);
                    currentPage = page;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        pageIndicator.cancel();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        //noinspection ConstantConditions
        if (getArguments() != null) {
            int planId = getArguments().getInt("planId");
            ArrayList<Integer> variants = getArguments().getIntegerArrayList("selectedVariants");
            ArrayList<Integer> categoryIds = getArguments().getIntegerArrayList("selectedBenefitCategories");
            // The first page is placed with replace, which removes whatever was in the combined
            // container; later pages use add and stack on top of it.
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            // Passing this as the listener makes the new fragment report back through
            // onItemSelected. categoryIndex is 0 at this point.
            transaction.replace(AppResourceIds.ViewIds.container_combined_comparison,
                    CompareVariantsFragment.newInstance(planId, variants, categoryIds, this,
                            categoryIndex));
            transaction.commit();
            // Both counters move past the first page, so the next new category starts at index 1
            // and the next fragment tag is "1".
            categoryIndex++;
            tagCounter++;
            setDefaultFileName();
        }
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == AppResourceIds.ViewIds.btn_back) {
            // Back puts a new ComparisonInputFragment, built from the same arguments, into the
            // comparisons tab container.
            int planId = getArguments().getInt("planId");
            ArrayList<Integer> variants = getArguments().getIntegerArrayList("selectedVariants");
            ArrayList<Integer> categoryIds = getArguments().getIntegerArrayList("selectedBenefitCategories");
            FragmentManager supportFragmentManager = getFragmentManager();
            FragmentTransaction transaction = supportFragmentManager.beginTransaction();
            ComparisonInputFragment fragment = ComparisonInputFragment.newInstance(planId, variants, categoryIds);
            transaction.replace(AppResourceIds.ViewIds.comparisons_container_id, fragment);
            transaction.commit();
        } else if (v.getId() == AppResourceIds.ViewIds.fab_plan_info_comparison) {
            PermissionHelper.requestSave(this);
        }
    }

    @Override
    public void onItemSelected(Object item, int index) {
        int planId = getArguments().getInt("planId");
        ArrayList<Integer> variants = getArguments().getIntegerArrayList("selectedVariants");
        ArrayList<Integer> categoryIds = getArguments().getIntegerArrayList("selectedBenefitCategories");
        // First handle the continuing benefit tables
        if (item != null) {
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            PresentationTableFragment fragment = PresentationTableFragment.newInstanceWithPlan(planId,
                    variants, categoryIds, item, index, this);
            transaction.add(AppResourceIds.ViewIds.container_combined_comparison,
                    fragment, "" + tagCounter);
            transaction.show(fragment);
            transaction.commit();
            tagCounter++;
            Log.e("Abe_frag", "onPageEnd: continuing a benefit category " + categoryIndex);
        }
        // Now handle ending of page to add a new page
        else if (categoryIndex < categoryIds.size()) {
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            PresentationTableFragment fragment = PresentationTableFragment.newInstance(planId,
                    variants, categoryIds, categoryIndex, this);
            transaction.add(AppResourceIds.ViewIds.container_combined_comparison,
                    fragment, "" + tagCounter);
            transaction.commit();
            categoryIndex++;
            tagCounter++;
            Log.e("Abe_frag", "onPageEnd: starting a new category " + categoryIndex);
        } else {
            // Every added page, continuation pages included, incremented tagCounter, so it equals
            // the page count here.
            totalPages = tagCounter;
            pageIndicator.setDelayedTextMessage("1/" + totalPages);
        }
        Log.e("Abe_frag", "onPageEnd: called " + index + " " + item + " " + categoryIndex);
    }

    /**
     * PermissionHelper calls this when a rationale should be shown. The callback it receives
     * either requests the permission or reports the refusal.
     */
    public void showPermissionRationale(final permissions.dispatcher.PermissionRequest callback) {
        DialogUtils.showYesNoDialog(
                getContext(),
                getString(AppResourceIds.string.permission_rationale_title),
                getString(AppResourceIds.string.permission_rationale_message),
                callback
        );
    }

    /**
     * Shows the storage-permission snackbar with false. PermissionHelper uses it for a cancelled
     * rationale and for denials that can still be asked again.
     */
    public void hideProgress() {
        AppUtils.showStoragePermissionSnackbar(getContext(), rootLayout, false);
    }

    /**
     * Shows the same snackbar with true. PermissionHelper uses it when the permission is denied
     * and no rationale can be shown.
     */
    public void showProgress() {
        AppUtils.showStoragePermissionSnackbar(getContext(), rootLayout, true);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The request was made with Fragment.requestPermissions, which delivers the result to this
        // fragment, so it has to be forwarded here.
        PermissionHelper.handleResult(this, requestCode, grantResults);
    }

    private void setDefaultFileName() {
        GregorianCalendar cal = new GregorianCalendar();
        // MONTH is zero-based, hence the +1. With the space after "Comparisons" the name contains
        // two spaces: the 7th of January gives "Comparisons  7-1-" followed by the year.
        String date = " " + cal.get(GregorianCalendar.DAY_OF_MONTH) + "-" + (cal.get(GregorianCalendar.MONTH) + 1) + "-" + cal.get(GregorianCalendar.YEAR);
        fileName = "Comparisons " + date;
    }

    public void promptFileName() {
        showFileNameDialog();
    }

    private void showFileNameDialog() {
        final DialogInputHolder holder = DialogUtils.createInputDialog(
                getContext(), getString(AppResourceIds.string.change_file_name), 62
        );
        holder.getEditText().setText(fileName);
        holder.getEditText().setSelection(fileName.length());
        // The OK button gets a null listener here and its real listener after show(). That
        // replaces the dialog's default handling, which would dismiss the dialog even for an empty
        // name. getButton only returns the button once the dialog is shown.
        holder.getBuilder().setPositiveButton(android.R.string.ok, null);
        holder.getBuilder().setCancelable(true);
        final AlertDialog dialog = holder.getBuilder().show();
        Button okButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String fileName = holder.getEditText().getText().toString();
                if (fileName.equals("")) {
                    Toast.makeText(getContext(), AppResourceIds.string.name_empty_error, Toast.LENGTH_SHORT).show();

                } else {
                    // An existing PDF with the same name is deleted first, so the export writes a
                    // fresh file.
                    if (AppUtils.getPdfFileByName(fileName).exists()) {
                        AppUtils.getPdfFileByName(fileName).delete();
                    }
                    dialog.dismiss();
                    // The accepted name is kept, so the next dialog starts from it.
                    PlanInfoFragment.this.fileName = fileName;
                    generatePdf();
                }
            }
        });
    }

    private void generatePdf() {
        // Renders the views from getPdfViews into the named file and shares it with the given
        // text; only a failure produces a toast.
        PdfExporter.builder(getContext())
                .setOutputFile(AppUtils.getPdfFileByName(fileName))
                .setViews(getPdfViews())
                .setCallback(new PdfExporter.ResultCallback() {
                    @Override
                    public void onResult(File file, boolean success) {
                        if (!success) {
                            Toast.makeText(PlanInfoFragment.this.getContext(),
                                    "An error occurred while generating the PDF file. Please clear" +
                                            " some running apps and try again.", Toast.LENGTH_LONG).show();
                        }
                    }
                })
                .shareWithText("Please find attached", "");
    }

    public ArrayList<View> getPdfViews() {
        // Returns null when the manager has no fragment list. Otherwise it includes only
        // BlankFragment instances that have a created view, in the manager's order.
        if (getFragmentManager().getFragments() == null) {
            return null;
        }
        ArrayList<View> views = new ArrayList<>();
        for (Fragment fragment : getFragmentManager().getFragments()) {
            if (fragment instanceof BlankFragment) {
                View view = fragment.getView();
                if (view != null) {
                    views.add(view);
                }
            }
        }
        return views;
    }

}
