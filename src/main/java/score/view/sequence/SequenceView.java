/*
 * Builds the sequence setup screen: a record list, a detail area for the current sequence's type,
 * division, round range and per-figure K-factor, description and scoring rule, and buttons to
 * create, clone, import or delete records. The current record in Main.sequences is copied into the
 * fields by loadObjectToScreen and written back by saveScreenToObject, so both directions must
 * agree on row count and rule column order. Any K-factor focus loss or rule radio click recomputes
 * the K totals shown below the figure grid. Import merges files only after a dry-run count is
 * confirmed, and delete can cascade to the flights that resolve to the sequence being deleted.
 */
package score.view.sequence;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;
import javax.swing.SwingConstants;

import org.slf4j.Logger;

import score.Main;
import score.core.FieldChangeListener;
import score.core.Flight;
import score.core.Sequence;
import score.core.SequenceCollection;
import score.enums.Divisions;
import score.enums.FigureScoringRules;
import score.enums.Types;
import score.io.MergeMetrics;
import score.io.SequencesReader;
import score.ui.DivisionPanel;
import score.ui.EnumPanel;
import score.ui.GblPanel;
import score.ui.InputField;
import score.ui.InputFieldInt;
import score.ui.MainWindow;
import score.ui.RangePanel;
import score.ui.TypePanel;
import score.util.ScoreLoggerFactory;
import score.view.common._BaseView;

public class SequenceView
       extends _BaseView
    implements FieldChangeListener
{ public static final String TITLE       = "Set Up Sequences";

/*****************************| Constructors |*******************************/

  public SequenceView() 
     { super(TITLE);
       // Layout uses x then y: list at column 1, a spacer at column 2, and the detail and button
       // panels stacked in column 3.
       addPacked(buildListboxPanel(),1,3);
       add(new JLabel("     "),2,3);
       add(buildOverallDetail(),3,3);
       add(buildButtonPanel(),3,4);
       Main.sequenceFieldChangeNotifier.addListener(this);
       Main.sequenceRecordChangeNotifier.addListener(this);
       // Runs last so that the detail fields, including ruleButtons and ruleLabels which start
       // null, exist before the current record is shown.
       handleRecordChange();
     }

/************************************| GUI |*********************************/

  @SuppressWarnings("nls")
private GblPanel buildListboxPanel()
     { GblPanel panel = new GblPanel("");
       panel.add(sequenceCollectionList,0,0);
       return panel;
     }
     
  private GblPanel buildOverallDetail()
     { GblPanel panel = new GblPanel();
       panel.addPacked(buildLeftDetail(),1,1);
       panel.add(new JLabel("   "),2,1);
       panel.add(new JLabel("   "),3,1);
       panel.addPacked(buildRightDetail(),4,1);
       register(panel);
       return panel;
     }

  private GblPanel buildLeftDetail()
     { GblPanel panel = new GblPanel();
       panel.addFill(typePanel,0,2,2,1);
       panel.add(new JLabel(" "),0,3);
       panel.addFill(divisionPanel,0,4,2,1);
       panel.add(new JLabel(" "),0,5);
       panel.addFill(rangePanel,0,6,2,1);
       return panel;
     }
     
  private GblPanel buildRightDetail()
     { GblPanel panel = new GblPanel();
       // Rows come from the same preference that sized figureNumbers, kFactors and descriptions,
       // so both values must agree or the row loop overruns those arrays.
       int               figureCount = Main.appPrefs.getMaxFiguresPerSequence();
       int                 ruleCount = FigureScoringRules.values().length;
       ruleLabels               = new JLabel  [ruleCount];
       // Allocated here rather than at declaration because the figure and rule counts are needed;
       // the first index is the figure row, the second the rule ordinal.
       ruleButtons = new JRadioButton[figureCount][ruleCount];
       Dimension dim = new Dimension(50,12);
       FieldUpdateHandler fieldUpdateHandler
                 = new FieldUpdateHandler(); /* add listeners to detect changes */
       // Grid plan: row 0 holds the rule banner, row 1 the column headers, and figure rows start
       // at row 2; column 0 numbers the rows, column 1 is K, column 2 the description, and column
       // 3 onward has one column per rule.
       int  yRulesBanner = 0;                /* y-coordinates */
       int    yColLabels = 1;
       int      yFigures = 2;
       int xRowLabels     = 0;               /* x-coordinates */
       int xKFactors      = 1;               /*   0 provided for rowLabels    */
       int xDescriptions  = 2;
       int xRules         = 3;
       // The banner spans every rule column, starting at column 3.
       panel.addCentered(ruleBar        ,xRules,yRulesBanner,ruleCount,1);
       panel.add        (kColumnLabel   ,xKFactors           ,yColLabels);
       panel.add        (descColumnLabel,xDescriptions       ,yColLabels);
       // Columns follow FigureScoringRules.values() order, which is what lets an ordinal index
       // ruleButtons directly.
       for (int col=0; col<ruleCount; col++)
         { FigureScoringRules rule = FigureScoringRules.values()[col];
           ruleLabels[col] = new JLabel(rule.label(),SwingConstants.CENTER);
           panel.add(ruleLabels[col],xRules+col,yColLabels);
           ruleLabels[col].setPreferredSize(dim);
         }
       for (int row=0; row<figureCount; row++)
         { figureNumbers[row] = new JLabel(row+1 + ": ",SwingConstants.RIGHT);
           panel.add(figureNumbers[row],xRowLabels,yFigures+row);
           kFactors[row] = new InputFieldInt(3,0,0,999,false);
           panel.add(kFactors[row],xKFactors,yFigures+row);
           // Only focus loss is watched on K fields, so a typed value is not reflected in the
           // totals until the user leaves the field.
           kFactors[row].addFocusListener(fieldUpdateHandler);
           descriptions[row] = new InputField(20);
           panel.add(descriptions[row],xDescriptions,yFigures+row);
           // A fresh group per row means at most one rule is chosen per figure, while rows stay
           // independent; a row may start with no button selected.
           ButtonGroup group = new ButtonGroup();
           for (int col=0; col<ruleCount; col++)
             { FigureScoringRules rule = FigureScoringRules.values()[col];
               JRadioButton button = new JRadioButton();
               button.addActionListener(fieldUpdateHandler);
               ruleButtons[row][col] = button;
               group.add(button);
               panel.addCentered(button,xRules+col,yFigures+row);
               button.setToolTipText(rule.toolTip());                
             }
         }
       // Totals sit just below the last figure row; for example, 10 figures put them on row 12.
       int lastRow = figureCount+yFigures;
       panel.add(new JLabel(" "),0,lastRow);
       // Part A spans the K and description columns; part B spans all rule columns so subtotals
       // line up under them.
       panel.add(totalKFactorPartA,xKFactors,lastRow,2,1);
       panel.add(totalKFactorPartB,xRules   ,lastRow,FigureScoringRules.values().length,1);
       return panel;
     }
     
  @SuppressWarnings("nls")
private GblPanel buildButtonPanel()
     { GblPanel panel = new GblPanel("");
       String spacer = "     ";
       panel.add(new JLabel(spacer),0,0);
       panel.add(    createButton  ,1,1);
       panel.add(new JLabel(spacer),2,1);        
       panel.add(    cloneButton   ,3,1);
       panel.add(    importButton  ,3,3);
       panel.add(new JLabel(spacer),4,2);
       panel.add(    deleteButton  ,5,1);
       panel.add(new JLabel(spacer),6,4);
       createButton.setMnemonic('C');
       deleteButton.setMnemonic('D');
       cloneButton .setMnemonic('L');
       importButton.setMnemonic('I');
       createButton .addActionListener(new CreateButtonHandler());
       deleteButton .addActionListener(new DeleteButtonHandler());
       cloneButton  .addActionListener(new CloneButtonHandler());
       importButton .addActionListener(new ImportButtonHandler());
       return panel;
     }
     
  /**
   * One instance is shared by every K field and rule button; each event only triggers a full
   * recount of the totals.
   */
  private class FieldUpdateHandler
          implements ActionListener, FocusListener
     { @Override
public void actionPerformed(ActionEvent event)
          { displayTotalK(); } /* called when any rule radio-button changes */
       @Override
       public void focusGained(FocusEvent e) {}
       @Override
       public void focusLost  (FocusEvent e)
          { displayTotalK(); } /* called when any K-factor changes         */
     }
     
  private class CreateButtonHandler
          implements ActionListener
     { @Override
public void actionPerformed(ActionEvent ae)
          { Sequence sequence = new Sequence();
            for (Types type : Types.values())
                if (Main.contestPrefs.getIncludeType(type))
                    for (Divisions division : Divisions.values())
                        { int min = 1;
                          int max = Main.appPrefs.getMaxRoundsPerContest();
                          // Example: with 5 rounds and searches for rounds 1 and 2 already
                          // returning sequences, round 3 is free, so the new record covers rounds
                          // 3 to 5.
                          for (int r=min; r<=max; r++)
                              { Sequence existing = Main.sequences.search(division,type,r);
                                if (existing == null)
                                   { sequence.setType(type);
                                     sequence.setDivision(division);
                                     sequence.setMinRound(r);
                                     sequence.setMaxRound(max);
                                     Main.sequences.add(sequence);
                                     // Moves the cursor to the first K field so figure entry can
                                     // begin at once.
                                     kFactors[0].requestFocus();
                                     return;
                                   }
                              }
                        }
            // Reached only when every combination already has a sequence; the record is then added
            // with the Sequence constructor's defaults.
            Main.sequences.add(sequence);
            kFactors[0].requestFocus();
          }
     }
     
  private class CloneButtonHandler
          implements ActionListener
     { @Override
public void actionPerformed(ActionEvent event)
          { Sequence existing = Main.sequences.getCurrentRecord();
            if (existing != null)
               { Sequence clone = new Sequence(existing);
                 Main.sequences.add(clone);
               }
          }
     }
     
  private class ImportButtonHandler
          implements ActionListener
     { @SuppressWarnings("nls")
       @Override
	public void actionPerformed(ActionEvent event)
          { SequenceCollection newCollection = new SequencesReader().readSelectedFiles();
            // Nothing read, or a cancelled file choice that yields an empty collection, ends the
            // import without a prompt.
            if (newCollection.size() == 0)
               return;
            // This pass with false only supplies the replace and update counts for the prompt; the
            // pass with true runs only after OK.
            MergeMetrics metrics = Main.sequences.merge(newCollection,false);
            StringBuilder sb = new StringBuilder();
            sb.append("About to import ");
            sb.append(newCollection.size());
            sb.append(" sequence record");
            if (newCollection.size() > 1)
               sb.append('s');
            sb.append('.');
            // Example: 2 updates and 1 replacement give "2 existing records will be modified."
            // followed by "1 existing record will be replaced."
            int hitCount = metrics.replaceCount + metrics.updateCount;
            if (hitCount > 0)
               { if (metrics.updateCount > 0)
                    { sb.append('\n');
                      sb.append(metrics.updateCount);
                      sb.append(" existing record");
                      if (metrics.updateCount > 1)
                          sb.append('s');
                      sb.append(" will be modified.\n");
                    }
                 if (metrics.replaceCount > 0)
                    { sb.append('\n');
                      sb.append(metrics.replaceCount);
                      sb.append(" existing record");
                      if (metrics.replaceCount > 1)
                         sb.append('s');
                      sb.append(" will be replaced.");
                    }
               }
            int response = JOptionPane.showConfirmDialog
                     (MainWindow.singleton,sb.toString(),"Confirm Import",JOptionPane.OK_CANCEL_OPTION,JOptionPane.WARNING_MESSAGE);
            if (response == JOptionPane.OK_OPTION)
               { Main.sequences.merge(newCollection,true);
                 // Both this view and the list are registered on this notifier, so both rebuild
                 // from the merged collection.
                 Main.sequenceRecordChangeNotifier.notifyListeners();
                 // The closing count dialog appears only when the preference asks for import
                 // verification.
                 if (Main.appPrefs.getVerifyImports())
                    { sb = new StringBuilder();
                      sb.append("Imported ");
                      sb.append(newCollection.size());
                      sb.append(" sequence record");
                      if (newCollection.size() > 1)
                         sb.append('s');
                      sb.append('.');               
                      JOptionPane.showMessageDialog(MainWindow.singleton,sb.toString());                        
                    }
               }
          }
     }
     
  @SuppressWarnings("nls")
private class DeleteButtonHandler
          implements ActionListener
     { @Override
public void actionPerformed(ActionEvent event)
          { int index = Main.sequences.getCurrentIndex();
            // A negative index means no record is current, so there is nothing to delete.
            if (index < 0)
                return;
            int response = JOptionPane.showConfirmDialog
                     (MainWindow.singleton,"Permanently delete this sequence record?","Confirm Delete",JOptionPane.YES_NO_OPTION,JOptionPane.QUESTION_MESSAGE);
            // The short-circuit keeps the flight check and its second prompt from running unless
            // the first answer was Yes; a No on either leaves the record in place.
            if (response == JOptionPane.YES_OPTION && confirmDelete())
               { Main.sequences.removeCurrent();
                 Main.saveAllMaybe();
               }
          }
     }
     
  @SuppressWarnings("nls")
private boolean confirmDelete()
     { /* Count the flights that use the current sequence */
       // Counts flights whose division, type and round resolve through search to this exact record
       // object, compared by identity rather than equality.
       Sequence sequence = Main.sequences.getCurrentRecord();
       int count = 0;
       int n = Main.flights.size();
       for (int i=0; i<n; i++)
           { Flight flight = Main.flights.get(i);
             Sequence s = Main.sequences.search
                              (flight.getDivision(),
                               flight.getType(),
                               flight.getRoundNumber());
             if (s == sequence)
                count++;
           }
       if (count > 0)
          { /* This sequence is in use by one or more flights;    */
            /* on confirmation those flight records are deleted.  */
            int response = JOptionPane.showConfirmDialog
             (this,"Data has been entered for " + count + " flight" + (count == 1 ? "" : "s") +
                   " using this sequence.\n\n" +
                   "Do you still want to continue deleting this sequence\n" +
                   "record and deleting the associated flight records?",
                   "Confirm Delete: Warning",JOptionPane.YES_NO_OPTION,JOptionPane.WARNING_MESSAGE); 
            if (response == JOptionPane.YES_OPTION)
                { Main.flights.deleteAllForSequence(sequence);
                  return true; 
                }
            else
                return false;
          }
       else /* no flights use this sequence */
          { Main.sequences.invalidateChecks(); 
            return true;
          }
     } 

/********************************| Listener Functions |**********************/

  @Override /* RecordChangeListener */
  public void handleRecordChange() /* a.k.a. SequenceRecord M change */
     { handleRecordChange(Main.sequences); } 
                                               
  @Override
protected void loadObjectToScreen()
     { Sequence sequence = Main.sequences.getCurrentRecord();
       // With no current record the fields keep whatever they last showed.
       if (sequence != null)
          { divisionPanel.setSelected(sequence.getDivision(),true);
            typePanel    .setSelected(sequence.getType(),true);
            rangePanel   .setMin(sequence.getMinRound());
            rangePanel   .setMax(sequence.getMaxRound());
            // Every row is filled, including undefined ones, so leftover values from the previous
            // record are overwritten.
            for (int i=0; i<kFactors.length; i++)
                { kFactors[i].setValue(sequence.getKFactor(i));
                  descriptions[i].setText(sequence.getDescription(i));
                  FigureScoringRules rule = sequence.getScoringRule(i);
                  int ord = rule.ordinal();
                  // Relies on rule columns being built in values() order, so the ordinal picks the
                  // matching button.
                  ruleButtons[i][ord].setSelected(true);
                }
            displayTotalK();
          }
     }

  private void displayTotalK()
     { int total = 0;
       // Sums K over all rows and also per selected rule; a row with no rule selected is counted
       // under rule 0.
       int[] subtotals = new int[FigureScoringRules.values().length];
       for (int i=0; i<subtotals.length; i++)
           subtotals[i] = 0;
       for (int i=0; i<kFactors.length; i++)
           { int k = kFactors[i].getValue();
             total += k;
             int ord = 0; /* normal rule */
             // No break is needed because the row's ButtonGroup allows at most one selected
             // button.
             for (int j=0; j<FigureScoringRules.values().length; j++)
                 if (ruleButtons[i][j].isSelected())
                     ord = j;
             subtotals[ord] += k;
           }
       StringBuffer sb = new StringBuffer();
       sb.append("Total K = ");
       sb.append(total);
       totalKFactorPartA.setText(sb.toString());
       // Example with two rules: K of 10, 20 and 30 under rules 0, 1 and 0 give "Total K = 60" and
       // "(Total K = 40+20)"; if every row is under rule 0, part B is blanked.
       if (subtotals[0] == total)  /* all K-factors use normal rule */
          totalKFactorPartB.setText(" ");
       else
          { sb = new StringBuffer();
            sb.append("(Total K = ");
            sb.append(subtotals[0]);
            for (int i=1; i<subtotals.length; i++)
                { sb.append("+");
                  sb.append(subtotals[i]);
                }
            sb.append(")");
            totalKFactorPartB.setText(sb.toString());
          }
     }

  @Override
public void postLoadOnRecordChange()
     { enableControls(); }

/***********************************| Internal: GUI |************************/

  @Override
protected void saveScreenToObject()
     { Sequence sequence = Main.sequences.getCurrentRecord();
       if (sequence != null)
          { sequence.setDivision(divisionPanel.getValue());
            sequence.setType(typePanel.getValue()); 
            sequence.setMinRound(rangePanel.getMin());
            sequence.setMaxRound(rangePanel.getMax());
            // A row with K of 0 and an empty description is cleared through undefineFigure; any
            // other row is stored, so a description with K of 0 is still kept.
            for (int figureIndex=0; figureIndex<kFactors.length; figureIndex++)
                { int k = kFactors[figureIndex].getValue();
                  String desc = descriptions[figureIndex].getText();
                  if (k != 0 || desc.length() != 0)
                    { int ord = 0;
                      // The first selected button wins; with none selected the figure is saved
                      // under rule 0.
                      for (int j=0; j<FigureScoringRules.values().length; j++)
                          if (ruleButtons[figureIndex][j].isSelected())
                             { ord = j;
                               break;
                             }
                      FigureScoringRules rule = FigureScoringRules.values()[ord];
                      sequence.setKFactor     (figureIndex,k);
                      sequence.setDescription (figureIndex,desc);
                      sequence.setScoringRule (figureIndex,rule);                    
                    }
                  else
                    { sequence.undefineFigure(figureIndex); /* K and all related attributes   */
                    }                                       /*    reset to default condition */
                } 
            // Re-evaluated after saving so a change of type to Freestyle disables division choice
            // at once.
            enableControls();
          }
     }
     
  private void enableControls()
     { boolean freestyle = typePanel.getValue() == Types.FREESTYLE;
       divisionPanel.setEnabled(!freestyle); /* Freestyle is, of course, for all divisions */
       boolean someDefined = Main.sequences.size() > 0;
       cloneButton .setEnabled(someDefined);
       deleteButton.setEnabled(someDefined);
     }
     
  @Override
protected void advanceFocus(KeyEvent keyEvent)
     { Sequence sequence = Main.sequences.getCurrentRecord();
       // Enter in description row i moves to the next K field only while i is at most one past
       // this index; for example, if it returns 3, rows 0 to 4 advance.
       int lastContent = sequence.getMaxDefinedIndex();
       // The loop stops before the last row, so Enter in the final description always goes to the
       // base handling.
       for (int i=0; i<kFactors.length-1; i++)
           { if (descriptions[i].hasFocus())
                { if (i <= lastContent+1)
                     { kFactors[i+1].requestFocus();
                       return;
                     }
                  else /* fields remaining are guaranteed all to be empty besides this one, */
                     { currentFocusIndex = 999;      /* so hitting [Enter] here should not advance beyond it */
                       break; 
                     }
                }
           }
       super.advanceFocus(keyEvent);                       
     }

  /*******************************************************************/
  /**************************| Instance Data |**************************/
  /*******************************************************************/  
  
  private static final Logger logger = ScoreLoggerFactory.make();
  
  /**
   * Created at declaration so buildListboxPanel can place it during construction.
   */
  private SequenceCollectionList sequenceCollectionList = new SequenceCollectionList();
  private TypePanel              typePanel              = new TypePanel("*",EnumPanel.ControlTypes.RADIO);
  private DivisionPanel          divisionPanel          = new DivisionPanel("*",EnumPanel.ControlTypes.RADIO);
  /**
   * The round range offers rounds up to the contest maximum from preferences.
   */
  private RangePanel             rangePanel             = new RangePanel("* Which Rounds",Main.appPrefs.getMaxRoundsPerContest());
  private GblPanel               ruleBar                = buildBannerPanel("---- *Scoring Rules ----",12);
  private JLabel                            kColumnLabel        = new JLabel  ("*K",SwingConstants.CENTER);
  private JLabel                            descColumnLabel     = new JLabel  ("Description");
  /**
   * Both stay null until buildRightDetail sizes them from the rule and figure counts.
   */
  private JLabel                            ruleLabels[]        = null;
  /**
   * These three arrays share one length, which every row loop uses as the figure count.
   */
  private JLabel                            figureNumbers[]     = new JLabel         [Main.appPrefs.getMaxFiguresPerSequence()];
  private InputFieldInt                     kFactors[]          = new InputFieldInt  [Main.appPrefs.getMaxFiguresPerSequence()];
  private InputField                        descriptions[]      = new InputField     [Main.appPrefs.getMaxFiguresPerSequence()];
  private JRadioButton[][]                  ruleButtons         = null;
  /**
   * Part A holds the overall K total and part B the per-rule subtotals, or a single space when all
   * K falls under rule 0.
   */
  private JLabel                            totalKFactorPartA   = new JLabel();
  private JLabel                            totalKFactorPartB   = new JLabel();
  private JButton                           createButton        = new JButton("Create New Sequence");
  private JButton                           deleteButton        = new JButton("Delete this Sequence...");
  private JButton                           cloneButton         = new JButton("Clone this Sequence");
  private JButton                           importButton        = new JButton("Import from File...");
  
}
