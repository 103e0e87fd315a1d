/*
 * Holds one list header's library, name, description, object type and user-defined attribute, each
 * starting as an empty string. Headers compare by name, library and object type, and the label is
 * built in the form LIB/NAME (description).
 */
package com.valmera.core.model;

public class ObjectListHeader extends CoreEntity {

    @Override
    public boolean equals(Object object) {
        if ((object != null) && (object instanceof ObjectListHeader)) {
            ObjectListHeader ol = (ObjectListHeader) object;

            // Two headers are equal when name, library and object type match exactly, with no
            // trimming; description and attribute play no part.
            if ((name.equals(ol.name)) &&
                    (library.equals(ol.library)) &&
                    (objectType.equals(ol.objectType))) {
                return true;
            } else {
                return false;
            }
        } else {
            return super.equals(object);
        }
    }

    @Override
    public int hashCode() {
        // The hash is built from the class name, name, library and object type, then cached;
        // MIN_VALUE means it has not been computed yet, and a null name falls back to the
        // inherited hash without caching.
        if (Integer.MIN_VALUE == hashCode) {
            if (name == null) {
                return super.hashCode();
            } else {
                String hashStr = this.getClass().getName() + ':' +
                        name + ':' +
                        library + ':' +
                        objectType;

                hashCode = hashStr.hashCode();
            }
        }

        return hashCode;
    }

    private int hashCode = Integer.MIN_VALUE;
    private String name = "";
    private String library = "";
    private String description = "";
    private String objectType = "";
    private String userDefinedAttribut = "";

    @Override
    public String getLabel() {
        // Only the library is trimmed: library "MYLIB ", name "L1" and description "Sources" give
        // "MYLIB/L1 (Sources)", and a blank description leaves out the bracketed part.
        StringBuilder sb = new StringBuilder(library.trim());
        sb.append('/').append(name);
        if (!description.trim().equals("")) {
            sb.append(" (").append(description).append(')');
        }
        return sb.toString();
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        // A leading "LIST -" is cut off and the rest trimmed, so "LIST - Sources " is stored as
        // "Sources".
        if (description.startsWith("LIST -")) {
            this.description = description.substring(6).trim();
        } else {
            this.description = description;
        }
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getObjectType() {
        return objectType;
    }

    public void setObjectType(String objectType) {
        this.objectType = objectType;
    }

    public String getUserDefinedAttribut() {
        return userDefinedAttribut;
    }

    public void setUserDefinedAttribut(String userDefinedAttribut) {
        this.userDefinedAttribut = userDefinedAttribut;
    }

    public String getLibrary() {
        return library;
    }

    public void setLibrary(String library) {
        this.library = library;
    }

}
