package anticheat;

/**
 * Named by ModeProvider and ChatCommand and missing from the first commit: the update check's
 * answer. LEVEL_A: a newer release exists (its version is kept); LEVEL_B: up to date; LEVEL_C:
 * the release list could not be read.
 */
public enum Mode {
	LEVEL_A, LEVEL_B, LEVEL_C;

	public String version;
}
