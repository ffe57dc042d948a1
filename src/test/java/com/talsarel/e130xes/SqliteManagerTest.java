/*
 * Runs SqliteManager's statement and query calls on a real game database in a temporary folder.
 * Each test gets an empty file and an item table, and the database is closed afterwards. Rows come
 * back as string arrays, a failing batch returns false and keeps no row, and openDB refuses a
 * missing file.
 */
package com.talsarel.e130xes;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SqliteManagerTest {
	private static final int GAME = DatabaseControl.DBType.DB_GAME.ordinal();
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	
	@Before
	public void openGameDatabase() throws Exception {
		SqliteManager.DB_PATH = folder.getRoot() + "/";
		// openDB returns false for a missing file, so an empty one is made first; it opens as an
		// empty database.
		folder.newFile(SqliteManager.DB_GAME);
		assertTrue(SqliteManager.openDB(GAME));
		SqliteManager.nonReturnQueryFromDB("CREATE TABLE item (name TEXT, note TEXT)", GAME);
	}
	
	@After
	public void closeGameDatabase() {
		SqliteManager.closeDB(GAME);
	}
	
	@Test
	public void statementsAndQueriesRunOnTheGameDatabase() {
		assertTrue(SqliteManager.nonReturnQueryFromDB("INSERT INTO item VALUES ('key', NULL)", GAME));
		assertTrue(SqliteManager.nonReturnQuerysFromGameDB(new String[] {"INSERT INTO item VALUES ('door', 'red')"}, GAME));
		String[][] rows = SqliteManager.returnDataFromDB("SELECT name, note FROM item ORDER BY name", GAME);
		// The NULL note is read back as an empty string, not null.
		assertArrayEquals(new String[][] {{"door", "red"}, {"key", ""}}, rows);
		assertEquals(0, SqliteManager.returnDataFromDB("SELECT * FROM item WHERE name = 'none'", GAME).length);
	}
	
	@Test
	public void failuresCommitNothingAndAMissingFileDoesNotOpen() {
		// The first insert would succeed alone, yet the query below finds no row, so the batch is
		// committed whole or not at all.
		assertFalse(SqliteManager.nonReturnQuerysFromGameDB(new String[] {"INSERT INTO item VALUES ('key', 'gold')", "INSERT INTO nothing VALUES (1)"}, GAME));
		assertFalse(SqliteManager.nonReturnQueryFromDB("INSERT INTO nothing VALUES (1)", GAME));
		assertEquals(0, SqliteManager.returnDataFromDB("SELECT * FROM item", GAME).length);
		assertFalse(SqliteManager.openDB(DatabaseControl.DBType.DB_TEXT.ordinal()));
	}
}
