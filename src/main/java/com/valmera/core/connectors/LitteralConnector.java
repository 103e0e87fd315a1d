/*
 * Searches literals on the server one page at a time. getLitterals builds filter and positioning
 * parameters from the collection's LitteralSearchParameters and the version, then turns each row
 * into a Litteral with createAndFillLiteral. The new literals are merged into the existing list
 * without duplicates, and the search parameters record whether more rows remain so a later call
 * can resume after the last value read.
 */
package com.valmera.core.connectors;

import com.valmera.aev.core.messages.MessageManager;
import com.valmera.core.api.API;
import com.valmera.core.api.Program;
import com.valmera.core.api.model.APIFile;
import com.valmera.core.api.model.APIParameter;
import com.valmera.core.api.result.APIResultSet;
import com.valmera.core.connection.ArcadConnection;
import com.valmera.core.model.Litteral;
import com.valmera.core.model.LitteralSearchParameters;
import com.valmera.core.model.Litterals;
import com.valmera.core.model.Version;
import com.ibm.as400.access.AS400;

import java.util.ArrayList;
import java.util.LinkedHashSet;

/**
 * Search literals.
 * 
 */
public class LitteralConnector extends ArcadConnector {

	/**
	 * Built a literal according to the API result.
	 * 
	 * @param rs the API result.
	 * @param queryLevel The query context (the {@link Version} object on which the literal will be added).
	 * @return The literal built and filled.
	 */
	public static Litteral createAndFillLiteral(APIResultSet rs, Version queryLevel) {
		Litteral lit = new Litteral();
		lit.setActualType(rs.getValue("AARDFLAF1.FLA_CLITTY"));
		// Size is the value's character count, so "ABC" gives "3"; a null value leaves the size
		// unset.
		lit.setValue(rs.getValue("AARDFLAF1.FLA_CVALUE"));
		if (lit.getValue() != null)
			lit.setActualSize(String.valueOf(lit.getValue().length()));
		return lit;
	}

	final static String[] LIT_FIELDLIST = new String[] { "FLA_CLITTY", "FLA_CVALUE", "FLA_CKYVAL" };

	public boolean getLitterals(Litterals litterals, int maxResult, Version queryLevel) {
		if (!IsConnected())
			return false;
		// Started only after the connection check; the finally block closes the result set and
		// then ends the action.
		beginAPIAction();
		APIResultSet rs = null;
		try {
			AS400 iSeries = ArcadConnection.getAS400();
			LitteralSearchParameters param = litterals.getSearchParameters();
			try {
				API api = new API("AARD520G1");
				ArrayList<APIParameter> p = new ArrayList<APIParameter>();
				// Paramètres de filtrage
				p.add(new APIParameter("IAP", queryLevel.getLinkedApplication().getCode()));
				p.add(new APIParameter("IVE", queryLevel.getVersionNumber()));
				p.add(new APIParameter("LTT", param.getTypePattern()));
				p.add(new APIParameter("LTV", param.getValuePattern()));
				p.add(new APIParameter("SEL", param.getOperatorPattern()));
				p.add(new APIParameter("DET", "0"));
				// Paramètres de format de retour
				APIFile[] files = new APIFile[] { initFields("AARDFLAF1", LIT_FIELDLIST) };
				api.addFiles(files);
				// Only a positive maxResult limits the number of lines the program returns.
				if (maxResult > 0)
					api.setLine(maxResult);
				// Paramètres de positionnement
				if (param.isResultPending()) {
					p.add(new APIParameter("pol", param.getValuePattern()));
				} else {
					if (param.isFromPosition() || param.isToPosition()) {
						p.add(new APIParameter("pol", param.getValuePattern()));
					}
				}
				// "*" stands for any component type, so the parameter is omitted.
				if (!param.getComponentTypePattern().equals("*"))
					p.add(new APIParameter("cpt", param.getComponentTypePattern()));
				if (param.isCaseSensitive())
					p.add(new APIParameter("cas", "1"));
				else
					p.add(new APIParameter("cas", "2"));
				p.add(new APIParameter("ulk", "*NONE"));
				APIParameter[] parameters = new APIParameter[p.size()];
				for (int i = 0; i < p.size(); i++)
					parameters[i] = p.get(i);
				api.addParameters(parameters);
				Program program = new Program(iSeries, api);
				rs = program.execute();
				int i = 0;
				// -1 means no limit; 0 reads no rows, yet leaves notEof true when rows exist.
				if (maxResult == -1)
					maxResult = Integer.MAX_VALUE;
				boolean notEof = rs.next();
				// Created only once a row exists, and seeded with the current list so duplicates
				// by Litteral equality are skipped and never count toward maxResult.
				LinkedHashSet<Litteral> litts = null;
				while (notEof && i < maxResult) {
					if (litts == null)
						litts = new LinkedHashSet<Litteral>(litterals.getList());
					Litteral lit = createAndFillLiteral(rs, queryLevel);
					if (lit.getValue() != null)
						if (litts.add(lit))
							i++;
					notEof = rs.next();
				}
				// The list is replaced, keeping insertion order, only when at least one row was
				// read.
				if (litts != null)
					litterals.setList(new ArrayList<Litteral>(litts));
				// With rows left unread, the last item's value becomes the next start position,
				// e.g. a page ending at "ABC" resumes from "ABC".
				if (notEof && litterals.count() > 0) {
					Litteral l = (Litteral) litterals.items(litterals.count() - 1);
					param.setValuePattern(l.getValue());
					param.setResultPending(true);
					return true;
				}
				param.setResultPending(false);
				return true;
			} catch (Exception e) {
				MessageManager.addException(e, 1);
			}
			return false;
		} finally {
			if (rs != null)
				rs.close();
			endAPIAction();
		}

	}

}
