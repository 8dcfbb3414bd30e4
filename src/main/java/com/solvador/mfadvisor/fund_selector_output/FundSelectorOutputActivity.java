/*
 * Shows the fund selector result as one scrolling stack of page fragments, built from the fund
 * list in the launching intent, with a floating page counter. onCreate adds all pages in a single
 * transaction and counts them into pageCount. Scroll events from the event bus update the counter,
 * and sticky Rank events posted by page 1 trigger scrollPage. Both use the measured height of the
 * fragment tagged selectorOutputPage1 as the height of every page.
 */
package com.solvador.mfadvisor.fund_selector_output;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ScrollView;

import com.github.clans.fab.FloatingActionMenu;
import com.solvador.core.bus.EventBusProvider;
import com.solvador.core.bus.events.ScrollChangeEvent;
import com.solvador.core.display.AppUtils;
import com.solvador.mfadvisor.AppResourceIds;
import com.solvador.mfadvisor.model.FundResult;
import com.solvador.mfadvisor.faq_performance_tab.FaqPerformanceTabActivity;
import com.solvador.mfadvisor.fund_selector_second_input.FundSelectorSecondInputActivity;
import com.solvador.mfadvisor.holder.Rank;
import com.solvador.mfadvisor.holder.Text;
import com.solvador.mfadvisor.presentationOutput.pages.DividerFragment;
import com.solvador.mfadvisor.view.CustomToast;
import com.solvador.sync.ui.SyncActivity;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;

public class FundSelectorOutputActivity extends SyncActivity implements View.OnClickListener {

    /**
     * Fund results from the intent extra fundPojo: index 0 is the first fund and index 1, when
     * present, the second.
     */
    private ArrayList<FundResult> funds;
    private CustomToast pageIndicator;
    private int pageCount;
    private ScrollView scrollView;
    /**
     * Last page shown by the indicator. It starts at 1 to match the initial 1/pageCount text, so
     * the text is only rewritten when the computed page changes.
     */
    private int currentPage = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResourceIds.LayoutIds.activity_fund_selector_output);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        FloatingActionMenu menu = findViewById(AppResourceIds.ViewIds.fab_menu);
        menu.setClosedOnTouchOutside(true);
        scrollView = findViewById(AppResourceIds.ViewIds.scrollView);
        pageIndicator = findViewById(AppResourceIds.ViewIds.tv_page_no);
        // The extra must hold at least one fund, because funds.get(0) is called below without a
        // size check.
        funds = (ArrayList<FundResult>) getIntent().getSerializableExtra("fundPojo");
        String tag = "selectorOutputPage1";
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Page 1 is tagged so that the scroll handlers can find it and measure it; the adds that
        // follow append further pages to the same container in order.
        transaction.replace(AppResourceIds.ViewIds.fragment_container, FundSelectorOutputPage1Fragment.newInstance(funds), tag);
        transaction.add(AppResourceIds.ViewIds.fragment_container, new DividerFragment());
        // Each numbered page pre-increments pageNo. With two funds: summary 1, fund 0 details 2,
        // fund 1 details 3, page 3 is 4 and the comparison 5, so pageCount is 5. With one fund
        // pageCount is 3.
        int pageNo = 1;
        transaction.add(AppResourceIds.ViewIds.fragment_container,
                FundSelectorOutputPage2Fragment.newInstance(getFundId(0), ++pageNo, funds.get(0).getDuration(), funds.get(0).getRiskAppetite()));
        transaction.add(AppResourceIds.ViewIds.fragment_container, new DividerFragment());

        // getFundId gives 0 when there is no second entry, so a result of 1 or more is the test
        // for a second fund.
        if (getFundId(1) >= 1) {
            transaction.add(AppResourceIds.ViewIds.fragment_container,
                    FundSelectorOutputPage2Fragment.newInstance(getFundId(1), ++pageNo, funds.get(1).getDuration(), funds.get(1).getRiskAppetite()));
            transaction.add(AppResourceIds.ViewIds.fragment_container, new DividerFragment());
        }

        transaction.add(AppResourceIds.ViewIds.fragment_container,
                FundSelectorOutputPage3Fragment.newInstance(getFundId(0), getFundId(1), ++pageNo));

        // With one fund there is no comparison page here, because the page 3 fragment embeds the
        // comparison itself.
        if (getFundId(1) >= 1) {
            transaction.add(AppResourceIds.ViewIds.fragment_container, new DividerFragment());
            transaction.add(AppResourceIds.ViewIds.fragment_container,
                    FundComparisonFragment.newInstance(getFundId(0), getFundId(1), ++pageNo));
        }
        pageCount = pageNo;
        transaction.commit();

        pageIndicator.setDelayedTextMessage("1/" + pageCount);
    }

    /**
     * Returns 0 when the list is null or too short, and callers read 0 as no fund.
     */
    private int getFundId(int i) {
        if (funds == null || funds.size() <= i)
            return 0;

        return funds.get(i).getFundId();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(AppResourceIds.MenuIds.menu_presentation_home, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow acts as back and consumes the event. The home and presentation items act
        // and then still fall through to the superclass.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }

        if (item.getItemId() == AppResourceIds.ViewIds.home) {
            AppUtils.navigateToHome(this);
        }
        if (item.getItemId() == AppResourceIds.ViewIds.presentation) {
            startActivity(new Intent(this, FundSelectorSecondInputActivity.class).putExtra("fundPojo", funds));
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == AppResourceIds.ViewIds.fab_menu_faq) {
            openFaq();
        } else if (v.getId() == AppResourceIds.ViewIds.fab_menu_performance)
            openPerformance();
    }

    private void openPerformance() {
        Intent x = new Intent(this, FaqPerformanceTabActivity.class);
        putFundExtras(x);
        x.putExtra("tabType", 2);
        startActivity(x);
    }

    private void openFaq() {
        Intent x = new Intent(this, FaqPerformanceTabActivity.class);
        putFundExtras(x);
        x.putExtra("tabType", 1);
        startActivity(x);
    }

    /**
     * The fund 1 extras are always set. The fund 2 extras are set only for a second fund, so the
     * receiver can tell one fund from two by whether they are present.
     */
    private void putFundExtras(Intent x) {
        x.putExtra("fund1Id", getFundId(0));
        x.putExtra("fund1Name", getFundName(0));
        if (getFundId(1) >= 1) {
            x.putExtra("fund2Id", getFundId(1));
            x.putExtra("fund2Name", getFundName(1));
        }
    }

    private String getFundName(int i) {
        if (funds == null || funds.size() <= i)
            return null;

        return funds.get(i).getFundName();
    }

    @Subscribe
    public void onFundNameFetched(Text text) {
        // Removing the sticky Text event keeps it from being delivered again; nothing else is done
        // with it.
        EventBusProvider.getBus().removeStickyEvent(text);
    }

    @Subscribe
    public void onScrollChange(ScrollChangeEvent event) {
        updatePageIndicator(event.getScrollY());
    }

    /**
     * Works out the page from the scroll offset in half-page steps. With a height of 1000, each
     * half is 500: scrollY 300 gives quo 0 (page 1), 600 gives quo 1 (page 2), 1400 gives quo 2
     * (still page 2) and 1600 gives quo 3 (page 3). Any exception, such as a view that does not
     * exist yet or a height under 2 that makes the divisor zero, is printed and the indicator is
     * left unchanged.
     */
    private void updatePageIndicator(int scrollY) {
        try {
            Fragment f = getSupportFragmentManager().findFragmentByTag("selectorOutputPage1");
            if (f != null) {
                // Page 1 covers the first half page height, every further page spans two halves
                boolean halfway;
                int quo = scrollY / (f.getView().getMeasuredHeight() / 2);
                halfway = (quo == 0);
                int currentPageNo = halfway ? 1 : ((quo - 1) / 2) + 2;
                if (currentPageNo != currentPage) {
                    pageIndicator.setTextMessage(currentPageNo + "/" + pageCount);
                    currentPage = currentPageNo;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Subscribe
    public void scrollPage(Rank rank) {
        // The Rank event is removed first so the sticky event is not replayed later.
        EventBusProvider.getBus().removeStickyEvent(rank);

        try {
            Fragment f = getSupportFragmentManager().findFragmentByTag("selectorOutputPage1");
            if (f != null) {
                int height = f.getView().getMeasuredHeight();
                int dp = (int) getResources().getDimension(AppResourceIds.DimenIds.margin_8);
                // Scrolls past rank page heights plus one margin_8 per page, animated over 500 ms.
                // For example, with a height of 1000 and a margin of 16 px, rank 2 targets scrollY
                // 2032.
                ObjectAnimator.ofInt(scrollView, "scrollY", height * rank.getRank() + dp * rank.getRank()).setDuration(500).start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
