/*
 * Runs the folder-attachment import and checks its outcome through a log4j appender that writes
 * into an in-memory StringWriter. Before each test, captureLog attaches that appender and deletes
 * the import tool's sysout log. The first test runs main over the configured sheet and checks the
 * Passed lines and both index files. The second test calls RunCommand directly on a header-only
 * index and expects a Failed line.
 */
package com.lanvoro.cmt.cmttool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.StringWriter;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.apache.log4j.Logger;
import org.apache.log4j.SimpleLayout;
import org.apache.log4j.WriterAppender;
import org.junit.Before;
import org.junit.Test;

public class ContentManagementFolderAttachmentTest {

	/**
	 * JUnit creates a new instance for each test, so each test reads a fresh writer.
	 */
	private final StringWriter log = new StringWriter();

	@Before
	public void captureLog() throws Exception {
		Logger.getLogger(ContentManagementFolderAttachment.class).addAppender(new WriterAppender(new SimpleLayout(), log));
		Files.deleteIfExists(Paths.get("cmt-tool/logs/ContentManagementImportToolSysOut.log"));
	}

	@Test
	public void importsEachDistinctFolderTwoDeepAndLogsItsOwnStatus() throws Exception {
		ContentManagementFolderAttachment.main(new String[0]);

		String acme = "42\tdocs/acme/\t", beta = "7\tdocs/beta/\t";
		// The row text already ends in a tab, so the status follows a second tab.
		assertTrue(log.toString().contains(acme + "\tPassed"));
		// Two Passed entries, each followed by more log text, split into three pieces, so the
		// count check expects exactly two imports.
		assertTrue(log.toString().contains(beta + "\tPassed"));
		// beta's reference is the number 7; the duplicate row, the one-folder-deep path, the row with
		// no first cell, the empty row and the row with no file give no import
		assertEquals(3, log.toString().split("\tPassed").length);
		String index = new String(Files.readAllBytes(Paths.get("cmt-tool/AttachmentIndex.txt")));
		// Only one folder's line is left in the index, and either folder may be the last one
		// written.
		assertTrue(index.equals("DOCUMENTID\tFOLDER_PATH\n" + acme) || index.equals("DOCUMENTID\tFOLDER_PATH\n" + beta));
		// FolderIndex.txt must hold the same text as the attachment index.
		assertEquals(index, new String(Files.readAllBytes(Paths.get("cmt-tool/FolderIndex.txt"))));
	}

	@Test
	public void logsFailedWhenTheImportToolReportsFailure() throws Exception {
		Files.write(Paths.get("cmt-tool/AttachmentIndex.txt"), "DOCUMENTID\tFOLDER_PATH\n".getBytes());
		// RunCommand is not accessible from the test, so it is reached by reflection.
		Method runCommand = ContentManagementFolderAttachment.class.getDeclaredMethod("RunCommand", String.class);
		runCommand.setAccessible(true);

		runCommand.invoke(new ContentManagementFolderAttachment(), "1\tx/y/\t");

		assertTrue(log.toString().contains("1\tx/y/\t\tFailed"));
	}
}
