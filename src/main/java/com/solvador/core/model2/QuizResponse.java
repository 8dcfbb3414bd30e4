/*
 * Maps a quiz-history reply: the user_quizs array becomes a list of ChallengeEntry objects, each
 * carrying one challenge's name, date, rank, score and submission time.
 */
package com.solvador.core.model2;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class QuizResponse {

    @SerializedName("user_quizs")
    private List<ChallengeEntry> userQuizs;

    /**
     * Returns null when the reply has no user_quizs key, because Gson then leaves the field unset.
     */
    public List<ChallengeEntry> getUserQuizs() {
        return userQuizs;
    }

    public static class ChallengeEntry {

        @SerializedName("challenge_name")
        private String challengeName;

        @SerializedName("challenge_date")
        private String challengeDate;

        /**
         * Rank and score are primitives, so a missing key reads as 0 rather than null; dates and
         * times stay as raw strings.
         */
        @SerializedName("rank")
        private int rank;

        @SerializedName("score")
        private int score;

        @SerializedName("submission_time")
        private String submissionTime;

        public String getChallengeName() {
            return challengeName;
        }

        public String getChallengeDate() {
            return challengeDate;
        }

        public int getRank() {
            return rank;
        }

        public int getScore() {
            return score;
        }

        public String getSubmissionTime() {
            return submissionTime;
        }
    }
}
