package com.solvador.core.bus.events;

/**
 * Empty event; opens the leaderboard screen.
 */
public class LeaderBoardEvent {
}
