/*
 * Caches the child views of one grid strip item, so binding code reaches them through getters
 * instead of searching the view tree on each bind. The constructor finds every view by id once,
 * and the getters hand back those same references.
 */
package com.solvador.directories.grid;

import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.solvador.directories.DirectoryResources;

/**
 * bu adaptor şablon öğesini çağırıyor
 */
public class GridViewHolder extends RecyclerView.ViewHolder{


    /**
     * The card is the tap target: the adapter tags it with the list and position and sets its
     * click listener.
     */
    private CardView card;
	private LinearLayout background;
	private RelativeLayout topLayout;
	private ImageView mainImage;
	private ImageView typeImage;
	private ImageView newImage;
	private ToggleButton favoriteButton;
	private ImageView optionsButton;
	private TextView typeText;
	private TextView titleText;
	private TextView descriptionText;

    /**
     * Each cast must match the view type in the inflated layout, or the constructor throws
     * ClassCastException. An id that is missing from the layout leaves its field null.
     */
    public GridViewHolder(View itemView) {
        super(itemView);

        // bileşenleri şablondan çağırıyoruz
        card = (CardView) itemView.findViewById(DirectoryResources.ViewIds.grid_item_card);
	    background = (LinearLayout) itemView.findViewById(
		    DirectoryResources.ViewIds.grid_item_background_layout);
	    topLayout = (RelativeLayout) itemView.findViewById(
		    DirectoryResources.ViewIds.grid_item_top_layout);
	    mainImage = (ImageView) itemView.findViewById(
		    DirectoryResources.ViewIds.grid_item_main_image);
	    typeImage = (ImageView) itemView.findViewById(
		    DirectoryResources.ViewIds.grid_item_type_image);
	    newImage = (ImageView) itemView.findViewById(
		    DirectoryResources.ViewIds.grid_item_new_image);
	    // The favorite control is a ToggleButton, so unlike the options button it carries its own
	    // checked state.
	    favoriteButton = (ToggleButton) itemView.findViewById(
		    DirectoryResources.ViewIds.grid_item_button_favorite);
	    // The options button is a plain ImageView; the adapter attaches the record's options menu
	    // to it.
	    optionsButton = (ImageView) itemView.findViewById(
		    DirectoryResources.ViewIds.grid_item_button_options);
	    titleText = (TextView) itemView.findViewById(
		    DirectoryResources.ViewIds.grid_item_title_text);
	    typeText = (TextView) itemView.findViewById(
		    DirectoryResources.ViewIds.grid_item_type_text);
	    descriptionText = (TextView) itemView.findViewById(
		    DirectoryResources.ViewIds.grid_item_description_text);
    }

	public CardView getCard() {
	    return card;
	}

    public ImageView getMainImage() {
        return mainImage;
    }

    public ImageView getNewImage() {
        return newImage;
    }

    /**
     * The favorite toggle is rewired with the record's id and content type on every bind.
     */
    public ToggleButton getFavoriteButton() {
        return favoriteButton;
    }

	public ImageView getOptionsButton() { return optionsButton; }
    public TextView getTypeText() {
        return typeText;
    }

    public TextView getTitleText() {
        return titleText;
    }

	public TextView getDescriptionText() { return descriptionText; }
}
