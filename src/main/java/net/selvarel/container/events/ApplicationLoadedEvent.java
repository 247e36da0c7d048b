/*
 * Marker event; its only data is the timestamp captured at construction.
 */
package net.selvarel.container.events;

public class ApplicationLoadedEvent extends TimestampEvent {

}
