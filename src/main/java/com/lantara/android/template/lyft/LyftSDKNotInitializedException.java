/*
 * Unchecked exception carrying only a message, so callers need not declare it.
 */
package com.lantara.android.template.lyft;

public class LyftSDKNotInitializedException extends RuntimeException {

    public LyftSDKNotInitializedException(String message) {
        super(message);
    }
}
