/*
 * Builds and edits the views of a poster display screen. It lays out text, image, caption and
 * header views from poster elements, switches the screen between viewing and editing, and edits
 * captions through a dialog. Element positions and sizes are given on a 300-wide by 400-high
 * reference grid and scaled to the container in pixels. Views built here report taps by posting a
 * TextElementTag or ImageElementTag on the shared event bus. All state, such as the preview flag,
 * caption view, view and element lists and buttons, lives on the PosterDisplayActivity; these
 * static methods read and change it.
 */
package com.solvador.posters.display;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spannable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;
import com.solvador.core.bus.EventBusProvider;
import com.solvador.core.dialog.DialogInputHolder;
import com.solvador.core.display.AppUtils;
import com.solvador.core.display.DialogUtils;
import com.solvador.core.model.PosterImageElement;
import com.solvador.core.model.PosterRecord;
import com.solvador.core.model.PosterTextElement;
import com.solvador.core.prefs.UserPrefs;
import com.solvador.core.view.RoundedImageView;
import com.solvador.posters.PosterResources;
import com.solvador.posters.activity.PosterDisplayActivity;
import com.solvador.sync.data.ImageLoader;

public class PosterEditor {
	/**
	 * Prefills the input with the caption view's text if it is not blank, else with existingText,
	 * capped at maxLength characters with the cursor at the end. The caption view must already be
	 * set, since its text is read here without a null check.
	 */
	public static void showEditTextDialog(final PosterDisplayActivity activity, final String title, String existingText, int maxLength) {
		final DialogInputHolder holder = DialogUtils.createInputDialog(activity, title, InputType.TYPE_NULL);
		if (!activity.getCaptionView().getText().toString().trim().equals(""))
			holder.getEditText().setText(activity.getCaptionView().getText().toString());
		else
			holder.getEditText().setText(existingText);
		holder.getEditText().setFilters(new InputFilter[]{(new InputFilter.LengthFilter(maxLength))});
		holder.getEditText().setSelection(holder.getEditText().length());
		// OK writes the trimmed text back and restores the placeholder hint when that text is
		// empty. Both buttons clear the activity's caption view, so no stale target remains after
		// the dialog closes.
		holder.getBuilder().setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialogInterface, int i) {
				if (activity.getCaptionView() != null) {
					String text = holder.getEditText().getText().toString().trim();
					activity.getCaptionView().setText(text);
					if (!text.equals(""))
						activity.getCaptionView().setHint("");
					else
						activity.getCaptionView().setHint(activity.getApplicationContext().getString(PosterResources.PosterStrings.editable_text_placeholder));


					activity.setCaptionView((TextView) null);
				}
			}
		});
		holder.getBuilder().setNegativeButton(PosterResources.PosterStrings.cancel_string, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				activity.setCaptionView((TextView) null);
			}
		});
		holder.getBuilder().show();
	}

	public static void onEditClicked(PosterDisplayActivity activity) {
		// Editing is entered only when the poster has at least one text or image element;
		// otherwise only a toast is shown.
		if (activity.getTextElements().size() + activity.getImageElements().size() > 0) {
			toggleEditMode(activity);
		} else {
			Toast.makeText(activity, PosterResources.PosterStrings.no_editable_items, Toast.LENGTH_LONG).show();
		}
	}

	public static void toggleEditMode(PosterDisplayActivity activity) {
		// A true preview flag is the editing state here: entering it labels the button "done" and
		// draws borders. The buttons trade widths using elementIndex as the unit. With 540,
		// entering edit shrinks share from 540 to 0 and grows edit from 540 to 1080; leaving
		// reverses both.
		if (activity.getPreviewMode()) {
			activity.setPreviewMode(false);

			activity.getEditButton().setText(PosterResources.PosterStrings.personalize);

			animateWidth(activity.getShareButton(), activity.getElementIndex(), false);
			animateWidthToValue(activity.getEditButton(), activity.getElementIndex(), true);

			clearEditBorders(activity);


		} else {
			activity.setPreviewMode(true);

			activity.getEditButton().setText(PosterResources.PosterStrings.done_text);
			animateWidthToValue(activity.getShareButton(), activity.getElementIndex(), false);
			animateWidth(activity.getEditButton(), activity.getElementIndex(), true);
			showEditBorders(activity);
		}
	}

	/**
	 * Image views still without a drawable are set GONE here, and showEditBorders makes them
	 * visible again on the next edit.
	 */
	private static void clearEditBorders(PosterDisplayActivity activity) {
		for (int i = 0; i < activity.getTextViews().size(); i++) {
			activity.getTextViews().get(i).setBackground(null);
			activity.getTextViews().get(i).setHint("");
		}
		for (int i = 0; i < activity.getImageViews().size(); i++) {
			activity.getImageViews().get(i).setBackground(null);
			if (activity.getImageViews().get(i).getDrawable() == null) {
				activity.getImageViews().get(i).setVisibility(View.GONE);
			}
		}
	}

	private static void showEditBorders(PosterDisplayActivity activity) {
		// The first text element is opened only when there are no image elements and at most two text elements
		boolean focusFirst = true;

		// Each image view is shown again and given a border matching its shape: circular for
		// RoundedImageView, rectangular otherwise.
		for (int i = 0; i < activity.getImageViews().size(); i++) {
			ImageView imageView = activity.getImageViews().get(i);
			if (imageView.getVisibility() != View.VISIBLE)
				imageView.setVisibility(View.VISIBLE);
			if (imageView instanceof RoundedImageView) {
				imageView.setBackgroundResource(PosterResources.Drawable2.image_circle_border_light);
			} else {
				imageView.setBackgroundResource(PosterResources.Drawable2.image_rect_border_light);
			}
			focusFirst = false;
		}
		for (int i = 0; i < activity.getTextViews().size(); i++) {
			if (i > 1)
				focusFirst = false;
			// Blank texts show the placeholder hint while bordered; clearEditBorders removes it
			// again.
			if (activity.getTextViews().get(i).getText().toString().trim().equals(""))
				activity.getTextViews().get(i).setHint(activity.getApplicationContext().getString(PosterResources.PosterStrings.editable_text_placeholder));
			activity.getTextViews().get(i).setBackgroundResource(PosterResources.Drawable2.view_border_light);
		}
		// callOnClick runs the view's click listener. For views built by createTextElement, that
		// posts a TextElementTag, the same as a tap.
		if (focusFirst)
			activity.getTextViews().get(0).callOnClick();
	}


	/**
	 * With toggle true the view grows from elementIndex to twice that; with false it grows from
	 * zero to elementIndex. For example, 300 gives 300 to 600, or 0 to 300.
	 */
	public static void animateWidth(View view, int elementIndex, boolean toggle) {
		int start = 0;
		int end = 0;

		if (toggle) {
			start = elementIndex;
			end = elementIndex + elementIndex;
		} else {
			start = 0;
			end = elementIndex;
		}

		ValueAnimator yAnimator = createWidthAnimator(start, end, view);

		yAnimator.addListener(new Animator.AnimatorListener() {

			@Override
			public void onAnimationStart(Animator animation) {

			}

			@Override
			public void onAnimationRepeat(Animator animation) {

			}

			@Override
			public void onAnimationEnd(Animator animation) {

			}

			@Override
			public void onAnimationCancel(Animator animation) {

			}
		});

		yAnimator.start();

	}

	/**
	 * Mirror of animateWidth: toggle true shrinks from twice elementIndex to elementIndex, and
	 * false shrinks from elementIndex to zero. Returns the starting width, for example 600 for
	 * elementIndex 300 with toggle true.
	 */
	public static int animateWidthToValue(View view, int elementIndex, boolean toggle) {
		int start = 0;
		int end = 0;

		if (toggle) {
			start = elementIndex + elementIndex;
			end = elementIndex;
		} else {
			start = elementIndex;
			end = 0;
		}

		ValueAnimator yAnimator = createWidthAnimator(start, end, view);

		yAnimator.addListener(new Animator.AnimatorListener() {

			@Override
			public void onAnimationStart(Animator animation) {

			}

			@Override
			public void onAnimationRepeat(Animator animation) {

			}

			@Override
			public void onAnimationEnd(Animator animation) {

			}

			@Override
			public void onAnimationCancel(Animator animation) {

			}
		});

		yAnimator.start();

		return start;
	}


	/**
	 * Each frame writes the animated int into the view's existing layout params and sets them
	 * back, so the view lays out at the new width. The view must already have layout params.
	 */
	private static ValueAnimator createWidthAnimator(int start, int end, final View view) {
		ValueAnimator animator = ValueAnimator.ofInt(start, end);

		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

			@Override
			public void onAnimationUpdate(ValueAnimator valueAnimator) {
				// Update width
				int value = (int) valueAnimator.getAnimatedValue();

				ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
				layoutParams.width = value;
				view.setLayoutParams(layoutParams);
			}
		});
		return animator;
	}

	/**
	 * While busy, the whole button container is hidden. Otherwise, with no elements, the edit
	 * button goes and the share button takes the full screen width. Nothing here shows them again.
	 */
	public static void refreshHeader(PosterDisplayActivity activity) {
		PosterRecord poster = activity.getPoster();

		activity.getSupportActionBar().setTitle(poster.getTitle());

		ImageLoader.getInstance(activity).load(activity.getLogoImage(), poster);

		if (activity.getBusy()) {
			((View) activity.getEditButton().getParent()).setVisibility(View.GONE);
		} else {
			if (activity.getImageElements().size() + activity.getTextElements().size() == 0) {
				activity.getEditButton().setVisibility(View.GONE);
				ViewGroup.LayoutParams layoutParams = activity.getShareButton().getLayoutParams();
				layoutParams.width = AppUtils.getScreenWidth(activity);
				activity.getShareButton().setLayoutParams(layoutParams);

			}
		}
	}

	/**
	 * Level and count give the left and right margins, stage gives the top margin, and the width
	 * is what remains. For a 900 by 1200 container with level 30, count 30 and stage 100, the
	 * margins are 90, 90 and 300 px and the width is 720.
	 */
	public static TextView createTextElement(Context context, final PosterTextElement element, int height, int width) {

		TextView textView = new TextView(context);

		int setWidthLeft = scaleWidth(element.getLevel(), width);
		int setWidthRight = scaleWidth(element.getCount(), width);
		int setHeightTop = scaleHeight(element.getStage(), height);

		int elementWidth = width - setWidthLeft - setWidthRight;
		float scaleFactor;

		// Text size is rank times a device factor: 1.5 on tablets, 0.7 on small screens, else 1.
		// Rank 20 on a tablet gives 30 sp.
		if (AppUtils.isTablet(context)) {
			scaleFactor = 1.5F;
		} else if (AppUtils.isSmallScreen(context)) {
			scaleFactor = 0.7F;
		} else {
			scaleFactor = 1.0F;
		}

		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(elementWidth, RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.setMargins(setWidthLeft, setHeightTop, setWidthRight, 0);
		textView.setLayoutParams(params);

		int padding = AppUtils.dpToPx(context, 4);
		textView.setPadding(0, padding, padding, padding);
		textView.setGravity(element.getTotal());
		textView.setTextSize(element.getRank() * scaleFactor);
		// Color.parseColor throws IllegalArgumentException if the element's code value is not a
		// recognised colour string.
		textView.setTextColor(Color.parseColor(element.getCodeValue()));

		applyTypeface(context, textView, element);

		// Inactive elements start with no text.
		if (element.isActive()) {
			textView.setText(element.getDescription());
		}

		final View textview = textView;
		// Taps are not handled here; the view and its element are posted on the event bus as a
		// TextElementTag.
		textView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				EventBusProvider.getBus().post(new TextElementTag((TextView) textview, element));
			}
		});

		return textView;
	}

	/**
	 * Gives the tools layout the same side margins and width as the element's text view, but pins
	 * it to the bottom of its parent instead of using the top offset.
	 */
	public static void positionToolsLayout(PosterDisplayActivity activity, PosterTextElement element, int containerHeight, int containerWidth) {
		int setWidthLeft = scaleWidth(element.getLevel(), containerWidth);
		int setWidthRight = scaleWidth(element.getCount(), containerWidth);
		int setHeightTop = scaleHeight(element.getStage(), containerHeight);

		int elementWidth = containerWidth - setWidthLeft - setWidthRight;

		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(elementWidth, RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.setMargins(setWidthLeft, 0, setWidthRight, 0);
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		activity.getToolsLayout().setLayoutParams(params);
	}

	/**
	 * Caption views wrap their content and ignore the poster grid. They use the same device factor
	 * and colour rules as text elements, and when active they show styled text built from the
	 * user's saved signature.
	 */
	public static TextView createCaptionView(Context context, PosterTextElement element) {

		TextView captionView = new TextView(context);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.gravity = Gravity.START;
		captionView.setLayoutParams(layoutParams);
		captionView.setGravity(Gravity.START);
		float scaleFactor;

		if (AppUtils.isTablet(context)) {
			scaleFactor = 1.5F;
		} else if (AppUtils.isSmallScreen(context)) {
			scaleFactor = 0.7F;
		} else {
			scaleFactor = 1.0F;
		}

		int padding = AppUtils.dpToPx(context, 4);
		captionView.setPadding(0, padding, padding, padding);
		captionView.setTextSize(TypedValue.COMPLEX_UNIT_SP, element.getRank() * scaleFactor);
		captionView.setTextColor(Color.parseColor(element.getCodeValue()));

		if (element.isActive()) {
			Spannable styledInfoSpanText = AppUtils.buildStyledInfoText(context, UserPrefs.getSignature(context));
			captionView.setText(styledInfoSpanText);
		}
		return captionView;
	}

	private static void applyTypeface(Context context, TextView textView, PosterTextElement element) {
		Typeface typeface = null;
		// Font names match case-insensitively against six bundled asset files; any other name
		// keeps the default typeface.
		if (element.getName().equalsIgnoreCase("lora")) {
			typeface = Typeface.createFromAsset(context.getAssets(), "lora.ttf");
		} else if (element.getName().equalsIgnoreCase("pacifico")) {
			typeface = Typeface.createFromAsset(context.getAssets(), "pacifico.ttf");
		} else if (element.getName().equalsIgnoreCase("oleo script")) {
			typeface = Typeface.createFromAsset(context.getAssets(), "oleo.ttf");
		} else if (element.getName().equalsIgnoreCase("cinzel")) {
			typeface = Typeface.createFromAsset(context.getAssets(), "cinzel.ttf");
		} else if (element.getName().equalsIgnoreCase("quicksand")) {
			typeface = Typeface.createFromAsset(context.getAssets(), "quicksand.ttf");
		} else if (element.getName().equalsIgnoreCase("yeseva one")) {
			typeface = Typeface.createFromAsset(context.getAssets(), "yeseva.ttf");
		}

		if (typeface != null) {
			textView.setTypeface(typeface);
		}
	}

	public static ImageView createImageElement(Context context, final PosterImageElement element, int height, int width) {
		ImageView resultView;
		int imageWidth = scaleWidth(element.getCount(), width);
		int imageHeight = scaleHeight(element.getRank(), height);

		// A total of 0 makes a circular view, square with both sides taken from the width scale,
		// so the rank-based height is ignored. Any other value makes a rectangle of scaled width
		// by scaled height. For a 900 px width, a count of 100 gives 300 px.
		if (element.getTotal() == 0) {
			resultView = new RoundedImageView(context);
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(imageWidth, imageWidth);
			params.setMargins(scaleWidth(element.getLevel(), width), scaleHeight(element.getStage(), height), 0, 0);
			params.gravity = Gravity.TOP;
			resultView.setLayoutParams(params);
		} else {
			resultView = new ImageView(context);
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(imageWidth, imageHeight);
			params.setMargins(scaleWidth(element.getLevel(), width), scaleHeight(element.getStage(), height), 0, 0);
			params.gravity = Gravity.TOP;
			resultView.setLayoutParams(params);
		}

		int padding = AppUtils.dpToPx(context, 4);
		resultView.setPadding(padding, padding, padding, padding);
		// CENTER_CROP with crop-to-padding clips the picture inside the 4 dp padding, so that
		// margin shows the border background drawn in edit mode.
		resultView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		resultView.setCropToPadding(true);

		final ImageView imageView = resultView;
		resultView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				EventBusProvider.getBus().post(new ImageElementTag(imageView, element));
			}
		});

		return resultView;
	}


	/**
	 * Builds a 52 dp round header image loaded from the user's profile image file. Its tap posts
	 * an ImageElementTag whose element is null.
	 */
	public static ImageView createHeaderImage(Context context) {
		int profileSize = AppUtils.dpToPx(context, 52);

		final RoundedImageView headerImage = new RoundedImageView(context);
		headerImage.setAdjustViewBounds(true);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(profileSize, profileSize);
		params.setMargins(AppUtils.dpToPx(context, 4), 0, AppUtils.dpToPx(context, 8), 0);
		params.gravity = Gravity.CENTER;
		headerImage.setLayoutParams(params);

		int padding = AppUtils.dpToPx(context, 4);
		headerImage.setPadding(padding, padding, padding, padding);
		headerImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
		headerImage.setCropToPadding(true);

		Picasso.with(context)
				.load(AppUtils.getUserProfileImageFile(context))
				.into(headerImage);

		headerImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				EventBusProvider.getBus().post(new ImageElementTag(headerImage, null));
			}
		});

		return headerImage;
	}

	/**
	 * Converts a value on the 400-unit reference height to pixels with truncating integer
	 * division; 100 on a 1200 px container gives 300.
	 */
	private static int scaleHeight(int size, int height) {
		int displayHeight = 400;
		return (size * height) / displayHeight;
	}

	/**
	 * Same conversion against a 300-unit reference width; 30 on a 900 px container gives 90.
	 */
	private static int scaleWidth(int size, int width) {
		int displayHeight = 300;
		return (size * width) / displayHeight;
	}
}
