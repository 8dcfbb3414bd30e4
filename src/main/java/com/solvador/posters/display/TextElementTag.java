package com.solvador.posters.display;

import android.widget.TextView;

import com.solvador.core.model.FundDetails;

/**
 * Event payload pairing a clicked text view with the element data it was built from.
 */
public class TextElementTag {
	private FundDetails element;
	private TextView textView;

	public TextElementTag(TextView view, FundDetails element) {
		this.element = element;
		this.textView = view;
	}

	public FundDetails getElement() {
		return element;
	}

	public TextView getTextView() {
		return textView;
	}
}
