/*
 * Loads the questions of a plan for one question type from plan_content_question_answer, in
 * sequence order, and packs each row into a SlotDetails whose answers become SlotItem entries. The
 * generic SlotDetails fields carry the question data: count holds the sequence, description the
 * question icon, summary the question text, detail the answer top image, note the answer topline
 * and iconName the answer bottomline.
 */
package com.solvador.mfadvisor.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.solvador.mfadvisor.model.SlotDetails;

import java.util.ArrayList;
import java.util.List;

/**
 * plan question repository
 */
public class PlanQuestionRepository {

    /**
     * find by plan id and question type, null if none
     */
    public static List<SlotDetails> getQuestions(SQLiteDatabase database, int planId, int questionType) {
        // query
        final String[] columns = new String[]{"plan_id", "question_sequence", "question_icon", "question"
                , "answer_top_image", "answer_topline", "answer1_icon", "answer1"
                , "answer2_icon", "answer2", "answer3_icon", "answer3", "answer4_icon", "answer4"
                , "answer_bottomline"};
        // Both ids are bound as strings; sorting on question_sequence keeps the list in display
        // order, so sequences 3, 1, 2 come back as 1, 2, 3.
        final Cursor cursor = database.query("plan_content_question_answer", columns
                , "plan_id=? AND question_type=?", new String[] {String.valueOf(planId), String.valueOf(questionType)}
                , null, null, "question_sequence ASC");
        // With no rows the method returns null rather than an empty list, so callers must check
        // for null.
        if (cursor != null && cursor.moveToFirst()) {
            // buffer
            final List<SlotDetails> questions = new ArrayList<>();
            do {
                final SlotDetails question = new SlotDetails();
                // slotId holds the plan id passed in, the same value for every question.
                question.setSlotId(planId);
                question.setCount(cursor.getInt(cursor.getColumnIndex("question_sequence")));
                question.setDescription(cursor.getString(cursor.getColumnIndex("question_icon")));
                question.setSummary(cursor.getString(cursor.getColumnIndex("question")));
                question.setDetail(cursor.getString(cursor.getColumnIndex("answer_top_image")));
                question.setNote(cursor.getString(cursor.getColumnIndex("answer_topline")));
                question.setIconName(cursor.getString(cursor.getColumnIndex("answer_bottomline")));
                // question items
                question.setItems(new ArrayList<SlotDetails.SlotItem>());
                // answer 1
                String answer = cursor.getString(cursor.getColumnIndex("answer1"));
                // TextUtils.isEmpty treats both null and "" as empty, so a blank answer adds no
                // item and its icon is ignored; items keep answer order with gaps closed, so
                // answers 1 and 3 alone give two items with the third answer at index 1.
                if (!TextUtils.isEmpty(answer)) {
                    final SlotDetails.SlotItem item = new SlotDetails.SlotItem();
                    // The item label holds the answer's icon name and the value holds the answer
                    // text.
                    item.setLabel(cursor.getString(cursor.getColumnIndex("answer1_icon")));
                    item.setValue(answer);
                    question.getItems().add(item);
                }
                // answer 2
                answer = cursor.getString(cursor.getColumnIndex("answer2"));
                if (!TextUtils.isEmpty(answer)) {
                    final SlotDetails.SlotItem item = new SlotDetails.SlotItem();
                    item.setLabel(cursor.getString(cursor.getColumnIndex("answer2_icon")));
                    item.setValue(answer);
                    question.getItems().add(item);
                }
                // answer 3
                answer = cursor.getString(cursor.getColumnIndex("answer3"));
                if (!TextUtils.isEmpty(answer)) {
                    final SlotDetails.SlotItem item = new SlotDetails.SlotItem();
                    item.setLabel(cursor.getString(cursor.getColumnIndex("answer3_icon")));
                    item.setValue(answer);
                    question.getItems().add(item);
                }
                // answer 4
                answer = cursor.getString(cursor.getColumnIndex("answer4"));
                if (!TextUtils.isEmpty(answer)) {
                    final SlotDetails.SlotItem item = new SlotDetails.SlotItem();
                    item.setLabel(cursor.getString(cursor.getColumnIndex("answer4_icon")));
                    item.setValue(answer);
                    question.getItems().add(item);
                }
                // add question
                questions.add(question);
            } while (cursor.moveToNext());
            // return
            cursor.close();
            return questions;
        }
        // Reached only when the query gave a null cursor or no rows.
        if (cursor != null) {
            cursor.close();
        }
        // return
        return null;
    }
}
