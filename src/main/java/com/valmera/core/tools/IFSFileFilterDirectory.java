package com.valmera.core.tools;

import com.valmera.aev.core.messages.Message;
import com.valmera.aev.core.messages.MessageManager;
import com.valmera.aev.core.tools.StringTools;
import com.valmera.core.Labels;
import com.ibm.as400.access.IFSFile;
import com.ibm.as400.access.IFSFileFilter;

import java.io.IOException;

/**
 * Implement the "accept" method of a {@link IFSFileFilter}.
 */
public class IFSFileFilterDirectory implements IFSFileFilter {
    /**
     * Pour abréger le message de résolution du label.<br>
     * 
     * @param key Key of the label.
     * @return Label.
     */
    private static String translate(String key) {
        return Labels.resString(key);
    }

    /**
     * @see com.ibm.as400.access.IFSFileFilter#accept(com.ibm.as400.access.IFSFile)
     */
    @Override
    public boolean accept(IFSFile file) {
        // Only directories are accepted. If the check fails, the error is logged at level 8 with
        // the path put in place of "$1", and the file is rejected.
        try {
            return file.isDirectory();
        } catch (IOException e) {
            String message = translate("IFSFileFilterDirectoryAction.accept");
            message = StringTools.substitute(message, "$1", file.getAbsolutePath());
            Message msg = MessageManager.addMessage(message, 8, translate("IFSFileFilterDirectory.errorDuringRepositoryAnalyse"));
            msg.addException(e);
        }
        return false;
    }
}
