/*
 * Declares 112 private int fields, slot001 through slot112, and no methods or explicit
 * constructor, so within this class each field keeps its default value of 0.
 */
package anticheat;

/**
 * Final, with the same field layout as IdTable and OffsetTable.
 */
public final class IndexTable2 {
    @SuppressWarnings("unused")
	private int slot001;
    @SuppressWarnings("unused")
	private int slot002;
    @SuppressWarnings("unused")
	private int slot003;
    @SuppressWarnings("unused")
	private int slot004;
    @SuppressWarnings("unused")
	private int slot005;
    @SuppressWarnings("unused")
	private int slot006;
    @SuppressWarnings("unused")
	private int slot007;
    @SuppressWarnings("unused")
	private int slot008;
    @SuppressWarnings("unused")
	private int slot009;
    @SuppressWarnings("unused")
	private int slot010;
    @SuppressWarnings("unused")
	private int slot011;
    @SuppressWarnings("unused")
	private int slot012;
    @SuppressWarnings("unused")
	private int slot013;
    @SuppressWarnings("unused")
	private int slot014;
    @SuppressWarnings("unused")
	private int slot015;
    @SuppressWarnings("unused")
	private int slot016;
    @SuppressWarnings("unused")
	private int slot017;
    @SuppressWarnings("unused")
	private int slot018;
    @SuppressWarnings("unused")
	private int slot019;
    @SuppressWarnings("unused")
	private int slot020;
    @SuppressWarnings("unused")
	private int slot021;
    @SuppressWarnings("unused")
	private int slot022;
    @SuppressWarnings("unused")
	private int slot023;
    @SuppressWarnings("unused")
	private int slot024;
    @SuppressWarnings("unused")
	private int slot025;
    @SuppressWarnings("unused")
	private int slot026;
    @SuppressWarnings("unused")
	private int slot027;
    @SuppressWarnings("unused")
	private int slot028;
    @SuppressWarnings("unused")
	private int slot029;
    @SuppressWarnings("unused")
	private int slot030;
    @SuppressWarnings("unused")
	private int slot031;
    @SuppressWarnings("unused")
	private int slot032;
    @SuppressWarnings("unused")
	private int slot033;
    @SuppressWarnings("unused")
	private int slot034;
    @SuppressWarnings("unused")
	private int slot035;
    @SuppressWarnings("unused")
	private int slot036;
    @SuppressWarnings("unused")
	private int slot037;
    @SuppressWarnings("unused")
	private int slot038;
    @SuppressWarnings("unused")
	private int slot039;
    @SuppressWarnings("unused")
	private int slot040;
    @SuppressWarnings("unused")
	private int slot041;
    @SuppressWarnings("unused")
	private int slot042;
    @SuppressWarnings("unused")
	private int slot043;
    @SuppressWarnings("unused")
	private int slot044;
    @SuppressWarnings("unused")
	private int slot045;
    @SuppressWarnings("unused")
	private int slot046;
    @SuppressWarnings("unused")
	private int slot047;
    @SuppressWarnings("unused")
	private int slot048;
    @SuppressWarnings("unused")
	private int slot049;
    @SuppressWarnings("unused")
	private int slot050;
    @SuppressWarnings("unused")
	private int slot051;
    @SuppressWarnings("unused")
	private int slot052;
    @SuppressWarnings("unused")
	private int slot053;
    @SuppressWarnings("unused")
	private int slot054;
    @SuppressWarnings("unused")
	private int slot055;
    @SuppressWarnings("unused")
	private int slot056;
    @SuppressWarnings("unused")
	private int slot057;
    @SuppressWarnings("unused")
	private int slot058;
    @SuppressWarnings("unused")
	private int slot059;
    @SuppressWarnings("unused")
	private int slot060;
    @SuppressWarnings("unused")
	private int slot061;
    @SuppressWarnings("unused")
	private int slot062;
    @SuppressWarnings("unused")
	private int slot063;
    @SuppressWarnings("unused")
	private int slot064;
    @SuppressWarnings("unused")
	private int slot065;
    @SuppressWarnings("unused")
	private int slot066;
    @SuppressWarnings("unused")
	private int slot067;
    @SuppressWarnings("unused")
	private int slot068;
    @SuppressWarnings("unused")
	private int slot069;
    @SuppressWarnings("unused")
	private int slot070;
    @SuppressWarnings("unused")
	private int slot071;
    @SuppressWarnings("unused")
	private int slot072;
    @SuppressWarnings("unused")
	private int slot073;
    @SuppressWarnings("unused")
	private int slot074;
    @SuppressWarnings("unused")
	private int slot075;
    @SuppressWarnings("unused")
	private int slot076;
    @SuppressWarnings("unused")
	private int slot077;
    @SuppressWarnings("unused")
	private int slot078;
    @SuppressWarnings("unused")
	private int slot079;
    @SuppressWarnings("unused")
	private int slot080;
    @SuppressWarnings("unused")
	private int slot081;
    @SuppressWarnings("unused")
	private int slot082;
    @SuppressWarnings("unused")
	private int slot083;
    @SuppressWarnings("unused")
	private int slot084;
    @SuppressWarnings("unused")
	private int slot085;
    @SuppressWarnings("unused")
	private int slot086;
    @SuppressWarnings("unused")
	private int slot087;
    @SuppressWarnings("unused")
	private int slot088;
    @SuppressWarnings("unused")
	private int slot089;
    @SuppressWarnings("unused")
	private int slot090;
    @SuppressWarnings("unused")
	private int slot091;
    @SuppressWarnings("unused")
	private int slot092;
    @SuppressWarnings("unused")
	private int slot093;
    @SuppressWarnings("unused")
	private int slot094;
    @SuppressWarnings("unused")
	private int slot095;
    @SuppressWarnings("unused")
	private int slot096;
    @SuppressWarnings("unused")
	private int slot097;
    @SuppressWarnings("unused")
	private int slot098;
    @SuppressWarnings("unused")
	private int slot099;
    @SuppressWarnings("unused")
	private int slot100;
    @SuppressWarnings("unused")
	private int slot101;
    @SuppressWarnings("unused")
	private int slot102;
    @SuppressWarnings("unused")
	private int slot103;
    @SuppressWarnings("unused")
	private int slot104;
    @SuppressWarnings("unused")
	private int slot105;
    @SuppressWarnings("unused")
	private int slot106;
    @SuppressWarnings("unused")
	private int slot107;
    @SuppressWarnings("unused")
	private int slot108;
    @SuppressWarnings("unused")
	private int slot109;
    @SuppressWarnings("unused")
	private int slot110;
    @SuppressWarnings("unused")
	private int slot111;
    @SuppressWarnings("unused")
	private int slot112;
}
