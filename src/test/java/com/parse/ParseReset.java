/*
 * Sits in the com.parse package, which gives it package access to Parse.eventuallyQueue and
 * Parse.destroy.
 */
package com.parse;

/** Test helper: clears the Parse SDK's static state, which outlives Robolectric's per-test Application. */
public class ParseReset {
    public static void reset() {
        // The offline command queue of the previous test refers to that test's context; drop it unstopped.
        Parse.eventuallyQueue = null;
        // Runs after the queue is cleared, so the next initialize starts from nothing.
        Parse.destroy();
    }
}
