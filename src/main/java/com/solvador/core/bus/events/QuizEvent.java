package com.solvador.core.bus.events;

/**
 * Empty event; opens the quiz.
 */
public class QuizEvent {
}
