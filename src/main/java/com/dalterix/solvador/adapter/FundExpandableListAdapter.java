/*
 * Expandable list adapter over a mixed list of group objects: fund rows, category headers, news
 * items, an all-funds button, placeholder rows and a live stock panel. getItemType maps each
 * group's class and fund type to a code, and getGroupView inflates the matching layout. Every
 * group expands to the same option rows, built once from a string array in the constructor. The
 * stock panel is inflated on first use and cached. A StockPriceFragment is placed in its container
 * through the supplied fragment manager, and later calls reuse that view.
 */
package com.dalterix.solvador.adapter;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalterix.solvador.activity.StockPriceFragment;
import com.dalterix.solvador.home.HomeItem;
import com.solvador.covermore.R;
import com.solvador.mfadvisor.AppResourceIds;
import com.solvador.mfadvisor.sell_specific_fund.FundListItem;
import com.solvador.mfadvisor.sell_specific_fund.OptionItem;
import com.solvador.mfadvisor.sell_specific_fund.SellSpecificFundAdapter;
import com.solvador.mfadvisor.sell_specific_fund.news.model.NewsItem;
import com.solvador.mfadvisor.view.AnimatedExpandableListView.AnimatedAdapter;
import com.squareup.picasso.Picasso;

import java.util.List;

public class FundExpandableListAdapter extends AnimatedAdapter {

    private LayoutInflater inflater;

    private List<Object> groups;
    /**
     * Shared by all groups: whatever the group, child n is always the same option.
     */
    private List<OptionItem> children;
    private View stockView;
    private FragmentManager fragmentManager;
    private int stockHidden;

    public FundExpandableListAdapter(Context context, List<Object> groups, FragmentManager fragmentManager) {
        this.inflater = LayoutInflater.from(context);
        this.groups = groups;
        this.fragmentManager = fragmentManager;
        // Built once here from the options string array; a change to the array resource changes
        // the children of every group.
        this.children = SellSpecificFundAdapter.buildOptions(context.getResources().getStringArray(AppResourceIds.ArrayIds.sell_specific_fund_options));
    }


    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return getChildItem(groupPosition, childPosition);
    }

    @Override
    public boolean hasStableIds() {
        // Stable ids are not claimed; getGroupId and getChildId return 0 for every position.
        return false;
    }

    /**
     * Reuses convertView when given. Text and icon come from the shared option list, and the
     * option's icon resource is passed as Picasso's placeholder.
     */
    @Override
    public View getRealChildView(int groupPosition, int childPosition, boolean isLastChild,
                                 View convertView, ViewGroup parent) {
        View v = convertView;
        if (v == null) {
            v = inflater.inflate(R.layout.item_child_sell_specific_fund_list, parent,
                    false);
        }
        TextView name = (TextView) v.findViewById(R.id.tv_option);
        name.setText(getChildItem(groupPosition, childPosition).getText());
        ImageView iconView = (ImageView) v.findViewById(R.id.iv_icon);
        Picasso.with(parent.getContext()).load("null").placeholder(getChildItem(groupPosition, childPosition).getIcon())
                .into(iconView);

        // Both branches set the separator's visibility, so a recycled row never keeps the last
        // child's hidden separator.
        if(isLastChild)
            v.findViewById(R.id.view_separator).setVisibility(View.GONE);
        else
            v.findViewById(R.id.view_separator).setVisibility(View.VISIBLE);
        return v;
    }

    /**
     * Returns 6 only for a fund with type 1 while stockHidden is 0; every other group, and a
     * type-1 fund when stockHidden is non-zero, gets 0.
     */
    @Override
    public int getItemViewType(int groupPosition) {
        if(groups.get(groupPosition) instanceof FundListItem) {
            if(((FundListItem)groups.get(groupPosition)).getType() == 1)
            {
                if(getGroupCount()>groupPosition && stockHidden ==0)
                    return 6;
            }
        }
        return 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        if(groups!=null)
            return groups.size();
        else
            return 0;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return 0;
    }

    /**
     * Each branch except the stock one inflates a fresh view and ignores convertView. Codes 1 and
     * 2 require a fund, and 4 requires a news item. Codes 3 and 4 without a news item fall through
     * to the cached stock view. Example: a fund of type 3 gets code 3 and shows the stock panel.
     */
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
                             ViewGroup parent) {
        View v = convertView;
        if (getItemType(groupPosition) == 1 && getGroup(groupPosition) instanceof FundListItem) {
            v = inflater.inflate(R.layout.item_group_sell_specific_fund_list, parent,
                    false);
            TextView shortName = (TextView) v.findViewById(R.id.tv_short_name);
            View bgLayout = v.findViewById(R.id.layout_fund_name);
            shortName.setText(((FundListItem) getGroup(groupPosition)).getShortName());
            TextView navView = (TextView) v.findViewById(R.id.tv_fund_nav);
            navView.setText("NAV: " + ((FundListItem) getGroup(groupPosition)).getNav());
            TextView benefitName = (TextView) v.findViewById(R.id.tv_benefit_name);
            benefitName.setText(((FundListItem) getGroup(groupPosition)).getBenefitName());
            // Expanded fund rows get a primary-color background with white text; collapsed rows
            // get a white background with black text.
            if (isExpanded) {
                bgLayout.setBackgroundColor(ContextCompat.getColor(parent.getContext(), R.color.colorPrimary));
                benefitName.setTextColor(ContextCompat.getColor(parent.getContext(), R.color.white));
                navView.setTextColor(ContextCompat.getColor(parent.getContext(), R.color.white));
            } else {
                bgLayout.setBackgroundColor(ContextCompat.getColor(parent.getContext(), R.color.white));
                benefitName.setTextColor(ContextCompat.getColor(parent.getContext(), R.color.black));
                navView.setTextColor(ContextCompat.getColor(parent.getContext(), R.color.black));
            }
        }
        else if (getItemType(groupPosition) == 2 && getGroup(groupPosition) instanceof FundListItem) {
            v = inflater.inflate(R.layout.item_group_header_sell_specific_fund_list, parent,
                    false);
            TextView categoryName = (TextView) v.findViewById(R.id.tv_category_name);
            categoryName.setText(((FundListItem) getGroup(groupPosition)).getCategoryName());
        }
        else if (getItemType(groupPosition) == 4  && getGroup(groupPosition) instanceof NewsItem) {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_news, parent, false);

            TextView title = (TextView) v.findViewById(R.id.tv_title);
            TextView desc = (TextView) v.findViewById(R.id.tv_desc);
            title.setText(((NewsItem)getGroup(groupPosition)).getTitle());
            String descText = ((NewsItem)getGroup(groupPosition)).getDescription();
            // Removes paired tags together with their content and removes self-closing tags.
            // Example: "Rates <b>up</b> today<br/>" becomes "Rates  today".
            desc.setText(descText.replaceAll("<.*?>.*?</.*?>|<.*?/>",""));
            return v;
        }
        else if(getItemType(groupPosition) == 5)
        {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.all_fund_button, parent, false);
            return v;
        }
        else if(getItemType(groupPosition) == 7)
        {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_dummy_view, parent, false);
            return v;
        }
        else {
            // The live stock view and its fragment are created only once and reused
            if(stockView == null) {
                stockView = LayoutInflater.from(parent.getContext()).inflate(R.layout.live_stock_layout, parent, false);
                // commitAllowingStateLoss lets the replace proceed even after the host's state has
                // been saved. The fragment goes under the tag stock_price.
                fragmentManager.beginTransaction().replace(R.id.stock_price_fragment,new StockPriceFragment(),"stock_price").commitAllowingStateLoss();
            }
            v=stockView;
        }
        return v;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Fund types 1, 2 and 5 map to themselves and any other fund type maps to 3. A HomeItem maps
     * to 7 and any other object maps to 4.
     */
    private int getItemType(int position) {
        if(groups.get(position) instanceof FundListItem) {
            if (((FundListItem) groups.get(position)).getType() == 1) {
                return 1;
            } else if (((FundListItem) groups.get(position)).getType() == 2) {
                return 2;
            } else if (((FundListItem) groups.get(position)).getType() == 5) {
                return 5;
            }else{
                return 3;
            }
        }else if(groups.get(position) instanceof HomeItem)
        {
            return 7;
        }else{
            return 4;
        }
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    /**
     * groupPosition is only range-checked: an index past the last group gives null, otherwise the
     * shared option at childPosition is returned.
     */
    public OptionItem getChildItem(int groupPosition, int childPosition) {
        if (getGroupCount() > groupPosition)
            return children.get(childPosition);
        else
            return null;
    }
}
