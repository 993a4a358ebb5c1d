package com.lanvoro.cmt.cmttool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.junit.Test;

public class ContentManagementFileAttachmentTest {

	@Test
	public void importsEachRowOfTheSheetAndLogsIt() throws Exception {
		// the sheet also holds an empty row, skipped, and a row with no file name, imported as given;
		// the last row's reference is the number 7
		Path logger = Paths.get("cmt-tool/logs/Logger.txt");
		int logged = Files.exists(logger) ? Files.readAllLines(logger).size() : 0;
		Path importLog = Paths.get("cmt-tool/logs/ContentManagementImportToolSysOut.log");
		Files.deleteIfExists(importLog);

		ContentManagementFileAttachment.main(new String[0]);

		String lastRow = "3\t7\tdocs/beta/invoice.pdf\t";
		assertEquals("SOURCEID\tDOCUMENTID\tFILENAME\n" + lastRow, new String(Files.readAllBytes(Paths.get("cmt-tool/AttachmentIndex.txt"))));
		assertTrue(new String(Files.readAllBytes(importLog)).startsWith(lastRow + "\n"));
		assertEquals(logged + 3, Files.readAllLines(logger).size());
	}
}
