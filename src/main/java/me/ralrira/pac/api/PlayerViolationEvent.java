/*
 * A cancellable Bukkit player event that carries a hack type name and a violation level. Listeners
 * can read both values and set the cancelled flag, which starts false.
 */
package me.ralrira.pac.api;

import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.HandlerList;
import org.bukkit.event.player.PlayerEvent;

public class PlayerViolationEvent extends PlayerEvent implements Cancellable {

    /**
     * Bukkit finds listeners through the static getHandlerList, so one shared list serves every
     * instance and getHandlers must return that same object.
     */
    private static final HandlerList handlers = new HandlerList();
    private String hackType;
    private int vl;
    private boolean cancelled;

    public PlayerViolationEvent(Player player, String hackType,int vl){
        super(player);
        this.hackType = hackType;
        this.vl = vl;
    }

    public String getHackType(){
        return hackType;
    }

    public int getVL(){
        return vl;
    }

    @Override
    public boolean isCancelled() {
        return cancelled;
    }

    @Override
    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }

    @Override
    public HandlerList getHandlers() {
        return handlers;
    }

    public static HandlerList getHandlerList(){
        return handlers;
    }
}
