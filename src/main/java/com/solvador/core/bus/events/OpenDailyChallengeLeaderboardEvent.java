package com.solvador.core.bus.events;

/**
 * Empty event; opens the daily challenge leaderboard from the home list.
 */
public class OpenDailyChallengeLeaderboardEvent {
}
