package anticheat;

/**
 * The update check's answer, given by ModeProvider and shown by ChatCommand. LEVEL_A: a newer
 * release exists (its version is kept); LEVEL_B: up to date; LEVEL_C: the release list could not
 * be read.
 */
public enum Mode {
	LEVEL_A, LEVEL_B, LEVEL_C;

	public String version;
}
