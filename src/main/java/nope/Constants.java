/*
 * Holds tuning factors as static doubles that any class can reassign at runtime, since none is
 * final; no code here reads or combines them, so each keeps its initial value until changed.
 */
package nope;

public final class Constants {
    public static double speedPotionMultiplier = 1.4D;
    public static double hitMultiplier = 1.95D;
    public static double soulSandMultiplier = 0.6D;
    public static double sneakMultiplier = 0.6D;
    public static double blockMultiplier = 0.5D;
    public static double velocityMultiplier = 2.175D;
    public static double jumpMultiplier = 2.2D;
    public static double webMultiplier = 0.52D;
    private static double valueK;
    public static double stairsMultiplier = 1.8D;
    public static double sprintMultiplier = 1.3D;
}
