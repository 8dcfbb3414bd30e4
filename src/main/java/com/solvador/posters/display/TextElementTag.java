/*
 * Event-bus message posted when a poster text view is tapped, carrying that view and the text
 * element it was built from.
 */
package com.solvador.posters.display;

import android.widget.TextView;

import com.solvador.core.model.PosterTextElement;

public class TextElementTag {
	private PosterTextElement element;
	private TextView textView;

	public TextElementTag(TextView view, PosterTextElement element) {
		this.element = element;
		this.textView = view;
	}

	public PosterTextElement getElement() {
		return element;
	}

	public TextView getTextView() {
		return textView;
	}
}
