package utilities;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;

public class SqlUpdateThread extends Thread {

	private String query;
	private Connection connection;

	public SqlUpdateThread(String sql, Connection con) {
		// Non-daemon, so a pending update keeps the JVM alive until it finishes.
		this.setDaemon(false);
		this.query = sql;
		this.connection = con;
	}

	@Override
	public void run() {
		// The shared ArenaReset lock runs statements on the connection one at a time.
		ArenaReset.lock.lock();
		try {
			Statement stmt = connection.createStatement();
			stmt.executeUpdate(query);
			stmt.close();
		} catch (SQLException ex) {
			System.err.println("[TimeBomb] Error with following query: " + query);
			System.err.println("[TimeBomb] MySQL-Error: " + ex.getMessage());
		} catch (NullPointerException ex) {
			System.err
					.println("[TimeBomb] Error with following query (NullPointerException): "
							+ query);
		}
		ArenaReset.lock.unlock();
	}

}
