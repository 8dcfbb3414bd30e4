/*
 * Row holder for the profile screen that keeps the leaderboard and notifications cards, found once
 * from the given itemView.
 */
package com.dalterix.solvador.viewholders;

import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.solvador.covermore.R;

public class ProfileCardsHolder extends RecyclerView.ViewHolder {
    private CardView leaderboardCard, notificationsCard;

    /**
     * Each card is stored through its setter; a missing id leaves that field null, since
     * findViewById returns null.
     */
    public ProfileCardsHolder(View itemView) {
        super(itemView);

        setLeaderboardCard((CardView) itemView.findViewById(R.id.fragment_profile_leaderboard));
        setNotificationsCard((CardView) itemView.findViewById(R.id.fragment_profile_notifications));
    }

    public CardView getLeaderboardCard() {
        return leaderboardCard;
    }

    public CardView getNotificationsCard() {
        return notificationsCard;
    }

    public void setLeaderboardCard(CardView leaderboardCard) {
        this.leaderboardCard = leaderboardCard;
    }

    public void setNotificationsCard(CardView notificationsCard) {
        this.notificationsCard = notificationsCard;
    }
}
