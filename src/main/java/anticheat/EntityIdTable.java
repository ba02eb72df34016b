/*
 * Holds one hundred and twelve private int fields named entityId1 to entityId112, each starting at
 * zero.
 */
package anticheat;

/**
 * Final, with no constructor or methods declared, so only the implicit no-argument constructor
 * exists and no code in this class reads or writes the fields.
 */
public final class EntityIdTable {
   /**
    * All fields are private with no accessors, so outside code can reach them only through
    * reflection.
    */
   private int entityId1;
   private int entityId2;
   private int entityId3;
   private int entityId4;
   private int entityId5;
   private int entityId6;
   private int entityId7;
   private int entityId8;
   private int entityId9;
   private int entityId10;
   private int entityId11;
   private int entityId12;
   private int entityId13;
   private int entityId14;
   private int entityId15;
   private int entityId16;
   private int entityId17;
   private int entityId18;
   private int entityId19;
   private int entityId20;
   private int entityId21;
   private int entityId22;
   private int entityId23;
   private int entityId24;
   private int entityId25;
   private int entityId26;
   private int entityId27;
   private int entityId28;
   private int entityId29;
   private int entityId30;
   private int entityId31;
   private int entityId32;
   private int entityId33;
   private int entityId34;
   private int entityId35;
   private int entityId36;
   private int entityId37;
   private int entityId38;
   private int entityId39;
   private int entityId40;
   private int entityId41;
   private int entityId42;
   private int entityId43;
   private int entityId44;
   private int entityId45;
   private int entityId46;
   private int entityId47;
   private int entityId48;
   private int entityId49;
   private int entityId50;
   private int entityId51;
   private int entityId52;
   private int entityId53;
   private int entityId54;
   private int entityId55;
   private int entityId56;
   private int entityId57;
   private int entityId58;
   private int entityId59;
   private int entityId60;
   private int entityId61;
   private int entityId62;
   private int entityId63;
   private int entityId64;
   private int entityId65;
   private int entityId66;
   private int entityId67;
   private int entityId68;
   private int entityId69;
   private int entityId70;
   private int entityId71;
   private int entityId72;
   private int entityId73;
   private int entityId74;
   private int entityId75;
   private int entityId76;
   private int entityId77;
   private int entityId78;
   private int entityId79;
   private int entityId80;
   private int entityId81;
   private int entityId82;
   private int entityId83;
   private int entityId84;
   private int entityId85;
   private int entityId86;
   private int entityId87;
   private int entityId88;
   private int entityId89;
   private int entityId90;
   private int entityId91;
   private int entityId92;
   private int entityId93;
   private int entityId94;
   private int entityId95;
   private int entityId96;
   private int entityId97;
   private int entityId98;
   private int entityId99;
   private int entityId100;
   private int entityId101;
   private int entityId102;
   private int entityId103;
   private int entityId104;
   private int entityId105;
   private int entityId106;
   private int entityId107;
   private int entityId108;
   private int entityId109;
   private int entityId110;
   private int entityId111;
   private int entityId112;
}
