/*
 * Checks that Utils.fromProperties returns a key's value from the named properties file, and null
 * both for an unknown key and for an unknown file.
 */
package com.lanvoro.cmt.cmttool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class UtilsTest {

	@Test
	public void givesTheValueOfAConfiguredKeyAndNullWhenTheKeyOrFileIsMissing() {
		assertEquals("D:/workspaces/CMT/ContentManagement/cmt-tool/FolderIndex.txt", Utils.fromProperties("configuration", "folderAttachment"));
		assertNull(Utils.fromProperties("configuration", "noSuchKey"));
		assertNull(Utils.fromProperties("noSuchFile", "folderAttachment"));
	}
}
