package com.solvador.posters.display;

import android.widget.ImageView;

import com.solvador.core.model.TrackingData;

/**
 * Event payload pairing a clicked image view with its element. The element is null for the header
 * image.
 */
public class ImageElementTag {
	private TrackingData element;
	private ImageView imageView;

	public ImageElementTag(ImageView view, TrackingData element) {
		this.element = element;
		this.imageView = view;
	}

	public ImageView getImageView() {
		return imageView;
	}
}
