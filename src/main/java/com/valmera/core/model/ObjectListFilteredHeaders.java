/*
 * Narrows a library's list headers after the normal load: populate fills the collection through
 * the parent, then removes each header whose trimmed user-defined attribute differs from
 * getUserDefinedAttributs or whose description fails matchText.
 */
package com.valmera.core.model;

public class ObjectListFilteredHeaders extends ObjectListHeaders {


    public ObjectListFilteredHeaders(String library, String objectType) {
        super(library, objectType);
    }

    protected String getUserDefinedAttributs() {
        return "";
    }

    protected boolean matchText(String text) {
		return true;
	}

	@Override
    public boolean populate() {
        boolean res = super.populate();
		if (res) {
			ObjectListHeader e;
			// Walks from the last index down so that delete(i) never shifts an entry that is still
			// waiting to be checked.
			int i = count() - 1;
            for (; i >= 0; i--) {
                e = ((ObjectListHeader) items(i));
                if (!e.getUserDefinedAttribut().trim().equals(this.getUserDefinedAttributs())) {
					delete(i);
                } else if (!this.matchText(e.getDescription())) {
					delete(i);
				}
            }
        }
		return res;
	}
}
