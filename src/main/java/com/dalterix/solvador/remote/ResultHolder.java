/*
 * Wraps one QuizResponse, set by the constructor and replaceable through setResult.
 */
package com.dalterix.solvador.remote;

import com.solvador.core.model2.QuizResponse;

public class ResultHolder {
    private QuizResponse result;

    public ResultHolder(QuizResponse result) {
        setResult(result);
    }

    public QuizResponse getResult() {
        return result;
    }

    public void setResult(QuizResponse result) {
        this.result = result;
    }
}
