/*
 * Base for events that record the current date-time, in the system default zone, when constructed.
 */
package net.selvarel.container.events;

import java.time.ZonedDateTime;

public abstract class TimestampEvent {

    private ZonedDateTime timestamp;

    public TimestampEvent() {
        timestamp = ZonedDateTime.now();
    }

    public ZonedDateTime getTimestamp() {
        return timestamp;
    }
}
