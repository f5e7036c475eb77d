/*
 * Carries one immutable string through the event bus; receivers compare that string to decide what
 * happened.
 */
package com.telnotix.utils.event;

/**
 * An EventBus message; screens tell messages apart by their text.
 */
public class EventMessage {

    private final String message;

    public EventMessage(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
