/*
 * Shows a saved fund presentation as one scrolling stack of page fragments and can export those
 * pages as a PDF to share. setupPages adds one tagged fragment per page, with untagged
 * DividerFragments between them, and counts the pages. Scroll events from the event bus update a
 * "current/total" page indicator, and Rank events animate the scroll to a given page. Export goes
 * through PresentationPermissions, then a file name dialog, then a background thread. That thread
 * turns the tagged page views into bitmaps and writes one full-page image per bitmap. It shares
 * the file only if writePdf set pdfWritten.
 */
package com.solvador.mfadvisor.presentationOutput.pages;

import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.Toast;

import com.github.clans.fab.FloatingActionMenu;
import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Image;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.PdfWriter;
import com.solvador.core.bus.EventBusProvider;
import com.solvador.core.bus.events.ScrollChangeEvent;
import com.solvador.core.dialog.DialogInputHolder;
import com.solvador.core.display.AppUtils;
import com.solvador.core.display.DialogUtils;
import com.solvador.mfadvisor.AppResourceIds;
import com.solvador.mfadvisor.model.PresentationOutput;
import com.solvador.mfadvisor.faq_performance_tab.FaqPerformanceTabActivity;
import com.solvador.mfadvisor.holder.Rank;
import com.solvador.mfadvisor.presentation.PresentationFragment;
import com.solvador.mfadvisor.view.CustomToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;

public class CombinedPresentationFragment extends android.support.v4.app.Fragment implements View.OnClickListener {

    private CustomToast pageToast;
    private ScrollView scrollView;

    /**
     * Read from the "pojo" argument in onActivityCreated; every later step, including the back
     * button and the FAQ and performance intents, assumes it holds at least one fund.
     */
    private PresentationOutput presentationData;
    /**
     * Set first by buildOutputFileName and replaced by the name accepted in the dialog; writePdf
     * and the share step both resolve the file from it, so it must not change during an export.
     */
    private String outputFileName;
    /**
     * Total page number shown after the slash; 5 with one fund and 9 with two, as traced in
     * setupPages.
     */
    private int pageCount;
    private int currentPage = 1;
    /**
     * Written by the export thread and read by it after writePdf; it is reset to false at the
     * start of each write.
     */
    private volatile boolean pdfWritten;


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

    /**
     * Without the "from_selector" argument getBoolean returns false, so the FAB menu stays hidden
     * and the back button is shown.
     */
    public static CombinedPresentationFragment newInstance(PresentationOutput presentationOutput) {

        Bundle args = new Bundle();
        args.putSerializable("pojo", presentationOutput);

        CombinedPresentationFragment fragment = new CombinedPresentationFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public static CombinedPresentationFragment newInstance(PresentationOutput presentationOutput, boolean fromSelector) {

        Bundle args = new Bundle();
        args.putSerializable("pojo", presentationOutput);
        args.putSerializable("from_selector", fromSelector);

        CombinedPresentationFragment fragment = new CombinedPresentationFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void buildOutputFileName(PresentationOutput data) {

        GregorianCalendar gregorianCalendar = new GregorianCalendar();
        // Calendar.MONTH counts from zero, hence the +1; on the 5th of March this gives " 5-3", so
        // the default name is "Presentation For <user name> 5-3".
        String date = " " + gregorianCalendar.get(Calendar.DATE) + "-" + (gregorianCalendar.get(Calendar.MONTH) + 1);
        outputFileName = "Presentation For " + data.getUserName() + date;

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(AppResourceIds.LayoutIds.fragment_presentation_page_combined, container, false);

        scrollView = (ScrollView) rootView.findViewById(AppResourceIds.ViewIds.scrollView);
        pageToast = (CustomToast) rootView.findViewById(AppResourceIds.ViewIds.tv_page_no);

        View btnBack = rootView.findViewById(AppResourceIds.ViewIds.btn_back);
        btnBack.setOnClickListener(this);

        // Coming from the selector swaps the back button for the FAB menu with FAQ, performance
        // and export actions.
        boolean showFab = getArguments().getBoolean("from_selector");
        if (showFab) {
            FloatingActionMenu fabMenu = (FloatingActionMenu) rootView.findViewById(AppResourceIds.ViewIds.fab_menu);
            fabMenu.setVisibility(View.VISIBLE);
            fabMenu.setClosedOnTouchOutside(true);

            View faqFab = fabMenu.findViewById(AppResourceIds.ViewIds.fab_menu_faq);
            View performanceFab = fabMenu.findViewById(AppResourceIds.ViewIds.fab_menu_performance);
            View exportFab = fabMenu.findViewById(AppResourceIds.ViewIds.fab_menu_presentation);
            faqFab.setOnClickListener(this);
            performanceFab.setOnClickListener(this);
            exportFab.setOnClickListener(this);
            btnBack.setVisibility(View.GONE);
        }

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        presentationData = (PresentationOutput) getArguments().getSerializable("pojo");
        if (presentationData != null) {
            buildOutputFileName(presentationData);
            setupPages(presentationData);
        }
    }

    /**
     * Needs at least one fund, since get(0) is read unconditionally. replace puts page 1 into the
     * container in place of whatever fragments it already holds, and every later page is appended
     * after it in the same transaction, so their order on screen is their order here. Numbering
     * with one fund: page one 1, page two 2, strategy 3, portfolio 4, page three 5. With two
     * funds, the second fund's pages take 5 to 7, page three is 8 and page four is 9.
     */
    private void setupPages(PresentationOutput data) {


        PresentationPageOneFragment oneFragment = PresentationPageOneFragment.newInstance(getContext(), data, 1);
        Page2Fragment secondFragment1 = Page2Fragment.newInstance(getContext(), data, 0, 2);

        int fundId1 = data.getFundPojos().get(0).getFundId();

        int fundId2 = 0;

        Page2Fragment secondFragment2 = null;
        if (data.getFundPojos().size() > 1) {
            fundId2 = data.getFundPojos().get(1).getFundId();
        }

        FragmentTransaction fm = getChildFragmentManager().beginTransaction();

        int nextPageNo = 3;
        // Each page gets a tag that collectPageBitmaps looks up later; the dividers get none, so
        // they never reach the PDF.
        fm.replace(AppResourceIds.ViewIds.container_combined_presentation_pages, oneFragment, "PresentationPage1Fragem");

        // region pages of the first fund
        fm.add(AppResourceIds.ViewIds.container_combined_presentation_pages, new DividerFragment());
        fm.add(AppResourceIds.ViewIds.container_combined_presentation_pages, secondFragment1, "PresentationPage2Fragem1");
        fm.add(AppResourceIds.ViewIds.container_combined_presentation_pages, new DividerFragment());
        fm.add(AppResourceIds.ViewIds.container_combined_presentation_pages, InvestmentStrategyFragment.newInstance(fundId1, nextPageNo++), "strategy_page1");
        fm.add(AppResourceIds.ViewIds.container_combined_presentation_pages, new DividerFragment());
        fm.add(AppResourceIds.ViewIds.container_combined_presentation_pages, PortfolioAllocationFragment.newInstance(fundId1, nextPageNo++), "portfolio_page1");
        fm.add(AppResourceIds.ViewIds.container_combined_presentation_pages, new DividerFragment());

        // endregion

        if (data.getFundPojos().size() > 1) {
            // The second fund's pages take numbers only when a second fund exists, so nextPageNo
            // stays continuous either way.
            secondFragment2 = Page2Fragment.newInstance(getContext(), data, 1, nextPageNo++);
        }

        if (secondFragment2 != null) {
            fm.add(AppResourceIds.ViewIds.container_combined_presentation_pages, secondFragment2, "PresentationPage2Fragem2");
            fm.add(AppResourceIds.ViewIds.container_combined_presentation_pages, new DividerFragment());
            fm.add(AppResourceIds.ViewIds.container_combined_presentation_pages, InvestmentStrategyFragment.newInstance(fundId2, nextPageNo++), "strategy_page2");
            fm.add(AppResourceIds.ViewIds.container_combined_presentation_pages, new DividerFragment());
            fm.add(AppResourceIds.ViewIds.container_combined_presentation_pages, PortfolioAllocationFragment.newInstance(fundId2, nextPageNo++), "portfolio_page2");
            fm.add(AppResourceIds.ViewIds.container_combined_presentation_pages, new DividerFragment());
        }

        fm.add(AppResourceIds.ViewIds.container_combined_presentation_pages, Page3Fragment.newInstance(getContext(), data, nextPageNo++), "PresentationPage3Fragem");

        if (secondFragment2 != null) {
            fm.add(AppResourceIds.ViewIds.container_combined_presentation_pages, new DividerFragment());
            fm.add(AppResourceIds.ViewIds.container_combined_presentation_pages, Page4Fragment.newInstance(getContext(), data, nextPageNo++), "PresentationPage4Fragem");
        }

        fm.commitAllowingStateLoss();
        // nextPageNo is one past the last number handed out; with two funds it ends at 10, giving
        // 9 pages.
        this.pageCount = nextPageNo - 1;
        pageToast.setDelayedTextMessage("1/" + pageCount);
    }

    public void promptExport() {
        showFileNameDialog();
    }

    public void hideCoordinator() {
        AppUtils.showStoragePermissionSnackbar(getContext(), (CoordinatorLayout) getView().findViewById(AppResourceIds.ViewIds.fragment_coordinator), false);
    }

    public void showCoordinator() {
        AppUtils.showStoragePermissionSnackbar(getContext(), (CoordinatorLayout) getView().findViewById(AppResourceIds.ViewIds.fragment_coordinator), true);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PresentationPermissions.handlePermissionResult(this, requestCode, grantResults);
    }

    private void showFileNameDialog() {

        // Opens the dialog prefilled with the current file name.
        final DialogInputHolder inputHolder = DialogUtils.createInputDialog(getContext(), getString(AppResourceIds.string.change_file_name), 50);
        inputHolder.getEditText().setText(outputFileName);

        // The OK button is given no listener here and overridden after show(), so a rejected name
        // leaves the dialog open instead of dismissing it.
        inputHolder.getBuilder().setPositiveButton(android.R.string.ok, null);
        inputHolder.getBuilder().setCancelable(true);

        final AlertDialog dialog = inputHolder.getBuilder().show();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String newName = inputHolder.getEditText().getText().toString();
                if (newName.equals("")) {
                    Toast.makeText(getContext(), AppResourceIds.string.name_empty_error, Toast.LENGTH_SHORT).show();
                } else {
                    File file = AppUtils.getPdfFileByName(newName);
                    // An existing file is never overwritten; the user must pick another name.
                    if (file.exists()) {
                        Toast.makeText(getContext(), AppResourceIds.string.files_exists_error, Toast.LENGTH_SHORT).show();
                    } else {
                        dialog.dismiss();

                        // The accepted name is stored before the thread starts, so writePdf and
                        // the share step use the same file.
                        outputFileName = newName;
                        generatePdfInBackground();
                    }
                }
            }
        });

    }

    /**
     * Bitmap collection, PDF writing and sharing all run on a new thread while the wait dialog
     * shows. Every exit dismisses that dialog, and a failed write returns after a toast without
     * sharing.
     */
    private void generatePdfInBackground() {

        final ProgressDialog progressDialog = DialogUtils.showPleaseWaitDialog(getContext());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final ArrayList<Bitmap> pagesBitmap = collectPageBitmaps();
                // writePdf catches and prints its own exceptions and records whether the file was
                // written. The share step below runs only when it was.
                writePdf(pagesBitmap);
                if (!pdfWritten) {
                    // The fragment may already be detached by now, so the activity is fetched once
                    // and checked before posting the toast.
                    final android.app.Activity activity = getActivity();
                    DialogUtils.dismissDialogOnUiThread(activity, progressDialog);
                    if (activity != null) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(activity, "Could not create the PDF file", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                    return;
                }

                final File file = AppUtils.getPdfFileByName(outputFileName);

                AppUtils.sharePdf(getContext(), file);

                DialogUtils.dismissDialogOnUiThread(getActivity(), progressDialog);
            }
        }).start();
    }


    /**
     * Returns bitmaps in the order of pageTags, which becomes the PDF page order. Tags with no
     * fragment, such as the second fund's pages when only one fund exists, are skipped. Each page
     * contributes its view's drawing cache.
     */
    public ArrayList<Bitmap> collectPageBitmaps() {

        ArrayList<Bitmap> views = new ArrayList<>();

        final String pageTags[] = new String[]{
                "PresentationPage1Fragem",
                "PresentationPage2Fragem1",
                "strategy_page1",
                "portfolio_page1",
                "PresentationPage2Fragem2",
                "strategy_page2",
                "portfolio_page2",
                "PresentationPage3Fragem",
                "PresentationPage4Fragem"};
        for (String tag : pageTags) {
            android.support.v4.app.Fragment fragment = getChildFragmentManager().findFragmentByTag(tag);
            if (fragment != null) {
                views.add(fragment.getView().getDrawingCache());
            }
        }

        return views;
    }

    /**
     * Needs at least one bitmap: the first one fixes the page size for the whole document, with
     * zero margins. Each bitmap is PNG-encoded and scaled to fill a page, so a bitmap of another
     * size is stretched to it. Failures from the PDF library or the file stream are printed and
     * leave pdfWritten false.
     */
    public void writePdf(ArrayList<Bitmap> views) {

        pdfWritten = false;
        Document document = new Document(new Rectangle(views.get(0).getWidth(), views.get(0).getHeight()), 0, 0, 0, 0);
        try {
            File f = AppUtils.getPdfFileByName(outputFileName);
            FileOutputStream outputStream = new FileOutputStream(f);
            PdfWriter.getInstance(document, outputStream);
            document.open();

            for (int idx = 0; idx < views.size(); idx++) {
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                Bitmap bmp = views.get(idx);
                bmp.compress(Bitmap.CompressFormat.PNG, 100, stream);
                bmp.compress(Bitmap.CompressFormat.PNG, 100, stream);
                Image instance = Image.getInstance(stream.toByteArray());
                Rectangle page = document.getPageSize();
                instance.setAlignment(1);
                instance.scaleAbsolute(page.getWidth(), page.getHeight());
                document.add(instance);
            }
            // Reached only after every page was added.
            pdfWritten = true;

        } catch (DocumentException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Closing the document finishes the file; it is skipped when the failure came before
            // open().
            if (document.isOpen())
                document.close();
        }
    }

    /**
     * Delivered only between onStart and onStop, while the fragment is registered on the bus.
     */
    @org.greenrobot.eventbus.Subscribe
    public void onScrollChange(ScrollChangeEvent changeEvent) {
        updatePageIndicator(changeEvent.getScrollY());
    }

    /**
     * Takes half the height of the first child fragment as the unit; scrollY / unit equal to 0
     * means page 1, and otherwise the page is 2 + (units - 1) / 2. With a unit of 500, scrollY
     * 1200 gives 2 units and page 2, and scrollY 1600 gives 3 units and page 3. A height of zero
     * before layout throws on division; that is printed and the indicator keeps its old value.
     */
    private void updatePageIndicator(int scrollY) {
        try {
            android.support.v4.app.Fragment page1F = getChildFragmentManager().getFragments().get(0);
            if (page1F != null) {
                int measuredHeight = page1F.getView().getMeasuredHeight() / 2;
                int newPage = scrollY / measuredHeight;

                if (newPage != 0) {
                    newPage = 2 + ((newPage - 1) / 2);
                } else {
                    newPage = 1;
                }
                // The text is set only when the page changes, not on every scroll event.
                if (newPage != currentPage) {
                    pageToast.setTextMessage(newPage + "/" + pageCount);
                    currentPage = newPage;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cancels the page indicator when the fragment pauses.
        pageToast.cancel();
    }

    @org.greenrobot.eventbus.Subscribe
    public void scrollPage(Rank rank) {
        // Removing the sticky event keeps it from being delivered again when the fragment
        // registers in its next onStart.
        EventBusProvider.getBus().removeStickyEvent(rank);

        try {
            android.support.v4.app.Fragment pageFragment = getChildFragmentManager().findFragmentByTag("PresentationPage1Fragem");
            if (pageFragment != null) {
                int measuredHeight = pageFragment.getView().getMeasuredHeight();
                int smallMargin = (int) getResources().getDimension(AppResourceIds.DimenIds.margin_8);

                // Assumes every page is as tall as page 1 plus one small margin; with a height of
                // 1000 px, a margin of 16 px and rank 2, the target is 2032.
                int dest = measuredHeight * rank.getRank() + rank.getRank() * smallMargin; //with Margins

                ObjectAnimator anim = ObjectAnimator.ofInt(scrollView, "scrollY", dest);
                anim.setDuration(500);
                anim.start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onClick(View v) {

        int id = v.getId();
        if (id == AppResourceIds.ViewIds.fab_menu_faq) {
            openFaqTab();
            return;
        }

        if (id == AppResourceIds.ViewIds.fab_menu_performance) {
            openPerformanceTab();
            return;
        }

        // Export is not started here; it waits for the permission answer handled in
        // PresentationPermissions.
        if (id == AppResourceIds.ViewIds.fab_menu_presentation) {
            PresentationPermissions.requestStoragePermission(this);
            return;
        }

        // Returns to the single presentation for the first fund, passing the same data back.
        if (id == AppResourceIds.ViewIds.btn_back) {
            getFragmentManager().beginTransaction()
                    .replace(
                            AppResourceIds.ViewIds.fragment_container,
                            PresentationFragment.newInstance(
                                    presentationData.getFundPojos().get(0).getFundId(),
                                    presentationData
                            )
                    ).commitAllowingStateLoss();
        }

    }

    private void openPerformanceTab() {
        Intent intent = new Intent(getContext(), FaqPerformanceTabActivity.class);
        putFundExtras(intent);
        // The tab opened is chosen by tabType: 1 for FAQ, 2 for performance.
        intent.putExtra("tabType", 2);
        startActivity(intent);
    }

    private void openFaqTab() {
        Intent intent = new Intent(getContext(), FaqPerformanceTabActivity.class);
        putFundExtras(intent);
        intent.putExtra("tabType", 1);
        startActivity(intent);
    }

    private void putFundExtras(Intent intent) {
        intent.putExtra("fund1Id", presentationData.getFundPojos().get(0).getFundId());
        intent.putExtra("fund1Name", presentationData.getFundPojos().get(0).getName());
        // Second-fund extras are added only when a second fund exists, so the receiving screen
        // must treat them as optional.
        if (presentationData.getFundPojos().size() > 1) {
            intent.putExtra("fund2Id", presentationData.getFundPojos().get(1).getFundId());
            intent.putExtra("fund2Name", presentationData.getFundPojos().get(1).getName());
        }
    }

}
