/*
 * Binds leaderboard sections into a RecyclerView, one row per section. Each row gets a header
 * icon, title and date taken from the section's type and timestamp. Its container is then refilled
 * with one inflated child view per entry. Types 1, 2 and 3 select their own icon and title, and
 * type 2 also changes the count suffix.
 */
package com.dalterix.solvador.leaderboard;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solvador.core.display.AppUtils;
import com.solvador.core.view.RoundedImageView;
import com.solvador.covermore.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.GregorianCalendar;

public class LeaderBoardAdapter extends RecyclerView.Adapter {

    private Context context;
    private ArrayList<LeaderBoardSection> sections;

    public LeaderBoardAdapter(Context context, ArrayList<LeaderBoardSection> sections) {
        setContext(context);
        setSections(sections);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only one view type is used, so viewType is ignored.
        View v = LayoutInflater.from(getContext()).inflate(R.layout.leader_board_item, parent, false);
        LeaderBoardItemHolder holder = new LeaderBoardItemHolder(v);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // position indexes straight into sections, matching getItemCount.
        bindSection(getSections().get(position), (LeaderBoardItemHolder) holder);
    }

    @Override
    public int getItemCount() {
        // sections must be non-null, since the count is read from it directly.
        return getSections().size();
    }

    private void bindSection(LeaderBoardSection section, LeaderBoardItemHolder holder) {
        bindIcon(holder, section.getType());
        bindTitle(holder, section.getType());
        bindDate(holder, section.getDate());

        bindEntries(holder, section.getEntries(), section.getType());
    }

    private void bindIcon(LeaderBoardItemHolder holder, int type) {
        int drawable;

        switch (type) {
            case 1:
                drawable = R.drawable.ic_share_marketing;
                break;
            case 2:
                drawable = R.drawable.ic_select_fund;
                break;
            case 3:
                drawable = R.drawable.ic_answer_customer;
                break;
            // Any unknown type falls back to the type 1 icon.
            default:
                drawable = R.drawable.ic_share_marketing;
        }

        // The chosen drawable is passed as the placeholder; the section supplies no icon URL.
        Picasso.with(getContext()).load("null").placeholder(drawable).into(holder.getIcon());
    }

    private void bindTitle(LeaderBoardItemHolder holder, int type) {
        switch (type) {
            case 1: {
                holder.getTitle().setText(R.string.marketing_material_text_prefix);
                break;
            }

            case 2: {
                holder.getTitle().setText(R.string.fund_selector_text_prefix);
                break;
            }

            case 3: {
                holder.getTitle().setText(R.string.quizzes_text_prefix);
                break;
            }

            // Any other type leaves the title text as it already is.
            default:
                break;
        }
    }

    private void bindDate(LeaderBoardItemHolder holder, long timestamp) {
        GregorianCalendar calendar = new GregorianCalendar();
        // timestamp is read as milliseconds since the epoch, as setTimeInMillis requires; the
        // display format comes from AppUtils.formatDate.
        calendar.setTimeInMillis(timestamp);

        String displayableDate = AppUtils.formatDate(calendar);

        holder.getDate().setText(displayableDate);
    }

    /**
     * Replaces the container's rows with one row per entry, in list order. entries must not be null.
     */
    private void bindEntries(LeaderBoardItemHolder holder, ArrayList<LeaderBoardEntry> entries, int type) {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Holders are recycled, so the rows of a previously bound section are cleared before this
        // section's rows are added.
        holder.getContainer().removeAllViews();

        for (int i = 0; i < entries.size(); i++) {
            // Inflated with the container as parent but not attached, so it gets the container's
            // layout params and is added explicitly at the end of the loop.
            View entry = inflater.inflate(R.layout.leader_board_item_entry, holder.getContainer(), false);

            //Bind name
            TextView title = (TextView) entry.findViewById(R.id.leader_board_item_entry_title);
            title.setText(entries.get(i).getName());

            //Bind count
            TextView shareCount = (TextView) entry.findViewById(R.id.leader_board_item_entry_share_count);
            // Appending an empty string makes this a String; setText with a bare int would be read
            // as a resource id.
            shareCount.setText(entries.get(i).getCount() + "");

            //Bind suffix - shares/ selected
            if (type == 2) {
                TextView suffix = (TextView) entry.findViewById(R.id.leader_board_item_count_suffix);
                suffix.setText(R.string.selected_text_suffix);
            } else {
                TextView suffix = (TextView) entry.findViewById(R.id.leader_board_item_count_suffix);
                suffix.setText(R.string.shared_text_suffix);
            }

            //Bind divider visibility
            if (i == entries.size() - 1) {
                entry.findViewById(R.id.leader_board_item_entry_divider).setVisibility(View.GONE);
            }

            //Bind profile image
            Picasso.with(getContext()).load(entries.get(i).getProfileImageUrl())
                    .placeholder(R.drawable.ic_profile_picutre_placeholder)
                    .into((RoundedImageView) entry.findViewById(R.id.leader_board_item_entry_image));

            //Add to container
            holder.getContainer().addView(entry);
        }
    }

    /*------------------------------------------VARIABLE GETTER AND SETTER ---------------------------------------------------------*/

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public ArrayList<LeaderBoardSection> getSections() {
        return sections;
    }

    public void setSections(ArrayList<LeaderBoardSection> sections) {
        this.sections = sections;
    }
}
