/*
 * Holds one hundred and twelve private int fields named packetId1 to packetId112, each starting at
 * zero.
 */
package anticheat;

/**
 * Final, with no constructor or methods declared, so only the implicit no-argument constructor
 * exists and no code in this class reads or writes the fields.
 */
public final class PacketIdTable {
   /**
    * All fields are private with no accessors, so outside code can reach them only through
    * reflection.
    */
   private int packetId1;
   private int packetId2;
   private int packetId3;
   private int packetId4;
   private int packetId5;
   private int packetId6;
   private int packetId7;
   private int packetId8;
   private int packetId9;
   private int packetId10;
   private int packetId11;
   private int packetId12;
   private int packetId13;
   private int packetId14;
   private int packetId15;
   private int packetId16;
   private int packetId17;
   private int packetId18;
   private int packetId19;
   private int packetId20;
   private int packetId21;
   private int packetId22;
   private int packetId23;
   private int packetId24;
   private int packetId25;
   private int packetId26;
   private int packetId27;
   private int packetId28;
   private int packetId29;
   private int packetId30;
   private int packetId31;
   private int packetId32;
   private int packetId33;
   private int packetId34;
   private int packetId35;
   private int packetId36;
   private int packetId37;
   private int packetId38;
   private int packetId39;
   private int packetId40;
   private int packetId41;
   private int packetId42;
   private int packetId43;
   private int packetId44;
   private int packetId45;
   private int packetId46;
   private int packetId47;
   private int packetId48;
   private int packetId49;
   private int packetId50;
   private int packetId51;
   private int packetId52;
   private int packetId53;
   private int packetId54;
   private int packetId55;
   private int packetId56;
   private int packetId57;
   private int packetId58;
   private int packetId59;
   private int packetId60;
   private int packetId61;
   private int packetId62;
   private int packetId63;
   private int packetId64;
   private int packetId65;
   private int packetId66;
   private int packetId67;
   private int packetId68;
   private int packetId69;
   private int packetId70;
   private int packetId71;
   private int packetId72;
   private int packetId73;
   private int packetId74;
   private int packetId75;
   private int packetId76;
   private int packetId77;
   private int packetId78;
   private int packetId79;
   private int packetId80;
   private int packetId81;
   private int packetId82;
   private int packetId83;
   private int packetId84;
   private int packetId85;
   private int packetId86;
   private int packetId87;
   private int packetId88;
   private int packetId89;
   private int packetId90;
   private int packetId91;
   private int packetId92;
   private int packetId93;
   private int packetId94;
   private int packetId95;
   private int packetId96;
   private int packetId97;
   private int packetId98;
   private int packetId99;
   private int packetId100;
   private int packetId101;
   private int packetId102;
   private int packetId103;
   private int packetId104;
   private int packetId105;
   private int packetId106;
   private int packetId107;
   private int packetId108;
   private int packetId109;
   private int packetId110;
   private int packetId111;
   private int packetId112;
}
