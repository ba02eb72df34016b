package me.ralrira.pac.api;

/**
 * Only the name is stored; the module is registered through PACAPI.addCustomModule.
 */
public class PACModule {
    public String moduleName;

    public PACModule(String moduleName) {
        this.moduleName = moduleName;
    }

    /** A registered module has no off switch in this API. */
    public boolean isEnabled() { return true; }

}
