package utilities;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

public class SqlUpdateThread extends Thread {

	private String query;
	private String name;
	private Connection connection;

	// The query's one ? is bound to name.
	public SqlUpdateThread(String sql, String name, Connection con) {
		// Non-daemon, so a pending update keeps the JVM alive until it finishes.
		this.setDaemon(false);
		this.query = sql;
		this.name = name;
		this.connection = con;
	}

	@Override
	public void run() {
		// The shared Database lock runs statements on the connection one at a time.
		Database.lock.lock();
		try (PreparedStatement stmt = connection.prepareStatement(query)) {
			stmt.setString(1, name);
			stmt.executeUpdate();
		} catch (SQLException ex) {
			System.err.println("[TimeBomb] Error with following query: " + query);
			System.err.println("[TimeBomb] MySQL-Error: " + ex.getMessage());
		} catch (NullPointerException ex) {
			System.err
					.println("[TimeBomb] Error with following query (NullPointerException): "
							+ query);
		}
		Database.lock.unlock();
	}

}
