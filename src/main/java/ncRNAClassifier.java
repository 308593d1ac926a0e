/*
 * Classifies a sequence as transposable, TE-derived or ncRNA-like, either from a Swing window (no
 * arguments) or from command-line options. Both paths read a name, a genome, optional chromosome
 * coordinates and four thresholds, and pass the sequence to net for a genome search. When GB.nbSim
 * is nonzero they build an alignment, scan its consensus for repeats through censor2, and use
 * percentageTE to measure the longest window stretch left uncovered. Instance fields carry the
 * sequence, thresholds, alignment window and result objects from step to step, so the steps must
 * run in order. The window path needs AvecInterface first, which builds inter, GB and net before
 * any button event.
 */
import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Calendar;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.table.DefaultTableModel;

/*
 * Compute the class of non/codant/RNA
 */

@SuppressWarnings({ "rawtypes", "unused" })
public class ncRNAClassifier implements ActionListener
{
  //Declared variable
  public Interface inter = null;
  public SantaCruz GB = null;
  public Internet net = null;
  // Set by LanceRequete or SansInterface and read again by EnregistreDATA when the report is
  // saved.
  public Alignement clustal = null;
  public SequenceFasta seq = null;
  // Filled by the repeat search and read by percentageTE, the report writer and the verdict
  // output.
  public CensorEBI censor2 = null;
  public File file = null;
  // Holds the sequence after newline removal and upper-casing; its length sets the end of the
  // alignment window.
  public String inputSeq = null;
  // seuilSIM goes to the repeat search, seuilHIT and seuilCHROM are compared with hit and
  // chromosome counts, and seuilMATURE with nbTEnucleotides; command-line defaults are 20, 6, 50
  // and 24.
  public int seuilHIT;
  public int seuilCHROM;
  public int seuilSIM;
  public int seuilMATURE;
  // Window of the input sequence inside the alignment, 1-based: start, and one past the end.
  public int positionDEBinClustal = 0;
  public int positionFINinClustal = 0;
  // Length of the longest run of window positions not covered by any repeat range, or the whole
  // window length when no repeat is named.
  public int nbTEnucleotides = 0;
  // Each flag goes from 0 to 1 on the first mouse press in its text field, so that field's
  // prefilled text is wiped only once.
  public int effaceEXseq;  
  public int effaceEXname;
  public int effaceEXchrom;
  public int effaceEXstart;
  public int effaceEXend;
  public int effaceEXlimitHit;
  public int effaceEXlimitchrom;
  public int effaceEXlimitSim;
 
  //Using interface mode
  public void AvecInterface()
  {
		//declaration
		effaceEXseq = 0;  
		effaceEXname = 0;
		effaceEXchrom = 0;
		effaceEXstart = 0;
		effaceEXend = 0;
		effaceEXlimitHit = 0;
		effaceEXlimitchrom = 0;
		effaceEXlimitSim = 0;
	 
		//creates all the items refreshed
		inter = new Interface();
		// All four controls share this one listener; actionPerformed tells them apart by event
		// source.
		inter.getButton().addActionListener(this);
		inter.getGenome().addActionListener(this);
		inter.getSave().addActionListener(this);
		inter.getReset().addActionListener(this);
		
		//erase all when someone use mouse
	    inter.getTEXTSequence().addMouseListener(new MouseAdapter()
	    {
	    	// Clears on the first press only; later presses leave typed text alone because the
	    	// flag stays at 1.
	    	public void mousePressed(MouseEvent e) 
	    	{
	    		if (effaceEXseq == 0)
	    		{
	    			inter.textSeq.setText("");
	    			effaceEXseq = 1;
	    		}
	    	}
	    });
		inter.getTEXTName().addMouseListener(new MouseAdapter()
		{
			public void mousePressed(MouseEvent e) 
	    	{
	    		if (effaceEXname == 0)
	    		{
	    			inter.name.setText("");
	    			effaceEXname = 1;
	    		}
	    	}
		});
		inter.getnumchrom().addMouseListener(new MouseAdapter()
		{
			public void mousePressed(MouseEvent e) 
	    	{
	    		if (effaceEXchrom == 0)
	    		{
	    			inter.numchrom.setText("");
	    			effaceEXchrom = 1;
	    		}
	    	}
		});
		inter.getposstart().addMouseListener(new MouseAdapter()
		{
			public void mousePressed(MouseEvent e) 
	    	{
	    		if (effaceEXstart == 0)
	    		{
	    			inter.posstart.setText("");
	    			effaceEXstart = 1;
	    		}
	    	}
		});
		inter.getposend().addMouseListener(new MouseAdapter()
		{
			public void mousePressed(MouseEvent e) 
	    	{
	    		if (effaceEXend == 0)
	    		{
	    			inter.posend.setText("");
	    			effaceEXend = 1;
	    		}
	    	}
		});
		inter.getnumTHit().addMouseListener(new MouseAdapter()
		{
			public void mousePressed(MouseEvent e) 
	    	{
	    		if (effaceEXlimitHit == 0)
	    		{
	    			inter.numTHit.setText("");
	    			effaceEXlimitHit = 1;
	    		}
	    	}
		});
		inter.getnumTChrom().addMouseListener(new MouseAdapter()
		{
			public void mousePressed(MouseEvent e) 
	    	{
	    		if (effaceEXlimitchrom == 0)
	    		{
	    			inter.numTChrom.setText("");
	    			effaceEXlimitchrom = 1;
	    		}
	    	}
		});
		inter.getnumTPercent().addMouseListener(new MouseAdapter()
		{
			public void mousePressed(MouseEvent e) 
	    	{
	    		if (effaceEXlimitSim == 0)
	    		{
	    			inter.numTPercent.setText("");
	    			effaceEXlimitSim = 1;
	    		}
	    	}
		});
		// GB and net are created after the window and must exist before any button event reaches
		// actionPerformed.
		GB = new SantaCruz();
		net = new Internet(GB,inter);
  }
  
//actionPerformed
  @SuppressWarnings("static-access")
@Override
public void actionPerformed(ActionEvent e) 
  {
	//declaration
    Object source = e.getSource();
    //Verification if the user select the genome return it to nameGenome
    if (source == inter.getGenome())
      inter.nameGenome = inter.getGenome().getSelectedItem().toString();
    //Verification that the user push button run
    if (source == inter.getButton())
    {
    	// i stays 0 unless a check fails, and each failing check also returns, so only complete
    	// input reaches the i==0 block.
    	int i = 0;
      //take data 
      net.nameSeq = inter.name.getText();
      inputSeq = inter.textSeq.getText();
      //Verification data missing
      if (net.nameSeq.equals("") || inputSeq.equals(""))
      {
    	  i=1;
    	  JOptionPane.showMessageDialog(null,"You must put a Sequence and a Name","ERROR",JOptionPane.ERROR_MESSAGE);
    	  return;
      }
      else if (inter.numchrom.getText().equals("") || inter.numchrom.getText().equals("0"))
      {
    	  // With no chromosome, or a chromosome of "0", start and end are rejected only when both
    	  // are filled in with non-zero text.
    	  if (!inter.posstart.getText().equals("") && !inter.posstart.getText().equals("0") && !inter.posend.getText().equals("") && !inter.posend.getText().equals("0"))
    	  {
    		  i=1;
    		  JOptionPane.showMessageDialog(null,"You don't enter a chromosome","ERROR",JOptionPane.ERROR_MESSAGE);
    		  return;
    	  }
      }
      else // chromosome numbers entered
      {
    	  // Once a chromosome is given, both start and end must be non-empty and not "0".
    	  if (inter.posstart.getText().equals("") || inter.posstart.getText().equals("0")) // no start position
    	  {
    		  i=1;
    		  JOptionPane.showMessageDialog(null,"You don't enter a Start position","ERROR",JOptionPane.ERROR_MESSAGE);
    		  return;
    	  } 
    	  else if (inter.posend.getText().equals("") || inter.posend.getText().equals("0")) // no end position
    	  {
    		  i=1;
    		  JOptionPane.showMessageDialog(null,"You don't enter an End position","ERROR",JOptionPane.ERROR_MESSAGE);
    		  return;
    	  }
      }
      //Verification data input correct  
      if (inter.numTHit.getText().equals("") || inter.numTChrom.getText().equals("") || inter.numTPercent.getText().equals(""))
      {
    	  i=1;
    	  JOptionPane.showMessageDialog(null,"You don't enter a threshold","ERROR",JOptionPane.ERROR_MESSAGE);
    	  return;
      }
      if (i==0) // no error first, initialisation
      {
    	  // Coordinates are passed on only with a real chromosome number, together with the genome
    	  // picked in the combo box.
    	  if (!inter.numchrom.getText().equals("") && !inter.numchrom.getText().equals("0")) // we have coordinates
    	  {
    		  GB.GetCoordinates(inter.numchrom.getText(), inter.posstart.getText(), inter.posend.getText(), inter.nameGenome);
    	  }
    	  //Creat all the declared variable
    	  seuilHIT = Integer.parseInt(inter.numTHit.getText());
          // Text that is not a whole number makes parseInt throw NumberFormatException here.
          seuilCHROM = Integer.parseInt(inter.numTChrom.getText());
          seuilSIM = Integer.parseInt(inter.numTPercent.getText());
          seuilMATURE = Integer.parseInt(inter.numTMature.getText());
          seq = new SequenceFasta();
          // charAt(0) cannot fail because an empty sequence was rejected above; a leading > marks
          // FASTA input, which FASTAtoSTADEN converts before cleaning.
          if (inputSeq.charAt(0) == '>') //this is our FASTA format
          {
        	  inputSeq = seq.FASTAtoSTADEN(inputSeq);
          }
          //replace all the line
          inputSeq = inputSeq.replaceAll("\n",""); 
          // Both line-break styles are stripped and case is folded, so CheckSequence sees one
          // upper-case string.
          inputSeq = inputSeq.replaceAll("\r",""); 
          inputSeq = inputSeq.toUpperCase();
          // i is reused for the check's code, handled below: 0 ready, 1 wrong format, 2 illegal
          // character.
          i = seq.CheckSequence(inputSeq); //Verification of the input Sequence
          if (i == 1) //Forgot add staden format
          {
        	  JOptionPane.showMessageDialog(null,"You must put a Sequence in STADEN Format or FASTA","ERROR",JOptionPane.ERROR_MESSAGE);
          }
          else if (i == 2) //illegal character in sequence
          {
        	  JOptionPane.showMessageDialog(null,"You put an illegal character in your Sequence","ERROR",JOptionPane.ERROR_MESSAGE);
          }
          else if (i == 0) //Ready for the request
          {
        	  // LanceRequete returns at once; the work runs on its own thread.
        	  LanceRequete();
          }
      }//end if i=0     	  
    }//end if bouton
    //if push save
    if (source == inter.getSave())
    	EnregistreDATA();
    //if push new seq or Save, erase interface
    if (source == inter.getReset() || source == inter.getSave())
    {
    	// Clearing runs on a new thread; for Save it starts only after EnregistreDATA has
    	// finished, because that method runs its writer inline.
    	new Thread() 
		{
			public void run() 
			{ 
				EffaceInterface();
			}
		}.start();  
    }
  }
  //Lance request is after our initial request internet
  public void LanceRequete()
  {
  	// The pipeline runs off the event thread while the progress bar shows; its steps keep this
  	// order because each reads fields set by the one before.
  	new Thread() 
	{
		public void run() 
		{ 
			//set start panel wait
			inter.getPanelCoord().remove(inter.getButton());
	    	inter.getPanelCoord().add(inter.getProgres(),BorderLayout.CENTER);
	    	inter.getPanelCoord().revalidate();
	    	inter.getPanelCoord().repaint();
	    	//Launch UCSC analyze
			net.LanceUCSC(inputSeq,inter.nameGenome);
			// When GB.nbSim is 0, the alignment and repeat steps are skipped entirely.
			if (GB.nbSim != 0)  //there are hits
			{
				Calendar cal = Calendar.getInstance();
			    // A millisecond timestamp gives the alignment file a name that differs between
			    // runs.
			    String longtime = Long.toString(cal.getTimeInMillis())+".txt";
			    //creat multi align with creat file fasta and call clustal
			    if (GB.nbSim < 3 && !(GB.nbSim == 2 && GB.ChrSim == 2))
			    {
			    	// nbSim of 1, or 2 with ChrSim other than 2, aligns the input alone, so the
			    	// window is the whole sequence: for 80 nt, positions 1 to 81.
			    	clustal = new Alignement(inputSeq);
			    	net.NELancePASClustal(); //option no launch clustal only one
			    	positionDEBinClustal = 1;
			    	positionFINinClustal = inputSeq.length()+1;
			    }
	          	else
	          	{
	          		// Otherwise hits and input are written to the timestamp file and aligned;
	          		// distanceDEB shifts the window, e.g. distanceDEB 15 and 80 nt give 16 to 96.
	          		seq.EcrireAlign(longtime,GB,net.nameSeq,inputSeq);
	          		clustal = new Alignement(longtime,GB.nbSim);
	          		net.LanceClustal(clustal,net.nameSeq);
	          		positionDEBinClustal = (clustal.distanceDEB)+1;
	          		positionFINinClustal = positionDEBinClustal + inputSeq.length();
	          	}
			    //search the repeats in the consensus
			    censor2 = new CensorEBI();
			    // The repeat search runs on the consensus with seuilSIM as its cut-off, filling
			    // censor2 for the test below.
			    net.LanceGIRI(censor2,clustal.consensFinal,seuilSIM);
			    //if there is TE/ne annotate, calculate the number of nucleotid.
	          	if (!censor2.nameET[0].equals("None"))
	          	{
	          		
	          		// Raising tailleConsenus to positionFINinClustal sizes percentageTE's mask so
	          		// its scan up to positionFINinClustal-1 stays inside the array.
	          		if (clustal.tailleConsenus < positionFINinClustal)
	          		{
	          			clustal.tailleConsenus = positionFINinClustal;
	          		}
	          		nbTEnucleotides = percentageTE(positionDEBinClustal,positionFINinClustal,clustal.tailleConsenus);
	          	}
	          	else
	          	{
	          		// With no repeat named, the whole window counts as unrecognised, which equals
	          		// the sequence length in both branches above.
	          		nbTEnucleotides = positionFINinClustal-positionDEBinClustal;
	          	}
			}//end if hits
			//set end panel
			inter.getPanelCoord().remove(inter.getProgres());
	    	// The progress bar gives way to the Save and Reset buttons; EffaceInterface later
	    	// reverses this swap.
	    	inter.getPanelFIN().add(inter.getSave());
	    	inter.getPanelFIN().add(inter.getReset());
	    	inter.getPanelCoord().add(inter.getPanelFIN(), BorderLayout.CENTER);
	    	inter.getPanelCoord().revalidate();
	    	inter.getPanelCoord().repaint();
	    	// Results are handed over with three of the thresholds; seuilSIM was already used by
	    	// the repeat search.
	    	net.ResumeResults(censor2,nbTEnucleotides,seuilHIT,seuilCHROM,seuilMATURE);
	    }
	}.start();
  }
  //Save all the data
  public void EnregistreDATA()
  {	  
	  JFileChooser fchooser = new JFileChooser();
	  // Nothing is written when the dialog is cancelled.
	  if (fchooser.showDialog(null,"Save") == JFileChooser.APPROVE_OPTION)
	  {
		//managment of the director
	    file = fchooser.getSelectedFile();
	    new Thread(file.getAbsolutePath())
		{
			public void run() 
			{ 
				try
				{
					//initialisation
					FileWriter fstream = new FileWriter(file);
					BufferedWriter out = new BufferedWriter(fstream);
					PrintWriter writer = new PrintWriter(out);	            
					writer.print("INPUT SEQUENCE:\n");
					writer.print(">");
					writer.print(inter.name.getText());
					writer.print(" in ");
					writer.print(inter.nameGenome);
					writer.print(" genome\n");
					writer.print(inputSeq);
					// An nbCoord of -1 is the case in which the user's chromosome, start and end
					// are copied into the report.
					if (GB.nbCoord == -1) // add coordinate to data
					{
						writer.print("Coordinate's user: Chrom: "+ inter.numchrom.getText());
						writer.print(" Start: "+inter.posstart.getText()+" - End: "+inter.posend.getText());
					}
					writer.print("\n\n");
					// Hit, alignment and repeat sections are written only when nbSim is positive;
					// the writer is closed inside each branch.
					if (GB.nbSim > 0) // if there is hits
					{
						writer.print("UCSC GENOME BROWSER BLAT RESULTS:\n");
						writer.print("Chr\tStart\tEnd\tDirection\tSize\tSimilarity\n");
						// Rows run up to nbHit rather than nbSim, tab-separated in the header's
						// column order.
						for (int i = 0; i<GB.nbHit; i++)
						{
							//affichage resultat dans fichier
							writer.print(GB.Chrom[i]);
							writer.print("\t");
							writer.print(GB.DEB[i]);
							writer.print("\t");
							writer.print(GB.FIN[i]);
							writer.print("\t");
							writer.print(GB.sens[i]);
							writer.print("\t");
							writer.print(GB.taille[i]);
							writer.print("\t");
							writer.print(GB.Similarite[i]);
							writer.print("\n");
						}//end for
						writer.print("\n");
						writer.print("CLUSTALW MULTIPLE ALIGNMENT RESULT:\n");
						// The loop also stops at the first null seqID, so fewer than nbSeqAlign
						// rows may print.
						for (int i = 0; i<clustal.nbSeqAlign && clustal.seqID[i] != null; i++)
						{
							writer.print("Hit");
							writer.print(clustal.seqID[i]);
							// Padding keeps labels 10 characters wide for one- or two-character
							// IDs: "Hit7" plus six spaces and "Hit12" plus five, matching
							// "Consensus ".
							if (clustal.seqID[i].length() == 1)
							{
								writer.print("      ");
							}
							else
							{
								writer.print("     ");	
							}
							writer.print(clustal.seqAlign[i]);
							writer.print("\n");
						}//end for
						writer.print("Consensus ");
						// debConsensus leading spaces line the consensus up under its aligned
						// columns.
						for (int i = 0; i<clustal.debConsensus; i++)
						{
							writer.print(" ");
						}
						writer.print(clustal.consensus);
						writer.print("\n\n");
						writer.print("REPBASE RESULT:\n");
						String result = "";
						int taille = 0;
						// Each repeat gives three lines (consensus segment, match marks, repeat
						// segment) whose text starts in one column: 10 for names up to 9
						// characters, name length plus 1 beyond that.
						for (int i = 0; i<censor2.nbTE; i++)
						{
							//affichage resultat clustal dans fenetre
							taille = censor2.nameET[i].length();
							result += "Consensus ";
							// With a 12-character name, "Consensus " plus 3 spaces reaches 13, the
							// mark line gets 13 spaces (j runs 0 to 12), and the name plus one
							// space is 13.
							if (taille > 9)//plus que de 10 caractere
							{
								for (int j = 0; j < taille-9; j++ )
								{
									result += " ";
								}
							}
							result += censor2.alignSeq[i]+"\n";
							if (taille <= 9)//moins que de 10 caractere
							{
								for (int j = 0; j < 10; j++ )
								{
									result += " ";
								}
							}
							else
							{
								for (int j = 0; j <= taille; j++ )
								{
									result += " ";
								}
							}
							result += censor2.alignMark[i]+"\n";
							result += censor2.nameET[i];
							if (taille <= 9)//moins que de 10 caractere
							{
								// A 2-character name gets 8 spaces, reaching column 10 like the
								// two lines above it.
								for (int j = 0; j < 10-taille; j++ )
								{
									result += " ";
								}
							}
							else
							{
								result += " ";
							}
							result += censor2.alignET[i]+"\n";
						}//end for
						writer.print(result);
						writer.close();  
					}//end big if
					else //no hits
					{
						writer.print("There is no match using your sequence and the selected genome!\n");
						writer.close();
					}
			    }//end try
			    catch (IOException e1) {e1.printStackTrace();}
			}//end run Thread
		}.run();//run here, not in a thread of its own: the report is written before the window is cleared
	  }//end save
  }
  //Earse all data
  public void EffaceInterface()
  {
	  //nettoie le panneau de resultat panel 1
	  inter.textSeq.setText("");
	  inter.name.setText("");
	  inter.getInformation().revalidate();
	  inter.getInformation().repaint();
	  	//panel 2
	  inter.getPanelFIN().remove(inter.getSave());
	  inter.getPanelFIN().remove(inter.getReset());
	  inter.getPanelFIN().revalidate();
	  inter.getPanelFIN().repaint();
	  // The result panel is swapped back for the Run button, reversing what LanceRequete did.
	  inter.getPanelCoord().remove(inter.getPanelFIN());
	  inter.getPanelCoord().add(inter.getButton(),BorderLayout.CENTER);
	  //Panel 3
	  inter.getHIT().setText("");
	  inter.getCHR().setText("");
	  inter.getSIM().setText("");
	  inter.getCHRSim().setText("");
	  String columnNames[]=  { "CHR", "Start", "End", "Direction", "Size", "Similarity", "Link" };
	  // A blank 8-by-7 model with the same column names replaces the hit table instead of clearing
	  // cells one by one.
	  inter.tabledata = new Object[8][7];
	  DefaultTableModel model = new DefaultTableModel(inter.tabledata, columnNames);
	  inter.tableauResultat.setModel(model);
	  inter.getTable().revalidate();
	  inter.getTable().repaint();
	  inter.getBLAT().revalidate();
	  inter.getBLAT().repaint();
	  inter.getMultiAlign().setText("");
	  inter.getTransposon().setText("");
	  // Only row 0, columns 0 to 5, of the repeat table are blanked.
	  inter.tableGIRI.setValueAt("",0,0);
	  inter.tableGIRI.setValueAt("",0,1);
	  inter.tableGIRI.setValueAt("",0,2);
	  inter.tableGIRI.setValueAt("",0,3);
	  inter.tableGIRI.setValueAt("",0,4);
	  inter.tableGIRI.setValueAt("",0,5);
	  inter.getCensor().revalidate();
	  inter.getCensor().repaint();
	  //Clear la class
	  GB.renew();
	  censor2.renew();
  }
  
  // Runs the search, alignment and repeat steps inline on the calling thread, prints one
  // tab-separated result line, then ends the JVM.
  public void SansInterface(String[] messages)
  {
	  //Declaration
	  String name = "";
	  String Genome = "";
	  String chrom = "";
	  String start = "";
	  String end = "";
	  String nomTE = "";
	  String sim= "";
	  // Defaults match the help text that main prints.
	  seuilHIT = 20;
      seuilCHROM = 6;
      seuilSIM = 50;
      seuilMATURE = 24;
      //Creat class
      GB = new SantaCruz();
      //Take principal line commande
	  for (int i = 0; i < messages.length; i++)
	  {
		    // Flags match in either case, and each reads its values from the positions just after
		    // it.
		    if (messages[i].equals("-I") || messages[i].equals("-i"))
		    {
		    	Genome = messages[i+1];
		    	name = messages[i+2];
		    	inputSeq = messages[i+3];
		    	// i += 2 plus the loop's own increment lands on the sequence, so for -I at 0 the
		    	// next token checked as a flag is at 4.
		    	i +=2;
		    }
		    //take if there is coordinate
		    if (messages[i].equals("-c") || messages[i].equals("-C"))
		    {
		    	chrom = messages[i+1];
		    	start = messages[i+2];
		    	end = messages[i+3];
		    	i +=2;
		    }
		    //take threshold user
		    if (messages[i].equals("-t") || messages[i].equals("-T"))
		    {
		    	seuilHIT = Integer.parseInt(messages[i+1]);
		    	seuilCHROM = Integer.parseInt(messages[i+2]);
			    seuilSIM = Integer.parseInt(messages[i+3]);
			    seuilMATURE = Integer.parseInt(messages[i+4]);
			    i +=3;
		    }
	  }
	  // Coordinates are looked up only when both a chromosome and a genome were given.
	  if (!chrom.equals("") && !Genome.equals(""))
	  {
		  GB.GetCoordinates(chrom, start, end, Genome);
	  }
	  //creat class
	  net = new Internet(GB,inter);
	  //make lauch UCSC without web 
	  net.UCSCsansWeb(inputSeq,Genome);
	  if (GB.nbSim != 0) //there are hit
	  {
		  // Same split as LanceRequete: a small hit count aligns the input alone, otherwise a
		  // multiple alignment is built from a timestamp-named file.
		  if (GB.nbSim < 3 && !(GB.nbSim == 2 && GB.ChrSim == 2))
		  {
			  clustal = new Alignement(inputSeq);
			  positionDEBinClustal = 1;
			  positionFINinClustal = inputSeq.length()+1;
		  }
		  else //make Clustal
          {
			  Calendar cal = Calendar.getInstance();
			  String longtime = Long.toString(cal.getTimeInMillis())+".txt";
			  seq = new SequenceFasta();
			  seq.EcrireAlign(longtime,GB,name,inputSeq);
			  clustal = new Alignement(longtime,GB.nbSim);
          // The alignment is read and its consensus built here, before consensFinal is used below.
          clustal.ReadClustal(name);
			  clustal.CreateConsensus();
			  positionDEBinClustal = (clustal.distanceDEB)+1;
			  positionFINinClustal = positionDEBinClustal + inputSeq.length();
		  }
		  //make Censor
		  censor2 = new CensorEBI();
		  // LanceCensor, Attente and lectureGIRI run in this order, the last applying seuilSIM,
		  // before nameET and Similarite are read.
		  censor2.LanceCensor(clustal.consensFinal);
		  censor2.Attente();
		  censor2.lectureGIRI(seuilSIM);
		  nomTE = censor2.nameET[0];
		  sim = censor2.Similarite[0];
		  // Several repeats are joined with " / ": two names give "A / B", with their similarities
		  // joined the same way.
		  if (censor2.nbTE > 1)//if multiTE
		  {
			  for (int i = 1; i < censor2.nbTE; i++)
				{
					nomTE= nomTE+ " / " + censor2.nameET[i];
					sim = sim + " / " + censor2.Similarite[i];
				}
		  }
		  if (!censor2.nameET[0].equals("None"))//there is TE
		  {
			  if (clustal.tailleConsenus < positionFINinClustal)
	          {
	          clustal.tailleConsenus = positionFINinClustal;
	          }
			  nbTEnucleotides = percentageTE(positionDEBinClustal,positionFINinClustal,clustal.tailleConsenus);
		  }
		  else //No TE
		  {
			  nbTEnucleotides = positionFINinClustal-positionDEBinClustal;
		  }
	  }//end if hits
	  //communicate to command line all the result
	  System.out.print("Name "+name+"\tGenome "+Genome+"\t");
	  // An nbCoord of -1 prints only the user's coordinates; a positive value also prints one
	  // size-and-name pair per entry.
	  if (GB.nbCoord > 0 || GB.nbCoord == -1)
	  {
		  System.out.print("Coordinate's user: Chrom: "+ chrom);
		  System.out.print(" Start: "+start+" - End: "+end+"\t");
		  if (GB.nbCoord > 0)
		  {
			  for (int i = 0; i < GB.nbCoord; i++)
			  {
				  System.out.print(GB.SIZEcoord[i]+" nt of "+GB.TEcoord[i]+" annotated\t");
			  }
		  }
    } 
      if (GB.nbSim > 0) // if there is hit
      {
		  System.out.print("\tHits "+GB.nbHit+"\tChrom "+GB.nbChrom);
		  System.out.print("\tSimilar Hits "+GB.nbSim+"\tChrom "+GB.ChrSim);
		  System.out.print("\tTE name "+nomTE+"\tSimilarity "+sim);
		  System.out.print("\tNucleotides unrecognizing as TE "+nbTEnucleotides+"\t");
		  // Tests run in order and the first match wins. With defaults and a 100-nt input with no
		  // repeat, nbTEnucleotides is 100 (not under 24); 5 hits on 2 chromosomes are under 20
		  // and 6; 100 is not under 100; so it looks like an ncRNA.
		  if (nbTEnucleotides < seuilMATURE) //seuil check first!
		  {
			  System.out.print("Your Candidate is a Transposable Sequence!\n");
		  }
		  else if (GB.ChrSim >= seuilCHROM || GB.nbSim >= seuilHIT) // chrom threshold check second
		  {
			  System.out.print("Your Candidate is a TE-derived Sequence!\n");
		  }
		  else if (nbTEnucleotides >= seuilMATURE && nbTEnucleotides < inputSeq.length())
		  {
			  System.out.print("Your Candidate is a TE-derived Sequence!\n");
		  }
		  else if (GB.ChrSim < seuilCHROM && GB.nbSim < seuilHIT  && nbTEnucleotides >= inputSeq.length())
		  {
			  System.out.print("Your Candidate looks like a ncRNA!\n");
		  }
      } 
      else // no hit
      {
    	  System.out.println("There is no match using your sequence and the selected genome!");
      }
     try
     {
    	// The pause precedes exit, and every path through here exits with status 1.
    	Thread.sleep(2000);
     } 
     catch (InterruptedException e2)
     {e2.printStackTrace();}
     System.exit(1);
  }
  // Returns the longest stretch in [posdeb, posfin) not covered by any repeat; each range is
  // parsed from startSeq and endSeq and marks positions start up to end-1 as covered.
  public int percentageTE(int posdeb, int posfin, int taille)
  {
	  //declaration
	  int resultmax = 0;
	  int temp = 0;
	  // taille+1 slots make index taille valid.
	  int[] array = new int[taille+1];
	  for (int i = 0; i < taille; i++)
	  {
		  array[i] = 0;
	  }
	  for (int k = 0; k<censor2.nbTE; k++)
	  {
		  int deb = Integer.parseInt(censor2.startSeq[k]);
		  int fin = Integer.parseInt(censor2.endSeq[k]);
		  for (int i = deb; i < fin; i++)
		  {
			  array[i] = 1;
		  }
	  }
	  // With posdeb 1, posfin 11 and one repeat from 4 to 7: positions 1-3 are free (run 3), 4-6
	  // covered, 7-10 free (run 4), so 4 is returned.
	  for (int i = posdeb; i < posfin; i++)
	  {
		  if (array[i] == 0)
		  {
			  temp++;
			  if (temp > resultmax)
			  {
				  resultmax = temp;
			  }
		  }
		  if (array[i] == 1)
		  {
			  // A covered position ends the current run; resultmax keeps the longest run seen.
			  temp = 0;
		  }
	  }
	  return resultmax;
  }
//Method main
  public static void main(String[] messages) throws Exception 
  {
	  // With no arguments the window opens; otherwise messages[0] picks the mode.
	  ncRNAClassifier classifier = new ncRNAClassifier();
	  if(messages.length == 0) //Interface graphic
      {
		  classifier.AvecInterface();
      }
      else 
      {
    	  // The -i path ends inside SansInterface with System.exit, so the -h and -g checks below
    	  // are not reached after it.
    	  if (messages[0].equals("-i") || messages[0].equals("-I")) // command line
	      {
    		  //verification syntax
    		  if (messages[1].equals(""))
    		  {
    			  // Only an empty second argument is rejected here.
    			  System.out.println("There is not the good number of parameters !");
    			  System.exit(1);
    		  }
    		  else // go to function
    		  {
    			  classifier.SansInterface(messages);
    		  }
    	  }
	      // Help and the genome list both exit with status 1 after printing.
	      if (messages[0].equals("-h") || messages[0].equals("-help"))
	      {
	    	  System.out.println("Using: ncRNAClassifier");
	    	  System.out.println("java -jar ncRNAClassifier: \t\t\t\t\t\t Run the interface program\n");
	    	  System.out.println("java -jar ncRNAClassifier -i 'genome' 'name' 'sequence' [OPTIONS]: \t\t Run the command line program where");
	    	  System.out.println("\t 'genome' is the name of genome where the sequence is (Ex: Human)");
	    	  System.out.println("\t 'name' is the name of the sequence (Ex: toto)");
	    	  System.out.println("\t 'sequence' is the sequence of STADEN format (Ex: ATACTACTAG)");
	    	  System.out.println("OPTIONS:");
	    	  System.out.println("-C 'chromosomes' 'start' 'end': Coordinate of your sequence in genome");
	    	  System.out.println("-T 'hits' 'chromosomes' 'similarity' 'mature': Threshold's user between a TE-derived and a TE (default: 20 6 50 24)\n");
	    	  System.out.println("\t 'hits' is the minimal number of similar hits to consider the sequence as TE");
	    	  System.out.println("\t 'chromosomes' is the minimal number of chromosomes to consider the sequence as TE");
	    	  System.out.println("\t 'similarity' is the minimal percentage of similarity to consider the match as TE");
	    	  System.out.println("\t 'mature' is the minimal size of consecutive nucleotide unrecognized as TE to consider the sequence as TE-derived");
	    	  System.out.println("java -jar ncRNAClassifier -G: \t\t\t\t\t\t Give the list of available genomes\n");
	  	      System.exit(1);
	      }
    	     if (messages[0].equals("-g") || messages[0].equals("-G"))
	         {
	      	  System.out.println("The genome available is Genome Browser is:");
	      	  System.out.println("\t'A. gambiae'\t'A. mellifera'\t'C. brenneri'\t'C. briggsae'\t'C. elegans'");
	      	  System.out.println("\t'C. intestinalis'\t'C. japonica'\t'C. remanei'\tCat\tChicken");
	      	  System.out.println("\tChimp\tCow\t'D. ananassae'\t'D. erecta'\t'D. grimshawi'");
	      	  System.out.println("\t'D. melanogaster'\t'D. mojavensis'\t'D. persimilis'\t'D. pseudoobscura'\t'D. sechellia'");
	      	  System.out.println("\t'D. simulans'\t'D. virilis'\t'D. yakuba'\tDog\tElephant");
	      	  System.out.println("\tFrog\tFugu\tGuinea\tHorse\tHuman");
	      	  System.out.println("\tLamprey\tLancelet\tLizard\tMarmoset\tMedaka");
	      	  System.out.println("\tMouse\tOpossum\tOrangutan\tPanda\tPig");
	      	  System.out.println("\tPlatypus\tRabbit\tRat\tRhesus\t'S. cerevisiae'");
	      	  System.out.println("\tSea Hare\tStickleback\tTetraodon\tZebrafinch\tZebrafish");
	      	  System.out.println("\tSheep\t'S. purpuratus'\t'P. pacificus'");
	      	  System.exit(1);
	         }
      }//end else
  }//end main
}//end Class
