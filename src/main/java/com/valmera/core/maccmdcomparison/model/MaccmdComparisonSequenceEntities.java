package com.valmera.core.maccmdcomparison.model;

import com.valmera.core.collections.ArcadEntityCollection;
import com.valmera.core.model.macros.MacroSequence;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Pairs reference and compared macro sequences into comparison entities. The difference rows
 * decide which sequences were deleted, added, moved or corrected.
 */
public class MaccmdComparisonSequenceEntities extends ArcadEntityCollection<MaccmdComparisonSequenceEntity>{

	protected List<MacroSequence> referenceSequences;
	protected List<MacroSequence> comparedSequences;
	protected List<MaccmdComparisonSequenceDifference> differences = new ArrayList<MaccmdComparisonSequenceDifference>();
	
	/**
	 * The differences are copied into this collection's own list, so later changes to the caller's
	 * list are not seen here. The two sequence lists are kept as passed.
	 */
	public MaccmdComparisonSequenceEntities(List<MacroSequence> reference, List<MacroSequence> compared, List<MaccmdComparisonSequenceDifference> differences) {
		super();
		this.referenceSequences = reference;
		this.comparedSequences = compared;
		this.differences.clear();
		this.differences.addAll(differences);
	}

	/**
	 * True if any entity is flagged changed or has a new compared sequence. getCompared must not
	 * be null for any entity.
	 */
	public boolean isHasChanged() {
		for (MaccmdComparisonSequenceEntity s : this) {
			if (s.hasChanged || s.getCompared().isNew()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Returns false and leaves an empty collection untouched. Otherwise it replaces the contents
	 * with the same entities in compareTo order.
	 */
	public boolean reorder() {
		boolean isReordered = false;
		List<MaccmdComparisonSequenceEntity> list = new ArrayList<MaccmdComparisonSequenceEntity>();
		list.addAll(getList());
		if (!list.isEmpty()) {
			clear();
			Collections.sort(list);
			addAll(list);
			isReordered = true;
		}
		return isReordered;
	}
	
	
	/**
	 * The first pass yields one entity per reference sequence: deleted, paired with its compared
	 * counterpart, or paired with an empty sequence when no match is found. The second pass adds
	 * only compared sequences not already paired. Nothing is cleared first, so a second call
	 * appends again.
	 */
	public boolean load(){
		boolean isLoaded = false;
		boolean searchIntoReference = false;
		boolean useOnlySequenceNumber = false;
		String status = null;
		MacroSequence correspondingSequence = null;
		List<MaccmdComparisonSequenceEntity> list = new ArrayList<MaccmdComparisonSequenceEntity>();

		// SEARCH IN REFERENCE ENTITIES
		for (MacroSequence sequence : referenceSequences) {
			searchIntoReference = true;
			// Search for the sequence in differences
			int index = getSequenceDifference(sequence, searchIntoReference);
			if (index >= 0) {
				// We have the difference
				MaccmdComparisonSequenceDifference difference = differences.get(index);
				status = difference.getComparison_result().trim();
				if (status.equals("*DLTSEQ")) { // DELETED SEQUENCES
					MaccmdComparisonSequenceEntity entity = new MaccmdComparisonSequenceEntity(sequence, MacroSequence.newMacroSequence(), difference);
					list.add(entity);
				} else { //SEARCH MACRO SEQUENCE IN COMPARED
					// The difference points at the same number on the compared side, so the
					// compared sequence with that number is taken as the counterpart.
					if (difference.getSequenceNumberInMacroCompared() == sequence.getNewSequence()) {
						// It's moved or Corrected : It's found something
						searchIntoReference = false; // We search it in compared
						useOnlySequenceNumber = true; // We avoid check on command (much simpler ?)
						correspondingSequence = getCorrespondingSequence(sequence, searchIntoReference, useOnlySequenceNumber);
						MaccmdComparisonSequenceEntity entity = new MaccmdComparisonSequenceEntity(sequence, correspondingSequence, difference);
						list.add(entity);
					} else {
						// Impossible to conclude about new sequence found
						MaccmdComparisonSequenceEntity entity = new MaccmdComparisonSequenceEntity(sequence, MacroSequence.newMacroSequence(), difference);
						list.add(entity);
					}
				}
			} else { // non differencial line
				// We search it again by command line only and sequence number
				searchIntoReference = false;
				useOnlySequenceNumber = false;
				correspondingSequence = getCorrespondingSequence(sequence, searchIntoReference, useOnlySequenceNumber);
				if (correspondingSequence != null) {
					MaccmdComparisonSequenceEntity entity = new MaccmdComparisonSequenceEntity(sequence, correspondingSequence, null);
					list.add(entity);
				} else {
					// if we reach the end, it's an inexplicable error
					MaccmdComparisonSequenceEntity entity = new MaccmdComparisonSequenceEntity(sequence, MacroSequence.newMacroSequence(),null);
					list.add(entity);
				}
			}
		}
		// WE USE THE REFERENCED SEQUENCES TO SEARCH THE NEW SEQUENCES IN THE OTHERS
		for (MacroSequence sequence : comparedSequences) {
			// Searching NEWSEQ values
			searchIntoReference = false;
			int index = getSequenceDifference(sequence, searchIntoReference);
			if (index >= 0) {
				// We have the difference
				MaccmdComparisonSequenceDifference difference = differences.get(index);
				status = difference.getComparison_result().trim();
				if (status.equals("*NEWSEQ")) { // NEW SEQUENCES FOUND
					MaccmdComparisonSequenceEntity entity = new MaccmdComparisonSequenceEntity(MacroSequence.newMacroSequence(), sequence, difference);
					list.add(entity);
				} else { // MOVED OR CORRECTED SEQUENCES
					// Equal numbers mean the first pass already paired this sequence, so nothing
					// is added here.
					if (difference.getSequenceNumberInMacroReference() != sequence.getNewSequence()) {
						// In this case, Only one sequence is selected but it seems
						// that new sequence can be introduces and correspond
						// to a Changed Sequence
						// or a Chandged Sequence with a sequence Number change
						MaccmdComparisonSequenceEntity entity = new MaccmdComparisonSequenceEntity(MacroSequence.newMacroSequence(), sequence, difference);
						list.add(entity);
					} else { // match already done in reference ==> MOVED OR CORRECTED
					}
				}
			} else { // non differencial line
				searchIntoReference = true;
				useOnlySequenceNumber = false;
				correspondingSequence = getCorrespondingSequence(sequence, searchIntoReference, useOnlySequenceNumber);
				if (correspondingSequence != null) {
					// it's already done because there isn't difference on it and it was found in the compared ==> MOVED OR CORRECTED
				} else {
					// if we reach the end, it's an inexplicable error
					MaccmdComparisonSequenceEntity entity = new MaccmdComparisonSequenceEntity(MacroSequence.newMacroSequence(), sequence ,null);
					list.add(entity);
				}
			}
		}
		isLoaded = !list.isEmpty();
		Collections.sort(list);
		addAll(list);
		setParent();
		return isLoaded;
	}
	
	private void setParent() {
		for (MaccmdComparisonSequenceEntity e : this) {
			e.setParent(this);
		}
	}
	
	/**
	 * Returns the index of the first difference whose reference or compared number equals the
	 * sequence's number, or -1. When several differences share a number, only the first counts.
	 */
	private int getSequenceDifference(MacroSequence sequence, boolean searchIntoReference){
		int index = -1;
		int sequenceNumber = 0;
		for (MaccmdComparisonSequenceDifference entity : differences) {
			if (searchIntoReference) {
				sequenceNumber = entity.getSequenceNumberInMacroReference();
			} else {
				sequenceNumber = entity.getSequenceNumberInMacroCompared();
			}
			if (sequenceNumber == sequence.getNewSequence()) {
				index = differences.indexOf(entity);
				break;
			}
		}
		return index;
	}
	
	/**
	 * Returns the first sequence on the chosen side with the same number and, unless matching by
	 * number only, the same trimmed command. Returns null if none matches, or if the sequence is
	 * null or its number is not positive.
	 */
	private MacroSequence getCorrespondingSequence(MacroSequence sequence, boolean searchIntoReference, boolean useOnlySeqNum){
		MacroSequence matchingSequence = null;
		// Number-only matching applies only while no entity in this collection has changed. load
		// adds its entities only at the end, so during load this sees the collection as it stood
		// before.
		boolean useOnlySeq = (!isHasChanged() ? useOnlySeqNum : false); // No need to check command if there isn't any change in macro
		if (sequence != null && sequence.getNewSequence() > 0) {
			Iterator<MacroSequence> iter;
			if (searchIntoReference) {
				iter = referenceSequences.iterator();
			} else {
				iter = comparedSequences.iterator();
			}
		    while (iter.hasNext()) {
		    	MacroSequence seq = iter.next();
		    	if(useOnlySeq) {
		    		if(seq.getNewSequence() == sequence.getNewSequence()) {
		    			// It's moved or Corrected : It's found something
		    			matchingSequence = seq;
		    			break;
		    		}
		    	}else{
			    	// getCommand must be non-null on both sequences here.
			    	if(seq.getNewSequence() == sequence.getNewSequence() && seq.getCommand().trim().equals(sequence.getCommand().trim())) {
		    			matchingSequence = seq;
		    			break;
		    		} 
		    	}
		    }
		}
		return matchingSequence;
	}
	
}
