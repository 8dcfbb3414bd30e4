/*
 * Shows one sales-pitch page for a plan. newInstance stores a question type, a plan id and a title
 * in the arguments bundle. onCreateView reads them back and loads the plan name and that plan's
 * questions of the given type from the plan database. It then renders the first question and adds
 * one row per item, each row followed by a thin divider. A plan id below 1, or no questions,
 * leaves the layout with only what was filled before that point.
 */
package com.solvador.mfadvisor.salespitch;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.solvador.core.data.PlanDatabaseHelper;
import com.solvador.mfadvisor.R;
import com.solvador.mfadvisor.dao.PlanQuestionRepository;
import com.solvador.mfadvisor.dao.PlanRepository;
import com.solvador.mfadvisor.model.SlotDetails;
import com.solvador.mfadvisor.util.Utility;

import java.util.List;

public class SalesPitchFragment extends Fragment {
    private TextView bottomLineView, titleView, questionView, answerView;
    private LinearLayout itemListLayout;
    private ImageView topImageView;

    /**
     * Values travel in the arguments bundle, which the framework restores when the fragment is
     * re-created.
     */
    public static SalesPitchFragment newInstance(int initQuestionType, int initPlanId, String initTitle) {
        Bundle args = new Bundle();
        args.putInt("question_type", initQuestionType);
        args.putInt("plan_id", initPlanId);
        args.putString("title", initTitle);

        SalesPitchFragment fragment = new SalesPitchFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.activity_sales_pitch, container, false);
        bottomLineView = (TextView) rootView.findViewById(R.id.tv_bottom_line);
        itemListLayout = (LinearLayout) rootView.findViewById(R.id.item_list_layout);
        answerView = (TextView) rootView.findViewById(R.id.tv_ans_line);
        questionView = (TextView) rootView.findViewById(R.id.tv_question);
        titleView = (TextView) rootView.findViewById(R.id.tv_title);
        topImageView = (ImageView) rootView.findViewById(R.id.iv_top_image);

        int planId = getArguments().getInt("plan_id");
        // Returns before any database query, so the layout keeps its inflated defaults.
        if (planId < 1) {
            return rootView;
        }

        String planName = PlanRepository.queryPlanName(PlanDatabaseHelper.getInstance(getContext()).getReadableDatabase(), planId);

        TextView tvPlanTitle = (TextView) rootView.findViewById(R.id.tv_plan_title);
        tvPlanTitle.setText(planName);

        String title = getArguments().getString("title", "");
        // Falls back to 3 when the bundle has no "question_type" key.
        int questionType = getArguments().getInt("question_type", 3);

        titleView.setText(title);

        List<SlotDetails> questions = PlanQuestionRepository.getQuestions(PlanDatabaseHelper.getInstance(getContext()).getReadableDatabase(), planId, questionType);

        if (questions == null || questions.isEmpty()) {
            return rootView;
        }
        // Only the first matching question is shown; any others are ignored.
        SlotDetails slotDetails = questions.get(0);

        // The shown image is the placeholder drawable resolved from the detail's name.
        Picasso.with(getContext()).load("null").placeholder(Utility.getDrawableId(slotDetails.getDetail())).into(topImageView);

        // Trimming makes a whitespace-only note count as blank, which hides the answer line.
        if (slotDetails.getNote().trim().equals("")) {
            answerView.setVisibility(View.GONE);
        } else {
            answerView.setText(slotDetails.getNote());
        }
        // The question line is made visible only when a summary exists; otherwise it keeps the
        // visibility set in the layout.
        if (!TextUtils.isEmpty(slotDetails.getSummary())) {
            questionView.setText(slotDetails.getSummary());
            questionView.setVisibility(View.VISIBLE);

        }
        bottomLineView.setText(slotDetails.getIconName());

        // Each item gets its icon from its label and its text rendered from HTML.
        for (SlotDetails.SlotItem item : slotDetails.getItems()) {
            View pitchItem = LayoutInflater.from(getContext()).inflate(R.layout.item_sales_pitch, itemListLayout, false);
            ImageView imageView = (ImageView) pitchItem.findViewById(R.id.iv_ans_icon);
            TextView itemText = (TextView) pitchItem.findViewById(R.id.tv_ans);
            Picasso.with(getContext()).load("null").placeholder(Utility.getDrawableId(item.getLabel())).into(imageView);
            itemText.setText(Utility.fromHtml(item.getValue()));
            itemListLayout.addView(pitchItem);
            View itemDividerView = new View(getContext());
            // Converts 0.5 dp to pixels; at a density of 3.0 that gives 1.5, truncated to 1 pixel
            // of divider height.
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0.5f, getResources().getDisplayMetrics());

            LinearLayout.LayoutParams divider = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, padding);
            // The divider is added after every item, the last one included.
            itemListLayout.addView(itemDividerView, divider);

        }

        return rootView;
    }
}
