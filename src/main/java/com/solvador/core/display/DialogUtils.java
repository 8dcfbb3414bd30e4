/*
 * Static helpers that build the app's Android dialogs: messages and confirmations, text input, an
 * image picker, a searchable location list, permission prompts, progress indicators, and notices
 * such as log-out, update warning and forced update. Many of them fill an AlertDialog.Builder with
 * title, message and buttons and show it at once, while createInputDialog and createMessageDialog
 * hand back an unshown dialog. A user's choice leaves a dialog in one of three ways: a
 * caller-supplied listener, an event posted on the EventBusProvider bus (location choice and
 * download cancel), or an AppUtils call such as restartApp or openStoreListing.
 * dismissDialogOnUiThread closes dialogs from background threads, and the download-cancel timer
 * relies on it.
 */
package com.solvador.core.display;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.solvador.core.AppHelper.ArrayRes;
import com.solvador.core.AppHelper.CoreDrawables;
import com.solvador.core.AppHelper.IdRes;
import com.solvador.core.AppHelper.LayoutRes;
import com.solvador.core.AppHelper.StringRes;
import com.solvador.core.bus.EventBusProvider;
import com.solvador.core.bus.events.CancelDownloadEvent;
import com.solvador.core.bus.records.DownloadList;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class DialogUtils {
    /**
     * Shared no-op button listener. The button still gets a handler that does nothing, and the
     * dialog closes on click because AlertDialog dismisses itself after running a button's
     * listener.
     */
    static DialogInterface.OnClickListener emptyClickListener = new DialogInterface.OnClickListener() {

        @Override
        public void onClick(DialogInterface dialog, int which) {
        }
    };

    /**
     * Builds the dialog but does not show it. The builder and the EditText go into a
     * DialogInputHolder so the caller can add buttons, show the dialog and read the text. Because
     * of setCancelable(false), back and outside taps do not close the dialog.
     */
    public static com.solvador.core.dialog.DialogInputHolder createInputDialog(final Context context, final String title, final int inputLength) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setCancelable(false);

        LinearLayout container = new LinearLayout(context);
        EditText input = new EditText(context);
        // Sentence capitalisation is on. With horizontal scrolling off, long text wraps and the
        // field grows to at most 3 lines.
        input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
        input.setHorizontallyScrolling(false);
        input.setMaxLines(3);

        // 24dp left and right and 16dp top padding, each converted to pixels by AppUtils.dpToPx,
        // with no bottom padding.
        int dialogPadding = AppUtils.dpToPx(context, 24);
        container.setPadding(dialogPadding, AppUtils.dpToPx(context, 16), dialogPadding, 0);
        LinearLayout.LayoutParams lp =
                new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        input.setLayoutParams(lp);

        // Zero means no length limit. Any other value installs a LengthFilter, so with 40 the
        // field stops accepting characters after the 40th.
        if (inputLength != 0) {
            InputFilter[] arrayOfInputFilter = new InputFilter[1];
            InputFilter.LengthFilter localLengthFilter = new InputFilter.LengthFilter(inputLength);
            arrayOfInputFilter[0] = localLengthFilter;
            input.setFilters(arrayOfInputFilter);
        }

        container.addView(input);

        builder.setView(container);
        return new com.solvador.core.dialog.DialogInputHolder(builder, input);
    }

    /**
     * Non-cancelable message dialog, shown at once. The custom button is used only when both
     * okButtonTitle and okButtonListener are non-null. If either is null, the button falls back to
     * the platform OK label with the no-op listener, so a title passed without a listener is
     * dropped.
     */
    public static void showMessageDialog(final Context context, String title, String text, String okButtonTitle, DialogInterface.OnClickListener okButtonListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setMessage(text);
        builder.setCancelable(false);
        if (okButtonTitle != null && okButtonListener != null) {
            builder.setPositiveButton(okButtonTitle, okButtonListener);
        } else {
            builder.setPositiveButton(context.getString(android.R.string.ok), emptyClickListener);
        }
        builder.show();
    }

    /**
     * There is no fallback here. When okButtonTitle or okButtonListener is null, no dialog is
     * shown at all. Otherwise the negative button uses the platform "no" label and only closes the
     * dialog.
     */
    public static void showConfirmDialog(final Context context, String title, String text, String okButtonTitle, DialogInterface.OnClickListener okButtonListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setMessage(text);
        builder.setCancelable(false);
        if (okButtonTitle != null && okButtonListener != null) {
            builder.setPositiveButton(okButtonTitle, okButtonListener);
            builder.setNegativeButton(context.getString(android.R.string.no), emptyClickListener);
            builder.show();
        }
    }

    /**
     * Uses the same button rule as showMessageDialog. The dialog is returned unshown and stays
     * cancelable, since setCancelable is never called, so the caller decides when to show it.
     */
    public static AlertDialog createMessageDialog(Context context, String title, String text, String okButtonTitle, DialogInterface.OnClickListener okButtonListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setMessage(text);
        if (okButtonTitle != null && okButtonListener != null) {
            builder.setPositiveButton(okButtonTitle, okButtonListener);
        } else {
            builder.setPositiveButton(context.getString(android.R.string.ok), emptyClickListener);
        }
        return builder.create();
    }

    /**
     * Shows the picker and returns it so the caller can wire its buttons and dismiss it. When
     * hasNoImage is true, the remove button is disabled and gets the disabled circle background.
     * The false branch only enables the button and keeps the layout's background. After show(),
     * the window is set to full width with height wrapping its content.
     */
    public static Dialog showImagePickerDialog(final Activity activity, boolean hasNoImage) {
        final Dialog imagePickerDialog = new Dialog(activity);
        imagePickerDialog.setContentView(LayoutRes.image_picker_dialog);
        if (hasNoImage) {
            imagePickerDialog.findViewById(IdRes.image_picker_dialog_remove_image).setEnabled(false);
            ((ImageButton) imagePickerDialog.findViewById(IdRes.image_picker_dialog_remove_image)).setBackgroundResource(CoreDrawables.delete_background_circle_disabled);
        } else {
            imagePickerDialog.findViewById(IdRes.image_picker_dialog_remove_image).setEnabled(true);
        }
        imagePickerDialog.show();
        imagePickerDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        return imagePickerDialog;
    }

    /**
     * Connects a permissions.dispatcher PermissionRequest to Yes (proceed) and No (cancel). A null
     * title or message is left unset. The dialog stays cancelable, so closing it with back or an
     * outside tap calls neither proceed nor cancel.
     */
    public static AlertDialog showYesNoDialog(Context context, final String title, final String message, final permissions.dispatcher.PermissionRequest callback) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        if (title != null) {
            builder.setTitle(title);
        }
        if (message != null) {
            builder.setMessage(message);
        }

        builder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                callback.proceed();
            }
        });

        builder.setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                callback.cancel();
            }
        });
        return builder.show();
    }

    /**
     * Searchable list picker that returns nothing. Picking an entry closes the dialog and posts a
     * LocationSelectedEvent with that entry's text on the bus, so the choice reaches callers only
     * through the bus.
     */
    public static void showLocationDialog(Context context) {
        final Dialog dialog = new Dialog(context);
        dialog.setContentView(LayoutRes.location_dialog);
        final String[] values = context.getResources().getStringArray(ArrayRes.location_entries);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, values);
        ((ListView) dialog.findViewById(IdRes.location_dialog_list)).setAdapter(adapter);
        ((ListView) dialog.findViewById(IdRes.location_dialog_list)).setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dialog.dismiss();
                // The item is read from the list's current adapter, not from values, so positions
                // stay correct after filtering. For example, with the filtered list [Berlin,
                // Bern], position 1 yields Bern.
                EventBusProvider.getBus().post(new com.solvador.core.bus.events.LocationSelectedEvent((String)parent.getAdapter().getItem(position)));
            }
        });

        ((EditText)dialog.findViewById(IdRes.location_dialog_search)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Case-insensitive prefix match, run against the full entry array on every text
                // change, so deleting characters brings entries back. Typing "be" keeps Berlin and
                // Bern but not Albert, and an empty query matches every entry.
                List<String> newValues = new ArrayList<>();
                for (int i = 0; i < values.length; i++) {
                    if (values[i].toLowerCase().startsWith(s.toString().toLowerCase())) {
                        newValues.add(values[i]);
                    }
                }
                // A new adapter replaces the old one on each change, rather than the old one being
                // filtered in place.
                ArrayAdapter<String> adapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, newValues);
                ((ListView)dialog.findViewById(IdRes.location_dialog_list)).setAdapter(adapter);
            }

            @Override
            public void afterTextChanged(Editable s) {}
        });

        // Copies the window's current attributes and changes only the width (full width) and the
        // height (400dp in pixels) before showing.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = dialog.getWindow();
        lp.copyFrom(window.getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = AppUtils.dpToPx(context, 400);
        window.setAttributes(lp);

        dialog.show();
    }

    /**
     * The last two arguments make the dialog indeterminate and non-cancelable, with no title. The
     * caller must keep the returned dialog and dismiss it, for example through
     * dismissDialogOnUiThread.
     */
    public static ProgressDialog showPleaseWaitDialog(final Context context) {
        return ProgressDialog.show(context, null, context.getString(StringRes.please_wait_dialog_text), true, false);
    }

    /**
     * Same setup as showPleaseWaitDialog; only the message string differs.
     */
    public static ProgressDialog showBackgroundSyncDialog(final Context context) {
        return ProgressDialog.show(context, null, context.getString(StringRes.background_sync_in_progress), true, false);
    }

    /**
     * Horizontal determinate bar from 0 to items.getSize(). Progress starts at 0 and is advanced
     * by whoever holds the returned dialog. Cancel does not close the dialog directly: it switches
     * to an indeterminate "Cancelling" state, posts CancelDownloadEvent, and schedules a dismissal
     * 10 seconds later.
     */
    public static ProgressDialog showDownloadProgressDialog(final Activity activity, final DownloadList items) {
        final ProgressDialog progressDialog = new ProgressDialog(activity);
        progressDialog.setIndeterminate(false);
        progressDialog.setCancelable(false);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setMax(items.getSize());
        progressDialog.setProgress(0);
        progressDialog.setProgressPercentFormat(NumberFormat.getPercentInstance());
        // ProgressDialog fills this format with progress, then max, so 3 of 10 items reads "3/10".
        // The percent text uses the locale's percent format.
        progressDialog.setProgressNumberFormat("%1d/%2d");
        progressDialog.setMessage("Downloading your content");
        // The button is registered with a null listener only so that it exists. Its real click
        // handling is attached after show().
        progressDialog.setButton(AlertDialog.BUTTON_POSITIVE, activity.getString(android.R.string.cancel), (DialogInterface.OnClickListener) null);
        progressDialog.show();
        // getButton returns the button only after show() has built the dialog's views. Setting a
        // View.OnClickListener on the button replaces AlertDialog's own button handling, so this
        // click does not dismiss the dialog.
        Button cancelButton = progressDialog.getButton(AlertDialog.BUTTON_POSITIVE);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                progressDialog.setIndeterminate(true);
                // Clearing both formats hides the count and percent text while the bar is
                // indeterminate.
                progressDialog.setProgressPercentFormat(null);
                progressDialog.setProgressNumberFormat(null);
                progressDialog.setMessage("Cancelling");
                EventBusProvider.getBus().post(new CancelDownloadEvent());
                // Each click creates its own Timer, whose task runs on the timer's background
                // thread; that is why the dismissal goes through dismissDialogOnUiThread.
                // timer.cancel() inside run stops that Timer's thread after its single task. A
                // later timer that finds the dialog no longer showing posts nothing.
                final Timer timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        timer.cancel();
                        DialogUtils.dismissDialogOnUiThread(activity, progressDialog);
                    }
                }, 10000L);
            }
        });

        return progressDialog;
    }

    /**
     * Posts dismiss() to the UI thread only when the dialog is non-null, is showing, and
     * AppUtils.isActivityRunning(activity) returns true, so it can be called from background
     * threads such as a TimerTask. It returns true once the dismissal is posted, not once it has
     * happened; false means nothing was posted.
     */
    public static boolean dismissDialogOnUiThread(final Activity activity, final Dialog dialog) {
        if (dialog != null && dialog.isShowing() && AppUtils.isActivityRunning(activity)) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    dialog.dismiss();
                }
            });

            return true;
        }
        return false;
    }

    /**
     * Read-only notice. Title and message come from string resources, and OK has a no-op listener,
     * so a click only closes the dialog. The dialog stays cancelable.
     */
    public static void showEulaDialog(Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(StringRes.eula_title);
        builder.setMessage(StringRes.eula_text);
        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.show();
    }

    /**
     * Same as showEulaDialog, using the privacy policy strings.
     */
    public static void showPrivacyPolicyDialog(Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(StringRes.privacy_policy_title);
        builder.setMessage(StringRes.privacy_policy_text);
        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.show();
    }

    /**
     * Not cancelable by back or an outside tap, and OK is the only button. Clicking OK calls
     * AppUtils.restartApp(activity).
     */
    public static void showLogOutDialog(final Activity activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(StringRes.log_out_dialog_title);
        builder.setMessage(StringRes.log_out_dialog_text);
        builder.setCancelable(false);
        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                AppUtils.restartApp(activity);
            }
        });
        builder.show();
    }

    /**
     * Cancelable warning. Update opens the store listing through AppUtils.openStoreListing, and
     * Later only closes the dialog.
     */
    public static AlertDialog showUpdateWarningDialog(final Activity activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);

        builder.setTitle(StringRes.warn_dialog_title);
        builder.setMessage(StringRes.warn_dialog_message);

        builder.setPositiveButton("Update", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                AppUtils.openStoreListing(activity);
            }
        });

        builder.setNegativeButton("Later", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });

        return builder.show();
    }

    /**
     * Not cancelable, and both buttons end with activity.finishAffinity(). That call finishes this
     * activity and the ones below it in the task that share its affinity. Update opens the store
     * listing first.
     */
    public static AlertDialog showKillDialog(final Activity activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);

        builder.setTitle(StringRes.kill_dialog_title);
        builder.setMessage(StringRes.kill_dialog_message);
        builder.setCancelable(false);

        builder.setPositiveButton("Update", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                AppUtils.openStoreListing(activity);
                activity.finishAffinity();
            }
        });

        builder.setNegativeButton("Close", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                activity.finishAffinity();
            }
        });

        return builder.show();
    }
}
