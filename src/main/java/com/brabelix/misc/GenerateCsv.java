package com.brabelix.misc;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * Class for generate Csv file.
 * 
 * 
 */
public class GenerateCsv {

	/**
	 * Overwrites any existing file at that path.
	 */
	public static FileWriter generateCsvFile(File sFileName, String fileContent) {

		FileWriter writer = null;
		try {
			writer = new FileWriter(sFileName);
			writer.append(fileContent);
			writer.flush();
		} catch (IOException e) {

			// A failure returns null, after the finally block has closed the writer.
			e.printStackTrace();
			return null;
		} finally {
			try {
				if (writer != null) {
					writer.close();
				}
			} catch (IOException e) {

				e.printStackTrace();
			}
		}
		// The returned writer is already closed and is null if writing failed; use it only as a
		// success hint.
		return writer;
	}

}
