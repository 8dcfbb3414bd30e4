/*
 * Hosts one tab of a plan screen. Its inflated root takes the id passed in as layout_id, and once
 * the activity exists it places the fragment matching that id into it. The same id names the tab
 * and serves as the container id for the child transaction. Children are placed through
 * getFragmentManager() rather than a child manager.
 */
package com.solvador.mfadvisor.plan_info.presentation;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solvador.mfadvisor.AppResourceIds.LayoutIds;
import com.solvador.mfadvisor.AppResourceIds.ViewIds;
import com.solvador.mfadvisor.AppResourceIds.string;
import com.solvador.mfadvisor.questions.QuestionsFragment;
import com.solvador.mfadvisor.salespitch.SalesPitchFragment;

public class TabBaseFragment extends Fragment {
    public static TabBaseFragment newInstance(int planId, int pageNo, int layoutId) {
        Bundle arguments = new Bundle();
        arguments.putInt("planId", planId);
        arguments.putInt("pageNo", pageNo);
        // This value becomes the root view's id. It must be one of the container ids checked in
        // onActivityCreated() for a child to be added.
        arguments.putInt("layout_id", layoutId);
        TabBaseFragment fragment = new TabBaseFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                    Bundle savedInstanceState) {
        int layoutId = getArguments().getInt("layout_id");
        View view = inflater.inflate(LayoutIds.fragment_tab_base, container, false);
        // Without this id, the transactions in onActivityCreated would find no view to place their
        // fragment in.
        view.setId(layoutId);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // On restore, the fragment manager recreates the earlier child itself, so adding it again
        // would stack a second copy.
        if (savedInstanceState != null) {
            return;
        }
        int planId = getArguments().getInt("planId");
        Fragment fragment = null;
        int layoutId = getArguments().getInt("layout_id");
        // The presentation and comparison tabs use replace with a tag and a back stack entry, so a
        // back press undoes the transaction; the other tabs add without one. An id that matches
        // none of these branches leaves the tab empty.
        if (layoutId == ViewIds.presentation_container_id) {
            fragment = PresentationInputFragment.newInstance(planId);
            getFragmentManager().beginTransaction().replace(ViewIds.presentation_container_id, fragment,
                            "PresentationInputFragment").addToBackStack("PresentationInputFragment")
                            .commit();
        } else if (layoutId == ViewIds.sales_pitch_container_id) {
            fragment = SalesPitchFragment.newInstance(1, planId,
                            getString(string.tab_title_sales_pitch));
            getFragmentManager().beginTransaction().add(ViewIds.sales_pitch_container_id, fragment).commit();
        } else if (layoutId == ViewIds.unique_coverage_container_id) {
            fragment = SalesPitchFragment.newInstance(2, planId, getString(string.tab_title_unique_coverage));
            getFragmentManager().beginTransaction().add(ViewIds.unique_coverage_container_id, fragment).commit();
        } else if (layoutId == ViewIds.faq_container_id) {
            fragment = QuestionsFragment.newInstance(planId);
            getFragmentManager().beginTransaction().add(ViewIds.faq_container_id, fragment).commit();
        } else if (layoutId == ViewIds.comparisons_container_id) {
            fragment = ComparisonInputFragment.newInstance(planId);
            getFragmentManager().beginTransaction().replace(ViewIds.comparisons_container_id, fragment,
                            "ComparisonInputFragment").addToBackStack("ComparisonInputFragment")
                            .commit();
        }
    }
}
