package nope;

import java.nio.charset.Charset;

/**
 * Utility class used to decode Strings.
 */
public final class Decoder {
    // Unused fields.
    private int pad0,pad1,pad2,pad3,pad4,pad5,pad6,pad7,pad8,pad9,pad10,pad11,pad12,pad13,pad14,pad15,pad16,pad17,pad18,pad19,pad20,pad21,pad22,pad23,pad24,pad25;
    private int pad26,pad27,pad28,pad29,pad30,pad31,pad32,pad33,pad34,pad35,pad36,pad37,pad38,pad39,pad40,pad41,pad42,pad43,pad44,pad45,pad46,pad47,pad48,pad49,pad50,pad51;
    private int pad52,pad53,pad54,pad55,pad56,pad57,pad58,pad59,pad60,pad61,pad62,pad63,pad64,pad65,pad66,pad67,pad68,pad69,pad70,pad71,pad72,pad73,pad74,pad75,pad76,pad77;
    private int pad78,pad79,pad80,pad81,pad82,pad83,pad84,pad85,pad86,pad87,pad88,pad89,pad90,pad91,pad92,pad93,pad94,pad95,pad96,pad97,pad98,pad99,pad100,pad101,pad102,pad103;
    private int pad104,pad105,pad106,pad107,pad108,pad109,pad110,pad111;

    /**
     * Null input throws NullPointerException and empty input returns an empty string. Each input
     * char yields exactly one output char.
     */
    public static String decode(final String encoded)
    {
        String s = "";
        final int strLen = encoded.length();
        for( int i = 0; i < strLen; i++ ) {
            char charI = encoded.charAt(i);
            // The '■' marker is the only char mapped to a space instead of being shifted.
            if( charI == '■' )
                s += ' ';
            else {
                // Every other character is shifted up by 19.
                charI += 10 + 9;
                s += charI;
            }
        }
        return new String(s.getBytes(), Charset.forName("UTF-8"));
    }
}
