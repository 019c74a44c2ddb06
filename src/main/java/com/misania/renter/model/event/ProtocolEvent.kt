/*
 * An event type with no fields, so an instance carries no data beyond its class.
 */
package com.misania.renter.model.event

class ProtocolEvent {
}
