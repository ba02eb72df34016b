/*
 * This interface turns a packet into an int action code.
 */
package anticheat;

import com.comphenix.protocol.events.PacketContainer;

public interface PacketActionClassifier {
	int classifyAction(PacketContainer packet);
}
