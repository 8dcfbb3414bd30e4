/*
 * Feeds an animated expandable list in which each group is either a fund row or a category header,
 * and every group's children come from one shared option list. Groups come from the caller's list,
 * while the options are built once in the constructor from a string array paired with fixed icons.
 * getGroupView picks the layout through getGroupRowType and colours fund rows by their expanded
 * state. getRealChildView binds option rows and hides the separator on the last child.
 */
package com.solvador.mfadvisor.sell_specific_fund;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.solvador.mfadvisor.AppResourceIds;
import com.solvador.mfadvisor.view.AnimatedExpandableListView;

import java.util.ArrayList;
import java.util.List;

public class SellSpecificFundAdapter extends AnimatedExpandableListView.AnimatedAdapter {

    private LayoutInflater inflater;

    /**
     * The caller's list is kept, not copied. Both row kinds cast each element to FundListItem, and
     * a null list makes getGroupCount return 0.
     */
    private List<Object> groups;
    /**
     * The same OptionItem instances serve as children under every group, so changing one changes
     * it under all funds.
     */
    private List<OptionItem> options;
    private int headerMode;
    /**
     * getItemViewType returns this for fund rows that expand; every other row gets 0.
     */
    private final int viewTypeCount = 6;

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Looked up through getOption, so a given child position yields the same option for every
        // fund group.
        return getOption(groupPosition, childPosition);
    }

    public SellSpecificFundAdapter(Context context, List<Object> groups, int headerMode){
        this.groups = groups;
        this.headerMode = headerMode;
        inflater = LayoutInflater.from(context);
        // The string array must hold at least six entries, because buildOptions reads indexes 0 to
        // 5.
        options = buildOptions(context.getResources().getStringArray(AppResourceIds.ArrayIds.sell_specific_fund_options));
    }

    /**
     * Pairs names[0] to names[5], in order, with six fixed icons. Extra names are ignored, and
     * fewer than six throw ArrayIndexOutOfBoundsException.
     */
    public static List<OptionItem> buildOptions(String[] names){
        List<OptionItem> options = new ArrayList<>();
        options.add(new OptionItem(AppResourceIds.DrawableIds.ic_common_questions,names[0]));
        options.add(new OptionItem(AppResourceIds.DrawableIds.ic_presentation,names[1]));
        options.add(new OptionItem(AppResourceIds.DrawableIds.ic_detailed_performance,names[2]));
        options.add(new OptionItem(AppResourceIds.DrawableIds.ic_comparison,names[3]));
        options.add(new OptionItem(AppResourceIds.DrawableIds.ic_swp_option,names[4]));
        options.add(new OptionItem(AppResourceIds.DrawableIds.ic_sip_option,names[5]));

        return options;
    }


    @Override
    public int getGroupCount() {
        if (groups != null){
            return groups.size();
        } else {
            return 0;
        }
    }

    @Override
    public Object getGroup(int groupPosition) {
        // An out-of-range position throws IndexOutOfBoundsException from the list.
        return groups.get(groupPosition);
    }

    public OptionItem getOption(int groupPosition, int optionPosition){
        // Only the group index is checked. With 5 groups, groupPosition 2 returns
        // options.get(optionPosition) and groupPosition 5 returns null. An optionPosition above 5
        // still throws.
        return getGroupCount() > groupPosition ? options.get(optionPosition):null;
    }



    @Override
    public long getGroupId(int groupPosition) {
        // Every group reports id 0, which fits hasStableIds returning false.
        return 0;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // A fresh view is inflated on each call and convertView is not used, so the texts and
        // colours below always start from the layout defaults.
        View view = null;
        if (getGroupRowType(groupPosition) == 1) {
            view = inflater.inflate(AppResourceIds.LayoutIds.item_group_sell_specific_fund_list, parent, false);
            TextView tv_short_name = (TextView) view.findViewById(AppResourceIds.ViewIds.tv_short_name);
            View layout_fund_name = (View) view.findViewById(AppResourceIds.ViewIds.layout_fund_name);
            tv_short_name.setText(((FundListItem) getGroup(groupPosition)).getShortName());
            TextView tv_fund_nav = (TextView) view.findViewById(AppResourceIds.ViewIds.tv_fund_nav);
            // A null nav is shown as "NAV: null" because of string concatenation.
            tv_fund_nav.setText("NAV: " + ((FundListItem) getGroup(groupPosition)).getNav());
            TextView tv_fund_name = (TextView) view.findViewById(AppResourceIds.ViewIds.tv_benefit_name);
            tv_fund_name.setText(((FundListItem) getGroup(groupPosition)).getBenefitName());
            // Expanded funds get a primary-coloured band with white text, and collapsed ones get
            // white with black text.
            if (isExpanded) {
                layout_fund_name.setBackgroundColor(ContextCompat.getColor(parent.getContext(), AppResourceIds.ColorIds.colorPrimary));
                tv_fund_name.setTextColor(ContextCompat.getColor(parent.getContext(), AppResourceIds.ColorIds.white));
                tv_fund_nav.setTextColor(ContextCompat.getColor(parent.getContext(), AppResourceIds.ColorIds.white));
            } else {
                layout_fund_name.setBackgroundColor(ContextCompat.getColor(parent.getContext(), AppResourceIds.ColorIds.white));
                tv_fund_name.setTextColor(ContextCompat.getColor(parent.getContext(), AppResourceIds.ColorIds.black));
                tv_fund_nav.setTextColor(ContextCompat.getColor(parent.getContext(), AppResourceIds.ColorIds.black));
            }
        } else {
            // Header rows show only the category name, but the item is still cast to FundListItem.
            view = inflater.inflate(AppResourceIds.LayoutIds.item_group_header_sell_specific_fund_list, parent, false);
            TextView tv_category_name = (TextView) view.findViewById(AppResourceIds.ViewIds.tv_category_name);
            tv_category_name.setText(((FundListItem)getGroup(groupPosition)).getCategoryName());
        }
        return view;
    }

    @Override
    public View getRealChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // A recycled convertView is reused, so each bind must reset every field below, including
        // the separator's visibility.
        if(convertView == null){
            convertView = inflater.inflate(AppResourceIds.LayoutIds.item_child_sell_specific_fund_list,parent,false);
        }

        TextView tv_option = (TextView)convertView.findViewById(AppResourceIds.ViewIds.tv_option);
        // getOption returns null when groupPosition is not below getGroupCount, and this call
        // would then throw.
        tv_option.setText(getOption(groupPosition,childPosition).getText());


        ImageView iv_icon = (ImageView)convertView.findViewById(AppResourceIds.ViewIds.iv_icon);

        // The option's drawable is supplied as the placeholder, which Picasso sets on iv_icon when
        // the request starts.
        Picasso.with(parent.getContext())
                .load("null")
                .placeholder(getOption(groupPosition,childPosition).getIcon())
                .into(iv_icon);

        // The else branch is needed because a recycled view may arrive with its separator hidden
        // from an earlier last-child bind.
        if(isLastChild){
            convertView.findViewById(AppResourceIds.ViewIds.view_separator).setVisibility(View.GONE);
        } else{
            convertView.findViewById(AppResourceIds.ViewIds.view_separator).setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    // Fund rows expand into the fixed list of options only when headerMode is 0
    @Override
    public int getItemViewType(int groupPosition) {
        // Returns viewTypeCount only when all conditions hold: the group is a FundListItem of type
        // 1, the position is in range, and headerMode is 0. For example, a type 1 fund at position
        // 0 with headerMode 1 gives 0. The instanceof check runs before the cast.
        return (groups.get(groupPosition) instanceof FundListItem &&
                ((FundListItem)groups.get(groupPosition)).getType() == 1) &&
                getGroupCount() > groupPosition &&
                this.headerMode == 0 ?
                viewTypeCount : 0;
    }

    // 1 for a fund row, 2 for a category header
    private int getGroupRowType(int groupPosition) {
        // headerMode plays no part here, so it changes only the item view type, not which layout
        // getGroupView inflates.
        return (groups.get(groupPosition) instanceof FundListItem &&
                ((FundListItem)groups.get(groupPosition)).getType() == 1) ?
                1 : 2;
    }
}
