package nope;

/**
 * Final, so no subclass can add to these 112 int fields, value1 through value112; each instance
 * holds all of them.
 */
public final class IntFields {
    /**
     * Java starts every int field at 0, so each value reads 0 until assigned. The numbering runs
     * without gaps, ten names per line.
     */
    private int value1, value2, value3, value4, value5, value6, value7, value8, value9, value10;
    private int value11, value12, value13, value14, value15, value16, value17, value18, value19, value20;
    private int value21, value22, value23, value24, value25, value26, value27, value28, value29, value30;
    private int value31, value32, value33, value34, value35, value36, value37, value38, value39, value40;
    private int value41, value42, value43, value44, value45, value46, value47, value48, value49, value50;
    private int value51, value52, value53, value54, value55, value56, value57, value58, value59, value60;
    private int value61, value62, value63, value64, value65, value66, value67, value68, value69, value70;
    private int value71, value72, value73, value74, value75, value76, value77, value78, value79, value80;
    private int value81, value82, value83, value84, value85, value86, value87, value88, value89, value90;
    private int value91, value92, value93, value94, value95, value96, value97, value98, value99, value100;
    private int value101, value102, value103, value104, value105, value106, value107, value108, value109, value110;
    private int value111, value112;
}
