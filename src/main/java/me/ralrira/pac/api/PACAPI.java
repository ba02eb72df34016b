/*
 * Gives other plugins one object for reaching shared static state held in Main. Constructing it
 * registers the calling plugin as an addon. Its methods hand calls on to HackNotifier, PingCheck
 * and Main's config without adding logic of their own.
 */
package me.ralrira.pac.api;

import java.util.List;

import nope.HackNotifier;
import nope.Main;
import nope.PingCheck;

import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;

public class PACAPI {
    private Plugin plugin;

    public PACAPI(Plugin plugin) {
        this.plugin = plugin;
        // Registration happens in the constructor without a duplicate check, so each new instance
        // adds its plugin to the list again.
        Main.addons.add(plugin);
    }

    public void sendNotification(String hackName,Player player,String info,int vl){
        HackNotifier.broadcastFail(hackName,player,info,vl);
    }

    public int getPing(Player player){
        return PingCheck.getPing(player);
    }

    public void addCustomModule(PACModule module){
        Main.customModules.add(module);
    }

    public List<Plugin> getAddons(){
        // Returns Main's own list object, so any change made through it is seen by every caller.
        return Main.addons;
    }

    public List<PACModule> getCustomModules() {
        return Main.customModules;
    }

    public String getVersionPAC(){
        return Main.version;
    }

    /**
     * Changes only the in-memory config; call saveConfig afterwards for the value to reach disk.
     */
    public void setConfig(String path,Object value){
        Main.getPlugin().getConfig().set(path,value);
    }

    public void saveConfig(){
        Main.getPlugin().saveConfig();
    }

    public void reloadConfig(){
        Main.reloadPluginConfig();
    }

}
