/*
 * Steps of a /tbzone create: NONE, PLSPAWN, TBSPAWN, then FINISH.
 */
package utilities.enums;

public enum ZoneCreationState {
	NONE, PLSPAWN, TBSPAWN, FINISH
}
