/*
 * Marker event with no fields: subscribers get only its arrival.
 */
package org.soldalio.newbible.event;

public class HidePageSelectionsEvent {
}
