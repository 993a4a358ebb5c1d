/*
 * Reads one value from the properties file named fileName.properties in the cmt-data folder,
 * reloading that file on every call.
 */
package com.lanvoro.cmt.cmttool;

import java.io.File;
import java.io.FileInputStream;
import java.util.Properties;

public class Utils {
	
	public static String fromProperties(String fileName, String propertyName) {
		Properties prop = null;
		String value = null;
		try {
		    File configFile = new File("D:/workspaces/CMT/ContentManagement/cmt-data/" + fileName + ".properties");
		    FileInputStream in = new FileInputStream(configFile);
		    prop = new Properties();
		    prop.load(in);
		    in.close();
		    value = (String)prop.get(propertyName);
		} catch (Exception e) {
		    e.printStackTrace();
		}
		// Returns null when the key is absent or the file cannot be read, since the exception is
		// only printed.
		return value;
	}

}
