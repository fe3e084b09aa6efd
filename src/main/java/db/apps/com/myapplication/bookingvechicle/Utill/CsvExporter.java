/*
 * Writes a list of Record1 items to records.csv inside a csv folder under the shared Documents
 * directory, replacing any earlier copy. The one static method creates the folder if needed,
 * removes the old file, then writes a header and one line per record. Failures are printed or
 * logged rather than thrown, so a caller cannot tell whether the file was written.
 */
package db.apps.com.myapplication.bookingvechicle.Utill;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import db.apps.com.myapplication.bookingvechicle.Model.Record1;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.List;

public class CsvExporter {

    public static void generateCsvFile(Context context, List<Record1> data) {
        String fileName = "records.csv";

        // Create the folder if it doesn't exist
        File csvFolder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS), "csv");
        if (!csvFolder.exists()) {
            if (csvFolder.mkdirs()) {
                System.out.println("Documents folder created.");
            } else {
                System.out.println("Failed to create Documents folder.");
                // Stops without writing anything when the folder cannot be made.
                return;
            }
        }

        FileWriter fileWriter = null;
        try {
            File csvFile = new File(csvFolder, fileName);

            // Delete the file if it already exists
            if (csvFile.exists()) {
                // The result is only printed; writing goes on either way, since a FileWriter
                // opened without the append flag truncates an existing file.
                if (csvFile.delete()) {
                    System.out.println("File deleted successfully.");
                } else {
                    System.out.println("Failed to delete the file.");
                }
            } else {
                System.out.println("File does not exist.");
            }

            fileWriter = new FileWriter(csvFile);

            // Write header row
            fileWriter.append("Item,Price,Quantity\n");

            // Write data rows
            for (Record1 record : data) {
                // Columns follow the header order; a record with item Tea, price 2.5 and quantity
                // 3 becomes the line "Tea,2.5,3".
                fileWriter.append(record.getItem())
                        .append(",")
                        .append(String.valueOf(record.getPrice()))
                        .append(",")
                        .append(String.valueOf(record.getQuantity()))
                        .append("\n");
            }

            // The message names the folder path, not the file itself.
            Log.d("CSV Exporter", "CSV file created: " + csvFolder.getAbsolutePath());

        } catch (IOException e) {
            Log.e("CSV Exporter", "Error writing CSV file", e);
        } finally {
            // Closing here runs on success and after a write error, which flushes any buffered
            // rows to disk.
            try {
                if (fileWriter != null) {
                    fileWriter.close();
                }
            } catch (IOException e) {
                Log.e("CSV Exporter", "Error closing file writer", e);
            }
        }
    }
}
