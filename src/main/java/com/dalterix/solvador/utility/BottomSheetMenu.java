/*
 * Shows a bottom-sheet menu with delete, change and cancel rows inflated from a layout. Cancel, or
 * dragging the sheet to its hidden state, dismisses the fragment. Callers pass the delete and
 * change click handlers through the setters. Those handlers are only attached inside setupDialog,
 * so they must be set before the sheet is shown. The show override adds the fragment with a commit
 * that tolerates saved state instead of the default path.
 */
package com.dalterix.solvador.utility;

import android.app.Dialog;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.solvador.covermore.R;

public class BottomSheetMenu extends android.support.design.widget.BottomSheetDialogFragment {

    TextView deleteView;
    TextView changeView;
    TextView cancelView;

    OnClickListener deleteListener;

    OnClickListener changeListener;

    /**
     * Stored from setupDialog. The cancel handler uses the final parameter instead of this field.
     */
    Dialog dialog;
    @Override
    public void setupDialog(final Dialog dialog, int style) {
        super.setupDialog(dialog, style);
        this.dialog = dialog;
        View contentView = View.inflate(getContext(), R.layout.dialog_edit_photo_bottom_sheet, null);
        dialog.setContentView(contentView);

        // The cast assumes that the inflated view's parent sits inside a CoordinatorLayout whose
        // layout params carry the sheet's BottomSheetBehavior. The callback is attached only when
        // that behavior is found.
        CoordinatorLayout.Behavior behavior = ((CoordinatorLayout.LayoutParams) ((View) contentView.getParent()).getLayoutParams()).getBehavior();
        if (behavior != null && behavior instanceof BottomSheetBehavior) {
            ((BottomSheetBehavior) behavior).setBottomSheetCallback(behaviorCallback);
        }

        deleteView = (TextView) contentView.findViewById(R.id.dialog_edit_photo_bottom_sheet_delete);


        changeView = (TextView) contentView.findViewById(R.id.dialog_edit_photo_bottom_sheet_change);


        cancelView = (TextView) contentView.findViewById(R.id.dialog_edit_photo_bottom_sheet_cancel);

        cancelView.setOnClickListener( new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // If a listener is null, its row gets no click handler and tapping change or delete does
        // nothing. The cancel row always dismisses.
        if (changeListener != null){
            changeView.setOnClickListener(changeListener);
        }
        if (deleteListener !=null ){
            deleteView.setOnClickListener(deleteListener);
        }
    }

    private BottomSheetBehavior.BottomSheetCallback behaviorCallback = new BottomSheetBehavior.BottomSheetCallback() {
        @Override
        public void onStateChanged(View bottomSheet, int newState) {
            // Only the hidden state calls BottomSheetMenu.dismiss(). Other states and slide offsets are
            // ignored.
            if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                BottomSheetMenu.this.dismiss();
            }
        }

        @Override
        public void onSlide(View bottomSheet, float slideOffset) {
        }
    };

    @Override
    public void show(FragmentManager manager, String tag) {
        // commitAllowingStateLoss lets the sheet be added after the activity has saved its state,
        // where a plain commit would throw IllegalStateException. The added fragment may be lost
        // if that state is restored.
        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        ft.commitAllowingStateLoss();
    }

    public void setDeleteListener(OnClickListener deleteListener) {
        this.deleteListener = deleteListener;
    }

    public void setChangeListener(OnClickListener changeListener) {
        this.changeListener = changeListener;
    }

}
