package com.dalterix.solvador.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.Toast;

import com.dalterix.solvador.adapter.FundExpandableListAdapter;
import com.dalterix.solvador.home.ShortcutItem;
import com.dalterix.solvador.news.ActivityDetailNews;
import com.solvador.core.data.PlanDatabaseHelper;
import com.solvador.core.display.GlideApp;
import com.solvador.covermore.R;
import com.solvador.mfadvisor.sell_specific_fund.FundContract;
import com.solvador.mfadvisor.sell_specific_fund.FundListItem;
import com.solvador.mfadvisor.sell_specific_fund.SellFundPresenter;
import com.solvador.mfadvisor.sell_specific_fund.SellFundViewAdapter;
import com.solvador.mfadvisor.sell_specific_fund.news.model.NewsItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the stock row, then news under a "Latest News" header, followed by a shortcut row.
 */
public class NewsFragment extends Fragment implements ExpandableListView.OnGroupClickListener, FundContract.FundHost {


    private int selectedGroup = -1;
    private List<Object> items;
    private FundExpandableListAdapter adapter;
    private FundContract.FundView view;

    @Override
    public View onCreateView(LayoutInflater inflater,
                  ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.activity_sell_specific_fund, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        GlideApp.with(getContext())
                .load(Integer.valueOf(R.drawable.coming_soon_empty_state))
                .into((ImageView) getView().findViewById(R.id.coming_soon_empty_iv));

        // The news arrives through the fund presenter, which hands it to showFunds.
        items = new ArrayList<>();
        adapter = new FundExpandableListAdapter(getContext(), items, getChildFragmentManager());
        ExpandableListView listView = (ExpandableListView) getView().findViewById(R.id.list_view);
        listView.setAdapter(adapter);
        listView.setOnGroupClickListener(this);
        FundContract.FundListPresenter presenter = new SellFundPresenter(PlanDatabaseHelper.getInstance(getContext()));
        view = new SellFundViewAdapter(this, presenter);
        presenter.setPresenter(view);
        view.loadFunds(true);
    }

    /**
     * Appends to the list and never clears it, so a second call adds a second header and repeats
     * the items. Null or empty data, or a null getActivity(), adds nothing.
     */
    @Override
    public void showFunds(List<Object> data) {
        if (getActivity() != null && data != null && !data.isEmpty()) {
            //Add the stock row: a fund item of a type other than 1, 2 and 5 hosts StockPriceFragment
            FundListItem stockItem = new FundListItem();
            stockItem.setType(3);
            items.add(stockItem);
            //Add a category separator
            FundListItem item0 = new FundListItem();
            item0.setType(2);
            item0.setCategoryName("Latest News");
            items.add(item0);
            items.addAll(data);
            //Add a shortcut to other intermediates
            ShortcutItem shortcutItem = new ShortcutItem();
            items.add(shortcutItem);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Uses the same getActivity() test as showFunds.
     */
    @Override
    public boolean isActive() {
        return getActivity() != null;
    }

    /**
     * Always returns true, which consumes the click so groups never expand; only NewsItem rows
     * open a detail screen.
     */
    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        if (items.get(groupPosition) instanceof NewsItem) {
            openNewsDetail((NewsItem) items.get(groupPosition));
        } else if (items.get(groupPosition) instanceof ShortcutItem) {
            return true;
        }
        return true;
    }


    /**
     * Any exception while building or starting the intent shows a toast instead.
     */
    private void openNewsDetail(NewsItem newsItem) {
        try {
            Intent i = new Intent(getContext(), ActivityDetailNews.class);
            i.putExtra("link", newsItem.getLink());
            i.putExtra("title", newsItem.getTitle());
            startActivity(i);
        } catch (Exception e) {
            Toast.makeText(getContext(), "Error occured!", Toast.LENGTH_SHORT).show();
        }
    }


}
