/*
 * Finds the distinct folder paths named in Sheet1 of an Excel workbook and runs an external import
 * batch once per folder. main first builds a set of tab-separated lines, each holding the digits
 * of the first column plus the folder part of the later columns, and then closes the workbook. For
 * each line, WriteFile rewrites two index files named in the configuration properties, and
 * RunCommand starts the batch, waits, and reads its output and error logs to log a status. Both
 * index files are overwritten for each folder, so each import must read them before the next
 * WriteFile.
 */
package com.lanvoro.cmt.cmttool;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.HashSet;
import java.util.Set;

import org.apache.log4j.Logger;
import org.apache.log4j.PropertyConfigurator;
import org.apache.poi.EncryptedDocumentException;
import org.apache.poi.openxml4j.exceptions.InvalidFormatException;
import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;

public class ContentManagementFolderAttachment {
	
	/**
	 * PropertyConfigurator in main sets this logger up, so that call must run before any logging.
	 */
	final static Logger logger = Logger.getLogger(ContentManagementFolderAttachment.class);
	
	public static void main(String[] args) throws EncryptedDocumentException, InvalidFormatException, IOException, InterruptedException {
		
		PropertyConfigurator.configure("log4j.properties");
		
		File file = new File("D:/workspaces/CMT/ContentManagement/cmt-data/Sample.xlsx");
		Workbook wb = WorkbookFactory.create(new FileInputStream(file));

		Sheet s = wb.getSheet("Sheet1");

		short colCount = s.getRow(0).getLastCellNum();
		System.out.println("Total No Of Columns in the Excel:" + colCount);

		int rowCount = s.getLastRowNum() + 1;
		System.out.println("Total No Of Rows in the Excel:" + rowCount);
		
		// A set, so a folder listed on many rows is imported only once; HashSet gives no fixed
		// order for the imports.
		Set<String> rowSet = new HashSet<String>();
		DataFormatter formatter = new DataFormatter();
		for (int i = 1; i < rowCount; i++) {

			String rowDetails = "";
			for (int j = 0; j < colCount; j++) {
				
				if(j != 1) {
					
					// An empty row or a row with no first cell adds nothing, so rowDetails stays
					// empty and the slash check below drops it; a cell adds the text it shows (7, not
					// 7.0), and a blank cell an empty field.
					if(s.getRow(i) != null && s.getRow(i).getCell(0) != null) {
					
						rowDetails = rowDetails + formatter.formatCellValue(s.getRow(i).getCell(j));
						if(j == 0) {
							rowDetails = rowDetails.replaceAll("[^0-9]", "");
						}else {
							// This cuts the whole accumulated text at its last slash and keeps the
							// slash, so 42, tab, a/b/c.pdf becomes 42, tab, a/b/.
							rowDetails = rowDetails.substring(0, rowDetails.lastIndexOf("/") + 1);
						}
						rowDetails = rowDetails + "\t";
					}
				}
			}
			// Keeps only lines with at least two slashes. With none or one, indexOf and
			// lastIndexOf agree (both -1, or the same index), so an empty row or a path like b/ is
			// dropped.
			if(rowDetails.indexOf("/") != rowDetails.lastIndexOf("/")) {
				rowSet.add(rowDetails);
			}
		}
		wb.close();
		
		ContentManagementFolderAttachment contentManagementFolderAttachment = new ContentManagementFolderAttachment();
		
		for(String folderPath : rowSet) {
			
			contentManagementFolderAttachment.WriteFile(folderPath);
			
			contentManagementFolderAttachment.RunCommand(folderPath);
		}
	}

	private void RunCommand(String folderPath) throws IOException, InterruptedException {
		
		String commandLine =  "ContentManagementImportTool.bat";
		String file_path = new File(commandLine).getAbsolutePath();
		
		// The command becomes cmd /c start followed by the batch path, so the batch opens in a new
		// window and exec returns without waiting.
		String replaceString = file_path.replace("ContentManagementImportTool.bat", "D:/workspaces/CMT/ContentManagement/cmt-tool/ContentManagementImportTool.bat");
		replaceString = "cmd /c start " + replaceString;

		Runtime.getRuntime().exec(replaceString);
		// exec does not wait for the batch, so the logs are read after a pause that lets this
		// import write them; it also spaces the imports 30 seconds apart.
		Thread.sleep(30000);
		
		String status = null;
		// A failure marker found later overrides "Passed".
		try (BufferedReader br = new BufferedReader(new FileReader("D:/workspaces/CMT/ContentManagement/cmt-tool/logs/ContentManagementImportToolSysOut.log")))   {

            String sCurrentLine;
            StringBuilder stringBuilder = new StringBuilder();
            
            // The whole log is gathered first so the marker can be found anywhere in the file.
            while((sCurrentLine = br.readLine()) != null)   {
                stringBuilder.append(sCurrentLine);
                stringBuilder.append(System.lineSeparator());
            }
             
            if(stringBuilder.toString().contains("**** ContentManagementImportTool completed successfully. ****")) {
            	status = "Passed";
            	// Force-ends every process named cmd.exe, which includes the window opened by
            	// start.
            	Runtime.getRuntime().exec("taskkill /f /im cmd.exe");
            }
        }   catch (Exception e) {
            e.printStackTrace();
        }
		
		try (BufferedReader br = new BufferedReader(new FileReader("D:/workspaces/CMT/ContentManagement/cmt-tool/logs/ContentManagementImportToolSysErr.log")))   {

            String sCurrentLine;
            StringBuilder stringBuilder = new StringBuilder();
            
            while((sCurrentLine = br.readLine()) != null)   {
                stringBuilder.append(sCurrentLine);
                stringBuilder.append(System.lineSeparator());
            }
             
            if(stringBuilder.toString().contains("**** ContentManagementImportTool failed. ****")) {
            	status = "Failed";
            	Runtime.getRuntime().exec("taskkill /f /im cmd.exe");
            }
            
        }   catch (Exception e) {
            e.printStackTrace();
        }
		// status stays null when neither marker is found, and is then logged as null.
		logger.info("#############################  " + folderPath + "####################################");
		logger.info(folderPath + "\t" + status);
		logger.info("###########################################################################");
	}

	/**
	 * Writes the same header and folder line to both files; each open truncates its file, so only
	 * the latest folder is present.
	 */
	void WriteFile(String folderPath) throws InvalidFormatException, IOException {
	
		System.out.println(folderPath);
		
		Writer fileWriter = null;
		// The file name comes from the fileAttachment key of cmt-data/configuration.properties,
		// read through Utils.fromProperties.
		String fileAttachmentName = Utils.fromProperties("configuration", "fileAttachment");
		
		File fileAttachment = new File(fileAttachmentName);
		fileWriter = new BufferedWriter(new OutputStreamWriter(
				new FileOutputStream(fileAttachment), "utf-8"));
		fileWriter.write("DOCUMENTID"+ "\t" + "FOLDER_PATH" + "\n");
		fileWriter.write(folderPath);
		fileWriter.flush();
		fileWriter.close();
		
		Writer folderwriter = null;
		String folderAttachmentName = Utils.fromProperties("configuration", "folderAttachment");
		
		File contentManagementFolderIndex = new File(folderAttachmentName);
		folderwriter = new BufferedWriter(new OutputStreamWriter(
				new FileOutputStream(contentManagementFolderIndex), "utf-8"));
		folderwriter.write("DOCUMENTID"+ "\t" + "FOLDER_PATH" + "\n");
		folderwriter.write(folderPath);
		folderwriter.flush();
		folderwriter.close();
	}
	
}
