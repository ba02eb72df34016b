/*
 * Declares one method that turns a packet into an integer action code.
 */
package nope;

import com.comphenix.protocol.events.PacketContainer;

public abstract interface SneakActionReader
{
  public abstract int readAction(PacketContainer packet);
}
