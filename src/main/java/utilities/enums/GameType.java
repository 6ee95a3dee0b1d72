/*
 * Round kinds: CLASSIC passes the bomb on, INFECTED spreads it.
 */
package utilities.enums;

public enum GameType {
	CLASSIC, INFECTED
}
