/*
 * Shows a plan's FAQ as an expandable list built in code. newInstance stores the plan id in the
 * fragment's arguments. onCreateView reads the id back, loads that plan's type-3 questions from
 * the readable plan database through PlanQuestionRepository, and hands them to a
 * FaqExpandableAdapter.
 */
package com.solvador.mfadvisor.questions;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.solvador.core.data.PlanDatabaseHelper;
import com.solvador.mfadvisor.adapter.FaqExpandableAdapter;
import com.solvador.mfadvisor.dao.PlanQuestionRepository;
import com.solvador.mfadvisor.model.SlotDetails;

import java.util.List;

/**
 * The FAQ tab of a plan or fund: its frequently asked questions (question type 3), each opening
 * into its answers.
 */
public class QuestionsFragment extends Fragment {
    private static final int QUESTION_TYPE_FAQ = 3;

    /**
     * Create the fragment through this factory, because onCreateView reads "plan_id" from the
     * arguments and a fragment built any other way has no arguments to read.
     */
    public static QuestionsFragment newInstance(int planId) {
        Bundle args = new Bundle();
        args.putInt("plan_id", planId);
        QuestionsFragment fragment = new QuestionsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ExpandableListView listView = new ExpandableListView(getContext());
        // The questions are read once, while the view is being created.
        List<SlotDetails> questions = PlanQuestionRepository.getQuestions(
                PlanDatabaseHelper.getInstance(getContext()).getReadableDatabase(),
                getArguments().getInt("plan_id"), QUESTION_TYPE_FAQ);
        listView.setAdapter(new FaqExpandableAdapter(getContext(), questions));
        return listView;
    }
}
