/*
 * Reads the integer at index 1 of a ProtocolLib packet container as an entity id.
 */
package anticheat;

import com.comphenix.protocol.events.PacketContainer;

public final class EntityIdReader2 implements Check2 {
   @Override
   public final int readAction(PacketContainer container) {
      return container.getIntegers().read(1);
   }

}
