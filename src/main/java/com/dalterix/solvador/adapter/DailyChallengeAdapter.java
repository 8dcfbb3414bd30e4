/*
 * Recycler adapter listing a user's daily challenge results. Each row shows the challenge name
 * with digits stripped and the parsed challenge date appended, plus the score, the rank and a
 * 24-hour submission time. Ranks of 10 or better get a highlighted row and green rank text. Ranks
 * above 100 show as 100+.
 */
package com.dalterix.solvador.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solvador.core.display.AppUtils;
import com.solvador.core.model2.QuizResponse.ChallengeEntry;
import com.solvador.covermore.R;

import java.util.GregorianCalendar;
import java.util.List;

/**
 * Declared with the raw ViewHolder type, so binding casts each holder to ChallengeViewHolder.
 */
public class DailyChallengeAdapter extends RecyclerView.Adapter {

    private List<ChallengeEntry> challenges;
    private Context context;

    public DailyChallengeAdapter(Context context, List<ChallengeEntry> challenges) {
        this.context = context;
        this.challenges = challenges;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_daily_challenge_performance,parent,false);
        return new ChallengeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((ChallengeViewHolder) holder).bind(position);
    }

    @Override
    public int getItemCount() {
        // challenges must be non-null; there is no null guard here.
        return challenges.size();
    }

    private class ChallengeViewHolder extends RecyclerView.ViewHolder {

        private TextView nameView,scoreView,rankView,timeView;
        private View contentLayout;

        public ChallengeViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.tv_challenge_name);
            scoreView = (TextView) itemView.findViewById(R.id.tv_score);
            rankView = (TextView) itemView.findViewById(R.id.tv_rank);
            timeView = (TextView) itemView.findViewById(R.id.tv_submission_time);
            contentLayout = itemView.findViewById(R.id.layout_content);
        }

        public void bind(int position) {
            String challengeName = challenges.get(position).getChallengeName();
            // parseDateTime can yield null, and then the name is shown without a date.
            GregorianCalendar challengeDate = AppUtils.parseDateTime(challenges.get(position).getChallengeDate());
//            remove numbers here
            if(challengeName!=null)
                challengeName = challengeName.replaceAll("[0-9]","");
//            add challenge date to name here
            String nameText = (challengeDate!=null)? challengeName + " " + AppUtils.formatDate(challengeDate) :challengeName;
            // Example: Quiz42 becomes Quiz, then a space and the formatted challenge date are
            // added.
            nameView.setText(nameText);
            scoreView.setText(String.valueOf(challenges.get(position).getScore()));

            // Both branches set the background and text colors, because a recycled row could
            // otherwise keep the highlight from another position.
            if(challenges.get(position).getRank() <= 10) {
                contentLayout.setBackgroundColor(ContextCompat.getColor(context,R.color.bottom_bar_background_color_selected));
                rankView.setTextColor(ContextCompat.getColor(context,R.color.normal_green));
            } else {
                contentLayout.setBackgroundColor(ContextCompat.getColor(context,R.color.white));
                rankView.setTextColor(ContextCompat.getColor(context,R.color.black));
            }

            // Example: rank 150 shows 100+, while rank 100 shows 100.
            if(challenges.get(position).getRank() > 100)
                rankView.setText("100+");
            else
                rankView.setText(String.valueOf(challenges.get(position).getRank()));

            GregorianCalendar submissionTime = AppUtils.parseDateTime(challenges.get(position).getSubmissionTime());
            // A missing or unparsable submission time clears the time view.
            if(submissionTime!=null)
                timeView.setText(AppUtils.formatTime24h(submissionTime));
            else
                timeView.setText("");
        }
    }
}
