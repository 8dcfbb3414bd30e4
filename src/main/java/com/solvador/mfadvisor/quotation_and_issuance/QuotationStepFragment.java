/*
 * Base for the wizard's step pages. Once the hosting activity is created it takes that activity's
 * shared Plan and its two buttons, so every step edits the same Plan and drives the same buttons;
 * the cast requires a QuotationActivity host. The button helpers do nothing while the buttons are
 * null. QuotationActivity forwards button clicks to the current step's onClick, calls onEnter on
 * the next step before moving forward and onLeave on the previous step when moving back.
 */
package com.solvador.mfadvisor.quotation_and_issuance;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.solvador.mfadvisor.model.Plan;

public abstract class QuotationStepFragment extends Fragment
        implements View.OnClickListener {
    /**
     * Set only by this class's onCreateView, so a subclass that overrides onCreateView must call
     * super for it to change.
     */
    protected boolean viewCreated;
    protected boolean isValid;

    Plan quotationData;
    Button primaryButton;
    Button secondaryButton;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Without an activity the step gets its own Plan and the button fields stay null, which
        // turns the button helpers into no-ops.
        if (getActivity() != null) {
            quotationData = ((QuotationActivity) getActivity()).quotationData;
            primaryButton = ((QuotationActivity) getActivity()).primaryButton;
            secondaryButton = ((QuotationActivity) getActivity()).secondaryButton;
        }
        else {
            quotationData = new Plan();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        viewCreated = true;
        // Only records the flag and returns what Fragment's own onCreateView gives.
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    public void setPrimaryVisible(boolean visible) {
        if (primaryButton == null) {
            return;
        }
        primaryButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setPrimaryEnabled(boolean enabled) {
        if (primaryButton == null) {
            return;
        }
        // Enabling or disabling also makes the button visible, so a hidden button comes back;
        // clickable is set together with enabled.
        setPrimaryVisible(true);
        primaryButton.setEnabled(enabled);
        primaryButton.setClickable(enabled);
    }

    public void setSecondaryVisible(boolean visible) {
        if (secondaryButton == null) {
            return;
        }
        secondaryButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setSecondaryEnabled(boolean enabled) {
        if (secondaryButton == null) {
            return;
        }
        setSecondaryVisible(true);
        secondaryButton.setEnabled(enabled);
        secondaryButton.setClickable(enabled);
    }

    /**
     * Called by QuotationActivity on the next step just before the pager moves forward to it.
     */
    public abstract void onEnter();

    /**
     * Called by QuotationActivity on the step being returned to, after the pager has already moved
     * back.
     */
    public abstract void onLeave();
}
