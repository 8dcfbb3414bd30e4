/*
 * Pairs an image view with the poster image element it shows, so a tap can post both as one
 * event-bus message.
 */
package com.solvador.posters.display;

import android.widget.ImageView;

import com.solvador.core.model.PosterImageElement;

public class ImageElementTag {
	private PosterImageElement element;
	private ImageView imageView;

	public ImageElementTag(ImageView view, PosterImageElement element) {
		this.element = element;
		this.imageView = view;
	}

	public ImageView getImageView() {
		return imageView;
	}
}
