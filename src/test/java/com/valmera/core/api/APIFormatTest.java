/*
 * Checks the bytes API builds for a host program call, and the reflection mapping of annotated
 * entities. format lays out a header block followed by NAME=VALUE parameters, each preceded by its
 * length. formatOut writes only the files used as input. The bytes are read back as two-byte text,
 * so a character offset from indexOf is doubled to get a byte offset. The last tests map an entity
 * to JSON and back, and check that a result set over an empty page reports no row.
 */
package com.valmera.core.api;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.valmera.core.api.model.APIField;
import com.valmera.core.api.model.APIFile;
import com.valmera.core.api.reflection.APIEntity;
import com.valmera.core.api.reflection.APIFieldMapping;
import com.valmera.core.api.reflection.APIMapper;
import com.valmera.core.api.result.APIResult;
import com.valmera.core.api.result.APIResultSet;
import com.ibm.as400.access.AS400Text;
import com.ibm.as400.access.BinaryConverter;

import org.junit.jupiter.api.Test;

/**
 * Job C3, local part: the request and data-out blocks of an API call, and the entity mapping.
 */
public class APIFormatTest {

	@Test
	public void formatLaysOutHeaderAndParameters() {
		API api = new API("AARD100G1");
		api.addParameter("ACT", "RTV");
		api.addParameter("SEQ", 5);
		api.addFiles(new APIFile("AARMVERF1", APIFile.Usage.OUT, new APIField[] { new APIField("VER_CVER") }));

		byte[] request = api.format(0, 7);
		// CCSID 13488 text takes two bytes per character, so the string's length and offsets are
		// half those of the byte array.
		String text = (String) new AS400Text(request.length, 13488).toObject(request);

		assertTrue(text.startsWith("*HDRIN**PAARD100G1 0070"), text.substring(0, 30));
		// The data-in marker sits at character 256, which is byte 512, so the header block has a
		// fixed size whatever it holds.
		assertEquals(512, text.indexOf("*DTAIN**") * 2);
		// Each parameter is preceded by its byte length (two bytes a character).
		int act = text.indexOf("ACT=RTV") * 2;
		int seq = text.indexOf("SEQ=5") * 2;
		// The four bytes before each parameter hold its byte length: "ACT=RTV" is 7 characters, so
		// 14 bytes, and "SEQ=5" gives 10.
		assertEquals(14, BinaryConverter.byteArrayToInt(request, act - 4));
		assertEquals(10, BinaryConverter.byteArrayToInt(request, seq - 4));
		// The next length prefix starts right where the previous value ends, so there is no
		// padding between parameters.
		assertEquals(act + 14, seq - 4);
	}

	@Test
	public void formatOutWritesInputFiles() {
		API api = new API("AARD100G1");
		api.addFiles(new APIFile("AARMVERF1", APIFile.Usage.IN, new APIField[] { new APIField("VER_CVER", "V1") }),
				new APIFile("AARKRETF1", APIFile.Usage.OUT, new APIField[] { new APIField("RET_NCOD", "9") }));

		byte[] out = api.formatOut();
		String text = (String) new AS400Text(out.length, 13488).toObject(out);

		// Only the IN file AARMVERF1 is written, and its value "V1" ends the block. The OUT file
		// AARKRETF1 does not appear at all.
		assertTrue(text.startsWith("*DTAOUT**DTAFIL*AARMVERF1"), text);
		assertTrue(text.endsWith("V1"), text);
		assertEquals(-1, text.indexOf("AARKRETF1"));
		// The field block length of the file record, then the field value length.
		assertEquals(8, BinaryConverter.byteArrayToInt(out, 16 + 60));
		assertEquals(4, BinaryConverter.byteArrayToInt(out, 16 + 128));
	}

	/**
	 * Entity whose fields are bound to FILE.FIELD names through APIFieldMapping. Both hooks only
	 * return true.
	 */
	public static class Entity implements APIEntity {
		@APIFieldMapping("AARMVERF1.VER_CVER")
		public String version;
		@APIFieldMapping("AARMVERF1.VER_CTXT")
		public String text;
		/**
		 * code is the only field marked with usage OUT, and it is an int rather than a String. The
		 * round trip below still carries it across.
		 */
		@APIFieldMapping(value = "AARKRETF1.RET_NCOD", usage = APIFile.Usage.OUT)
		public int code;

		public boolean doBeforeFileMapping() {
			return true;
		}

		public boolean doAfterEntityMapping(APIResult apiResult) {
			return true;
		}
	}

	@Test
	public void entityToJsonAndBack() {
		Entity entity = new Entity();
		entity.version = "V1";
		// The embedded quotes check that the text is escaped in the JSON and read back unchanged.
		entity.text = "say \"hi\"";
		entity.code = 12;

		String json = APIMapper.getInstance().mapEntityToJSON(entity, false);
		Entity copy = new Entity();

		assertTrue(APIMapper.getInstance().mapJSONToEntity(json, copy), json);
		assertEquals("V1", copy.version);
		assertEquals("say \"hi\"", copy.text);
		assertEquals(12, copy.code);
	}

	@Test
	public void emptyPageEndsTheResultSet() {
		// The Program is stubbed to report no further page, no elements and an empty buffer, so no
		// host connection (here null) is ever used.
		Program program = new Program(null, new API("AARD100G1")) {
			@Override
			public boolean next(boolean init) {
				return false;
			}

			@Override
			public int getElementsReturned() {
				return 0;
			}

			@Override
			public String getBuffer() {
				return "";
			}
		};

		// When the first page is empty, next() must answer false at once.
		assertFalse(new APIResultSet(program, true, false).next());
	}
}
