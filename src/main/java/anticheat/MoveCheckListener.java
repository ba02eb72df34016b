package anticheat;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

import nope.CheckType;
import nope.CheckViolation;
import nope.Constants;
import nope.EdgeUtil;
import nope.HackNotifier;
import nope.HackTracker;
import nope.Main;
import nope.NmsLoader;
import nope.PingCheck;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.BlockFace;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerTeleportEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffect;

public final class MoveCheckListener extends ViolationActions {
   private static final String[] STRINGS;

   // Decodes the packed string table at class load.
   static {
      String[] decoded = new String[27];
      int count = 0;
      String packed = "";
      int packedLength = "".length();
      char chunkLength = '\u0005';
      int position = -1;
      outer:
      while (true) {
         position++;
         String chunk = packed.substring(position, position + chunkLength);
         int mode = -1;
         while (true) {
            int currentMode = mode;
            char[] chars = chunk.toCharArray();
            int charCount = chars.length;
            int index = 0;
            int limit = charCount;
            char[] buffer = chars;
            boolean ready = charCount > 1;
            while (true) {
               if (ready) {
                  if (limit <= index) {
                     String text = new String(buffer).intern();
                     switch (currentMode) {
                        case 0:
                           decoded[count++] = text;
                           if ((position += chunkLength) < packedLength) {
                              chunkLength = packed.charAt(position);
                              break;
                           }
                           STRINGS = decoded;
                           break outer;
                        default:
                           decoded[count++] = text;
                           if ((position += chunkLength) < packedLength) {
                              chunkLength = packed.charAt(position);
                              continue outer;
                           }
                           packed = "";
                           packedLength = "".length();
                           chunkLength = '\u001d';
                           position = -1;
                           break;
                     }
                     position++;
                     chunk = packed.substring(position, position + chunkLength);
                     mode = 0;
                     break;
                  }
                  ready = false;
                  continue;
               }
               char[] target = buffer;
               int targetIndex = index;
               while (true) {
                  char current = target[targetIndex];
                  int key;
                  switch (index % 7) {
                     case 0:
                        key = 81;
                        break;
                     case 1:
                        key = 13;
                        break;
                     case 2:
                        key = 42;
                        break;
                     case 3:
                        key = 90;
                        break;
                     case 4:
                        key = 52;
                        break;
                     case 5:
                        key = 122;
                        break;
                     default:
                        key = 14;
                        break;
                  }
                  target[targetIndex] = (char) (current ^ key);
                  index++;
                  if (limit != 0) {
                     ready = true;
                     break;
                  }
                  target = buffer;
                  targetIndex = limit;
               }
            }
         }
      }
   }

   public MoveCheckListener() {
      super(CheckType.SPEED);
   }

   private ArrayList<Player> deadPlayers = new ArrayList<>();
   private HashMap<Player, Long> lastHitTimes = new HashMap<>();
   private HashMap<Player, GeometryUtil> knockbacks = new HashMap<>();
   private HashMap<Player, MoveSnapshot> lastSnapshots = new HashMap<>();
   private Check2 glidingCheck = new NmsLoader().glidingCheck;

   @Override
   public final void onPlayerMove(PlayerMoveEvent event) {
      if (!CheckType.SPEED.isEnabled()) {
         return;
      }

      Player player = event.getPlayer();
      if (!player.isFlying() && !this.glidingCheck.isGliding(player) && !player.isDead()) {
         if (this.deadPlayers.contains(player)) {
            this.deadPlayers.remove(player);
            return;
         }

         if (!this.lastSnapshots.containsKey(player) || this.lastSnapshots.get(player).location.getWorld() != player.getWorld()) {
            this.lastSnapshots.put(player, this.takeSnapshot(player));
            return;
         }

         MoveSnapshot last = this.lastSnapshots.get(player);
         MoveSnapshot current = this.takeSnapshot(player);
         double distance = current.location.distance(last.location);
         Location lastSnapLoc = new Location(
            last.location.getWorld(), last.location.getX(), last.y, last.location.getZ(), last.location.getYaw(), last.location.getPitch()
         );
         if (distance != 0.0 && !(distance <= 0.0)) {
            this.lastSnapshots.put(player, current);
            double potionBonus = 0.0;
            Collection<PotionEffect> effects = player.getActivePotionEffects();
            Iterator<PotionEffect> iterator = effects.iterator();

            while (iterator.hasNext()) {
               PotionEffect effect = iterator.next();
               if (effect.getType().getName() == STRINGS[9]) {
                  potionBonus = effect.getAmplifier();
               }
            }

            potionBonus *= Constants.speedPotionMultiplier;
            double ping = PingCheck.getPing(player);
            double pingBonus;
            if (ping > 250.0) {
               pingBonus = 0.625;
            } else {
               pingBonus = ping / 400.0;
            }

            double baseLimit = player.getWalkSpeed() + 0.016 + pingBonus + potionBonus;
            String reason = "";
            if (last.sprinting || current.sprinting) {
               baseLimit *= Constants.sprintMultiplier;
               if (reason.equals("")) {
                  reason = reason + STRINGS[2];
               } else {
                  reason = reason + STRINGS[4];
               }
            }

            if (!last.grounded || !current.grounded) {
               baseLimit *= Constants.jumpMultiplier;
               if (reason.equals("")) {
                  reason = reason + STRINGS[10];
               } else {
                  reason = reason + STRINGS[21];
               }
            }

            if (last.blocking && current.blocking && last.blockType != Material.SOUL_SAND && current.blockType != Material.SOUL_SAND) {
               baseLimit *= Constants.blockMultiplier;
               if (reason.equals("")) {
                  reason = reason + STRINGS[6];
               } else {
                  reason = reason + STRINGS[18];
               }
            }

            if (last.blockType == Material.SOUL_SAND && current.blockType == Material.SOUL_SAND) {
               baseLimit *= Constants.soulSandMultiplier;
               if (reason.equals("")) {
                  reason = reason + STRINGS[20];
               } else {
                  reason = reason + STRINGS[15];
               }
            } else if (last.blockType == Material.WEB && current.blockType == Material.WEB) {
               baseLimit *= Constants.webMultiplier;
               if (reason.equals("")) {
                  reason = reason + STRINGS[3];
               } else {
                  reason = reason + STRINGS[0];
               }
            } else if (last.belowType == Material.WEB && current.belowType == Material.WEB) {
               baseLimit *= Constants.webMultiplier;
               if (reason.equals("")) {
                  reason = reason + STRINGS[3];
               } else {
                  reason = reason + STRINGS[0];
               }
            } else if (last.aboveType == Material.WEB && current.aboveType == Material.WEB) {
               baseLimit *= Constants.webMultiplier;
               if (reason.equals("")) {
                  reason = reason + STRINGS[3];
               } else {
                  reason = reason + STRINGS[0];
               }
            } else if (last.sneaking && current.sneaking) {
               baseLimit *= Constants.sneakMultiplier;
               if (reason.equals("")) {
                  reason = reason + STRINGS[23];
               } else {
                  reason = reason + STRINGS[7];
               }
            }

            if (last.belowType.getData().getTypeName().toLowerCase().contains(STRINGS[17])
               && current.belowType.getData().getTypeName().toLowerCase().contains(STRINGS[17])) {
               baseLimit *= Constants.stairsMultiplier;
               if (reason.equals("")) {
                  reason = reason + STRINGS[17];
               } else {
                  reason = reason + STRINGS[11];
               }
            } else if (last.blockType.getData().getTypeName().toLowerCase().contains(STRINGS[17])
               && current.blockType.getData().getTypeName().toLowerCase().contains(STRINGS[17])) {
               baseLimit *= Constants.stairsMultiplier;
               if (reason.equals("")) {
                  reason = reason + STRINGS[17];
               } else {
                  reason = reason + STRINGS[11];
               }
            } else if (last.belowType.getData().getTypeName().toLowerCase().contains(STRINGS[14])
               && current.belowType.getData().getTypeName().toLowerCase().contains(STRINGS[14])) {
               baseLimit *= Constants.stairsMultiplier;
               if (reason.equals("")) {
                  reason = reason + STRINGS[14];
               } else {
                  reason = reason + STRINGS[1];
               }
            } else if (last.blockType.getData().getTypeName().toLowerCase().contains(STRINGS[14])
               && current.blockType.getData().getTypeName().toLowerCase().contains(STRINGS[14])) {
               baseLimit *= Constants.stairsMultiplier;
               if (reason.equals("")) {
                  reason = reason + STRINGS[14];
               } else {
                  reason = reason + STRINGS[1];
               }
            }

            if (reason.equals("")) {
               reason = reason + STRINGS[19];
            }

            if (this.knockbacks.containsKey(player)) {
               GeometryUtil kb = this.knockbacks.get(player);
               if (kb.timestamp + 600L < System.currentTimeMillis()) {
                  this.knockbacks.remove(player);
               } else {
                  baseLimit *= Constants.velocityMultiplier * kb.speed;
                  if (reason.equals("")) {
                     reason = reason + STRINGS[8];
                  } else {
                     reason = reason + STRINGS[13];
                  }
               }
            }

            if (this.lastHitTimes.containsKey(player)) {
               if (this.lastHitTimes.get(player) + 700L < System.currentTimeMillis()) {
                  this.lastHitTimes.remove(player);
               } else {
                  baseLimit *= Constants.hitMultiplier;
                  if (reason.equals("")) {
                     reason = reason + STRINGS[22];
                  } else {
                     reason = reason + STRINGS[12];
                  }
               }
            }

            FileConfiguration config = Main.getConfiguration();
            double gained = (distance - baseLimit) * config.getDouble(STRINGS[26]);
            HackTracker stats = Main.playerStats.get(player);
            String key = STRINGS[9];
            Bukkit.getScheduler().cancelTask(stats.taskId);
            if (stats.values.containsKey(key)) {
               stats.values.put(key, stats.values.get(key) + gained);
            } else {
               stats.values.put(key, gained);
            }

            stats.taskId = Bukkit.getScheduler()
               .scheduleAsyncRepeatingTask(Main.getPlugin(), new PenaltyTask(stats), 140L, 1L);
            if (Main.playerStats.get(player).getValue(STRINGS[9]) <= 0.0) {
               Main.playerStats.get(player).setValue(STRINGS[9], 0.0);
            }

            if (Main.playerStats.get(player).getValue(STRINGS[9]) > Main.getConfiguration().getDouble(STRINGS[25])) {
               ConfigManager result = ViolationActions.handleViolation(player, CheckType.SPEED);
               CheckViolation alert = new CheckViolation(
                  CheckType.SPEED,
                  player.getName(),
                  -1,
                  STRINGS[16] + reason + STRINGS[5] + distance + STRINGS[24] + baseLimit + "",
                  1
               );
               HackNotifier.sendInfo(
                  alert,
                  player.hasPermission(CheckType.SPEED.permission)
                     ? false
                     : result.isVerbose()
               );
               if (result.isEnabled() && !player.hasPermission(CheckType.SPEED.permission)) {
                  float fallDistance = player.getFallDistance();
                  player.teleport(lastSnapLoc);
                  player.setFallDistance(fallDistance);
               }

               Main.playerStats.get(player)
                  .setValue(STRINGS[9], Main.getConfiguration().getDouble(STRINGS[25]) / 1.2);
               MoveSnapshot snapshot = this.takeSnapshot(player);
               this.lastSnapshots.put(player, snapshot);
            }
         }

         return;
      }

      if (this.lastSnapshots.containsKey(player)) {
         this.lastSnapshots.remove(player);
      }
   }

   @Override
   public final void onPlayerDeath(PlayerDeathEvent event) {
      Player player = event.getEntity();
      if (!this.deadPlayers.contains(player)) {
         this.deadPlayers.add(player);
      }

      if (this.lastSnapshots.containsKey(player)) {
         this.lastSnapshots.remove(player);
      }
   }

   private void checkPlayer(Player player) {
      if (!player.isFlying() && !this.glidingCheck.isGliding(player) && !player.isDead()) {
         if (this.deadPlayers.contains(player)) {
            this.deadPlayers.remove(player);
            return;
         }

         if (!this.lastSnapshots.containsKey(player) || this.lastSnapshots.get(player).location.getWorld() != player.getWorld()) {
            this.lastSnapshots.put(player, this.takeSnapshot(player));
            return;
         }

         MoveSnapshot last = this.lastSnapshots.get(player);
         MoveSnapshot current = this.takeSnapshot(player);
         double distance = current.location.distance(last.location);
         Location lastSnapLoc = new Location(
            last.location.getWorld(), last.location.getX(), last.y, last.location.getZ(), last.location.getYaw(), last.location.getPitch()
         );
         if (distance != 0.0 && !(distance <= 0.0)) {
            this.lastSnapshots.put(player, current);
            double potionBonus = 0.0;
            Collection<PotionEffect> effects = player.getActivePotionEffects();
            Iterator<PotionEffect> iterator = effects.iterator();

            while (iterator.hasNext()) {
               PotionEffect effect = iterator.next();
               if (effect.getType().getName() == STRINGS[9]) {
                  potionBonus = effect.getAmplifier();
               }
            }

            potionBonus *= Constants.speedPotionMultiplier;
            double ping = PingCheck.getPing(player);
            double pingBonus;
            if (ping > 250.0) {
               pingBonus = 0.625;
            } else {
               pingBonus = ping / 400.0;
            }

            double baseLimit = player.getWalkSpeed() + 0.016 + pingBonus + potionBonus;
            String reason = "";
            if (last.sprinting || current.sprinting) {
               baseLimit *= Constants.sprintMultiplier;
               if (reason.equals("")) {
                  reason = reason + STRINGS[2];
               } else {
                  reason = reason + STRINGS[4];
               }
            }

            if (!last.grounded || !current.grounded) {
               baseLimit *= Constants.jumpMultiplier;
               if (reason.equals("")) {
                  reason = reason + STRINGS[10];
               } else {
                  reason = reason + STRINGS[21];
               }
            }

            if (last.blocking && current.blocking && last.blockType != Material.SOUL_SAND && current.blockType != Material.SOUL_SAND) {
               baseLimit *= Constants.blockMultiplier;
               if (reason.equals("")) {
                  reason = reason + STRINGS[6];
               } else {
                  reason = reason + STRINGS[18];
               }
            }

            if (last.blockType == Material.SOUL_SAND && current.blockType == Material.SOUL_SAND) {
               baseLimit *= Constants.soulSandMultiplier;
               if (reason.equals("")) {
                  reason = reason + STRINGS[20];
               } else {
                  reason = reason + STRINGS[15];
               }
            } else if (last.blockType == Material.WEB && current.blockType == Material.WEB) {
               baseLimit *= Constants.webMultiplier;
               if (reason.equals("")) {
                  reason = reason + STRINGS[3];
               } else {
                  reason = reason + STRINGS[0];
               }
            } else if (last.belowType == Material.WEB && current.belowType == Material.WEB) {
               baseLimit *= Constants.webMultiplier;
               if (reason.equals("")) {
                  reason = reason + STRINGS[3];
               } else {
                  reason = reason + STRINGS[0];
               }
            } else if (last.aboveType == Material.WEB && current.aboveType == Material.WEB) {
               baseLimit *= Constants.webMultiplier;
               if (reason.equals("")) {
                  reason = reason + STRINGS[3];
               } else {
                  reason = reason + STRINGS[0];
               }
            } else if (last.sneaking && current.sneaking) {
               baseLimit *= Constants.sneakMultiplier;
               if (reason.equals("")) {
                  reason = reason + STRINGS[23];
               } else {
                  reason = reason + STRINGS[7];
               }
            }

            if (last.belowType.getData().getTypeName().toLowerCase().contains(STRINGS[17])
               && current.belowType.getData().getTypeName().toLowerCase().contains(STRINGS[17])) {
               baseLimit *= Constants.stairsMultiplier;
               if (reason.equals("")) {
                  reason = reason + STRINGS[17];
               } else {
                  reason = reason + STRINGS[11];
               }
            } else if (last.blockType.getData().getTypeName().toLowerCase().contains(STRINGS[17])
               && current.blockType.getData().getTypeName().toLowerCase().contains(STRINGS[17])) {
               baseLimit *= Constants.stairsMultiplier;
               if (reason.equals("")) {
                  reason = reason + STRINGS[17];
               } else {
                  reason = reason + STRINGS[11];
               }
            } else if (last.belowType.getData().getTypeName().toLowerCase().contains(STRINGS[14])
               && current.belowType.getData().getTypeName().toLowerCase().contains(STRINGS[14])) {
               baseLimit *= Constants.stairsMultiplier;
               if (reason.equals("")) {
                  reason = reason + STRINGS[14];
               } else {
                  reason = reason + STRINGS[1];
               }
            } else if (last.blockType.getData().getTypeName().toLowerCase().contains(STRINGS[14])
               && current.blockType.getData().getTypeName().toLowerCase().contains(STRINGS[14])) {
               baseLimit *= Constants.stairsMultiplier;
               if (reason.equals("")) {
                  reason = reason + STRINGS[14];
               } else {
                  reason = reason + STRINGS[1];
               }
            }

            if (reason.equals("")) {
               reason = reason + STRINGS[19];
            }

            if (this.knockbacks.containsKey(player)) {
               GeometryUtil kb = this.knockbacks.get(player);
               if (kb.timestamp + 600L < System.currentTimeMillis()) {
                  this.knockbacks.remove(player);
               } else {
                  baseLimit *= Constants.velocityMultiplier * kb.speed;
                  if (reason.equals("")) {
                     reason = reason + STRINGS[8];
                  } else {
                     reason = reason + STRINGS[13];
                  }
               }
            }

            if (this.lastHitTimes.containsKey(player)) {
               if (this.lastHitTimes.get(player) + 700L < System.currentTimeMillis()) {
                  this.lastHitTimes.remove(player);
               } else {
                  baseLimit *= Constants.hitMultiplier;
                  if (reason.equals("")) {
                     reason = reason + STRINGS[22];
                  } else {
                     reason = reason + STRINGS[12];
                  }
               }
            }

            FileConfiguration config = Main.getConfiguration();
            double gained = (distance - baseLimit) * config.getDouble(STRINGS[26]);
            HackTracker stats = Main.playerStats.get(player);
            String key = STRINGS[9];
            Bukkit.getScheduler().cancelTask(stats.taskId);
            if (stats.values.containsKey(key)) {
               stats.values.put(key, stats.values.get(key) + gained);
            } else {
               stats.values.put(key, gained);
            }

            stats.taskId = Bukkit.getScheduler()
               .scheduleAsyncRepeatingTask(Main.getPlugin(), new PenaltyTask(stats), 140L, 1L);
            if (Main.playerStats.get(player).getValue(STRINGS[9]) <= 0.0) {
               Main.playerStats.get(player).setValue(STRINGS[9], 0.0);
            }

            if (Main.playerStats.get(player).getValue(STRINGS[9]) > Main.getConfiguration().getDouble(STRINGS[25])) {
               ConfigManager result = ViolationActions.handleViolation(player, CheckType.SPEED);
               CheckViolation alert = new CheckViolation(
                  CheckType.SPEED,
                  player.getName(),
                  -1,
                  STRINGS[16] + reason + STRINGS[5] + distance + STRINGS[24] + baseLimit + "",
                  1
               );
               HackNotifier.sendInfo(
                  alert,
                  player.hasPermission(CheckType.SPEED.permission)
                     ? false
                     : result.isVerbose()
               );
               if (result.isEnabled() && !player.hasPermission(CheckType.SPEED.permission)) {
                  float fallDistance = player.getFallDistance();
                  player.teleport(lastSnapLoc);
                  player.setFallDistance(fallDistance);
               }

               Main.playerStats.get(player)
                  .setValue(STRINGS[9], Main.getConfiguration().getDouble(STRINGS[25]) / 1.2);
               MoveSnapshot snapshot = this.takeSnapshot(player);
               this.lastSnapshots.put(player, snapshot);
            }
         }

         return;
      }

      if (this.lastSnapshots.containsKey(player)) {
         this.lastSnapshots.remove(player);
      }
   }

   private MoveSnapshot takeSnapshot(Player player) {
      MoveSnapshot snapshot = new MoveSnapshot(this);
      snapshot.location = new Location(
         player.getLocation().getWorld(), player.getLocation().getX(), 0.0, player.getLocation().getZ(), player.getLocation().getYaw(), player.getLocation().getPitch()
      );
      snapshot.blockType = player.getLocation().getBlock().getType();
      snapshot.belowType = player.getLocation().getBlock().getRelative(BlockFace.DOWN).getType();
      snapshot.aboveType = player.getLocation().getBlock().getRelative(BlockFace.UP).getType();
      snapshot.y = player.getLocation().getY();
      snapshot.blocking = player.isBlocking();
      snapshot.sneaking = player.isSneaking();
      player.isOnGround();
      snapshot.grounded = EdgeUtil.isOnEdge(player);
      snapshot.sprinting = player.isSprinting();
      return snapshot;
   }

   @Override
   public final void onPlayerTeleport(PlayerTeleportEvent event) {
      this.deadPlayers.add(event.getPlayer());
      if (this.lastSnapshots.containsKey(event.getPlayer())) {
         this.lastSnapshots.remove(event.getPlayer());
      }
   }

   @Override
   public final void onEntityDamageByEntity(EntityDamageByEntityEvent event) {
      if (event.getEntity() instanceof Player) {
         Player hit = (Player)event.getEntity();
         GeometryUtil kb = new GeometryUtil(this);
         kb.timestamp = System.currentTimeMillis();
         kb.speed = 0.0;
         kb.maxSpeed = 99.0;
         if (event.getDamager() instanceof Player) {
            Player damager = (Player)event.getDamager();
            ItemStack hand = damager.getItemInHand();
            if (hand != null && hand.getType() != null && hand.getType() != Material.AIR) {
               int level = hand.getEnchantmentLevel(Enchantment.KNOCKBACK);
               double extraSpeed = level / 1.5 + 1.0;
               double maxSpeed = Math.max(level, 1) * 1.5;
               if (level >= 4) {
                  kb.timestamp += 150L;
               }

               if (level >= 7) {
                  kb.timestamp += 150L;
               }

               if (level >= 10) {
                  kb.timestamp += 150L;
               }

               if (this.knockbacks.containsKey(hit)) {
                  GeometryUtil kb2 = this.knockbacks.get(hit);
                  kb.speed = kb2.speed + extraSpeed;
               } else {
                  kb.speed = extraSpeed;
               }

               kb.maxSpeed = maxSpeed;
               if (kb.speed > kb.maxSpeed) {
                  kb.speed = kb.maxSpeed;
               }

               this.knockbacks.put(hit, kb);
            }
         }
      }

      if (event.getDamager() instanceof Player) {
         Player damager = (Player)event.getDamager();
         this.lastHitTimes.put(damager, System.currentTimeMillis());
      }
   }
}
