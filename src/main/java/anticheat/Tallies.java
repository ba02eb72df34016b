/*
 * Holds one hundred twelve private int fields, slot001 to slot112, with no constructor or method
 * of its own. Every field starts at zero when an instance is created, since Java gives int fields
 * that default.
 */
package anticheat;

/**
 * Java supplies a public no-argument constructor because none is declared, and final keeps other
 * classes from extending it.
 */
public final class Tallies {
  /**
   * Each field is a separate 32-bit int rather than an array element, so the values cannot be
   * looped over and each one is named on its own.
   */
  private int slot001;

  private int slot002;

  private int slot003;

  private int slot004;

  private int slot005;

  private int slot006;

  private int slot007;

  private int slot008;

  private int slot009;

  private int slot010;

  private int slot011;

  private int slot012;

  private int slot013;

  private int slot014;

  private int slot015;

  private int slot016;

  private int slot017;

  private int slot018;

  private int slot019;

  private int slot020;

  private int slot021;

  private int slot022;

  private int slot023;

  private int slot024;

  private int slot025;

  private int slot026;

  private int slot027;

  private int slot028;

  private int slot029;

  private int slot030;

  private int slot031;

  private int slot032;

  private int slot033;

  private int slot034;

  private int slot035;

  private int slot036;

  private int slot037;

  private int slot038;

  private int slot039;

  private int slot040;

  private int slot041;

  private int slot042;

  private int slot043;

  private int slot044;

  private int slot045;

  private int slot046;

  private int slot047;

  private int slot048;

  private int slot049;

  private int slot050;

  private int slot051;

  private int slot052;

  private int slot053;

  private int slot054;

  private int slot055;

  private int slot056;

  private int slot057;

  private int slot058;

  private int slot059;

  private int slot060;

  private int slot061;

  private int slot062;

  private int slot063;

  private int slot064;

  private int slot065;

  private int slot066;

  private int slot067;

  private int slot068;

  private int slot069;

  private int slot070;

  private int slot071;

  private int slot072;

  private int slot073;

  private int slot074;

  private int slot075;

  private int slot076;

  private int slot077;

  private int slot078;

  private int slot079;

  private int slot080;

  private int slot081;

  private int slot082;

  private int slot083;

  private int slot084;

  private int slot085;

  private int slot086;

  private int slot087;

  private int slot088;

  private int slot089;

  private int slot090;

  private int slot091;

  private int slot092;

  private int slot093;

  private int slot094;

  private int slot095;

  private int slot096;

  private int slot097;

  private int slot098;

  private int slot099;

  private int slot100;

  private int slot101;

  private int slot102;

  private int slot103;

  private int slot104;

  private int slot105;

  private int slot106;

  private int slot107;

  private int slot108;

  private int slot109;

  private int slot110;

  private int slot111;

  /**
   * slot112 closes the run; the numbering has no gaps, so the next field would be slot113.
   */
  private int slot112;
}
