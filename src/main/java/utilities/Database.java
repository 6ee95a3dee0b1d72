/*
 * Wraps one shared JDBC connection to MySQL for player statistics and map votes. The constructor
 * opens the connection from the static settings and creates both tables. Every later call uses
 * that connection under one lock. The read helpers bind the player name as a parameter and fall
 * back to 0, and executeUpdate hands a statement to a thread of its own.
 */
package utilities;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.concurrent.locks.ReentrantLock;
import java.util.logging.Logger;

/* Die MySQL-Verbindung: Spieler-Statistiken und Map-Votes. */
public class Database {

	/**
	 * The constructor builds its JDBC URL and login from these, so they must be set before it
	 * runs.
	 */
	public static String host, user, password, database, port;
	// Statements run on the connection one at a time, also those of SqlUpdateThread.
	public static final ReentrantLock lock = new ReentrantLock();
	private static Connection connection = null;
	private static Logger logger = Logger.getLogger("Minecraft");

	/* Öffnet die Verbindung und erstellt die Tabellen, wenn keine vorhanden. */
	public Database() {
		try {
			connection = DriverManager.getConnection("jdbc:mysql://" + host + ":" + port + "/" + database, user, password);
		} catch (SQLException ex) {
			logger.severe("[TimeBomb] Could not connect to MySQL: " + ex.getMessage());
			// connection stays null, so every later statement is logged and skipped and every read
			// returns 0.
			return;
		}
		// New PLAYERS rows start at zero in every counted column unless the insert sets them.
		execute("CREATE TABLE IF NOT EXISTS `PLAYERS` (`NAME` VARCHAR(32) NOT NULL PRIMARY KEY, `PLAYED` INT NOT NULL DEFAULT 0, "
				+ "`DIED` INT NOT NULL DEFAULT 0, `POINTS` INT NOT NULL DEFAULT 0, `CASH` INT NOT NULL DEFAULT 0)");
		execute("CREATE TABLE IF NOT EXISTS `MAPVOTES` (`NAME` VARCHAR(64) NOT NULL PRIMARY KEY, "
				+ "`UPVOTES` INT NOT NULL DEFAULT 0, `DOWNVOTES` INT NOT NULL DEFAULT 0)");
	}

	/* Schließt die Verbindung, auch wenn sie nie geöffnet wurde. */
	public static void close() {
		lock.lock();
		try {
			if (connection != null) {
				connection.close();
			}
		} catch (SQLException ex) {
			logger.warning("[TimeBomb] MySQL-Error: " + ex.getMessage());
		} finally {
			// Set to null even when closing fails, so later calls take the no-connection path.
			connection = null;
			lock.unlock();
		}
	}

	// Runs the statement at once.
	public static void execute(String sql) {
		lock.lock();
		try (Statement stmt = connection.createStatement()) {
			stmt.executeUpdate(sql);
		} catch (SQLException | NullPointerException ex) {
			// A NullPointerException means there is no connection.
			logger.warning("[TimeBomb] Error with following query: " + sql + " (" + ex + ")");
		} finally {
			lock.unlock();
		}
	}

	// Runs the statement on a thread of its own, with name bound to its ?.
	public static void executeUpdate(String sql, String name) {
		// Returns at once and reports no outcome. The thread receives the connection as it is now,
		// possibly null.
		new SqlUpdateThread(sql, name, connection).start();
	}

	public static boolean playerExists(String name) {
		// COUNT(*) always yields one row, so on the primary key this reads 0 or 1.
		return query("SELECT COUNT(*) FROM `PLAYERS` WHERE `NAME` = ?", name) > 0;
	}

	public static boolean hasMap(String name) {
		return query("SELECT COUNT(*) FROM `MAPVOTES` WHERE `NAME` = ?", name) > 0;
	}

	public static Integer getPlayed(String name) {
		return query("SELECT `PLAYED` FROM `PLAYERS` WHERE `NAME` = ?", name);
	}

	public static Integer getDied(String name) {
		return query("SELECT `DIED` FROM `PLAYERS` WHERE `NAME` = ?", name);
	}

	public static Integer getPoints(String name) {
		return query("SELECT `POINTS` FROM `PLAYERS` WHERE `NAME` = ?", name);
	}

	public static Integer getCash(String name) {
		return query("SELECT `CASH` FROM `PLAYERS` WHERE `NAME` = ?", name);
	}

	// The first column of the first row; 0 when there is none or the query fails.
	private static Integer query(String sql, String name) {
		lock.lock();
		try (PreparedStatement stmt = connection.prepareStatement(sql)) {
			stmt.setString(1, name);
			ResultSet rs = stmt.executeQuery();
			// Example: getCash for a name with no row finds no row and gives 0, the same as a
			// player with 0 cash.
			return rs.next() ? rs.getInt(1) : 0;
		} catch (SQLException | NullPointerException ex) {
			// A NullPointerException means there is no connection.
			logger.warning("[TimeBomb] Error with following query: " + sql + " (" + ex + ")");
		} finally {
			// The finally block unlocks before the value is returned, on the early return too.
			lock.unlock();
		}
		return 0;
	}

}
