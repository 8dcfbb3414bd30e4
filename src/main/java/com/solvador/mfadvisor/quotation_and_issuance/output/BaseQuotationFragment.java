package com.solvador.mfadvisor.quotation_and_issuance.output;

import android.os.Bundle;
import android.support.v4.app.g;

/**
 * Common parent of the quotation output page fragments.
 */
public abstract class BaseQuotationFragment extends g {


    // Hands the superclass an empty bundle in place of the given one.
    @Override
    public void e(Bundle bundle) {
        super.e(new Bundle());
    }
}
