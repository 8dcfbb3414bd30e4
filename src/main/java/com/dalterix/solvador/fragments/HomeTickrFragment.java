/*
 * Shows a scrolling ticker of Sensex and Nifty values, polled on a background HandlerThread while
 * the fragment is started. Each poll asks RemoteSync for indices 101 and 102. The answers come
 * back as StockPriceEvents on the main thread and update the stored values. Once two have arrived
 * since the poll, the ticker is rebuilt with coloured, resized change text. Polling repeats every
 * 30 seconds and stops for the rest of the start once isMarketOpen returns false. onStop cancels
 * polling and quits the thread, and onStart builds a new one.
 */
package com.dalterix.solvador.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalterix.solvador.activity.StockPriceFragment;
import com.dalterix.solvador.remote.RemoteSync;
import com.dalterix.solvador.remote.StockPriceEvent;
import com.solvador.core.bus.EventBusProvider;
import com.solvador.core.bus.events.AllFundsEvent;
import com.solvador.core.display.Tracker;
import com.solvador.covermore.R;

import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeTickrFragment extends Fragment {

    /**
     * The <sensex> and <nifty> placeholders are replaced with text. updateTickerText relies on
     * sensex coming first and nifty coming last.
     */
    private String tickerTemplate = "Sensex : <sensex>   Nifty 50 : <nifty>";

    private Handler refreshHandler;
    private HandlerThread refreshThread;
    private Handler mainHandler;
    /**
     * Zero means not yet received: updateTickerText shows "-" for that index and skips its spans.
     */
    private float sensexChange, niftyChange;
    private float sensexValue, niftyValue;
    /**
     * Counts StockPriceEvents since the last poll reset. It is written only on the main thread.
     */
    private int fetchCount;
    /**
     * Set on the first value of each index and never cleared. While either is false, isMarketOpen
     * returns true whatever the day or hour.
     */
    private boolean sensexLoaded, niftyLoaded;


    /**
     * Day-of-year numbers checked by isMarketOpen. Each list is consulted only in the one calendar
     * year paired with it there.
     */
    private List<Integer> sensexHolidays = Arrays.asList(26, 55, 72, 94, 104, 121, 177, 227, 237, 275, 293, 359);
    private List<Integer> niftyHolidays = Arrays.asList(26, 44, 60, 88, 89, 121, 166, 227, 234, 255, 263, 275, 291, 326, 359);


    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.home_tickr_layout, viewGroup, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);


        ((TextView) getView().findViewById(R.id.tickr_text)).setText(tickerTemplate.replace("<sensex>","-").replace("<nifty>","-"));;
        // A TextView using marquee ellipsizing scrolls only while selected.
        getView().findViewById(R.id.tickr_text).setSelected(true);
        getView().findViewById(R.id.tickr_click_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sticky, so a subscriber that registers later still receives it.
                EventBusProvider.getBus().postSticky(new AllFundsEvent());
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        EventBusProvider.getBus().register(this);
        // Registration happens before the first poll, so the subscriber is in place for its
        // results.
        startRefresh();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Removing pending callbacks before quitting keeps a queued poll from running on a dead
        // looper. An update already posted to mainHandler can still run; updateTickerText returns
        // early when getContext() is null.
        refreshHandler.removeCallbacks(refreshRunnable);
        refreshThread.quit();
        EventBusProvider.getBus().unregister(this);
    }

    private void startRefresh() {
        // A new thread is created on each start, because onStop quits the previous one and a Java
        // thread cannot be started twice.
        refreshThread = new HandlerThread("refresh_thread");
        refreshThread.start();
        refreshHandler = new Handler(refreshThread.getLooper());
        refreshHandler.post(refreshRunnable);
        mainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Runs on refreshThread. When the market is judged closed, it returns without reposting
     * itself, which ends polling until the next onStart.
     */
    Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {

            if (!isMarketOpen()) {
                return;
            }
            Tracker.trackScreen("Refresh", "run method Started");
            // The reset goes through mainHandler because onStockPriceFetched touches fetchCount on
            // the main thread. It is queued before either fetch is requested.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    fetchCount = 0;
                }
            });
            // onStockPriceFetched treats 101 as Nifty and 102 as Sensex.
            RemoteSync.fetchMarketIndex(getContext(), 101);
            RemoteSync.fetchMarketIndex(getContext(), 102);
            // Reposts itself 30000 ms (30 s) later.
            refreshHandler.postDelayed(refreshRunnable, 30000);

            Tracker.trackScreen("Refresh", "run method finished");
        }
    };

    /**
     * Returns true on a weekday before 16:00 that is not in that year's holiday list. It also
     * returns true whenever either index has never loaded, so first values are fetched even at
     * night or on a weekend. Example: Saturday at 10:00 with both loaded gives false.
     */
    private boolean isMarketOpen() {
        //Not to run on National holidays and weekends
        //or continue loading if values not got
        //or stop after market hours

        GregorianCalendar calendar = new GregorianCalendar();
        return (calendar.get(Calendar.DAY_OF_WEEK) != Calendar.SUNDAY &&
                calendar.get(Calendar.DAY_OF_WEEK) != Calendar.SATURDAY &&
                !(calendar.get(Calendar.YEAR) == 2017 && sensexHolidays.contains(calendar.get(Calendar.DAY_OF_YEAR))) &&
                !(calendar.get(Calendar.YEAR) == 2018 && niftyHolidays.contains(calendar.get(Calendar.DAY_OF_YEAR))) &&
                !(calendar.get(Calendar.HOUR_OF_DAY) >= 16))
                || (!sensexLoaded || !niftyLoaded);
    }

    //On fetch sensex and nifty values from server
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStockPriceFetched(StockPriceEvent object) {
        if (object != null) {
            if (object.getStockValueText() != null) {
                // Commas are stripped before parsing, so "33,250.75" becomes 33250.75. A null
                // value text skips the update but still counts toward fetchCount below.
                switch (object.getStockId()) {
                    case 101:
                        if (!niftyLoaded) {
                            niftyLoaded = true;
                        }
                        niftyValue = Float.parseFloat(object.getStockValueText().replace(",", ""));
                        niftyChange = Float.parseFloat(object.getChangeValue().replace(",", ""));
                        break;
                    case 102:
                        if (!sensexLoaded) {
                            sensexLoaded = true;
                        }
                        sensexValue = Float.parseFloat(object.getStockValueText().replace(",", ""));
                        sensexChange = Float.parseFloat(object.getChangeValue().replace(",", ""));
                        break;
                }
            }


            //If both values fetched then refresh the tickr text view
            fetchCount++;
            // Equality fires the redraw once per poll: a third event before the next reset does
            // not trigger it again.
            if (fetchCount == 2) {

                ((TextView) getView().findViewById(R.id.tickr_text)).setText("Refreshing");
                // "Refreshing" stays on screen for 500 ms before the new text is drawn.
                mainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        updateTickerText();
                    }
                }, 500);
            }

        }

    }

    /**
     * Each index shows its value, then an up or down arrow from StockPriceFragment, then the
     * absolute change. A zero value shows "-" instead.
     */
    private void updateTickerText() {
        if (getContext() == null || getView() == null) {
            return;
        }

        String niftyDisplayText = "";
        String sensexDisplayText = "";
        if (niftyValue == 0) {
            niftyDisplayText = "-";
        } else {
            if (niftyChange < 0) {
                niftyDisplayText = niftyValue + " " + StockPriceFragment.downArrow + Math.abs(niftyChange);
            } else {
                niftyDisplayText = niftyValue + " " + StockPriceFragment.upArrow + niftyChange;

            }
        }
        if (sensexValue == 0) {
            sensexDisplayText = "-";
        } else if (sensexChange < 0) {
            sensexDisplayText = sensexValue + " " + StockPriceFragment.downArrow + Math.abs(sensexChange);
        } else {
            sensexDisplayText = sensexValue + " " + StockPriceFragment.upArrow + sensexChange;
        }
        String tickrText = tickerTemplate.replace("<sensex>", sensexDisplayText).replace("<nifty>", niftyDisplayText);

        int sensexColor, niftyColor;
        // A zero change counts as a rise and is drawn green.
        if (sensexChange >= 0) {
            sensexColor = ContextCompat.getColor(getContext(), R.color.normal_green);
        } else {
            sensexColor = ContextCompat.getColor(getContext(), R.color.normal_red);
        }

        if (niftyChange >= 0) {
            niftyColor = ContextCompat.getColor(getContext(), R.color.normal_green);
        } else {
            niftyColor = ContextCompat.getColor(getContext(), R.color.normal_red);
        }

        SpannableString spannable = new SpannableString(tickrText);

        //Colorise the sensex text
        if (sensexValue != 0) {
            // The colour runs from the start of the sensex value's text to the end of the
            // change text; the change digits are also shrunk to 10 dp.
            int sensexStart = tickerTemplate.indexOf("<sensex>");
            // Example with value 100.5 and change -1.25: the sensex text starts at 9, and the
            // search for "1.25" begins at 9 + 5 = 14. Starting past the value's digits means
            // matching digits inside the value are skipped.
            int sensexChangeStart = tickrText.indexOf(String.valueOf(Math.abs(sensexChange)), sensexStart + String.valueOf(sensexValue).length());
            spannable.setSpan(new ForegroundColorSpan(sensexColor), sensexStart, sensexChangeStart + String.valueOf(Math.abs(sensexChange)).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannable.setSpan(new AbsoluteSizeSpan(10, true), sensexChangeStart, sensexChangeStart + String.valueOf(Math.abs(sensexChange)).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (niftyValue != 0) {
            // Nifty's text ends the string, so its start is the total length minus that text's
            // length.
            int niftyStart = tickrText.length() - niftyDisplayText.length();
            spannable.setSpan(new ForegroundColorSpan(niftyColor), niftyStart, tickrText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The size span runs from the change digits, found by searching past the value, to the
            // end of the text.
            spannable.setSpan(new AbsoluteSizeSpan(10, true), tickrText.indexOf(String.valueOf(Math.abs(niftyChange)), niftyStart + String.valueOf(niftyValue).length()), tickrText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        }
        ((TextView) getView().findViewById(R.id.tickr_text)).setText(spannable);
    }

}
