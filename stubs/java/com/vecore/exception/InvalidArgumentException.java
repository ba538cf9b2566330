// Stand-in for the video SDK's exception for a medium or setting it can't use (com.vecore, not available).
package com.vecore.exception;

public class InvalidArgumentException extends Exception {
    public InvalidArgumentException(String message) {
        super(message);
    }
}
