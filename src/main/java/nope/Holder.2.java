package nope;

/**
 * Final, so no subclass can add to or override this field set. Every field is a plain private int
 * with no volatile or locking, so sharing one instance across threads needs outside
 * synchronization for writes to be seen.
 */
public final class Holder {
    /**
     * The explicit = 0 matches Java's default for int fields. Every field starts at zero whether
     * or not the initializer is kept.
     */
    private int value1     = 0;
    private int value2     = 0;
    private int value3     = 0;
    private int value4     = 0;
    private int value5     = 0;
    private int value6     = 0;
    private int value7     = 0;
    private int value8     = 0;
    private int value9     = 0;
    private int value10    = 0;
    private int value11    = 0;
    private int value12    = 0;
    private int value13    = 0;
    private int value14    = 0;
    private int value15    = 0;
    private int value16    = 0;
    private int value17    = 0;
    private int value18    = 0;
    private int value19    = 0;
    private int value20    = 0;
    private int value21    = 0;
    private int value22    = 0;
    private int value23    = 0;
    private int value24    = 0;
    private int value25    = 0;
    private int value26    = 0;
    private int value27    = 0;
    private int value28    = 0;
    private int value29    = 0;
    private int value30    = 0;
    private int value31    = 0;
    private int value32    = 0;
    private int value33    = 0;
    private int value34    = 0;
    private int value35    = 0;
    private int value36    = 0;
    private int value37    = 0;
    private int value38    = 0;
    private int value39    = 0;
    private int value40    = 0;
    private int value41    = 0;
    private int value42    = 0;
    private int value43    = 0;
    private int value44    = 0;
    private int value45    = 0;
    private int value46    = 0;
    private int value47    = 0;
    private int value48    = 0;
    private int value49    = 0;
    private int value50    = 0;
    private int value51    = 0;
    private int value52    = 0;
    private int value53    = 0;
    private int value54    = 0;
    private int value55    = 0;
    private int value56    = 0;
    private int value57    = 0;
    private int value58    = 0;
    private int value59    = 0;
    private int value60    = 0;
    private int value61    = 0;
    private int value62    = 0;
    private int value63    = 0;
    private int value64    = 0;
    private int value65    = 0;
    private int value66    = 0;
    private int value67    = 0;
    private int value68    = 0;
    private int value69    = 0;
    private int value70    = 0;
    private int value71    = 0;
    private int value72    = 0;
    private int value73    = 0;
    private int value74    = 0;
    private int value75    = 0;
    private int value76    = 0;
    private int value77    = 0;
    private int value78    = 0;
    private int value79    = 0;
    private int value80    = 0;
    private int value81    = 0;
    private int value82    = 0;
    private int value83    = 0;
    private int value84    = 0;
    private int value85    = 0;
    private int value86    = 0;
    private int value87    = 0;
    private int value88    = 0;
    private int value89    = 0;
    private int value90    = 0;
    private int value91    = 0;
    private int value92    = 0;
    private int value93    = 0;
    private int value94    = 0;
    private int value95    = 0;
    private int value96    = 0;
    private int value97    = 0;
    private int value98    = 0;
    private int value99    = 0;
    private int value100   = 0;

    /**
     * From value101 onward the fields follow the same pattern: private int, starting at zero.
     */
    private int value101   = 0;
    private int value102   = 0;
    private int value103   = 0;
    private int value104   = 0;
    private int value105   = 0;
    private int value106   = 0;
    private int value107   = 0;
    private int value108   = 0;
    private int value109   = 0;
    private int value110   = 0;
    private int value111   = 0;
    private int value112   = 0;
}
