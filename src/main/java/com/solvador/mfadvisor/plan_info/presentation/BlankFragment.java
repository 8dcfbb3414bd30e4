/*
 * An empty support-library fragment that adds no view or behaviour.
 */
package com.solvador.mfadvisor.plan_info.presentation;

import android.support.v4.app.Fragment;

public class BlankFragment extends Fragment {}
