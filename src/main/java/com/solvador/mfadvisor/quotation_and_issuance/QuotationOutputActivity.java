/*
 * Shows the result passed in by intent: either an issued policy with its number, the current date
 * and a download button, or a quotation drawn by page fragments stacked in a scrolling container.
 * readIntentExtras must run before setupViews, because setupViews picks the screen from the fields
 * it fills. In quotation mode this activity is handed to the first page fragment as the
 * OnSelectionListener; onItemSelected counts pages, adds dividers and may append the second page,
 * and scroll events from the event bus then drive the page indicator. Storage permission requests
 * go through StoragePermissionHelper, and sharePdf asks for a file name and exports the page
 * fragments' views to a PDF.
 */
package com.solvador.mfadvisor.quotation_and_issuance;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.solvador.core.analytics.AnalyticsTracker;
import com.solvador.core.api.ApiSyncHelper;
import com.solvador.core.bus.EventBusProvider;
import com.solvador.core.bus.events.ScrollChangeEvent;
import com.solvador.core.config.ServerSettings;
import com.solvador.core.dialog.DialogInputHolder;
import com.solvador.core.display.AppUtils;
import com.solvador.core.display.DialogUtils;
import com.solvador.core.display.PdfExporter;
import com.solvador.mfadvisor.AppResourceIds;
import com.solvador.mfadvisor.adapter.OnSelectionListener;
import com.solvador.mfadvisor.quotation_and_issuance.output.BaseQuotationFragment;
import com.solvador.mfadvisor.quotation_and_issuance.output.QuotationPage1Fragment;
import com.solvador.mfadvisor.quotation_and_issuance.output.QuotationPage2Fragment;
import com.solvador.mfadvisor.quotation_and_issuance.model.IssuanceResponse;
import com.solvador.mfadvisor.quotation_and_issuance.model.ProposalDetails;
import com.solvador.mfadvisor.view.CustomToast;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

import org.greenrobot.eventbus.Subscribe;

import permissions.dispatcher.PermissionRequest;

/**
 * Activity which is used to display the output of Quotation/Issuance
 */
public class QuotationOutputActivity extends AppCompatActivity
        implements View.OnClickListener, OnSelectionListener {
    ScrollView scrollView;
    LinearLayout policyContainer;
    RelativeLayout issuePolicyContainer;
    CustomToast pageIndicator;
    FloatingActionButton fabMenu;

    /**
     * Gets a default only in quotation mode when a quotation result exists; the name dialog
     * overwrites it with the entered name.
     */
    private String pdfFileName;
    /**
     * Stays -1 until DownloadManager accepts a request; the Download started toast checks for a
     * positive id.
     */
    private long downloadId = -1;
    /**
     * At most one of issuedPolicy and quotationResult is set by readIntentExtras, with issuance
     * checked first; isQuotation comes separately from the forQuotation extra and picks the title,
     * analytics and page indicator.
     */
    IssuanceResponse issuedPolicy = null;
    ProposalDetails quotationResult = null;
    boolean isQuotation = false;
    /**
     * Raised once per onItemSelected call with position 0 or -1; it caps the page number the
     * indicator can show.
     */
    int pageCount = 0;
    /**
     * Last page shown by the indicator; starting at 1 means no text is set until scrolling reaches
     * another page.
     */
    int currentPage = 1;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResourceIds.LayoutIds.activity_quotation_output);
        readIntentExtras();
        setupViews();
    }

    private void setupViews() {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(isQuotation ? "Quotation" : "Issuance");
        }

        scrollView = (ScrollView) findViewById(AppResourceIds.ViewIds.policy_quotation_scrollview);
        policyContainer = (LinearLayout) findViewById(
                AppResourceIds.ViewIds.policy_quotation_container);
        issuePolicyContainer = (RelativeLayout) findViewById(
                AppResourceIds.ViewIds.issue_policy_container);
        pageIndicator = (CustomToast) findViewById(AppResourceIds.ViewIds.tv_page_no);
        fabMenu = (FloatingActionButton) findViewById(AppResourceIds.ViewIds.fab_menu_presentation);
        fabMenu.setOnClickListener(this);

        // Show the issued policy screen when an issuance response was passed in
        if (issuedPolicy != null) {
            // The policy date shown is the device's current date in dd-MMM-yyyy form under the
            // default locale, not a value read from the response.
            setResultVisibility(true);
            ((TextView) findViewById(AppResourceIds.ViewIds.policy_no_text)).setText(
                    "Policy No: " + issuedPolicy.getPolicy());
            ((TextView) findViewById(AppResourceIds.ViewIds.policy_date_text)).setText(
                    "Policy Date: " + new SimpleDateFormat("dd-MMM-yyyy",
                            Locale.getDefault()).format(new Date()));

            findViewById(AppResourceIds.ViewIds.download_button).setOnClickListener(
                    new View.OnClickListener() {
                        @Override public void onClick(View v) {
                            // Offline presses only get a toast; online ones ask for storage
                            // permission, whose answer comes back through
                            // onRequestPermissionsResult.
                            if (ApiSyncHelper.isOnline(QuotationOutputActivity.this)) {
                                StoragePermissionHelper.requestStoragePermission(
                                        QuotationOutputActivity.this);
                            }
                            else {
                                Toast.makeText(QuotationOutputActivity.this,
                                        AppResourceIds.string.internet_not_available,
                                        Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
        }else if(quotationResult != null) {
            setResultVisibility(false);
            // replace clears anything already in the container before the first page goes in; the
            // second page is later added behind it by onItemSelected. This activity is passed in
            // and implements OnSelectionListener.
            getSupportFragmentManager().beginTransaction()
                    .replace(AppResourceIds.ViewIds.policy_quotation_container,
                            QuotationPage1Fragment.newInstance(quotationResult,
                                    this)).commit();

        } else {
            // With neither result extra the activity shows an error and closes.
            Toast.makeText(QuotationOutputActivity.this,
                    "An error occured while generating a policy.",
                    Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    /**
     * true shows the issued-policy panel and hides the scroll view, the page container and the
     * floating button; false does the reverse.
     */
    private void setResultVisibility(boolean policyIssued) {
        issuePolicyContainer.setVisibility(policyIssued ? View.VISIBLE : View.GONE);
        scrollView.setVisibility(policyIssued ? View.GONE : View.VISIBLE);
        policyContainer.setVisibility(policyIssued ? View.GONE : View.VISIBLE);
        fabMenu.setVisibility(policyIssued ? View.GONE : View.VISIBLE);
    }

    private void readIntentExtras() {
        if (getIntent() == null || !getIntent().hasExtra("forQuotation")) {
            finish();
        }

        // The flag defaults to false, so a missing value counts as issuance.
        isQuotation = getIntent().getBooleanExtra("forQuotation", false);

        // Obtain the bundled extras
        String planName = "Unkown";
        // If both result extras are present only the issued policy is read, and its plan name
        // comes from a separate string extra.
        if (getIntent().hasExtra("policy_issuance")) {
            // Get issued policy
            issuedPolicy = (IssuanceResponse) getIntent().getSerializableExtra("policy_issuance");
            planName = getIntent().getStringExtra("policy_plan_name");
        }
        else if (getIntent().hasExtra("policy_quotation")) {
            // A quotation result is supplied
            quotationResult = (ProposalDetails) getIntent().getSerializableExtra("policy_quotation");
            // For a quotation the plan name used in analytics is taken from the quotation's own
            // plan.
            planName = quotationResult.getPlan().getProductName();
        }

        // Analytics follows the forQuotation flag, not which result extra was present.
        if (isQuotation) {
            // Build the document name
            buildDefaultFileName();
            // Track quotation generated count
            AnalyticsTracker.getInstance(this).trackCount("Policy Quote Generated Count");
            // Track frequently used quotation plans
            AnalyticsTracker.getInstance(this).countUsage("Quote Generated: " + planName);
        }
        else {
            // Track policy issuance count
            AnalyticsTracker.getInstance(this).trackCount("Policy Issuance Count");
            // Track frequently used policy issuance plans
            AnalyticsTracker.getInstance(this).countUsage("Policy Issued: " + planName);
        }
    }

    public void startPolicyDownload() {
        // Uses the document link from the issuance response when it is non-empty, otherwise the
        // link ServerSettings builds from the fixed path; it is trimmed before Uri.parse.
        String url = (issuedPolicy != null && !TextUtils.isEmpty(
                issuedPolicy.getDocument())) ? issuedPolicy.getDocument()
                : ServerSettings.url("http://cdn.policy-docs.example/policy_document_test.pdf");
        url = url.trim();

        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setDescription("");
        request.setTitle("Policy document");
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        // The file is requested in the public Downloads folder under the fixed name
        // policy_document.pdf, whatever the link.
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS,
                "policy_document.pdf");
        DownloadManager manager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
        // getSystemService may return null; then nothing is queued and downloadId keeps the value
        // it had before.
        if (manager != null) {
            downloadId = manager.enqueue(request);
        }

        if (downloadId > 0) {
            // If download has started, show a toast
            Toast.makeText(this, "Download started", Toast.LENGTH_SHORT).show();
        }
    }

    @Override public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    /**
     * Delivered only between onStart and onStop, while this activity is registered on the bus.
     */
    @Subscribe public void onScrollChange(ScrollChangeEvent event) {
        updatePageIndicator(event.getScrollY());
    }

    private void updatePageIndicator(int scrollY) {
        try {
            // Only quotation mode has pages; issuance ignores scroll events.
            if (isQuotation) {
                Fragment fragment = getSupportFragmentManager().getFragments().get(0);
                if (fragment != null) {
                    View view = fragment.getView();

                    // The unit is half the first fragment's measured height. Example: height 2000
                    // gives a unit of 1000; scrollY 500 gives index 0 and page 1, scrollY 1500
                    // gives index 1 and page ((1-1)/2)+1+1 = 2, scrollY 3500 gives index 3 and
                    // page (2/2)+1+1 = 3, then Math.min caps it at pageCount.
                    int zoomPageIndex = scrollY / (view.getMeasuredHeight() / 2);
                    //Considering the pdf page-data display pattern.
                    int pageNo = Math.min(
                            zoomPageIndex != 0 ? (((zoomPageIndex - 1) / 2) + 1) + 1 : 1, pageCount);

                    if (pageNo != currentPage) {
                        pageIndicator.setTextMessage(pageNo + "/" + pageCount);
                        currentPage = pageNo;
                    }
                }
            }
        }
        catch (Exception e) {
            // A null view, a height under 2 (division by zero) or an empty fragment list throws;
            // the exception is printed and the indicator keeps its last text.
            e.printStackTrace();
        }
    }

    @Override public void onStart() {
        super.onStart();
        // Registered here and removed in onStop, so scroll events stop while the activity is not
        // visible.
        EventBusProvider.getBus().register(this);
    }

    @Override public void onStop() {
        super.onStop();
        EventBusProvider.getBus().unregister(this);
    }

    @Override protected void onPause() {
        super.onPause();
        // Hides the indicator whenever the activity leaves the foreground.
        pageIndicator.hide();
    }

    /**
     * Position 0 counts a page, adds a divider and appends the second page; -1 counts a page,
     * shows 1/N with the new count and adds a divider. Any other position is ignored.
     */
    @Override public void onItemSelected(Object item, int selectionPos) {
        if (selectionPos == 0) {
            pageCount++;
            // The divider is added to the container at once, while the transaction below is
            // committed asynchronously, so the second page's view is appended after the divider.
            addDivider();

            getSupportFragmentManager().beginTransaction().add(AppResourceIds.ViewIds.policy_quotation_container,
                    QuotationPage2Fragment.newInstance(quotationResult,
                            this)).commit();
        }
        else if (selectionPos == -1) {
            pageCount++;
            pageIndicator.setDelayedTextMessage("1/" + pageCount);
            addDivider();
        }
    }

    /**
     * Appends a full-width strip 8dp tall in divider_color to the end of the page container.
     */
    private void addDivider() {
        View dividerView = new View(this);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, AppUtils.dpToPx(this, 8));
        dividerView.setLayoutParams(params);
        dividerView.setBackgroundColor(
                ContextCompat.getColor(this, AppResourceIds.ColorIds.divider_color));

        policyContainer.addView(dividerView);
    }

    @Override public void onClick(View v) {
        if (v.getId() == AppResourceIds.ViewIds.fab_menu_presentation) {
            // The floating button only starts the storage permission request, through the
            // alternate helper entry point.
            StoragePermissionHelper.requestStoragePermissionAlt(QuotationOutputActivity.this);
        }
    }

    /**
     * Shows a yes/no dialog and passes the PermissionsDispatcher request along, so the answer can
     * proceed with or cancel the permission request.
     */
    public void showPermissionRationale(PermissionRequest callback) {
        DialogUtils.showYesNoDialog(this,
                getString(AppResourceIds.string.permission_rationale_title),
                getString(AppResourceIds.string.permission_rationale_message),
                callback);
    }

    public void disableCoordinatorLayout() {
        // This method and enableCoordinatorLayout both show the storage permission snackbar on the
        // coordinator layout and differ only in the boolean passed.
        AppUtils.showStoragePermissionSnackbar(this,
                (CoordinatorLayout) findViewById(AppResourceIds.ViewIds.activity_coordinator_layout),
                false);
    }

    public void enableCoordinatorLayout() {
        AppUtils.showStoragePermissionSnackbar(this,
                (CoordinatorLayout) findViewById(AppResourceIds.ViewIds.activity_coordinator_layout),
                true);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The base class sees the result first; StoragePermissionHelper then acts on the request
        // code and grant results.
        StoragePermissionHelper.onPermissionResult(this, requestCode, grantResults);
    }

    private void buildDefaultFileName() {
        GregorianCalendar calendar = new GregorianCalendar();
        // Calendar.MONTH is zero-based, hence the +1. Nothing is zero-padded, so day 5 with month
        // index 2 gives " 5-3-" followed by the year.
        String fileNameSuffix = " " + calendar.get(Calendar.DATE) + "-" + (calendar.get(
                Calendar.MONTH) + 1) + "-" + calendar.get(Calendar.YEAR);
        // Without a quotation result the default name stays unset.
        if (quotationResult != null) {
            pdfFileName =
                    "Quotation for " + quotationResult.getInsured().getName() + fileNameSuffix;
        }
    }

    public void sharePdf() {
        showFileNameDialog();
    }

    private void showFileNameDialog() {
        final DialogInputHolder holder = DialogUtils.createInputDialog(this,
                getString(AppResourceIds.string.change_file_name),
                62);
        holder.getEditText().setText(pdfFileName);
        // Puts the cursor after the prefilled name.
        holder.getEditText().setSelection(pdfFileName.length());
        // A null listener here, replaced after show(), because getButton returns the button only
        // once the dialog is showing; with its own listener the button no longer closes the
        // dialog, so an empty name keeps it open.
        holder.getBuilder().setPositiveButton(android.R.string.ok, null);
        holder.getBuilder().setCancelable(true);
        final AlertDialog dialog = holder.getBuilder().show();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = holder.getEditText().getText().toString();
                if (name.equals("")) {
                    Toast.makeText(QuotationOutputActivity.this,
                            AppResourceIds.string.name_empty_error, Toast.LENGTH_SHORT).show();
                }
                else {
                    // An existing PDF with the same name is deleted first so the export writes a
                    // fresh file.
                    if (AppUtils.getPdfFileByName(name).exists()) {
                        AppUtils.getPdfFileByName(name).delete();
                    }
                    dialog.dismiss();
                    // Stored before generatePdf, which reads the name from this field.
                    pdfFileName = name;
                    generatePdf();
                }
            }
        });
    }

    private void generatePdf() {
        // Exports the views from collectPdfPages into the file named by pdfFileName and hands the
        // text to shareWithText; the callback shows an error toast on failure and, on success,
        // records share analytics with the quotation's product name.
        PdfExporter.builder(this).setOutputFile(AppUtils.getPdfFileByName(pdfFileName))
                .setViews(collectPdfPages())
                .setCallback(new PdfExporter.ResultCallback() {
                    @Override
                    public void onResult(File file, boolean success) {
                        if (!success) {
                            Toast.makeText(QuotationOutputActivity.this,
                                    "An error occurred while generating the PDF file. Please clear some running apps and try again.",
                                    Toast.LENGTH_LONG).show();
                        }
                        else {
                            // Track shares count
                            AnalyticsTracker.getInstance(QuotationOutputActivity.this)
                                    .trackCount("Policy Quote Share Count");
                            // Track frequently used quotation plans
                            AnalyticsTracker.getInstance(QuotationOutputActivity.this)
                                    .countUsage("Quote Shared: " + quotationResult.getPlan()
                                            .getProductName());
                        }
                    }
                })
                .shareWithText(
                        "Please find attached",
                        "");
    }

    /**
     * Returns the views of the quotation pages that need to be converted to PDF, in order.
     *
     * @return The reference to the actual views in order
     */
    public ArrayList<View> collectPdfPages() {
        // Returns null when there are no fragments. Otherwise it keeps the order of the iteration
        // and skips fragments that are not BaseQuotationFragment or have no view.
        if (getSupportFragmentManager().getFragments() == null) {
            return null;
        }

        ArrayList<View> views = new ArrayList<>();
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment != null && fragment instanceof BaseQuotationFragment && fragment.getView()
                    != null) {
                views.add(fragment.getView());
            }
        }

        return views;
    }
}
