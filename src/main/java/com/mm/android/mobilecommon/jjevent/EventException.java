/*
 * Unchecked exception for the event package, with the four usual RuntimeException constructors, so
 * callers need no throws clause.
 */
package com.mm.android.mobilecommon.jjevent;

class EventException extends RuntimeException {
    private static final long serialVersionUID = 1L;

    public EventException() {
        super();
    }

    public EventException(String message) {
        super(message);
    }

    public EventException(String message, Throwable cause) {
        super(message, cause);
    }

    public EventException(Throwable cause) {
        super(cause);
    }
}
