// Stand-in for the LINE SDK's com.linecorp.linesdk.LineApiError.
package com.linecorp.linesdk;

/**
 * Holds only a message, unlike the LINE SDK's error, which also carries an HTTP response code.
 */
public class LineApiError {
    private final String message;

    public LineApiError(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return "LineApiError{message=" + message + "}";
    }
}
