/*
 * Rewrites outgoing entity-metadata packets so the receiving player sees a configured fake health
 * for other living entities. The packet is deep-cloned and the clone becomes the event's packet.
 * Then, when the entity is alive, has at least 1 health and is not the receiver, each Float
 * watchable value in the clone is replaced by damageindicators.values.fake_health.
 */
package anticheat;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.events.PacketAdapter;
import com.comphenix.protocol.events.PacketEvent;
import com.comphenix.protocol.wrappers.WrappedWatchableObject;

import nope.CheckType;
import nope.Main;

import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;

/**
 * Sends other living entities' float metadata as the configured fake health.
 */
final class MetadataPacketListener extends PacketAdapter {
   private MetadataListener listener;

   MetadataPacketListener(MetadataListener listener, Plugin plugin, PacketType... types) {
      super(plugin, types);
      this.listener = listener;
   }

   @Override
   public final void onPacketSending(PacketEvent event) {
      if (CheckType.DAMAGE_INDICATOR.permission == null || !CheckType.DAMAGE_INDICATOR.isEnabled() || event.getPlayer() == null) return;
      // Edits go to this clone, so the packet object the event first held keeps its real values.
      event.setPacket(event.getPacket().deepClone());
      Player player = event.getPlayer();
      Entity entity = event.getPacket().getEntityModifier(player.getWorld()).read(0);
      if (!(entity instanceof LivingEntity)) return;
      for (WrappedWatchableObject watch : event.getPacket().getWatchableCollectionModifier().read(0)) {
         // Every Float-valued entry is overwritten, not one index. Dead entities and those under 1
         // health keep their real values.
         if (((LivingEntity) entity).getHealth() >= 1D && entity != player && !entity.isDead() && watch.getValue() instanceof Float) {
            // The setting is read as an int and widened, so a value of 20 is sent as 20.0F.
            watch.setValue((float) Main.getConfiguration().getInt("damageindicators.values.fake_health"));
         }
      }
   }
}
