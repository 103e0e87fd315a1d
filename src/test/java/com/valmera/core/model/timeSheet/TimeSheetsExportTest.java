/*
 * Exports two hand-built time sheets with four chosen columns, to CSV and then to XML, in a
 * temporary directory. The CSV check covers the header line, the joined maintenance report, a
 * label containing a line break and the float format. A second export under the same name must
 * report FILE_EXISTS_ERROR. The XML check parses the file and reads the second sheet's elements.
 */
package com.valmera.core.model.timeSheet;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Job C10 (export part): hand-built time sheets are exported to CSV and to XML, one line or one
 * element per sheet with the chosen columns, and an existing file is never overwritten.
 */
class TimeSheetsExportTest {

	/**
	 * Builds a sheet that holds only the fields the chosen columns export.
	 */
	private static TimeSheet sheet(int id, String version, String mil, String chr, String label, float time) {
		TimeSheet sheet = new TimeSheet(id);
		sheet.setVersionNumber(version);
		sheet.setMaintenanceReportMillesime(mil);
		sheet.setMaintenanceReportChrono(chr);
		sheet.setLibelle(label);
		sheet.setRealisationTime(time);
		return sheet;
	}

	private static TimeSheetExportOptions options() {
		TimeSheetExportOptions options = new TimeSheetExportOptions();
		// These setters give each column its heading text, which the CSV header line shows.
		options.setVersion("Version");
		options.setMaintenanceReport("Report");
		options.setLibelle("Label");
		options.setRealisationTime("Time");
		for (int code : new int[] { TimeSheetExportOption.EXPORT_VERSION, TimeSheetExportOption.EXPORT_MAINTENANCE_REPORT,
				TimeSheetExportOption.EXPORT_LIBELLE, TimeSheetExportOption.EXPORT_TIME,
				// As in the export dialog, the last option only carries the order.
				TimeSheetExportOption.EXPORT_EMPTY }) {
			TimeSheetExportOption option = new TimeSheetExportOption();
			// Options are added in the order the columns should appear.
			option.setExportData(code);
			options.addItem(option);
		}
		return options;
	}

	@Test
	void timeSheetsAreExportedToCsvAndXml(@TempDir Path dir) throws Exception {
		TimeSheets sheets = new TimeSheets();
		sheets.addItem(sheet(1, "V01", "2024", "15", "Fix\r\nreport", 1.5f));
		sheets.addItem(sheet(2, "V02", "2024", "16", "Review", 2f));
		TimeSheetExportOptions options = options();

		// The file name gets an upper-case extension from the format, giving sheets.CSV.
		TimeSheetsExport csv = new TimeSheetsExport(options, dir.toString(), "sheets", TimeSheetExportOptions.FORMAT_CSV, true, sheets);
		assertEquals(TimeSheetsExport.EXPORT_OK, csv.export());
		// The report joins millesime and chrono with a slash, the CR LF in the first label becomes
		// one space, and 2f prints as 2.0.
		assertEquals("Version;Report;Label;Time\nV01;2024/15;Fix report;1.5\nV02;2024/16;Review;2.0\n",
				new String(Files.readAllBytes(dir.resolve("sheets.CSV")), StandardCharsets.UTF_8));
		// A second export to the same name leaves the first file as it was.
		assertEquals(TimeSheetsExport.FILE_EXISTS_ERROR, csv.export());

		TimeSheetsExport xml = new TimeSheetsExport(options, dir.toString(), "sheets", TimeSheetExportOptions.FORMAT_XML, false, sheets);
		assertEquals(TimeSheetsExport.EXPORT_OK, xml.export());
		File file = dir.resolve("sheets.XML").toFile();
		Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file);
		// There is one timeSheet element per sheet, in the order the sheets were added.
		assertEquals(2, doc.getElementsByTagName("timeSheet").getLength());
		Element second = (Element) doc.getElementsByTagName("timeSheet").item(1);
		assertEquals("V02", second.getElementsByTagName("version").item(0).getTextContent());
		// The element is read under the name maitenanceReport that the export writes.
		assertEquals("2024/16", second.getElementsByTagName("maitenanceReport").item(0).getTextContent());
		assertEquals("2.0", second.getElementsByTagName("time").item(0).getTextContent());
	}
}
