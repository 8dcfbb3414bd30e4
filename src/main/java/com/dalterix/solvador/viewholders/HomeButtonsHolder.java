/*
 * Finds and keeps the views of four home-screen buttons (home, marketing, favorite and all funds),
 * each made of a container, an image and a text, plus a favorite indicator. Unlike the leaderboard
 * holder, it doesn't extend RecyclerView.ViewHolder. The constructor finds each view once from the
 * given itemView and stores it through its setter, and callers then reach the views through the
 * getters.
 */
package com.dalterix.solvador.viewholders;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvador.covermore.R;

public class HomeButtonsHolder {
    /**
     * The four button containers plus favoriteIndicator, which is also a LinearLayout.
     */
    private LinearLayout homeContainer, marketingContainer, favoriteContainer, allFundsContainer, favoriteIndicator;
    private ImageView homeImage, marketingImage, favoriteImage, allFundsImage;
    private TextView homeText, marketingText, favoriteText, allFundsText;

    /**
     * itemView must contain all thirteen ids. An absent id leaves its field null, because
     * findViewById returns null and casting null doesn't throw.
     */
    public HomeButtonsHolder(View itemView) {
        setHomeContainer((LinearLayout) itemView.findViewById(R.id.home_layout_home_button_container));
        setHomeImage((ImageView) itemView.findViewById(R.id.home_layout_home_button_image));
        setHomeText((TextView) itemView.findViewById(R.id.home_layout_home_button_text));

        setMarketingContainer((LinearLayout) itemView.findViewById(R.id.home_layout_marketing_button_container));
        setMarketingImage((ImageView) itemView.findViewById(R.id.home_layout_marketing_button_image));
        setMarketingText((TextView) itemView.findViewById(R.id.home_layout_marketing_button_text));

        setFavoriteContainer((LinearLayout) itemView.findViewById(R.id.home_layout_favorite_button_container));
        setFavoriteImage((ImageView) itemView.findViewById(R.id.home_layout_favorite_button_image));
        setFavoriteText((TextView) itemView.findViewById(R.id.home_layout_favorite_button_text));
        // Only the favorite button has an indicator view.
        setFavoriteIndicator((LinearLayout) itemView.findViewById(R.id.home_layout_favorite_button_indicator));

        setAllFundsContainer((LinearLayout) itemView.findViewById(R.id.home_layout_all_funds_button_container));
        setAllFundsImage((ImageView) itemView.findViewById(R.id.home_layout_all_funds_button_image));
        setAllFundsText((TextView) itemView.findViewById(R.id.home_layout_all_funds_button_text));

    }

    /**
     * Every one of the four containers has a getter.
     */
    public LinearLayout getMarketingContainer() {
        return marketingContainer;
    }

    /**
     * Setters only replace the stored reference and leave the view itself untouched, so a getter
     * returns whatever was set last.
     */
    public void setMarketingContainer(LinearLayout marketingContainer) {
        this.marketingContainer = marketingContainer;
    }

    public LinearLayout getHomeContainer() {
        return homeContainer;
    }

    public void setHomeContainer(LinearLayout homeContainer) {
        this.homeContainer = homeContainer;
    }

    public LinearLayout getFavoriteContainer() {
        return favoriteContainer;
    }

    public void setFavoriteContainer(LinearLayout favoriteContainer) {
        this.favoriteContainer = favoriteContainer;
    }

    public LinearLayout getAllFundsContainer() {
        return allFundsContainer;
    }

    public void setAllFundsContainer(LinearLayout allFundsContainer) {
        this.allFundsContainer = allFundsContainer;
    }

    /**
     * favoriteIndicator, marketingImage, favoriteImage, marketingText and favoriteText have
     * setters but no getters, so outside code can't read them through this class.
     */
    public void setFavoriteIndicator(LinearLayout favoriteIndicator) {
        this.favoriteIndicator = favoriteIndicator;
    }

    public void setMarketingImage(ImageView marketingImage) {
        this.marketingImage = marketingImage;
    }

    /**
     * Among images and texts, only the home and all-funds buttons have getters.
     */
    public ImageView getHomeImage() {
        return homeImage;
    }

    public void setHomeImage(ImageView homeImage) {
        this.homeImage = homeImage;
    }

    public void setFavoriteImage(ImageView favoriteImage) {
        this.favoriteImage = favoriteImage;
    }

    public ImageView getAllFundsImage() {
        return allFundsImage;
    }

    public void setAllFundsImage(ImageView allFundsImage) {
        this.allFundsImage = allFundsImage;
    }

    public void setMarketingText(TextView marketingText) {
        this.marketingText = marketingText;
    }

    public TextView getHomeText() {
        return homeText;
    }

    public void setHomeText(TextView homeText) {
        this.homeText = homeText;
    }

    public void setFavoriteText(TextView favoriteText) {
        this.favoriteText = favoriteText;
    }

    public TextView getAllFundsText() {
        return allFundsText;
    }

    public void setAllFundsText(TextView allFundsText) {
        this.allFundsText = allFundsText;
    }

}
