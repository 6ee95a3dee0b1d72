/*
 * Round state: NONE between rounds, PROGRESS during one, DISABLED by an admin.
 */
package utilities.enums;

public enum GameState {
	NONE, PROGRESS, DISABLED
}
