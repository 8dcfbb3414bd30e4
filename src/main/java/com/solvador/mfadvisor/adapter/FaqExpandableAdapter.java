/*
 * Feeds an expandable list in which each group is one SlotDetails entry. Its children are that
 * entry's items, plus one extra bottom-line child when getIconName is not blank. Group rows show
 * the summary and an icon, and change text size, margin, icon visibility and arrow when expanded.
 * Child rows are inflated fresh on every call and show an item's value and icon; the first child
 * can also show an image from getDetail and a top line from getNote. Every icon is a drawable,
 * found by Utility.getDrawableId, that is set as a Picasso placeholder.
 */
package com.solvador.mfadvisor.adapter;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.solvador.mfadvisor.R;
import com.solvador.mfadvisor.model.SlotDetails;
import com.solvador.mfadvisor.util.Utility;

import java.util.List;

public class FaqExpandableAdapter extends BaseExpandableListAdapter {
    private Context context;
    private LayoutInflater inflater;
    private List<SlotDetails> groups;

    /**
     * Group and child ids are all 0 and hasStableIds is false, so the list cannot tell rows apart
     * by id.
     */
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return getGroupAt(groupPosition);
    }

    public FaqExpandableAdapter(Context context, List<SlotDetails> groups) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.groups = groups;
    }

    @Override
    public int getGroupCount() {
        List<SlotDetails> list = this.groups;
        if (list != null) {
            return list.size();
        }
        return 0;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return 0;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A null group entry counts as having no children, but getGroupAt and getGroupView do not
        // check for null. A non-empty bottom line is one more child, after the answers.
        if (this.groups.get(groupPosition) != null) {
            return this.groups.get(groupPosition).getItems().size()
                    + (Utility.isNotBlank(this.groups.get(groupPosition).getIconName()) ? 1 : 0);
        }
        return 0;
    }

    public SlotDetails getGroupAt(int groupPosition) {
        return this.groups.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        if (this.groups.get(groupPosition) != null) {
            return this.groups.get(groupPosition).getItems().get(childPosition);
        }
        return null;
    }

    @Override
    public void onGroupExpanded(int groupPosition) {
        super.onGroupExpanded(groupPosition);
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        View view;
        if (convertView == null) {
            view = this.inflater.inflate(R.layout.item_group_expandable_list, parent, false);
        } else {
            view = convertView;
        }
        TextView groupTextView = (TextView) view.findViewById(R.id.group_textview);
        ImageView questionIcon = (ImageView) view.findViewById(R.id.iv_question_icon);
        groupTextView.setText(getGroupAt(groupPosition).getSummary());
        // The icon shown is the placeholder drawable that Utility.getDrawableId returns for the
        // group's description.
        Picasso.with(parent.getContext()).load("null").placeholder(Utility.getDrawableId(getGroupAt(groupPosition).getDescription())).into(questionIcon);
        CardView contentCardView = (CardView) view.findViewById(R.id.content_cardview);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) contentCardView.getLayoutParams();
        ImageView ivArrowHead = (ImageView) view.findViewById(R.id.iv_arrow_up);
        if (isExpanded) {
            // When expanded: no bottom margin, larger text, and the question icon hidden (8 is
            // View.GONE). When collapsed: a 1 px gap, smaller text, and the icon shown (0 is
            // View.VISIBLE). Unit 0 in setTextSize is pixels, which matches the pixel value
            // getDimension returns.
            layoutParams.bottomMargin = 0;
            groupTextView.setTextSize(0, this.context.getResources().getDimension(R.dimen.text_medium_medium));
            questionIcon.setVisibility(8);
            contentCardView.setCardBackgroundColor(parent.getContext().getResources().getColor(R.color.white));
            ivArrowHead.setImageResource(R.drawable.ic_arrow_up);
        } else {
            layoutParams.bottomMargin = 1;
            groupTextView.setTextSize(0, this.context.getResources().getDimension(R.dimen.text_medium_small));
            questionIcon.setVisibility(0);
            contentCardView.setCardBackgroundColor(parent.getContext().getResources().getColor(R.color.white));
            ivArrowHead.setImageResource(R.drawable.ic_arrow_down);
        }
        // Setting the params back requests a new layout, so the margin change is applied even on a
        // recycled view.
        contentCardView.setLayoutParams(layoutParams);
        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View view, ViewGroup parent) {
        SlotDetails groupDetails = getGroupAt(groupPosition);
        // convertView is ignored and a new child is inflated on every call, so views made visible
        // for the first child cannot carry over into other rows.
        View childView = this.inflater.inflate(R.layout.item_fund_top_ans, parent, false);
        ImageView ansImageView = (ImageView) childView.findViewById(R.id.iv_top_image);
        ImageView ansIconView = (ImageView) childView.findViewById(R.id.iv_ans_icon);
        TextView ansTopTextView = (TextView) childView.findViewById(R.id.tv_ans_line);
        TextView ansTextView = (TextView) childView.findViewById(R.id.tv_ans);
        // Only childPosition 0 can show the detail image and the note line, and only when each is
        // not blank.
        if (childPosition == 0 && Utility.isNotBlank(groupDetails.getDetail())) {
            ansImageView.setVisibility(0);
            Picasso.with(parent.getContext()).load("null").placeholder(Utility.getDrawableId(groupDetails.getDetail())).into(ansImageView);
        }
        if (childPosition == 0 && Utility.isNotBlank(groupDetails.getNote())) {
            ansTopTextView.setVisibility(0);
            ansTopTextView.setText(Utility.fromHtml(groupDetails.getNote()));
        }
        // The last child is the bottom line when there is one; every item before it is an answer.
        if (isLastChild && Utility.isNotBlank(groupDetails.getIconName())) {
            // With 3 items and a bottom line the group has 4 children; child 3, the last, lands
            // here and shows the bottom line instead of reading items.get(3).
            childView.findViewById(R.id.layout_ans).setVisibility(8);
            TextView bottomLineTextView = (TextView) childView.findViewById(R.id.tv_bottom_line);
            bottomLineTextView.setVisibility(0);
            bottomLineTextView.setText(groupDetails.getIconName());
        } else {
            // A regular answer: childPosition indexes getItems directly, which holds because the
            // bottom line always comes after the answers.
            ansTextView.setText(Utility.fromHtml(((SlotDetails.SlotItem) getChild(groupPosition, childPosition)).getValue()));
            Picasso.with(parent.getContext()).load("null").placeholder(Utility.getDrawableId(((SlotDetails.SlotItem) groupDetails.getItems().get(childPosition)).getLabel())).into(ansIconView);
        }
        return childView;
    }
}
