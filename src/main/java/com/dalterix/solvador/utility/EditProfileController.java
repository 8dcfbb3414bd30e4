/*
 * Drives an edit-profile screen. It inflates the layout, stores its views on the activity, fills
 * them from UserPrefs and shows the editing dialogs. Name and email use a shared input dialog, the
 * signature uses a four-line dialog, and the photo uses a BottomSheetMenu or goes straight to a
 * crop activity. Each edit is marked on the activity with a pending-action code (1 name, 2 email,
 * 3 signature, 0 crop). The code goes back to -1 when the dialog is confirmed or cancelled. Each
 * saved value is written to UserPrefs, flagged as not yet uploaded, and followed by a RemoteSync
 * call.
 */
package com.dalterix.solvador.utility;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalterix.solvador.activity.EditProfileActivity;
import com.dalterix.solvador.activity.ProfileImageCropActivity;
import com.dalterix.solvador.remote.RemoteSync;
import com.solvador.core.analytics.AnalyticsTracker;
import com.solvador.core.bus.EventBusProvider;
import com.solvador.core.bus.events.ProfileImageModifiedEvent;
import com.solvador.core.dialog.DialogInputHolder;
import com.solvador.core.display.AppUtils;
import com.solvador.core.display.DialogUtils;
import com.solvador.core.prefs.UserPrefs;
import com.solvador.core.view.RoundedImageView;
import com.solvador.covermore.R;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

import java.io.File;

public class EditProfileController {


    boolean valid = false;

    public void setupViews(final EditProfileActivity editProfileActivity) {

        // The layout must be set before the findViewById lookups below, which would return null
        // without it.
        editProfileActivity.setContentView(R.layout.activity_edit_profile);

        editProfileActivity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        editProfileActivity.getSupportActionBar().setTitle(R.string.edit_profile);

        editProfileActivity.setPhotoContainer((LinearLayout) editProfileActivity.findViewById(R.id.activity_edit_account_edit_image_container));
        editProfileActivity.setNameContainer((LinearLayout) editProfileActivity.findViewById(R.id.activity_edit_account_edit_name_container));
        editProfileActivity.setEmailContainer((LinearLayout) editProfileActivity.findViewById(R.id.activity_edit_account_edit_email_container));
        editProfileActivity.setSignatureContainer((LinearLayout) editProfileActivity.findViewById(R.id.activity_edit_account_edit_signature_container));

        editProfileActivity.setAvatar((RoundedImageView) editProfileActivity.findViewById(R.id.activity_edit_account_edit_image_view));
        editProfileActivity.setPhotoLabel((TextView) editProfileActivity.findViewById(R.id.activity_edit_account_edit_image_text));
        editProfileActivity.setNameValue((TextView) editProfileActivity.findViewById(R.id.activity_edit_account_user_name));
        editProfileActivity.setEmailValue((TextView) editProfileActivity.findViewById(R.id.activity_edit_account_user_email));
        editProfileActivity.setSignatureValue((TextView) editProfileActivity.findViewById(R.id.activity_edit_account_user_signature));

        // Runs after the setters above, because populateFields reads the views back through the
        // activity's getters.
        populateFields(editProfileActivity);

        // All four containers send clicks to the activity's own onClick, not to handlers in this
        // class.
        bindClickListeners(editProfileActivity);
    }

    private void populateFields(EditProfileActivity editProfileActivity) {

        editProfileActivity.getNameValue().setText(UserPrefs.getName(editProfileActivity.getApplicationContext()));
        editProfileActivity.getEmailValue().setText(UserPrefs.getEmail(editProfileActivity.getApplicationContext()));
        editProfileActivity.getSignatureValue().setText(UserPrefs.getSignatureText(editProfileActivity.getApplicationContext()));

        updateProfileImage(editProfileActivity, AppUtils.getUserProfileImageFile(editProfileActivity));
    }

    public void updateProfileImage(EditProfileActivity editProfileActivity, File userImageFile) {
        // The label is chosen from whether the file exists, so this also serves after a delete,
        // with the same File.
        updatePhotoLabel(editProfileActivity, userImageFile);
        loadProfileImage(editProfileActivity, editProfileActivity.getAvatar(), userImageFile);
    }

    private void updatePhotoLabel(EditProfileActivity editProfileActivity, File userImageFile) {
        if (userImageFile.exists()) {
            editProfileActivity.getPhotoLabel().setText(editProfileActivity.getString(R.string.change_photo));
        } else {
            editProfileActivity.getPhotoLabel().setText(editProfileActivity.getString(R.string.add_photo));
        }
    }

    private void loadProfileImage(Context context, ImageView image, File file) {

        // Both memory-cache policies are disabled, so a new image saved to the same file path is
        // read again instead of served from Picasso's cache.
        Picasso.with(context)
                .load(file)
                .placeholder(R.drawable.ic_profile_picutre_placeholder)
                .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                .into(image);
    }


    private void bindClickListeners(EditProfileActivity editProfileActivity) {
        editProfileActivity.getPhotoContainer().setOnClickListener(editProfileActivity);
        editProfileActivity.getNameContainer().setOnClickListener(editProfileActivity);
        editProfileActivity.getEmailContainer().setOnClickListener(editProfileActivity);
        editProfileActivity.getSignatureContainer().setOnClickListener(editProfileActivity);
    }

    public void editSignature(EditProfileActivity editProfileActivity) {
        // Code 3 marks a signature edit in progress. The signature dialog resets it to -1 on OK or
        // Cancel.
        editProfileActivity.setPendingAction(3);
        showSignatureDialog(editProfileActivity);
    }

    public void startEditField(EditProfileActivity editProfileActivity, String fieldName, int typeList, int type) {
        // type becomes the pending action and picks which preference is prefilled and saved.
        // typeList is passed to createInputDialog as its third argument.
        editProfileActivity.setPendingAction(type);
        createEditFieldDialog(editProfileActivity, fieldName, typeList, type);
    }

    public void startEditFieldWithResult(EditProfileActivity editProfileActivity, String fieldName, int typeList, int type) {
        // Follows the same steps as startEditField: store the pending action, then open the shared
        // input dialog.
        editProfileActivity.setPendingAction(type);
        createEditFieldDialog(editProfileActivity, fieldName, typeList, type);
    }

    public void showPhotoOptions(final EditProfileActivity editProfileActivity) {
        // If a profile image file exists, a sheet offers change and delete. Otherwise the crop
        // screen opens at once with the add flag set to true.
        if (AppUtils.getUserProfileImageFile(editProfileActivity).exists()) {
            final BottomSheetMenu menu = new BottomSheetMenu();
            menu.setChangeListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The sheet is dismissed before acting, so it does not stay over the crop
                    // screen or the refreshed avatar.
                    menu.dismiss();
                    startImageCrop(editProfileActivity, false);
                }
            });

            menu.setDeleteListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    menu.dismiss();
                    deletePhoto(editProfileActivity, AppUtils.getUserProfileImageFile(editProfileActivity));
                    // Sticky, so a subscriber that registers later still learns that the image
                    // changed.
                    EventBusProvider.getBus().postSticky(new ProfileImageModifiedEvent());

                }
            });

            menu.show(editProfileActivity.getSupportFragmentManager(), "BOTTOM SHEET");
        } else {
            startImageCrop(editProfileActivity, true);
        }
    }

    public void startImageCrop(final EditProfileActivity editProfileActivity, boolean isAddProfilePicture) {
        // Code 0 marks a crop in flight. The extra tells the crop screen whether it is adding a
        // first photo or replacing one.
        editProfileActivity.setPendingAction(0);
        editProfileActivity.startActivity(new Intent(editProfileActivity, ProfileImageCropActivity.class).putExtra("isAddProfilePicture", isAddProfilePicture));
    }

    public void deletePhoto(final EditProfileActivity editProfileActivity, File photo) {
        if (photo.exists()) {
            // The result of delete is not checked. updateProfileImage then picks the label from
            // whether the file still exists.
            photo.delete();
        }
        updateProfileImage(editProfileActivity, photo);
        AnalyticsTracker.getInstance(editProfileActivity).countUsage("Photo deleted");
    }


    public DialogInputHolder createEditFieldDialog(final EditProfileActivity editProfileActivity, String title, int emailInvalid, final int type) {
        final DialogInputHolder holder = DialogUtils.createInputDialog(editProfileActivity, title, emailInvalid);

        // Type 1 prefills the stored name and type 2 the email. Any other type starts empty.
        switch (type) {
            case 1:
                holder.getEditText().setText(UserPrefs.getName(editProfileActivity.getApplicationContext()));
                break;
            case 2:
                holder.getEditText().setText(UserPrefs.getEmail(editProfileActivity.getApplicationContext()));
                break;
        }

        // Puts the cursor at the end of the prefilled text.
        holder.getEditText().setSelection(holder.getEditText().length());

        // The OK button gets a null listener here and a real one after show. A builder listener
        // always closes the dialog, while the replacement keeps it open on empty input. getButton
        // returns the button only once the dialog is shown, so the order matters.
        holder.getBuilder().setPositiveButton(android.R.string.ok, null);
        holder.getBuilder().setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                editProfileActivity.setPendingAction(-1);
            }
        });

        final AlertDialog dialog = holder.getBuilder().show();

        Button button = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String result = holder.getEditText().getText().toString();
                // Only a zero-length entry is rejected. Whitespace-only text is saved.
                if (result.length() == 0) {
                    Toast.makeText(editProfileActivity, R.string.feild_empty_error, Toast.LENGTH_SHORT).show();
                } else {
                    // Each case saves the value, marks it as not uploaded, updates the on-screen
                    // label, then starts a sync: syncProfile for the name, syncSettings for the
                    // email.
                    switch (type) {
                        case 1:
                            UserPrefs.setName(editProfileActivity.getApplicationContext(), result);
                            UserPrefs.setNameUploadedToServer(editProfileActivity.getApplicationContext(), false);
                            editProfileActivity.getNameValue().setText(result);
                            RemoteSync.syncProfile(editProfileActivity.getApplicationContext());
                            break;
                        case 2:
                            UserPrefs.setEmail(editProfileActivity.getApplicationContext(), result);
                            UserPrefs.setEmailUploadedToServer(editProfileActivity.getApplicationContext(), false);
                            editProfileActivity.getEmailValue().setText(result);
                            RemoteSync.syncSettings(editProfileActivity.getApplicationContext());
                            break;
                    }
                    editProfileActivity.setPendingAction(-1);
                    dialog.dismiss();
                }
            }
        });
        // The dialog is already showing when the holder is returned.
        return holder;
    }


    private void showSignatureDialog(final EditProfileActivity editProfileActivity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(editProfileActivity);
        builder.setTitle(R.string.enter_signature_dialog_title);

        View view = View.inflate(editProfileActivity, R.layout.dialog_edit_signature, null);
        builder.setView(view);

        // The loop is bounded by both lengths, so fewer than four stored lines leave the remaining
        // fields empty, and extra lines are ignored.
        String[] lines = UserPrefs.getSignatureLines(editProfileActivity.getApplicationContext());

        final EditText[] lineFields = new EditText[]{
                (EditText) view.findViewById(R.id.dialog_signature_line_1),
                (EditText) view.findViewById(R.id.dialog_signature_line_2),
                (EditText) view.findViewById(R.id.dialog_signature_line_3),
                (EditText) view.findViewById(R.id.dialog_signature_line_4)
        };

        // populate field with values already filled by user.
        for (int i = 0; i < lines.length && i < lineFields.length; i++) {
            lineFields[i].setText(lines[i]);
        }

        // Each watcher rechecks its own line as the user types, showing or clearing the
        // mandatory-field error on that line.
        lineFields[0].addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                validateField(lineFields[0]);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        lineFields[1].addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                validateField(lineFields[1]);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        lineFields[2].addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                validateField(lineFields[2]);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        lineFields[3].addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                validateField(lineFields[3]);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                editProfileActivity.setPendingAction(-1);
            }
        });

        // Left empty because it is replaced after show, the same way as in createEditFieldDialog,
        // so an invalid entry keeps the dialog open.
        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int id) {
            }
        });

        // With cancel disabled, only OK or Cancel can close the dialog, so the pending action is
        // always reset through one of them.
        builder.setCancelable(false);

        final AlertDialog dialog = builder.create();
        dialog.show();

        Button button = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // All four lines must be non-empty. Otherwise each line is checked again, so every
                // empty one shows its error, and the dialog stays open.
                if (!TextUtils.isEmpty(lineFields[0].getText().toString()) && !TextUtils.isEmpty(lineFields[1].getText().toString()) && !TextUtils.isEmpty(lineFields[2].getText().toString()) && !TextUtils.isEmpty(lineFields[3].getText().toString())) {
                    editProfileActivity.setPendingAction(-1);

                    // The lines are joined with semicolons, so "A", "B", "C", "D" is stored as
                    // "A;B;C;D".
                    String text = "";
                    text += lineFields[0].getText().toString() + ";";
                    text += lineFields[1].getText().toString() + ";";
                    text += lineFields[2].getText().toString() + ";";
                    text += lineFields[3].getText().toString();

                    UserPrefs.setSignature(editProfileActivity.getApplicationContext(), text);
                    UserPrefs.setSignatureUploadedToServer(editProfileActivity.getApplicationContext(), false);
                    // The label is read back through getSignatureText, not taken from the joined
                    // string.
                    editProfileActivity.getSignatureValue().setText(UserPrefs.getSignatureText(editProfileActivity.getApplicationContext()));

                    RemoteSync.syncPreferences(editProfileActivity.getApplicationContext());

                    AnalyticsTracker.getInstance(editProfileActivity).countUsage("Signature changed");
                    dialog.dismiss();
                } else {
                    validateField(lineFields[0]);
                    validateField(lineFields[1]);
                    validateField(lineFields[2]);
                    validateField(lineFields[3]);
                }

            }
        });


    }

    /**
     * Sets or clears the mandatory error on a single field according to whether its text is empty.
     */
    private void validateField(EditText field) {
        if (TextUtils.isEmpty(field.getText())) {
            valid &= false;
            field.setError("The field is mandatory");
        } else {
            valid &= true;
            field.setError(null);
        }
    }
}
