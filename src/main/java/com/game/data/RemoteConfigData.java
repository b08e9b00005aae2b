/*
 * Holds the bot thinking delays and the not-enough-money reward with its multiplier as plain
 * public fields.
 */
package com.game.data;

/**
 * Tuning values; the defaults below are used as no remote config service is wired in.
 */
public class RemoteConfigData {
    public int BOT_THINKING_MODE_FAST = 500;
    public int BOT_THINKING_MODE_SLOW = 1500;
    public double NOT_ENOUGH_MONEY_REWARD = 1000;
    public int NOT_ENOUGH_MONEY_REWARD_MULTIPLIER = 3;
}
