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

			// Failures are only printed; the caller gets no error signal.
			e.printStackTrace();
		} finally {
			try {
				if (writer != null) {
					writer.close();
				}
			} catch (IOException e) {

				e.printStackTrace();
			}
		}
		// The returned writer is already closed and may be null if opening failed; use it only as
		// a success hint.
		return writer;
	}

}
