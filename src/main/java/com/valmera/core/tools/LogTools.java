package com.valmera.core.tools;

import com.valmera.core.Utils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Global client log tool : Write messages in a trace file.<br>
 * The trace file <i>log.txt</i> is placed in the based location folder.
 *
 */
public class LogTools {

    /**
     * Write a line in a file.
     * <p>
     * The Trace File <i>log.txt</i> is positionned in the based location folder.</p>
     *
     * @param line message to write
     */
    public static void writeMessage(String line) {
        // Trace Store
        String traceFile = Utils.getBasedLocation() + File.separatorChar + "log.txt";
        FileOutputStream file;
        try {
            // Appends to the file. If the file cannot be opened, the message is dropped without
            // notice.
            file = new FileOutputStream(traceFile, true);
        } catch (FileNotFoundException e1) {
            return;
        }
        try {
            // Lines end with "\n" on every platform and use the platform's default charset. Write
            // and close errors are ignored.
            file.write(line.concat("\n").getBytes());
        } catch (IOException e) {
        }
        try {
            file.close();
        } catch (IOException e) {
        }
    }
}
