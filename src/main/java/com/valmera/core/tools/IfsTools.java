package com.valmera.core.tools;

import com.valmera.aev.core.messages.MessageManager;
import com.valmera.aev.core.tools.StringTools;
import com.valmera.core.connection.ArcadConnection;
import com.valmera.core.model.Application;
import com.valmera.core.model.IFSDirectories;
import com.valmera.core.model.IFSDirectory;
import com.valmera.core.model.Version;

/**
 * Converts between component names, which use "/" from the root, and file names under the network
 * mount of the current server.
 */
public class IfsTools {

    /** Constants indicating default separators. */
    public static final String IFSSEP = "/";
    public static final String WINSEP = "\\";
    public static final char WINCHARSEP = '\\';
    public static final char IFSCHARSEP = '/';

    /**
     * Converts the given component name to a file name on the current IFS
     * mount point.
     *
     * @param componentName ECL name of the component.
     * @return "FileName".
     */
    public static String convertComponentNameToFileName(String componentName) {
        // The leading "/" becomes "\", so "/A/B.X" maps to "\\<server>\A\B.X".
        return getCurrentIFS() + StringTools.substitute(componentName, IFSSEP, WINSEP);
    }

    /**
     * @param fileName "Window" Name of the IFS.
     * @return "ECL" Name of the File (in a version)
     */
    public static String convertFileNameToComponentName(String fileName) {
        String cpname = IFSSEP
        + FilePathTools.substractFilePath(fileName, getCurrentIFS(), WINCHARSEP);
        return StringTools.substitute(cpname, WINSEP, IFSSEP);
    }

    /**
     * @param componentRefName component reference NAME (ECL)
     * @param app Application to which the component belongs
     * @param version Version where the file is processing
     * @return "ECLname" Name of the Component, in the same version (ECL)
     */
    public static String convertComponentNameFromRefToVersion(Application app, Version version, String componentRefName) {
        IFSDirectories appifs = app.getIfsDirectories();
        IFSDirectories verifs = version.getIfsDirectories();
        String ifspart = null;
        int index = -1;

        for (int i = 0; i < appifs.count(); i++) {
            IFSDirectory id = (IFSDirectory) appifs.items(i);
            if (FilePathTools.isSubFile(componentRefName, id.getValue(), IFSSEP)) {
                index = id.getOrder() - 1;
                ifspart = FilePathTools.substractFilePath(componentRefName, id.getValue(), IFSCHARSEP);
                break;
            }
        }

        if (index != -1 && ifspart != null) {
            IFSDirectory vid = (IFSDirectory) verifs.items(index);
            // "$V" in the version directory stands for the version number.
            String value = StringTools.substitute(vid.getValue(), "$V", version.getVersionNumber());
            return value.concat(IFSSEP).concat(ifspart);
        }

        return null;
    }

    /**
     * Convert a "Version Component Name" (ie "/Version/Module/Pgm.HGM") to a
     * "ReferenceComponentName".
     * <li>Example : Version = 020100 Module = HELLO Component = HELLO.HGM</li>
     * <li>"/020100/HELLO/HELLO.HGM" to "/APP/MAIN/TST/HELLO.HGM"</li>
     *
     * @param app Application to which the component belongs
     * @param version Version where the file is processing
     * @param filename Tag filename in a version.
     * @return Reference position.
     */
    public static String convertComponentNameVersionToRef(Application app, Version version, String filename) {
        try {
            IFSDirectories appifs = app.getIfsDirectories();
            IFSDirectories verifs = version.getIfsDirectories();
            String ifspart = null;
            int index = -1;

            // The version number is replaced by its tag in the directory part only,
            // never in the file name itself.
            int idx = filename.lastIndexOf("/");
            if (idx > -1) {
                String temp = filename.substring(0, idx);
                temp = StringTools.substitute(temp, version.getVersionNumber(), "$V");
                StringBuilder buf = new StringBuilder();
                buf.append(temp);
                buf.append(filename.substring(idx));
                filename = buf.toString();
            } else {
                filename = StringTools.substitute(filename, version.getVersionNumber(), "$V");
            }

            for (int i = 0; i < verifs.count(); i++) {
                IFSDirectory id = (IFSDirectory) verifs.items(i);
                if (FilePathTools.isSubFile(filename, id.getValue(), IFSSEP)) {
                    index = id.getOrder() - 1;
                    ifspart = FilePathTools.substractFilePath(filename, id.getValue(), IFSCHARSEP);
                    break;
                }
            }

            if (index != -1 && ifspart != null) {
                IFSDirectory vid = (IFSDirectory) appifs.items(index);
                return vid.getValue().concat(IFSSEP).concat(ifspart);
            }
        } catch (Exception e) {
            // Any failure, e.g. no version directory at the matching position, is logged and gives
            // null.
            MessageManager.addException(e, 4);
        }
        return null;
    }

    /**
     * Convert a "Version Component Name" (ie "/Version/Module/Pgm.HGM") to a "ReferenceComponentName".
     * <li>Example : Version = 020100 Module = HELLO Component = HELLO.HGM</li>
     * <li>"/020100/HELLO/HELLO.HGM" to "/APP/MAIN/TST/HELLO.HGM"</li>
     *
     * @param filename Component name in a version.
     * @param versionNumber Number of the version.
     * @param appDir Directory of the application.
     * @param verDir Directory of the version.
     * @return Reference position.
     */
    public static String convertComponentNameVersionToRef(String filename, String versionNumber, IFSDirectory appDir, IFSDirectory verDir) {
        // Unlike the other overload, the version number is replaced everywhere, file name
        // included.
        filename = StringTools.substitute(filename, versionNumber, "$V");
        filename = FilePathTools.substractFilePath(filename, verDir.getValue(), IFSCHARSEP);
        return appDir.getValue().concat(IFSSEP).concat(filename);
    }

    /**
     * Retourne le point de montage d'accès au Filesystem.
     *
     * @return le point de montage d'accès au Filesystem.
     */
    public static String getCurrentIFS() {
        // Two backslashes followed by the server name form a network share prefix, e.g. "\\SRV".
        return (WINSEP).concat("\\").concat(ArcadConnection.getDefault().getNetServerName());
    }
}
