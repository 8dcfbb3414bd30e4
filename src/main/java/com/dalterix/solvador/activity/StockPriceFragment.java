/*
 * Shows two market index quotes, ids 102 and 101, and refreshes them once a minute while the view
 * exists. When online, a handler loop asks RemoteSync for both. When offline, it replays the last
 * quotes cached as JSON in PulsePrefs and shows a disclaimer. Each quote, whether it comes as a
 * StockPriceEvent on the bus or is replayed from the cache, is drawn into its own set of views and
 * written back to the cache. The content replaces the progress bar once two quotes have been
 * drawn.
 */
package com.dalterix.solvador.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dalterix.solvador.remote.RemoteSync;
import com.dalterix.solvador.remote.StockPriceEvent;
import com.google.gson.Gson;
import com.solvador.core.bus.EventBusProvider;
import com.solvador.core.display.Tracker;
import com.solvador.core.api.ApiSyncHelper;
import com.solvador.core.prefs.PulsePrefs;
import com.solvador.covermore.R;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class StockPriceFragment extends Fragment {
    public static char upArrow = '\u25B2';
    public static char downArrow = '\u25BC';

    private View contentLayout;
    private ProgressBar progressBar;
    private TextView valueView;
    private TextView openCloseView;
    private TextView deltaView;
    private TextView dateView;
    private TextView value2View;
    private TextView openClose2View;
    private TextView delta2View;
    /**
     * Set by the first drawn quote of each pair, so the date line comes from that quote; it is
     * reset together with updateCount.
     */
    private boolean dateShown;
    /**
     * Counts drawn quotes toward a pair. Any two quotes count, not necessarily one of each id.
     */
    private int updateCount = 0;
    private Handler handler;
    private TextView disclaimerView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.activity_stock_price, container, false);
        disclaimerView = layout.findViewById(R.id.tv_disclaimer);
        handler = new Handler();
        bindViews(layout);

        startPriceRefresh();

        return layout;
    }

    private void startPriceRefresh() {

        Runnable sensexRunner = new Runnable() {
            @Override
            public void run() {
                // Once the fragment is detached, the runnable returns without rescheduling, which
                // ends the loop.
                if (getActivity() == null) return;
                if (ApiSyncHelper.isOnline(getContext())) {
                    // Exceptions from either fetch are swallowed so the loop still reschedules. If
                    // the first fetch throws, the second is skipped for that round.
                    try {
                        RemoteSync.fetchMarketIndex(StockPriceFragment.this.getContext(), 102);
                        RemoteSync.fetchMarketIndex(StockPriceFragment.this.getContext(), 101);
                    } catch (Exception e) {
                        // failures are ignored; the next scheduled run tries again
                    }

                } else {
                    // A cached quote is null when nothing has been stored yet, and
                    // onStockPriceFetched ignores null events.
                    StockPriceEvent sensexEvent = fetchCachedStockPrice(102);
                    StockPriceEvent nifty50Event = fetchCachedStockPrice(101);
                    onStockPriceFetched(sensexEvent);
                    onStockPriceFetched(nifty50Event);
                    disclaimerView.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);
                    contentLayout.setVisibility(View.VISIBLE);
                }
                // Reschedules itself every 60000 ms, which is one minute; onDestroyView removes
                // the pending run.
                handler.postDelayed(this, 60000);
            }
        };

        handler.post(sensexRunner);

    }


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
    public void onDestroyView() {
        super.onDestroyView();
        // Removing all callbacks stops the refresh loop, so it cannot touch the views after they
        // are gone.
        handler.removeCallbacksAndMessages(null);
        handler = null;
    }

    private void bindViews(View view) {
        progressBar = view.findViewById(R.id.stock_price_progress_bar);
        contentLayout = view.findViewById(R.id.layout_content);
        valueView = view.findViewById(R.id.value);
        deltaView = view.findViewById(R.id.delta);
        dateView = view.findViewById(R.id.date);
        openCloseView = view.findViewById(R.id.open_close);
        value2View = view.findViewById(R.id.value_2);
        delta2View = view.findViewById(R.id.delta_2);
        openClose2View = view.findViewById(R.id.open_close_2);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStockPriceFetched(StockPriceEvent priceEvent) {

        if (priceEvent == null) return;

        // A quote without value text is dropped before any counting, caching or date update.
        if (priceEvent.getStockValueText() == null) {
            priceEvent.getStockId();
            return;
        }
        switch (priceEvent.getStockId()) {
            case 101: {
                Tracker.trackScreen("onStockPriceFetched", priceEvent.toString());
                value2View.setText(priceEvent.getStockValueText());
                openClose2View.setText(buildOpenCloseText(priceEvent));
                // A leading minus selects red and the down arrow, and the sign is removed: "-12.5"
                // shows as the down arrow then " 12.5". "8.3" shows in green as the up arrow then
                // " 8.3".
                if (priceEvent.getChangeValue().charAt(0) == '-') {
                    delta2View.setTextColor(ContextCompat.getColor(getContext(), R.color.normal_red));
                    delta2View.setText(downArrow + " " + priceEvent.getChangeValue().substring(1));
                } else {
                    delta2View.setTextColor(ContextCompat.getColor(getContext(), R.color.normal_green));
                    delta2View.setText(upArrow + " " + priceEvent.getChangeValue());
                }
                updateCount++;
                break;
            }
            case 102: {
                Tracker.trackScreen("onStockPriceFetched", priceEvent.toString());
                valueView.setText(priceEvent.getStockValueText());
                openCloseView.setText(buildOpenCloseText(priceEvent));
                if (priceEvent.getChangeValue().charAt(0) == '-') {
                    deltaView.setTextColor(ContextCompat.getColor(getContext(), R.color.normal_red));
                    deltaView.setText(downArrow + " " + priceEvent.getChangeValue().substring(1));
                } else {
                    deltaView.setTextColor(ContextCompat.getColor(getContext(), R.color.normal_green));
                    deltaView.setText(upArrow + " " + priceEvent.getChangeValue());
                }
                updateCount++;
                break;
            }
        }
        // For ids other than 101 and 102 nothing is drawn, but the date update and the caching
        // below still run.
        if (!dateShown) {
            dateView.setText("Data as on : " + priceEvent.getDate());
            dateShown = true;
        }
        // After two drawn quotes the content is revealed and the pair state resets, so the next
        // round sets the date again.
        if (updateCount == 2) {
            progressBar.setVisibility(View.GONE);
            contentLayout.setVisibility(View.VISIBLE);
            updateCount = 0;
            dateShown = false;
        }
        sendStockPrice(getContext(), priceEvent);
    }

    private String buildOpenCloseText(StockPriceEvent priceEvent) {
        // Builds two lines, the opening value and the previous close. The spaces after "Open" pad
        // it so the two colons line up.
        return "Open           : " + priceEvent.getOpenValue() + "\n" + "Prev Close : " + priceEvent.getCloseValue();
    }

    /**
     * Serialises the whole event with Gson. Id 102 goes to the sensex slot and every other id to
     * the nifty slot, matching fetchCachedStockPrice.
     */
    public static void sendStockPrice(Context context, StockPriceEvent priceEvent) {
        Gson gson = new Gson();
        String json = gson.toJson(priceEvent);
        if (priceEvent.getStockId() == 102)
            PulsePrefs.setSensexData(context, json);

        else
            PulsePrefs.setNiftyData(context, json);
    }


    private StockPriceEvent fetchCachedStockPrice(int stockId) {

        String json = null;
        if (stockId == 102)
            json = PulsePrefs.getSensexData(getContext());
        else
            json = PulsePrefs.getNiftyData(getContext());

        // Returns null when nothing is cached; otherwise Gson rebuilds the event that
        // sendStockPrice wrote.
        return (json != null) ? new Gson().fromJson(json, StockPriceEvent.class) : null;
    }

}
