/*
 * Imports the attachments listed in sheet2 of an Excel workbook, one row at a time. Each data row
 * is reduced to a tab-separated line, written under a header into the attachment index file, and
 * handed to an external import batch. Every row overwrites the same index file, so rows are
 * processed strictly in sequence, and each row waits out the pause after its batch launch. After
 * each launch a timestamped line is appended to a log file.
 */
package com.lanvoro.cmt.cmttool;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.Writer;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

import org.apache.poi.EncryptedDocumentException;
import org.apache.poi.openxml4j.exceptions.InvalidFormatException;
import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;

class ContentManagementFileAttachment {

	public static void main(String[] args) throws EncryptedDocumentException, InvalidFormatException, IOException, InterruptedException {

		File file = new File("./cmt-data/ExampleClient.xlsx");
		Workbook wb = WorkbookFactory.create(new FileInputStream(file));

		Sheet s = wb.getSheet("sheet2");

		// getLastCellNum is one past the last cell index of the header row, so it is the column
		// count the inner loop uses for every row.
		short colCount = s.getRow(0).getLastCellNum();
		System.out.println("Total No Of Columns in the Excel:" + colCount);

		// getLastRowNum is zero-based, so adding one gives the row count; the loop starts at 1 to
		// skip the header row.
		int rowCount = s.getLastRowNum() + 1;
		System.out.println("Total No Of Rows in the Excel:" + rowCount);	
		DataFormatter formatter = new DataFormatter();
		for (int i = 1; i < rowCount; i++) {

			if(s.getRow(i) == null) {
				continue; // an empty row holds nothing to import
			}
			String rowDetails = "";
			for (int j = 0; j < colCount; j++) {

				// Column 1 is never copied into the index row; a cell gives the text it shows (7, not
				// 7.0), and a blank cell an empty field.
				if(j != 1) {
					rowDetails = rowDetails + formatter.formatCellValue(s.getRow(i).getCell(j));
					if(j==0) {
						// At j == 0 rowDetails holds only the first cell, so this keeps its digits
						// alone: A-17 becomes 17.
						rowDetails = rowDetails.replaceAll("[^0-9]", "");
					}
					rowDetails = rowDetails + "\t";
				}
			}
			System.out.println(rowDetails);
			
			Writer writer = null;
			File contentManagementIndex = new File("./cmt-tool/AttachmentIndex.txt");
			
			writer = new BufferedWriter(new OutputStreamWriter(
					new FileOutputStream(contentManagementIndex), "utf-8"));
			
			writer.write("SOURCEID"+ "\t" + "DOCUMENTID"+ "\t" + "FILENAME"+"\n");
			
			// The fixed 3 fills the SOURCEID column, so a row with 17 and report.pdf is written as
			// 3, tab, 17, tab, report.pdf, tab.
			writer.write("3"+"\t"+ rowDetails);
			writer.flush();
			writer.close();
			
			String commandLine =  "ContentManagementImportTool.bat";
			String file_path = new File(commandLine).getAbsolutePath();
			
			String replaceString = file_path.replace("ContentManagementImportTool.bat", "./cmt-tool/ContentManagementImportTool.bat");
			replaceString = "cmd /c start " + replaceString;

			// "start" opens the batch in its own window and exec returns at once, so the pause gives
			// the import time to read this row before the next row overwrites the index.
			Runtime.getRuntime().exec(replaceString);
			Thread.sleep(30000);
			
			DateTimeFormatter dtf = DateTimeFormatter.ofPattern("yyyy/MM/dd HH:mm:ss");  
		    LocalDateTime now = LocalDateTime.now();
		    
		    file.exists();
		    try {
		        String fileName = "./cmt-tool/logs/Logger.txt";
		        try (FileWriter fw = new FileWriter(fileName, true);
		            BufferedWriter bw = new BufferedWriter(fw);
		            PrintWriter out = new PrintWriter(bw)) {
		            // The line is appended rather than overwritten, and its status text is always
		            // Success.
		            out.println(dtf.format(now) + "\t" + rowDetails + "\tSuccess");
		        }
		    }
		    catch (IOException e) {
		        e.printStackTrace();
		    }
		}
		wb.close();
	}
}
