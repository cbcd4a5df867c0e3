package com.jallerel.sdk;

/**
 * Handed to a channel adapter by whoever waits for its set-up; the Xiaomi adapter only keeps it.
 */
public interface InitCallBack {
}
