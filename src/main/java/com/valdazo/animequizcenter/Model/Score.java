package com.valdazo.animequizcenter.Model;

/**
 * One player's row from "scores", keyed by the player's uid.
 */
public class Score {
    private String key, level;
    /**
     * An int here, though rows in "scores" store it as a string.
     */
    private int score;

    public Score(String key, String level, int score) {
        this.key = key;
        this.level = level;
        this.score = score;
    }

    public int getScore() {
        return score;
    }

    public String getLevel() {
        return level;
    }
}
