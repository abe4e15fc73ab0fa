/*
 * Writes every sequence of a collection to the contest data directory as XML, then clears the
 * collection's dirty flag. write builds the document and header, and serialize adds one element
 * per sequence holding its type, an optional division, its round bounds and its defined figures.
 * The file is written only after its directory has been ensured. Sequences are indexed by their
 * position in the collection, and figures by their own figure index.
 */
package score.io;

import org.slf4j.Logger;

import score.core.Sequence;
import score.core.SequenceCollection;
import score.enums.Types;
import score.io.xml.XmlAttribute;
import score.io.xml.XmlBranchNode;
import score.io.xml.XmlDocument;
import score.util.ScoreLoggerFactory;

public class SequencesWriter extends _SequencesIO
{
	public SequencesWriter()
	{
		super();
	}

	public void write(SequenceCollection allSequences)
	{
		logger.info("Writing Sequence data to disk.");

		XmlDocument xmlDoc = new XmlDocument();
		XmlBranchNode root = xmlDoc.createRootElement(BASE_NAME);
		String fullyQualifiedOutFilename = getDataDirFilename(BASE_NAME);
		writeHeader(root, allSequences, fullyQualifiedOutFilename);

		serialize(root, allSequences);

		ensureDirectoryFor(fullyQualifiedOutFilename);
		xmlDoc.serializeTo(fullyQualifiedOutFilename, HUMAN_READABLE);
		allSequences.setDirty(false);
	}
	
	private void serialize(	XmlBranchNode rootNode,
             					      SequenceCollection allSequences									    )
	{
		int sequenceCount = allSequences.size();
		for (int sequenceIndex=0; sequenceIndex<sequenceCount; ++sequenceIndex)
		{
			Sequence sequence = allSequences.get(sequenceIndex);

			XmlBranchNode node = rootNode.addElement(SEQUENCE_NODE);

			XmlAttribute indexAttr = new XmlAttribute(INDEX, String.valueOf(sequenceIndex));
			node.addAttribute(indexAttr);

			Types type = sequence.getType();
			node.addChildWithText(TYPE, String.valueOf(type));
			// The division child is written only for division-specific types, and SequencesReader
			// reads it back under the same test, so the two conditions must stay in step.
			if (type.isDivisionSpecific())
			{
				node.addChildWithText(DIVISION, String.valueOf(sequence.getDivision()));
			}
			node.addChildWithText(MIN_ROUND, String.valueOf(sequence.getMinRound()));
			node.addChildWithText(MAX_ROUND, String.valueOf(sequence.getMaxRound()));

			XmlBranchNode subNode = node.addElement(FIGURES);
			
			int figureIndexMin = sequence.getMinDefinedIndex();
			int figureIndexMax = sequence.getMaxDefinedIndex();
			
			// Every index from the lowest to the highest defined figure is walked, and undefined
			// ones are skipped, so gaps are preserved. For example, figures defined at 1, 2 and 5
			// produce three FIGURE elements with index 1, 2 and 5, and 3 and 4 are omitted.
			for (int figureIndex=figureIndexMin; figureIndex<=figureIndexMax; ++figureIndex)
			{
				if (sequence.getFigureIsDefined(figureIndex))
				{
					XmlBranchNode figureNode = subNode.addElement(FIGURE);
					
					// The figure index is written as an attribute so the reader can place each
					// figure back at the same index, whatever the element order.
					XmlAttribute figureIndexAttr = new XmlAttribute(INDEX, String.valueOf(figureIndex));
					figureNode.addAttribute(figureIndexAttr);
					
					figureNode.addChildWithText(K_FACTOR,    String.valueOf(sequence.getKFactor(figureIndex))     );
					figureNode.addChildWithText(DESCRIPTION, sequence.getDescription(figureIndex)                 );
					figureNode.addChildWithText(RULE,        String.valueOf(sequence.getScoringRule(figureIndex)) );
				}
			}
		}
	}

	private static final Logger logger = ScoreLoggerFactory.make();

}//class SequencesWriter
