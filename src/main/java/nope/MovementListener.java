/*
 * Counts each player's entity-action packets (action codes 1 and 2) and position packets in timed
 * windows, kept in the two per-player maps of the shared SneakDetector, and acts when a count goes
 * over a configured limit. Each packet does one of three things: it opens a window, it adds to the
 * count of the open window, or it closes an expired window and then opens a new one. While a
 * window is open, a packet over the limit is cancelled when the result from handleViolation is
 * enabled. When an expired window is closed over the limit, a report goes to HackNotifier and the
 * player may be teleported back. Nothing runs when the check has no permission or is disabled, and
 * dead players, ops and holders of the permission are skipped.
 */
package nope;

import anticheat.ConfigManager;
import anticheat.ViolationActions;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.events.PacketAdapter;
import com.comphenix.protocol.events.PacketEvent;

import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;

/**
 * Only client ENTITY_ACTION, POSITION and POSITION_LOOK packets are handled below, and any other
 * registered type passes through unchanged.
 */
final class MovementListener
extends PacketAdapter {
    /**
     * Supplies the action parser and both per-player maps; this listener replaces entries but
     * never removes any.
     */
    private SneakDetector tracker;

    MovementListener(SneakDetector _tracker, Plugin _plugin, PacketType... _types) {
        super(_plugin, _types);
        tracker = _tracker;
    }

    @Override
    public final void onPacketReceiving(PacketEvent _event) {
        // This early return also keeps a null permission out of the hasPermission call further
        // down.
        if (CheckType.MORE_PACKETS.permission == null) {
            return;
        }
        if (!(CheckType.MORE_PACKETS.isEnabled())) {
            return;
        }
        Player _player;
        if ((_player = _event.getPlayer()) == null) {
            return;
        }
        if (_player.isDead()) {
            return;
        }
        if ((!_player.hasPermission(CheckType.MORE_PACKETS.permission)) && (!(_player.isOp()))) {
            // Check entity action packets.
            if (_event.getPacketType() == PacketType.Play.Client.ENTITY_ACTION) {
                int _action;
                // Only action codes 1 and 2 are counted.
                if ((_action = tracker.actionParser.readAction(_event.getPacket())) == 1 || _action == 2) {
                    // The first counted packet only opens a window with a zero count and the
                    // current location as the fallback.
                    if (!(tracker.actionInfos.containsKey(_event.getPlayer()))) {
                        SneakDetector.PlayerInfo _info;
                        (_info = tracker.new PlayerInfo()).packetCount = 0;
                        _info.lastLocation = _player.getLocation();
                        _info.time = System.currentTimeMillis();
                        tracker.actionInfos.put(_player, _info);
                    } else {
                        // Example: with a window opened at 5000 ms and configKeys[2] at 1000, a
                        // packet at 6001 gives 6000 < 6001 and closes the window, while a packet
                        // at 6000 still falls inside it. A window only closes when a packet
                        // arrives, so it can last far longer than configured.
                        if (tracker.actionInfos.get(_player).time + Main.getConfiguration().getLong(CheckType.MORE_PACKETS.configKeys[2]) < System.currentTimeMillis()) {
                            SneakDetector.PlayerInfo _info;
                            // At window end action packets are compared with configKeys[3] using >=,
                            // while the in-window check uses configKeys[3] with >.
                            if ((_info = tracker.actionInfos.get(_player)).packetCount >= Main.getConfiguration().getLong(CheckType.MORE_PACKETS.configKeys[3])) {
                                ConfigManager _act;
                                CheckViolation _hinfo;
                                // handleViolation is called before the report is built, and its
                                // result decides both the verbose flag passed to sendInfo and
                                // whether the teleport happens.
                                _act = ViolationActions.handleViolation(_player, CheckType.MORE_PACKETS);
                                // Math.round gives whole seconds, so 1500 ms becomes 2 and 999 ms
                                // becomes 1.
                                _hinfo = new CheckViolation(CheckType.MORE_PACKETS, _player.getName(), -1, CheckType.MORE_PACKETS.configKeys[4] + _info.packetCount + CheckType.MORE_PACKETS.configKeys[7] + Math.round(Main.getConfiguration().getInt(CheckType.MORE_PACKETS.configKeys[2]) / 1000D) + CheckType.MORE_PACKETS.configKeys[8], 1);
                                if (_act.isVerbose()) {
                                    HackNotifier.sendInfo(_hinfo, true);
                                } else {
                                    HackNotifier.sendInfo(_hinfo, false);
                                }
                                if (_act.isEnabled()) {
                                    // lastLocation was stored when this window opened, so the
                                    // teleport returns the player to where the window began.
                                    _player.teleport(_info.lastLocation);
                                }
                            }
                            // A new window starts whether or not a report was sent, and the packet
                            // that closed the old window is not counted in the new one.
                            _info.lastLocation = _player.getLocation();
                            _info.packetCount = 0;
                            _info.time = System.currentTimeMillis();
                            tracker.actionInfos.put(_player, _info);
                        } else {
                            SneakDetector.PlayerInfo _info;
                            // The count is read before it is raised, so with a limit of 20
                            // cancelling begins once the stored count reaches 21, and every later
                            // packet in the same window is cancelled too.
                            if ((_info = tracker.actionInfos.get(_player)).packetCount > Main.getConfiguration().getInt(CheckType.MORE_PACKETS.configKeys[3])) {
                                ConfigManager _act;
                                if ((_act = ViolationActions.handleViolation(_player, CheckType.MORE_PACKETS)).isEnabled()) {
                                    _event.setCancelled(true);
                                }
                            }
                            // The count also rises for cancelled packets, so they still count
                            // toward the check at window end.
                            _info.packetCount += 1;
                            tracker.actionInfos.put(_player, _info);
                        }
                    }
                }
            }
            // Check positional packets.
            if (_event.getPacketType() == PacketType.Play.Client.POSITION ||
                _event.getPacketType() == PacketType.Play.Client.POSITION_LOOK) {
                // The first position packet only records the starting time and location and is not
                // counted.
                if (!(tracker.moveInfos.containsKey(_event.getPlayer()))) {
                    SneakDetector.PlayerInfo _info;
                    (_info = tracker.new PlayerInfo()).packetCount = 0;
                    _info.lastLocation = _player.getLocation();
                    _info.time = System.currentTimeMillis();
                    tracker.moveInfos.put(_player, _info);
                    return;
                } else {
                    // Movement uses configKeys[0] as the window length and configKeys[1] as the
                    // limit, both at window end and within the window.
                    if (tracker.moveInfos.get(_player).time + Main.getConfiguration().getLong(CheckType.MORE_PACKETS.configKeys[0]) < System.currentTimeMillis()) {
                        SneakDetector.PlayerInfo _info;
                        // At window end, a limit of 20 lets a count of 20 pass and reports a count
                        // of 21.
                        if ((_info = tracker.moveInfos.get(_player)).packetCount > Main.getConfiguration().getInt(CheckType.MORE_PACKETS.configKeys[1])) {
                            ConfigManager _act;
                            CheckViolation _hinfo;
                            _act = ViolationActions.handleViolation(_player, CheckType.MORE_PACKETS);
                            // Same rounding as the action report: 2500 ms shows as 3.
                            _hinfo = new CheckViolation(CheckType.MORE_PACKETS, _player.getName(), -1, CheckType.MORE_PACKETS.configKeys[4] + _info.packetCount + CheckType.MORE_PACKETS.configKeys[5] + Math.round(Main.getConfiguration().getInt(CheckType.MORE_PACKETS.configKeys[0]) / 1000D) + CheckType.MORE_PACKETS.configKeys[6], 1);
                            if (_act.isVerbose()) {
                                HackNotifier.sendInfo(_hinfo, true);
                            } else {
                                HackNotifier.sendInfo(_hinfo, false);
                            }
                            if (_act.isEnabled()) {
                                // The teleport sends the player back to the location saved when
                                // the movement window opened.
                                _player.teleport(_info.lastLocation);
                            }
                        }
                        // The reset runs even without a violation, so each window measures only
                        // the packets that arrive after it opens.
                        _info.lastLocation = _player.getLocation();
                        _info.packetCount = 0;
                        _info.time = System.currentTimeMillis();
                        tracker.moveInfos.put(_player, _info);
                    } else {
                        SneakDetector.PlayerInfo _info;
                        // This uses the same strict comparison as the window-end check: a
                        // cancellation needs a stored count above configKeys[1].
                        if ((_info = tracker.moveInfos.get(_player)).packetCount > Main.getConfiguration().getInt(CheckType.MORE_PACKETS.configKeys[1])) {
                            ConfigManager _act;
                            if ((_act = ViolationActions.handleViolation(_player, CheckType.MORE_PACKETS)).isEnabled()) {
                                _event.setCancelled(true);
                            }
                        }
                        // The increment runs after the limit check, the same order as in the
                        // action branch.
                        _info.packetCount += 1;
                        tracker.moveInfos.put(_player, _info);
                    }
                }
            }
        }
    }
}
