/*
 * Builds and shows the presentation pages for one plan variant and a list of benefit category ids,
 * then exports them to a PDF. onActivityCreated places a PresentationPageFragment for the first
 * category. Each page later calls onItemSelected, which appends either a continuation page for the
 * same category or the first page of the next category. When the categories run out, it shows the
 * page count. benefitIndex and fragmentCounter carry this progress from call to call. The floating
 * button goes through StoragePermissionHelper, then the rename dialog, then generatePdf; the back
 * button brings the input fragment back with the same choices.
 */
package com.solvador.mfadvisor.plan_info.presentation;

import android.app.AlertDialog;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.solvador.core.bus.EventBusProvider;
import com.solvador.core.bus.events.ScrollChangeEvent;
import com.solvador.core.dialog.DialogInputHolder;
import com.solvador.core.display.AppUtils;
import com.solvador.core.display.DialogUtils;
import com.solvador.core.display.PdfExporter;
import com.solvador.mfadvisor.AppResourceIds.LayoutIds;
import com.solvador.mfadvisor.AppResourceIds.StringIds;
import com.solvador.mfadvisor.AppResourceIds.ViewIds;
import com.solvador.mfadvisor.adapter.OnSelectionListener;
import com.solvador.mfadvisor.view.CustomToast;

import org.greenrobot.eventbus.Subscribe;

import java.io.File;
import java.util.ArrayList;
import java.util.GregorianCalendar;

import permissions.dispatcher.PermissionRequest;

public class PresentationOutputFragment extends Fragment
        implements View.OnClickListener, OnSelectionListener {

    private CustomToast pageNumberView;
    private CoordinatorLayout rootLayout;
    private String fileName;
    private int startPage = 1;
    private int totalPages = 0;
    /**
     * Index into selectedBenefits of the next category to start; the first page uses 0.
     */
    private int benefitIndex = 0;
    /**
     * Counts the page fragments added so far; it also serves as the tag of each added page and, at
     * the end, as the total page count.
     */
    private int fragmentCounter = 0;

    /**
     * The single variant id is later wrapped in a one-item list whenever a page is created.
     */
    public static PresentationOutputFragment newInstance(int planId,
                                                         int variantId, ArrayList<Integer> selectedBenifits) {
        Bundle args = new Bundle();
        args.putInt("planId", planId);
        args.putInt("variantId", variantId);
        args.putIntegerArrayList("selectedBenefits", selectedBenifits);
        PresentationOutputFragment fragment = new PresentationOutputFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(LayoutIds.combined_presentation_output, container, false);
        rootView.findViewById(ViewIds.btn_back).setOnClickListener(this);
        pageNumberView = rootView.findViewById(ViewIds.tv_page_no);
        rootLayout = rootView.findViewById(ViewIds.root);
        rootView.findViewById(ViewIds.fab_plan_info_presentation).setOnClickListener(this);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Without arguments no page is created and fileName stays null.
        if (getArguments() != null) {
            int planId = getArguments().getInt("planId");
            int variantId = getArguments().getInt("variantId");
            ArrayList<Integer> selectedBenefits = getArguments().getIntegerArrayList("selectedBenefits");
            ArrayList<Integer> selectedVariants = new ArrayList<>();
            selectedVariants.add(variantId);
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            // replace clears the container for the first page, and later pages are stacked on top
            // with add; none of these transactions goes on the back stack.
            transaction.replace(ViewIds.container_combined_presentation, PresentationPageFragment.newInstance(planId, selectedVariants,
                    benefitIndex, selectedBenefits, this), "PresentationOutput");
            transaction.commit();
            // After the first page, both benefitIndex and fragmentCounter are 1.
            benefitIndex++;
            fragmentCounter++;
            setDefaultFileName();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration is paired with the unregister call in onStop(). greenrobot EventBus throws on
        // register if the class has no @Subscribe method, which is why the empty onScrollChange
        // handler has to stay.
        EventBusProvider.getBus().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBusProvider.getBus().unregister(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        pageNumberView.release();
    }

    @Override
    public void onClick(View v) {
        // Rebuilds the input screen from this fragment's own arguments, so the same variant and
        // benefit ids start ticked; this replace adds no back-stack entry.
        if (v.getId() == ViewIds.btn_back) {
            int planId = getArguments().getInt("planId");
            int variantId = getArguments().getInt("variantId");
            ArrayList<Integer> selectedBenefits = getArguments().getIntegerArrayList("selectedBenefits");
            getFragmentManager().beginTransaction().replace(ViewIds.presentation_container_id,
                    PresentationInputFragment.newInstanceWithBenefits(planId, variantId, selectedBenefits))
                    .commit();
        } else if (v.getId() == ViewIds.fab_plan_info_presentation) {
            // The rename dialog, and through it the PDF export, opens only once the helper sees
            // the storage permission granted.
            StoragePermissionHelper.requestStoragePermission(this);
        }
    }

    @Subscribe
    public void onScrollChange(ScrollChangeEvent event) {

    }

    @Override
    public void onItemSelected(Object item, int index) {
        PresentationTableFragment fragment;
        int planId = getArguments().getInt("planId");
        int variantId = getArguments().getInt("variantId");
        ArrayList<Integer> selectedVariants = new ArrayList<>();
        selectedVariants.add(variantId);
        ArrayList<Integer> selectedBenefits = getArguments().getIntegerArrayList("selectedBenefits");
        if (item != null) {
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            fragment = PresentationTableFragment.newInstanceWithPlan(planId, selectedVariants,
                    selectedBenefits, item, index, this);
            transaction.add(ViewIds.container_combined_presentation, fragment, fragmentCounter + "");
            transaction.show(fragment);
            transaction.commit();
            fragmentCounter++;
            Log.e("Rin_frag", "onPageEnd: continuing a benefit category " + benefitIndex);
        } else if (benefitIndex < selectedBenefits.size()) {
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            fragment = PresentationTableFragment.newInstance(planId, selectedVariants, selectedBenefits,
                    benefitIndex, this);
            transaction.add(ViewIds.container_combined_presentation, fragment, fragmentCounter + "");
            transaction.commit();
            benefitIndex++;
            fragmentCounter++;
            Log.e("Rin_frag", "onPageEnd: starting a new category " + benefitIndex);
        } else {
            totalPages = fragmentCounter;
            // Only the total is computed here; the leading 1 is fixed text.
            pageNumberView.setDelayedTextMessage("1/" + totalPages);
        }
        Log.e("Rin_frag", "onPageEnd: called " + index + " " + item + " " + benefitIndex);
    }

    /**
     * Called by StoragePermissionHelper; the yes/no dialog gets the PermissionRequest, whose
     * proceed or cancel continues the flow.
     */
    public void showPermissionRationale(PermissionRequest callback) {
        DialogUtils.showYesNoDialog(getContext(),
                getString(StringIds.permission_rationale_title),
                getString(StringIds.permission_rationale_message),
                callback);
    }

    public void hideSnackbar() {
        // false hides the storage-permission snackbar on rootLayout, and showSnackbar below passes
        // true to show it.
        AppUtils.showStoragePermissionSnackbar(getContext(), rootLayout, false);
    }

    public void showSnackbar() {
        AppUtils.showStoragePermissionSnackbar(getContext(), rootLayout, true);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The helper ignores every request code other than 0.
        StoragePermissionHelper.handlePermissionResult(this, requestCode, grantResults);
    }

    private void setDefaultFileName() {
        GregorianCalendar cal = new GregorianCalendar();
        // MONTH is zero-based, hence the + 1. The numbers are not zero-padded, and because
        // addition starts with a space, the name has two spaces after "Presentation".
        String addition = " " + cal.get(GregorianCalendar.DAY_OF_MONTH) + "-" + (cal.get(GregorianCalendar.MONTH) + 1)
                + "-" + cal.get(GregorianCalendar.YEAR);
        fileName = "Presentation " + addition;
    }

    /**
     * Entry point used by StoragePermissionHelper once the permission is granted.
     */
    public void onFileNameClicked() {
        showRenameDialog();
    }

    private void showRenameDialog() {
        final DialogInputHolder holder = DialogUtils.createInputDialog(getContext(),
                getString(StringIds.change_file_name), 62);
        holder.getEditText().setText(fileName);
        holder.getEditText().setSelection(fileName.length());
        // The builder gets no OK listener; the listener set on the shown dialog's button lets an
        // empty name keep the dialog open, whereas a builder listener would dismiss it on any
        // click.
        holder.getBuilder().setPositiveButton(android.R.string.ok, null);
        holder.getBuilder().setCancelable(true);

        final AlertDialog dialog = holder.getBuilder().show();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String newName = holder.getEditText().getText().toString();
                // Only the exact empty string is rejected, so a name made only of spaces passes.
                if (newName.equals("")) {
                    Toast.makeText(PresentationOutputFragment.this.getContext(), StringIds.name_empty_error, Toast.LENGTH_SHORT).show();
                    return;
                }

                File file = AppUtils.getPdfFileByName(newName);
                // An existing PDF with the new name is deleted so that the export writes a fresh
                // file.
                if (file.exists()) {
                    AppUtils.getPdfFileByName(newName).delete();
                }
                dialog.dismiss();
                // fileName is updated before the export, so the next rename dialog starts from the
                // last name used.
                fileName = newName;
                generatePdf();
            }
        });
    }

    private void generatePdf() {
        // Exports the views from collectPageViews into the named file and ends with shareWithText;
        // the callback reacts only to failure, with a long toast.
        PdfExporter.builder(getContext())
                .setOutputFile(AppUtils.getPdfFileByName(fileName))
                .setViews(collectPageViews())
                .setCallback(new PdfExporter.ResultCallback() {
                    @Override
                    public void onResult(File file, boolean result) {
                        if (!result) {
                            Toast.makeText( PresentationOutputFragment.this.getContext(),
                                    "An error occurred while generating the PDF file. Please clear some running apps and try again.",
                                    Toast.LENGTH_LONG).show();
                        }
                    }
                }).shareWithText("Please find attached", "");
    }

    public ArrayList<View> collectPageViews() {
        // Returns null, not an empty list, when getFragments() gives null.
        if (getFragmentManager().getFragments() == null) {
            return null;
        }
        ArrayList<View> pageViews = new ArrayList<>();
        for (Fragment fragment : getFragmentManager().getFragments()) {
            // Only BlankFragment pages that have a view are collected, in the order getFragments()
            // returns them.
            if (fragment instanceof BlankFragment && fragment.getView() != null) {
                pageViews.add(fragment.getView());
            }
        }
        return pageViews;
    }
}
