package com.valmera.core.tools;

import com.valmera.aev.core.collections.IArcadCollectionItem;
import com.valmera.core.collections.CoreCollection;

import java.util.ArrayList;

/**
 * Outils de création et de manipulation d'une collection d'éléments sous forme
 * d'un arbre.
 */
public abstract class TreeTools {
	/**
	 * Constructeur par défaut.
	 */
	public TreeTools() {
		super();
	}
	
	/**
	 * Création d'un nouvelle éléments de la collection.
	 * 
	 * @return un nouvel éléments
	 */
	protected abstract INodeEntity createItem();
	
	/**
	 * Création d'une nouvelle collection.
	 * 
	 * @return une nouvelle collection.
	 */
	protected abstract CoreCollection createCollection();
	
	/**
	 * insertion d'un élément racine, celui-ci n'a pas d'élément source.
	 * 
	 * @param branch
	 *            la branche ou insérer l'élément.
	 */
	private void insertRoot(CoreCollection branch) {
		INodeEntity root = createItem();
		root.setName("root");
		root.setLevel(0);
		branch.insert(0,root);
	}

	/**
	 * Cuts raw into one branch per leaf and leaves raw empty. Items are inserted at the front, so
	 * a branch reads: root, then the leaf, then its ancestors up to the top item, then source.
	 * Example: raw A(0) B(1) C(1) gives root,B,A,source and root,C,A,source.
	 */
	private ArrayList rawToBranches(CoreCollection raw, IArcadCollectionItem source) {
		ArrayList result;
		CoreCollection branch;
		boolean end;
		boolean newBranch;
		int i;
		int z;
		IArcadCollectionItem ai;
		result = new ArrayList();
		if (raw.count() > 0)
			do {
				branch = createCollection();
				i = 0;
				newBranch = false;
				do {
					branch.copyAndInsert(0,raw.items(i));
					if (i < (raw.count()-1)) {
						if (raw.items(i + 1).getLevel() <= raw.items(i).getLevel()) {
							end = false;
							do {
								// Deletes finished items going backwards. An item is removed when
								// the next item is not deeper, meaning it has no children left.
								// Deletion stops at the first ancestor that is still followed by a
								// deeper item.
								if (raw.items(i + 1).getLevel() <= raw.items(i).getLevel()) {
									raw.delete(i);
									i = i - 1;
								} else {
									end = true;
								}
								// i reached -1, so the first item of raw was deleted too.
								if (i == -1)
									end = true;
							} while(!end);
							// on place la source de chaque référence dans l'arbre correspondant.
							insertRoot(branch);
							branch.copyAndAdd(source);
							result.add(branch);
							newBranch = true;
						} else
							i = i + 1;
					} else {
						// This is the last item, so the whole remaining path is already in branch.
						// Emptying raw ends the outer loop.
						raw.clear();
						// on place la source de chaque référence dans l'arbre correspondant.
						insertRoot(branch);
						branch.addItem(source);
						result.add(branch);
						newBranch = true;
					}
				} while (!newBranch);
			} while (raw.count() > 0);
		// Il ne reste plus qu'a corriger les niveaux des objets de distribution.
		for (z = 0; z < result.size(); z++) {
			branch = (CoreCollection) result.get(z);
			for (i = 0; i < branch.count(); i++) {
				ai = branch.items(i);
				ai.setLevel(i+1);
			}
		}
		return result;
	}
	
	/**
	 * Retourne une collection contenant les items relié à la racine.
	 * 
	 * @param tree
	 *            tree d'ou extraire les enfants
	 * @param index
	 *            l'index du fils dans le graphe
	 * @return une collection contenant les items relié directement à l'index.
	 */
	private CoreCollection getChilds(CoreCollection tree, int index) {
		int i;
		boolean finished;
		int level;
		CoreCollection result;
		level = tree.items(index).getLevel();
		result = createCollection();
		i = index+1;
		finished = false;
		while ((i < (tree.count()-1)) && (!finished)) {
			if (tree.items(i).getLevel() == (level + 1)) {
				tree.items(i).setTag(i);
				result.copyAndAdd(tree.items(i));
			} else if (tree.items(i).getLevel() <= level)
				finished = true;
			i++;
		}
		return result;
	}
	
	/**
	 * Analyse et extrait les branches de l'arbre.
	 * 
	 * @param tree l'arbre ou extraire les branches. 
	 * @return la liste des branches extraites.
	 */
	private ArrayList extractBranches(CoreCollection tree) {
		ArrayList result;
		CoreCollection branch;
		boolean newBranch;
		boolean end;
		int i;
		result = new ArrayList();
		do {
			branch = createCollection();
			i = 0;
			newBranch = false;
			do {
				branch.copyAndAdd(tree.items(i));
				if (!tree.items(i).hasChildren()) {
					end = false;
					do {
						if (!tree.items(i).hasChildren()) {
							tree.delete(i);
							i = i - 1;
						} else {
							end = true;
						}
						if (i == -1)
							end = true;
					} while(!end);
					result.add(branch);
					newBranch = true;
				} else
					i = i + 1;
			} while (!newBranch);
		} while (tree.count() > 0);
		return result;
	}
		
	/**
	 * Insert et fusionne une branche dans un arbre.
	 * 
	 * @param main
	 *            l'arbre où fusionner la branche
	 * @param toMerge
	 *            la branche à fusionner
	 */
	private void mergeBranch(CoreCollection main, CoreCollection toMerge) {
		boolean diverge;
		CoreCollection childs;
		int pos;
		int i;
		int j;
		int lastPos;
		int z;
		ArrayList branches;
		diverge = false;
		lastPos = 0;
		branches = extractBranches(toMerge);
		for (i = 0; i < branches.size(); i++) {		
			toMerge = (CoreCollection) branches.get(i);
			//recherche du premier element dans main.
			j = 0; // l'index des éléments a travailler dans la collection toMerge
			pos = main.findFirstWithLevel(toMerge.items(j));
			if (pos > -1) {
				j++;
				diverge = false;
				lastPos = pos;
				while ((j < (toMerge.count()-1)) && (!diverge)) {
					childs = getChilds(main,pos);
					pos = childs.findFirstWithLevel(toMerge.items(j));
					if (pos == -1) {
						// diverge
						diverge = true;
						//copie du reste des objets...
						for (z = j; z < toMerge.count(); z++) {
							main.copyAndInsert(lastPos+1,toMerge.items(z));
							// Advancing lastPos with each insert keeps the copied items in their
							// original order.
							lastPos++;
						}
					} else {
						// pos was an index in childs; the tag turns it back into an index in main.
						pos = childs.items(pos).getTag();
						lastPos = pos;
						j++;
					}
				}
			}
		}
	}

	/**
	 * Génère un arbre à partir d'une liste "brute". Une liste brute étant
	 * constitué d'un ensemble d'objets classés par niveau. Dans l'arbre généré,
	 * le niveau d'un objet doit être le même que la position de sa source dans
	 * la kiste brute. L'objet source est le premier de la liste ayant un niveau
	 * inférieur.
	 * 
	 * @param raw
	 *            la liste des objets a classer. Ces objets sont itérés le long
	 *            de la donction.
	 * @param source
	 *            une source d'objet, soit un objet dummy ( non stoqué dans le
	 *            raw ) soit un objet de même nature, mais ceui-ci ne doit pas
	 *            modifier l'itérateur.
	 * @return l'arbre généré.
	 */
	public CoreCollection rawToTree(CoreCollection raw, IArcadCollectionItem source) {
		CoreCollection result;
		CoreCollection branch;
		ArrayList branches;
		int z;
		int i;
		result = createCollection();
		branches = rawToBranches(raw,source);
		// on retire de la liste la branche qui est déjà dans l'arbre final.
		if (branches.size() > 0) {
			branch = (CoreCollection) branches.get(branches.size() - 1);
			for (i = 0; i < branch.count(); i++)
				result.copyAndAdd(branch.items(i));
			branches.remove(branches.size() - 1);
		}
		// Il faut fusionner l'arbre et les différentes branches.
		if (branches.size() > 0) {
			for (i = branches.size() - 1; i >= 0; i--) {
				branch = (CoreCollection) branches.get(i);
				mergeBranch(result,branch);
				branches.remove(i);
			}
		}
		if (result.count() > 0) {
			// on indice les niveaux pour faire disparaitre le premier élément
			// qui est juste la racine.
			result.delete(0);
			for (i = 0; i < result.count(); i++) {
				z = result.items(i).getLevel();
				result.items(i).setLevel(z - 1);
			}
			return result;
		}
		return result;
	}
}
