/*
 * Builds and holds the root of a result tree for one program. The root's name starts as the data's
 * program name and can be changed through updateName. Modules are built either from a debug-model
 * Module via the item factory or from a bare name, and are stored in the inherited fModules map.
 * Parts are attached under their module and, when built from a debug-model Part, indexed by that
 * Part's id for getPart; files become direct children of this root. Names registered with
 * addModuleList stay pending until a module of that name exists, and processModuleList creates a
 * name-only module for each name still pending.
 */
package com.ibm.debug.pdt.codecoverage.internal.core;

import com.ibm.debug.pdt.codecoverage.core.results.importers.CCDuplicateModuleException;
import com.ibm.debug.pdt.codecoverage.core.results.importers.CCDuplicatePartException;
import com.ibm.debug.pdt.codecoverage.core.results.importers.CCFileExistsException;
import com.ibm.debug.pdt.codecoverage.core.results.importers.CCImportException;
import com.ibm.debug.pdt.codecoverage.core.results.importers.ICCImportFile;
import com.ibm.debug.pdt.codecoverage.core.results.importers.ICCImportModule;
import com.ibm.debug.pdt.codecoverage.core.results.importers.ICCImportPart;
import com.ibm.debug.pdt.codecoverage.core.results.importers.ICCImportResult;
import com.ibm.debug.pdt.codecoverage.internal.core.item.CCItemFactory;
import com.ibm.debug.pdt.codecoverage.internal.core.item.FileCCItem;
import com.ibm.debug.pdt.codecoverage.internal.core.item.ModuleCCItem;
import com.ibm.debug.pdt.codecoverage.internal.core.item.PartCCItem;
import com.ibm.debug.pdt.codecoverage.internal.core.results.importers.CCImportResult;
import com.ibm.debug.pdt.internal.core.model.EngineConnectionException;
import com.ibm.debug.pdt.internal.core.model.EngineRequestException;
import com.ibm.debug.pdt.internal.core.model.Language;
import com.ibm.debug.pdt.internal.core.model.Module;
import com.ibm.debug.pdt.internal.core.model.Part;
import com.ibm.debug.pdt.internal.core.model.ViewFile;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.eclipse.core.runtime.Path;

/**
 * This class represents the root of a CC result tree.
 */
public class PDTCCResult extends CCImportResult implements ICCImportResult {

	/**
	 * Passed to every module and part created here.
	 */
	private CCData fData;
	/**
	 * Only parts built from a debug-model Part are indexed here, so getPart never finds name-only
	 * parts.
	 */
	private Map<Integer, PartCCItem> fPartsById = new HashMap<>();
	/**
	 * Names waiting for processModuleList. A name leaves this set only once createModule builds a
	 * module with that name.
	 */
	private final Set<String> fModuleList = new HashSet<>();
	/**
	 * The factory used for modules, parts and files built from debug-model objects.
	 */
	private CCItemFactory fItemFactory = new CCItemFactory();

	/**
	 * data must not be null, because its program name becomes the initial name of this result.
	 */
	public PDTCCResult(CCData data) {
		super(data.getPgmName());
		fData = data;
	}

	@Override
	public ICCImportModule createModule(String name) throws CCImportException {
		return createModule(name, null);
	}

	/**
	 * The duplicate check uses the debug-model module's own name.
	 */
	ModuleCCItem createModule(Module module) throws CCImportException {
		return createModule(null, module);
	}

	/**
	 * When module is non-null, modName is ignored and the factory builds the item from module and
	 * fData. Otherwise a plain ModuleCCItem is built from modName.
	 */
	private ModuleCCItem createModule(String modName, Module module) throws CCImportException {
		// If getChild already returns an item for the name, CCDuplicateModuleException is thrown
		// carrying that existing module, and nothing is replaced.
		ICCImportModule mod = (ICCImportModule) getChild(module == null ? modName : module.getName());
		if (mod != null) {
			throw new CCDuplicateModuleException(mod);
		}

		mod = (module != null) ? fItemFactory.createModule(module, fData) : new ModuleCCItem(modName, fData);

		// Removing the name stops processModuleList from trying to create it again. For example,
		// after addModuleList("A") and then createModule("A"), processModuleList does nothing for
		// "A".
		fModuleList.remove(mod.getName());

		// modules are kept in the module map only, not added as children
		fModules.put(mod.getName(), mod);
		return (ModuleCCItem) mod;
	}

	/**
	 * Files are looked up by the name that getFileName derives, not by the view file's raw base
	 * name. This root adds the new file as its own child.
	 */
	public FileCCItem createFile(ViewFile viewFile, PartCCItem partCCItem, CCData data)
		throws CCFileExistsException, EngineRequestException {
		String name = getFileName(viewFile);

		// On a duplicate, the exception carries the existing file together with a new FileCCItem
		// built by its constructor rather than by the factory. That new item is never added to the
		// tree.
		ICCImportFile existingFile = (ICCImportFile) getFile(name);
		if (existingFile != null) {
			throw new CCFileExistsException(existingFile, new FileCCItem(name, partCCItem, data));
		}

		FileCCItem newFile = fItemFactory.createFile(viewFile, partCCItem, data);
		this.addChild(newFile);
		return newFile;
	}

	/*
	 * Ensure the file has an extension. Guess it if not found.
	 */
	private String getFileName(ViewFile viewFile) {
		// If the name's extension, lower-cased, maps to the same language id as the view file's
		// part, the name is returned unchanged; otherwise the first extension listed for that
		// language is appended. For example, "PROG.ABC" is kept when Language.getLangID("abc")
		// equals the part's id, while "PROG" becomes "PROG" + extensions[0]. A mismatched
		// extension is not stripped, so "A.B" gets the language extension appended after ".B". If
		// the language lists no extensions, the name is returned unchanged.
		String name = viewFile.getBaseFileName();
		int id = viewFile.getPart().getLanguage().getId();
		Path filePath = new Path(name);
		String extension = filePath.getFileExtension();
		if (extension != null && !extension.isEmpty()) {
			int viewFileLanguageID = Language.getLangID(extension.toLowerCase());
			if (viewFileLanguageID == id) {
				return name;
			}
		}
		String[] extensions = Language.getExtensions(id);
		if (extensions.length > 0) {
			return name + extensions[0];
		}
		return name;
	}

	void addModuleList(String name) {
		fModuleList.add(name);
	}

	/**
	 * Creates a name-only module for each pending name. Names of modules already created were
	 * removed by createModule and so never reach this loop.
	 */
	void processModuleList(CCData data) {
		// iterate over a copy, createModule removes names from fModuleList
		for (String moduleName : new HashSet<>(fModuleList)) {
			// A name whose module already exists throws before the removal step, so it stays in
			// fModuleList and is skipped silently. Any other CCImportException is logged, and the
			// loop goes on with the remaining names.
			try {
				createModule(moduleName);
			} catch (CCDuplicateModuleException e) {
				// ignore
			} catch (CCImportException e) {
				CCUtilities.log(e);
			}
		}
	}

	/**
	 * Only create calls made after this one use the new factory; items already built keep what the
	 * old factory produced.
	 */
	void setItemFactory(CCItemFactory ccItemFactory) {
		fItemFactory = ccItemFactory;
	}

	PartCCItem createPart(Part part, ModuleCCItem module) throws CCImportException {
		return createPart(null, part, module);
	}

	@Override
	public ICCImportPart createPart(String name, ICCImportModule module) throws CCImportException {
		return createPart(name, null, module);
	}

	/**
	 * With a null module, the duplicate check is skipped and the part is left without a parent.
	 * When part is non-null its name is used and name is ignored.
	 */
	private PartCCItem createPart(String name, Part part, ICCImportModule module) throws CCImportException {
		ICCImportPart ccpart = module == null ? null : (ICCImportPart) module.getChild(part != null ? part.getName() : name);
		if (ccpart != null) {
			throw new CCDuplicatePartException(ccpart);
		}

		// EngineConnectionException from the factory is wrapped in CCImportException, so callers
		// only have to handle CCImportException.
		try {
			ccpart = (part != null) ? fItemFactory.createPart(part, fData) : new PartCCItem(name, fData);
		} catch (EngineConnectionException e) {
			throw new CCImportException(e);
		}

		if (module != null) {
			ccpart.setParent(module);
			module.addChild(ccpart);
		}
		// HashMap.put overwrites, so a later part with the same id replaces the earlier one in the
		// index.
		if (part != null) {
			fPartsById.put(part.getId(), (PartCCItem) ccpart);
		}
		return (PartCCItem) ccpart;
	}

	public CCItemFactory getItemFactory() {
		return fItemFactory;
	}

	/**
	 * Returns null for an id that was never indexed. The int is boxed to match the map's Integer
	 * keys.
	 */
	PartCCItem getPart(int id) {
		return fPartsById.get(id);
	}

	/**
	 * Uses the inherited setName, replacing the program name given at construction.
	 */
	void updateName(String name) {
		setName(name);
	}

};
