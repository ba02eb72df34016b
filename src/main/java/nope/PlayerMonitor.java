/*
 * Holds per-player monitoring state for a Bukkit server: a public Player and Location, four public
 * boolean flags and a block of private int counters. The public no-arg constructor sets nothing,
 * so every field keeps its Java default until outside code assigns the public ones. The private
 * constructor takes a Player and samples its location and movement state through the Bukkit API.
 */
package nope;

import org.bukkit.Location;
import org.bukkit.entity.Player;

public class PlayerMonitor {
    /**
     * Java sets each of these ints to zero when an instance is created.
     */
    private int value1, value2, value3, value4, value5;
    private int value6, value7, value8, value9;
    private int value10, value11, value12, value13;
    private int value14, value15, value16, value17;
    private int value18, value19, value20, value21;
    private int value22, value23, value24, value25;
    private int value26, value27;
    private int value28, value29;
    private int value30;
    private int value31;
    private int value32;
    private int value33;
    private int value34;
    private int value35;
    private int value36;
    private int value37;
    private int value38;
    private int value39;
    private int value40;
    private int value41;
    private int value42;
    private int value43;
    private int value44;
    private int value45;
    private int value46, value47;
    private int value48;
    private int value49;
    private int value50, value51, value52, value53, value54, value55, value56, value57;
    private int value58, value59, value60, value61;
    private int value62, value63, value64;
    private int value65, value66;
    private int value67;
    private int value68;
    private int value69, value70;
    private int value71, value72;
    private int value73;
    private int value74;
    private int value75, value76, value77;
    private int value78, value79, value80;
    private int value81, value82, value83;
    private int value84, value85, value86, value87;
    private int value88, value89, value90, value91;
    private int value92, value93, value94, value95;
    private int value96, value97, value98;
    private int value99, value100, value101;
    private int value102, value103, value104;
    private int value105, value106, value107;
    private int value108, value109, value110;
    private int value111;
    private int value112;

    /**
     * Public and non-final, so callers may assign or replace it at any time; it stays null after
     * the no-arg constructor.
     */
    public Player player;

    // 玩家实例
    public Location location;
    // 位置实例
    public boolean flag1, flag2, flag3;
    // 几个布尔状态
    public boolean isFlying;
    // 判断玩家是否在飞行

    public PlayerMonitor() {
    }

    // 读取玩家状态，结果未保存
    private PlayerMonitor(Player p) {
        // The first call dereferences p, so a null argument throws NullPointerException here; each
        // later read returns the player's state at that moment.
        Location loc = p.getLocation();
        boolean isSneaking = p.isSneaking();
        boolean isSprinting = p.isSprinting();
        boolean isOnGround = p.isOnGround();
        boolean isFlyingNow = p.isFlying();
    }

}
