/*
 * Declares a single method that extracts an int value from a packet.
 */
package nope;

import com.comphenix.protocol.events.PacketContainer;

public abstract interface PacketValueReader
{
  public abstract int readValue(PacketContainer packet);
}
