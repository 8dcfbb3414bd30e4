/*
 * Declares an activity that adds nothing of its own to SyncActivity.
 */
package com.solvador.mfadvisor.fund_selector_input;

import com.solvador.sync.ui.SyncActivity;

public class FundSelectorInputActivity extends SyncActivity {
}
