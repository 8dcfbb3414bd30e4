package com.solvador.mfadvisor.quotation_and_issuance.output;

import android.os.Bundle;
import android.support.v4.app.Fragment;

/**
 * Common parent of the quotation output page fragments.
 */
public abstract class BaseQuotationFragment extends Fragment {


    // Hands the superclass an empty bundle in place of the given one.
    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(new Bundle());
    }
}
