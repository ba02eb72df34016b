package me.ralrira.pac.api;

import java.util.List;

import nope.PingHelper;
import nope.ViolationNotifier;
import nope.PACCore;

import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;

/**
 * Constructing an instance registers the given plugin in the shared addon list, so each
 * construction adds one entry, duplicates included.
 */
public class PACAPI {
    private Plugin plugin;

    public PACAPI(Plugin plugin) {
        this.plugin = plugin;
        PACCore.addons.add(plugin);
    }

    public void sendNotification(String hackName,Player player,String info,int vl){
        ViolationNotifier.sendNotification(hackName,player,info,vl);
    }

    public int getPing(Player player){
        return PingHelper.ping(player);
    }

    public void addCustomModule(PACModule module){
        PACCore.customModules.add(module);
    }

    /**
     * Returns the shared list itself, so callers that modify it change the core's registry.
     */
    public List<Plugin> getAddons(){
        return PACCore.addons;
    }

    public List<PACModule> getCustomModules() {
        return PACCore.customModules;
    }

    public String getVersionPAC(){
        return PACCore.version;
    }

    /**
     * Only changes the in-memory configuration; call saveConfig to write it to disk.
     */
    public void setConfig(String path,Object value){
        PACCore.getPlugin().getConfig().set(path,value);
    }

    public void saveConfig(){
        PACCore.getPlugin().saveConfig();
    }

    public void reloadConfig(){
        PACCore.reloadConfig();
    }

}
