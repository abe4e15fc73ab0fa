package score.io;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;

import org.slf4j.Logger;

import score.core.Sequence;
import score.core.SequenceCollection;
import score.enums.Divisions;
import score.enums.FigureScoringRules;
import score.enums.Types;
import score.io.xml.XmlAttribute;
import score.io.xml.XmlBranchNode;
import score.io.xml.XmlDocument;
import score.util.Popup;
import score.util.ScoreLoggerFactory;

public class SequencesReader extends _SequencesIO
{
	public SequencesReader()
	{
		super();
	}

	/**
	 * The baseline file in the startup directory is read first, and the contest file is then
	 * merged over it. A missing or unreadable file yields an empty collection, so either source
	 * may be absent; an unreadable one is reported in an error message.
	 */
	public SequenceCollection read()
	{
		String filename = getRootDirFilename(BASE_NAME);
		SequenceCollection baselineSequences = readFromFile(filename);

		filename = getDataDirFilename(BASE_NAME);
		SequenceCollection contestSequences = readFromFile(filename);

		baselineSequences.merge(contestSequences, true);
		
		baselineSequences.sort();
		// The merge and sort mark the collection changed, but nothing differs from disk yet, so
		// the collection is marked clean.
		baselineSequences.setDirty(false);
		
		return baselineSequences;
	}

	public SequenceCollection readSelectedFiles()
	{
		// getSelectedFiles returns an empty array when the dialog is cancelled, so the loop then
		// runs zero times.
		File[] files = getFileChoices("Select Sequence Import File(s)");

		SequenceCollection collection = new SequenceCollection();

		for (File file : files)
		{
			String path = file.getAbsolutePath();
			SequenceCollection subcollection = readFromFile(path);
			
			collection.merge(subcollection, true);
		}

		return collection;
	}
	
	private SequenceCollection readFromFile(String filename)
	{
		SequenceCollection collection = null;
		
		try
		{
			XmlDocument xmlDoc = new XmlDocument(filename);
			XmlBranchNode sequencesNode = xmlDoc.getRootElement();
			collection = readFromXml(sequencesNode);

		}
		catch (FileNotFoundException e)
		{
			// A missing file yields an empty collection, so callers never receive null.
			collection = new SequenceCollection();
		}
		catch (Exception e)
		{
			collection = new SequenceCollection();
			Popup.message(Popup.Level.ERROR, "There was an error reading the sequences in " + filename + ": " + e.getMessage());
		}

		return collection;
	}
	
	/*
	 * Read XML into a SequenceCollection object.
	 */
	private SequenceCollection readFromXml(XmlBranchNode rootNode)
	{
		SequenceCollection collection = new SequenceCollection();

		ArrayList<XmlBranchNode> sequenceNodes = rootNode.getAllElements(SEQUENCE_NODE);
		for (XmlBranchNode sequenceNode : sequenceNodes)
		{
			Sequence sequence = new Sequence();

			// Handle the enumerated Types
			Types type = Types.values()[0];
			try
			{
				String text = sequenceNode.getTextFromChild(TYPE);
				type = Types.valueOf(text);
			}
			catch (Exception e)
			{
			}
			sequence.setType(type);

			// Handle the Division attribute
			if (type.isDivisionSpecific())
			{
				// The division is only read when the type needs one; an invalid or missing value
				// falls back to the first declared division.
				Divisions division = Divisions.values()[0];
				try
				{
					String text = sequenceNode.getTextFromChild(DIVISION);
					division = Divisions.valueOf(text);
				}
				catch (Exception e)
				{
				}
				sequence.setDivision(division);
			}

			// Set the min and max round fields
			sequence.setMinRound(sequenceNode.getIntFromChild(MIN_ROUND));
			sequence.setMaxRound(sequenceNode.getIntFromChild(MAX_ROUND));

			XmlBranchNode figuresNode = sequenceNode.getElement(FIGURES);
			ArrayList<XmlBranchNode> figureNodes = figuresNode.getAllElements(FIGURE);
			for (XmlBranchNode figureNode : figureNodes)
			{
				XmlAttribute attr = figureNode.getAttribute(INDEX);
				// The figure index comes from the attribute, not from the element's position, so
				// gaps and any ordering in the file are kept.
				int index = attr.getIntValue();

				int kFactor = figureNode.getIntFromChild(K_FACTOR);
				sequence.setKFactor(index, kFactor);

				String desc = getSafeText(figureNode, DESCRIPTION);
				sequence.setDescription(index, desc);

				FigureScoringRules rule = FigureScoringRules.values()[0];
				try
				{
					String text = figureNode.getTextFromChild(RULE);
					rule = FigureScoringRules.valueOf(text);
				}
				catch (Exception e)
				{
				}
				sequence.setScoringRule(index, rule);
			}

			// The setters above mark the sequence dirty, so it is reset here; otherwise a freshly
			// loaded sequence would look edited.
			sequence.setDirty(false);
			collection.add(sequence);
		}

		return collection;
	}

	private static final Logger logger = ScoreLoggerFactory.make();
	
}//class SequencesReader
