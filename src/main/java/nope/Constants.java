package nope;

public final class Constants {
    /**
     * Public static and not final, so any class can change these at runtime, and readers always
     * get the current value.
     */
    public static double valueB = 1.4D;
    public static double valueC = 1.95D;
    public static double valueD = 0.6D;
    public static double valueE = 0.6D;
    public static double valueF = 0.5D;
    public static double valueG = 2.175D;
    public static double valueH = 2.2D;
    public static double valueJ = 0.52D;
    private static double valueK;
    public static double valueL = 1.8D;
    public static double valueM = 1.3D;
}
