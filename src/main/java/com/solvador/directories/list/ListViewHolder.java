/*
 * Caches the child views of one list item, so the adapter and binder reach them through getters
 * instead of searching the view tree on every bind. The constructor looks each view up by id once.
 * The getters return those same references.
 */
package com.solvador.directories.list;

import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.solvador.directories.DirectoryResources;

public class ListViewHolder extends RecyclerView.ViewHolder {

	/**
	 * The card is the tap target that the adapter tags with the list and position and gives a
	 * click listener.
	 */
	private CardView card;
	private LinearLayout background;
	private RelativeLayout leftLayout;
	private RelativeLayout rightLayout;
	private LinearLayout bottomButtonLayout;
	private TextView titleText;
	private TextView descriptionText;
	private TextView typeText;
	private ImageView mainImage;
	private ImageView typeCornerImage;
	private ImageView newCornerImage;
	private ToggleButton favoriteButton;
	private ImageView optionsButton;

	/**
	 * Each cast must match the view type in list_item, or the constructor throws
	 * ClassCastException. An id that is absent from the layout leaves its field null.
	 */
	public ListViewHolder(View itemView) {
		super(itemView);

		// bileşenleri şablondan çağırıyoruz
		card = (CardView) itemView.findViewById(DirectoryResources.ViewIds.list_item_card);
		background = (LinearLayout) itemView.findViewById(
				DirectoryResources.ViewIds.list_item_background_layout);
		leftLayout = (RelativeLayout) itemView.findViewById(
				DirectoryResources.ViewIds.list_item_left_layout);
		rightLayout = (RelativeLayout) itemView.findViewById(
				DirectoryResources.ViewIds.list_item_right_layout);
		bottomButtonLayout = (LinearLayout) itemView.findViewById(
				DirectoryResources.ViewIds.list_item_bottom_button_layout);
		titleText = (TextView) itemView.findViewById(
				DirectoryResources.ViewIds.list_item_title_text);
		descriptionText = (TextView) itemView.findViewById(
				DirectoryResources.ViewIds.list_item_description_text);
		typeText = (TextView) itemView.findViewById(
				DirectoryResources.ViewIds.list_item_type_text);
		mainImage = (ImageView) itemView.findViewById(
				DirectoryResources.ViewIds.list_item_main_image);
		typeCornerImage = (ImageView) itemView.findViewById(
				DirectoryResources.ViewIds.list_item_type_corner_image);
		newCornerImage = (ImageView) itemView.findViewById(
				DirectoryResources.ViewIds.list_item_new_corner_image);
		// The favorite control is a ToggleButton, so it keeps its own checked state, unlike the
		// options button.
		favoriteButton = (ToggleButton) itemView.findViewById(
				DirectoryResources.ViewIds.list_item_bottom_button_favorite);
		// The options button is a plain ImageView that the adapter attaches the record's options
		// menu to.
		optionsButton = (ImageView) itemView.findViewById(
				DirectoryResources.ViewIds.list_item_bottom_button_options);

	}

	public CardView getCard() {
		return card;
	}

	public TextView getTitleText() {
		return titleText;
	}

	public TextView getTypeText() {
		return typeText;
	}

	public TextView getDescriptionText() {
		return descriptionText;
	}

	public ImageView getMainImage() {
		return mainImage;
	}

	public ImageView getTypeCornerImage() {
		return typeCornerImage;
	}

	public ImageView getNewCornerImage() {
		return newCornerImage;
	}

	/**
	 * The favorite toggle is rewired with the record's id and content type on every bind.
	 */
	public ToggleButton getFavoriteButton() {
		return favoriteButton;
	}

	public ImageView getOptionsButton() {
		return optionsButton;
	}

}
