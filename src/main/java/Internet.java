/*
 * Runs a genome search for a candidate sequence through the SantaCruz object in GB, then passes up
 * to ten hits of similar size and similarity on to SequencesBLAT. It copies the hit columns and
 * counters into the Interface's result table and text fields. Other methods draw a color-coded
 * alignment and consensus into one styled pane, fill the transposable-element table and text from
 * a CensorEBI result, and write a summary verdict into another pane. GB, inter and inputSeq are
 * shared across calls, and ResumeResults reads inputSeq, so UCSCsansWeb (directly or through
 * LanceUCSC) must run before it. Each pane writer inserts text at a running offset that starts at
 * zero and grows by the exact length of each piece.
 */
import java.awt.Color;

import javax.swing.JCheckBox;
import javax.swing.table.DefaultTableModel;
import javax.swing.text.BadLocationException;
import javax.swing.text.Style;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;

public class Internet
{
    /**
     * Also handed to every Link-cell editor created in LanceUCSC.
     */
    public SantaCruz GB = null;
    public Interface inter = null;
    /**
     * Null until LanceClustal stores the alignment it is given.
     */
    public Alignement clustal = null;

    public int longueur;

    /**
     * Set by UCSCsansWeb. ResumeResults uses its length as a bound when choosing a verdict, so it
     * must be set by then.
     */
    public String inputSeq = null;
    public String nameSeq = null;
		
    /**
     * Only GB and inter are set here; clustal and inputSeq stay null until LanceClustal and
     * UCSCsansWeb run.
     */
    public Internet(SantaCruz GB2, Interface in)
    {
        super();
        GB = GB2;
        inter = in;
    }


    public void LanceUCSC(String Candidate, String genome)
    {
        // Must come first: the table size and every cell below are read from GB's hit arrays and
        // counters after this call.
        UCSCsansWeb(Candidate, genome); //fonction de base
        // One row per hit, with seven columns matching the header names; with nbHit zero the table
        // has no rows.
        inter.tabledata = new Object[this.GB.nbHit][7];

        for (int i = 0; i < this.GB.nbHit; i++)
        {
            this.inter.tabledata[i][0] = this.GB.Chrom[i];
            this.inter.tabledata[i][1] = this.GB.DEB[i];
            this.inter.tabledata[i][2] = this.GB.FIN[i];
            this.inter.tabledata[i][3] = this.GB.sens[i];
            this.inter.tabledata[i][4] = this.GB.taille[i];
            this.inter.tabledata[i][5] = this.GB.Similarite[i];
            // The Link column holds the 1-based hit number as text, e.g. "1" for the first hit.
            this.inter.tabledata[i][6] = String.valueOf(i + 1);
        }

        Object[] columnNames =
            { "CHR", "Start", "End", "Direction", "Size", "Similarity", "Link" };
        DefaultTableModel model = new DefaultTableModel(this.inter.tabledata, columnNames);
        // The Link renderer and editor are attached after the new model is set, since a JTable
        // that builds its columns from the model replaces its column objects when the model
        // changes.
        this.inter.tableauResultat.setModel(model); //on le remplit

        //button cell in BLAT results
        this.inter.tableauResultat.getColumn("Link").setCellRenderer(new ButtonRenderer());
        this.inter.tableauResultat.getColumn("Link").setCellEditor(
                new ButtonEditor(new JCheckBox(), this.GB));

        //remplissage des textfields
        this.inter.jtHit.setText(Integer.toString(this.GB.nbHit));
        // These counters are read from GB after UCSCsansWeb, so they describe the run just made.
        this.inter.nbChrom.setText(Integer.toString(this.GB.nbChrom));
        this.inter.sim.setText(Integer.toString(this.GB.nbSim));
        this.inter.nbChromSim.setText(Integer.toString(this.GB.ChrSim));
    }


    // ---------------------------------------------------------------------------------------------------
    // --------------------------------------- FONCTION SANS INTERFACE ----------------------------------
    // ---------------------------------------------------------------------------------------------------

    public void UCSCsansWeb(String Candidate, String genome)
    {
        this.inputSeq = Candidate;
        // GB gets the candidate length before the search and line parsing run.
        GB.setLongueur(this.inputSeq.length());

        // The raw result string goes straight to ligneInfo; the loop then reads nbHit and Hits, so
        // both calls must precede it.
        String BlatResult = GB.ResultBLAT(genome, this.inputSeq);
        GB.ligneInfo(BlatResult);

        // i walks every hit; it counts accepted hits and doubles as the slot index passed to
        // SequencesBLAT, from 0 to 9.
        int i = 0;
        int it = 0;
        while (i < this.GB.nbHit)
        {
            // Hit i is parsed before its size and similarity entries are tested. Size bounds use
            // integer division on GB.longueur: for 103, 412/5 = 82 and 618/5 = 123, so sizes 82 to
            // 123 pass, and similarity must then be at least 80. After ten accepted hits, later
            // hits are still parsed but not passed on.
            GB.InformationUtileBLAT(this.GB.Hits[i]);
            // candidate length range 0.8-1.2
            if (this.GB.taille[i] >= this.GB.longueur * 4 / 5 && this.GB.taille[i] <= this.GB.longueur * 6 / 5)
                // and similarity min 80%
                if (this.GB.Similarite[i] >= 80)
                    if (it < 10)
                    {
                        //list of up to 10 decent hits
                        GB.SequencesBLAT(i, it);
                        it++;
                    }
            i++;
        }

        // DistanceHit runs only when ChrSim is 1 and nbSim is above 1, e.g. three similar hits all
        // on one chromosome; a single hit, or hits spread over several chromosomes, skip it.
        if (this.GB.ChrSim == 1 && this.GB.nbSim > 1)// if all hit are on the same chromosome
            GB.DistanceHit();
    }


    // ---------------------------------------------------------------------------------------------------
    // -------------------------------- Fonction Clustal sur l'interface du JTextPane -------------------
    // ---------------------------------------------------------------------------------------------------

    public void LanceClustal(Alignement clustal, String nameSeq)
    {
        // ReadClustal and then CreateConsensus run before seqAlign, seqID, nbSeqAlign, consensus
        // and debConsensus are read below.
        this.clustal = clustal;
        clustal.ReadClustal(nameSeq); // lecture de la sortie clustal
        clustal.CreateConsensus(); // création du consensus

        Style def = inter.alignement2.getStyle("default");
        // Bases get background colors: A red, C cyan, G green, T or U orange; any other character
        // uses the default style. All four styles derive from the pane's default style and are
        // re-added under the same names on each call.
        Style style1 = this.inter.alignement2.addStyle("style1", def);
        StyleConstants.setBackground(style1, Color.RED);
        Style style2 = this.inter.alignement2.addStyle("style2", def);
        StyleConstants.setBackground(style2, Color.CYAN);
        Style style3 = this.inter.alignement2.addStyle("style3", def);
        StyleConstants.setBackground(style3, Color.GREEN);
        Style style4 = this.inter.alignement2.addStyle("style4", def);
        StyleConstants.setBackground(style4, Color.ORANGE);
        // All text goes into this document from offset 0, so it lands before any text already in
        // the pane.
        StyledDocument doc = (StyledDocument) this.inter.alignement2.getDocument();

        // A BadLocationException ends drawing silently and leaves whatever text was already
        // inserted.
        try
        {
            // debut du texte : Seq Candidat
            int decalage = 0;
            // it holds the label width: the candidate name length, raised to 10 if shorter. For
            // example "seq1" (4 characters) gets six pad spaces and it becomes 10; every row then
            // adds four spaces, so sequences start at column it + 4.
            int it = nameSeq.length();
            doc.insertString(decalage, nameSeq, def);
            // decalage always equals the document offset just after the last inserted piece.
            decalage = decalage + it;
            if (it < 10)
            {
                for (int i = it; i < 10; i++)
                {
                    doc.insertString(decalage, " ", def);
                    decalage += 1;
                }
                it = 10;
            }
            doc.insertString(decalage, "    ", def);
            decalage += 4;
            // Row 0 of seqAlign is drawn as the candidate row under its name; rows 1 onward follow
            // as hits.
            for (int i = 0; i < clustal.seqAlign[0].length(); i++)
            // boucle jusqu'a la fin
            {
                char a = clustal.seqAlign[0].charAt(i);
                // alignement coloré en fonction des bases
                if (a == 'A')
                {
                    doc.insertString(decalage, Character.toString(a), style1);
                    decalage += 1;
                }
                else if (a == 'C')
                {
                    doc.insertString(decalage, Character.toString(a), style2);
                    decalage += 1;
                }
                else if (a == 'G')
                {
                    doc.insertString(decalage, Character.toString(a), style3);
                    decalage += 1;
                }

                else if (a == 'T' || a == 'U')
                {
                    doc.insertString(decalage, Character.toString(a), style4);
                    decalage += 1;
                }
                else
                {
                    doc.insertString(decalage, Character.toString(a), def);
                    decalage += 1;
                }
            }
            // A blank line separates the candidate row from the hit rows.
            doc.insertString(decalage, "\n", def);
            decalage += 1;
            doc.insertString(decalage, "\n", def);
            decalage += 1;
            // rep counts the characters used by "Hit" plus a one- or two-character ID, so the
            // padding below fills the label up to width it.
            int rep = 0;

            // le reste est les hits
            for (int i = 1; i < clustal.nbSeqAlign; i++)
            {
                doc.insertString(decalage, "Hit", def);
                decalage += 3;
                // The ID text is inserted here, but decalage advances only in the branches below,
                // by the ID length each one handles.
                doc.insertString(decalage, clustal.seqID[i], def);
                // si l'identifiant est sur un caractères (ex:A)
                if (clustal.seqID[i].length() == 1)
                {
                    rep = 4;
                    decalage += 1;
                }
                // si l'identifiant est sur deux caractères (ex:AA)
                else if (clustal.seqID[i].length() == 2)
                {
                    rep = 5;
                    decalage += 2;
                }
                // By this point it is at least 10. With it = 10 and ID "B", rep is 4 and six
                // spaces follow "HitB"; with it = 12 and ID "AB", rep is 5 and seven spaces follow
                // "HitAB".
                if (it >= 10)
                {
                    for (int j = rep; j < it; j++)
                    {
                        doc.insertString(decalage, " ", def);
                        decalage += 1;
                    }
                }
                else
                {
                    for (int j = rep; j < 10; j++)
                    {
                        doc.insertString(decalage, " ", def);
                        decalage += 1;
                    }
                }
                doc.insertString(decalage, "    ", def);
                decalage += 4;
                // Each hit row uses the same base coloring as the candidate row, then ends with a
                // newline.
                for (int j = 0; j < clustal.seqAlign[i].length(); j++)
                {
                    char b = clustal.seqAlign[i].charAt(j);
                    if (b == 'A')
                    {
                        doc.insertString(decalage, Character.toString(b), style1);
                        decalage += 1;
                    }
                    else if (b == 'C')
                    {
                        doc.insertString(decalage, Character.toString(b), style2);
                        decalage += 1;
                    }
                    else if (b == 'G')
                    {
                        doc.insertString(decalage, Character.toString(b), style3);
                        decalage += 1;
                    }
                    else if (b == 'T' || b == 'U')
                    {
                        doc.insertString(decalage, Character.toString(b), style4);
                        decalage += 1;
                    }
                    else
                    {
                        doc.insertString(decalage, Character.toString(b), def);
                        decalage += 1;
                    }
                }
                doc.insertString(decalage, "\n", def);
                decalage += 1;

            }
            // A blank line comes before the consensus row, which uses the same label width as the
            // rows above.
            doc.insertString(decalage, "\n", def);
            decalage += 1;
            doc.insertString(decalage, "Consensus ", def); // le coverge (consensus)
            decalage += 10;
            // "Consensus " is 10 characters, so extra spaces are added only when it exceeds 10,
            // keeping this label as wide as the others.
            if (it > 10)
            {
                for (int j = 10; j < it; j++)
                {
                    doc.insertString(decalage, " ", def);
                    decalage += 1;
                }
            }
            doc.insertString(decalage, "    ", def);
            decalage += 4;
            // debConsensus is read as a column offset: that many spaces are inserted before the
            // consensus bases.
            for (int j = 0; j < clustal.debConsensus; j++)
            //si gap sur la sequence candidat
            {
                doc.insertString(decalage, " ", def);
                decalage += 1;
            }
            for (int i = 0; i < clustal.consensus.length(); i++)
            {
                char a = clustal.consensus.charAt(i);
                if (a == 'A')
                {
                    doc.insertString(decalage, Character.toString(a), style1);
                    decalage += 1;
                }
                else if (a == 'C')
                {
                    doc.insertString(decalage, Character.toString(a), style2);
                    decalage += 1;
                }
                else if (a == 'G')
                {
                    doc.insertString(decalage, Character.toString(a), style3);
                    decalage += 1;
                }
                else if (a == 'T' || a == 'U')
                {
                    doc.insertString(decalage, Character.toString(a), style4);
                    decalage += 1;
                }
                else
                {
                    doc.insertString(decalage, Character.toString(a), def);
                    decalage += 1;
                }
            }
            doc.insertString(decalage, "\n", def);
            decalage += 1;

        }
        catch (BadLocationException x)
        {
        }
    }


    /**
     * Writes a two-line notice at the start of the alignment pane in place of an alignment; j
     * advances by 34 and 23, the exact lengths of the two lines including their newlines.
     */
    public void NELancePASClustal()
    {
        int j = 0;
        Style def = inter.alignement2.getStyle("default");
        StyledDocument doc = (StyledDocument) this.inter.alignement2.getDocument();
        try
        {
            String mot = "There is less than 3 similar hits\n";
            doc.insertString(j, mot, def);
            j += 34;
            mot = "No alignment created !\n";
            doc.insertString(j, mot, def);
            j += 23;
        }
        catch (BadLocationException x)
        {
        }
    }
    
    /**
     * The three censor calls run in this order before any of its result arrays are read. Entry 0
     * of each array is read unconditionally, so every array needs an entry 0 regardless of nbTE.
     */
    public void LanceGIRI(CensorEBI censor, String seq, int Pourcent_mini)
    {
        censor.LanceCensor(seq);
        censor.Attente();
        censor.lectureGIRI(Pourcent_mini);
        String deb_masq = censor.startSeq[0];
        String fin_masq = censor.endSeq[0];
        String name_ET = censor.nameET[0];
        String deb_ET = censor.startET[0];
        String fin_ET = censor.endET[0];
        String simil_ET = censor.Similarite[0];
        // Values from several elements are joined with " / ", so starts 10 and 250 become "10 /
        // 250" in one cell; with nbTE of 0 or 1 only entry 0 is shown.
        if (censor.nbTE > 1)
        {
            for (int i = 1; i < censor.nbTE; i++)
            {
                deb_masq += " / " + censor.startSeq[i];
                fin_masq += " / " + censor.endSeq[i];
                name_ET += " / " + censor.nameET[i];
                deb_ET += " / " + censor.startET[i];
                fin_ET += " / " + censor.endET[i];
                simil_ET += " / " + censor.Similarite[i];
            }
        }
        // All six values go into row 0 of tableGIRI, one column each, in the order they were built
        // above.
        inter.tableGIRI.setValueAt(deb_masq, 0, 0);
        inter.tableGIRI.setValueAt(fin_masq, 0, 1);
        inter.tableGIRI.setValueAt(name_ET, 0, 2);
        inter.tableGIRI.setValueAt(deb_ET, 0, 3);
        inter.tableGIRI.setValueAt(fin_ET, 0, 4);
        inter.tableGIRI.setValueAt(simil_ET, 0, 5);
        // When entry 0 is named "None" or "Error", the pane shows censor.Masked instead of
        // per-element alignments.
        if (censor.nameET[0].equals("None") || censor.nameET[0].equals("Error"))
        {
            inter.transposon.setText(censor.Masked);
        }
        else
        {
            // Each element gets three lines (consensus, mark line, element name), padded so the
            // sequence parts start in the same column, then a blank line.
            String name = "";
            int j = 0;
            for (int i = 0; i < censor.nbTE; i++)
            {
                j = censor.nameET[i].length();
                int r = 0;
                name += "Consensus ";
                // The label width is 10 when the name has at most 9 characters, otherwise j + 1.
                // With a 12-character name, "Consensus " gets 3 extra spaces (13), the mark line
                // gets 13 spaces for k = 0 to 12, and the name gets one trailing space (13).
                if (j > 9)
                {
                    r = j - 9;
                    for (int k = 0; k < r; k++)
                    {
                        name += " ";
                    }
                }
                name += censor.alignSeq[i] + "\n";
                if (j <= 9)
                {
                    for (int k = 0; k < 10; k++)
                    {
                        name += " ";
                    }
                }
                else
                {
                    // align the mark line with this TE's own name width
                    for (int k = 0; k <= j; k++)
                    {
                        name += " ";
                    }
                }
                name += censor.alignMark[i] + "\n";
                name += censor.nameET[i];
                // A short name such as "L1" (2 characters) is padded with 8 spaces to width 10,
                // matching "Consensus " and the 10-space mark prefix.
                if (j <= 9)
                {
                    r = 10 - j;
                    for (int k = 0; k < r; k++)
                    {
                        name += " ";
                    }
                }
                else
                {
                    name += " ";
                }
                name += censor.alignET[i] + "\n\n";
            }
            inter.transposon.setText(name);
        }
    }
    
    /**
     * Writes the summary into resultPane after inter.ResumeF() runs. j tracks the insertion offset
     * from 0, and each constant step equals its string's length, e.g. 14 for "The candidate ".
     */
    public void ResumeResults(CensorEBI censor, int reste, int NbHitMax, int NbChrMax, int TailleMin)
    {
    	String TE_simil;
    	String NB_simil;
    	inter.ResumeF();
        Style def = inter.resultPane.getStyle("default");
        // style1 is bold; style2 inherits bold and sets size 16; style3 inherits both and adds red
        // text, used only for the verdict lines.
        Style style1 = this.inter.resultPane.addStyle("style1", def);
        StyleConstants.setBold(style1, true);
        Style style2 = this.inter.resultPane.addStyle("style2", style1);
        StyleConstants.setFontSize(style2, 16);
        Style style3 = this.inter.resultPane.addStyle("style3", style2);
        StyleConstants.setForeground(style3, Color.RED);

        int j = 0;
        StyledDocument doc = (StyledDocument) inter.resultPane.getDocument();
        try
        {
            String result = "The candidate ";
            doc.insertString(j, result, def);
            j += 14;
            result = inter.name.getText();
            doc.insertString(j, result, style1);
            // Offsets for user-entered text (name, numchrom, posstart, posend) come from the same
            // fields just inserted, so j stays exact for any input length.
            j += inter.name.getText().length();
            result = " in ";
            doc.insertString(j, result, def);
            j += 4;
            result = inter.nameGenome;
            doc.insertString(j, result, style1);
            j += inter.nameGenome.length();
            result = " genome\n";
            doc.insertString(j, result, def);
            j += 8;
            // The user coordinate line is written when nbCoord is positive or -1, but the
            // per-element lines below only when it is positive, so -1 gives the coordinates with
            // no element list.
            if (GB.nbCoord > 0 || GB.nbCoord == -1)
            {
                result = "Coordinate's user: Chrom: ";
                doc.insertString(j, result, def);
                j += 26;
                result = inter.numchrom.getText();
                doc.insertString(j, result, def);
                j += inter.numchrom.getText().length();
                result = " Start: ";
                doc.insertString(j, result, def);
                j += 8;
                result = inter.posstart.getText();
                doc.insertString(j, result, def);
                j += inter.posstart.getText().length();
                result = " - End: ";
                doc.insertString(j, result, def);
                j += 8;
                result = inter.posend.getText();
                doc.insertString(j, result, def);
                j += inter.posend.getText().length();
                result = "\n";

                doc.insertString(j, result, def);
                j += 1;
                if (GB.nbCoord > 0)
                {
                    for (int l = 0; l < GB.nbCoord; l++)
                    {
                        result = "    - TE in coordinate: ";
                        doc.insertString(j, result, def);
                        j += 24;
                        result = String.valueOf(GB.SIZEcoord[l]);
                        doc.insertString(j, result, style1);
                        j += result.length();
                        result = " nt of ";
                        doc.insertString(j, result, def);
                        j += 7;
                        result = GB.TEcoord[l];
                        doc.insertString(j, result, style1);
                        j += GB.TEcoord[l].length();
                        result = " annotated\n";
                        doc.insertString(j, result, def);
                        j += 11;
                    }
                }
            }
            // Everything else depends on nbSim: with no similar hits, only the no-match message is
            // written.
            if (GB.nbSim > 0)
            {
                result = "- There are ";
                doc.insertString(j, result, def);
                j += 12;
                result = String.valueOf(GB.nbSim);
                doc.insertString(j, result, style1);
                j += result.length();
                result = " similar hits\n";
                doc.insertString(j, result, def);
                j += 14;
                result = "- Present in ";
                doc.insertString(j, result, def);
                j += 13;
                result = String.valueOf(GB.ChrSim);
                doc.insertString(j, result, style1);
                j += result.length();
                result = " chromosomes\n";
                doc.insertString(j, result, def);
                j += 13;
                // The similarity line is skipped when there are no elements or the first one is
                // named "None".
                if (censor.nbTE > 0)
                {
                    if (!censor.nameET[0].equals("None"))
                    {
                        result = "- Consensus is similar to ";
                        doc.insertString(j, result, def);
                        j += 26;
                        TE_simil = censor.nameET[0];
                        // Each Similarite entry is parsed as a number and multiplied by 100 for
                        // display, so "0.5" prints as "50.0".
                        double simil = Double.parseDouble(censor.Similarite[0]);
                        NB_simil = Double.toString(simil * 100);
                        if (censor.nbTE > 1)
                        {
                            for (int k = 1; k < censor.nbTE; k++)
                            {
                                TE_simil += " / " + censor.nameET[k];
                                simil = Double.parseDouble(censor.Similarite[k]);
                                NB_simil += " / " + Double.toString(simil * 100);
                            }
                        }
                        doc.insertString(j, TE_simil, style1);
                        j += TE_simil.length();
                        result = " with a similarity of ";
                        doc.insertString(j, result, def);
                        j += 22;
                        doc.insertString(j, NB_simil, style1);
                        j += NB_simil.length();
                        result = "%\n";
                        doc.insertString(j, result, def);
                        j += 2;
                        
                        TE_simil = "- Consecutive nucleotides unrecognizing as TE ";
                        doc.insertString(j, TE_simil, style1);
                        j += TE_simil.length();
                        
                        // reste is printed as given; it also drives the verdict below.
                        NB_simil = String.valueOf(reste);
                        TE_simil = NB_simil+"\n";
                        doc.insertString(j, TE_simil, style1);
                        j += TE_simil.length();
                    }
                }

                // Verdict order: reste below TailleMin means transposable. Otherwise, with ChrSim
                // < NbChrMax and nbSim < NbHitMax, reste below the candidate length means
                // TE-derived and reste at or above it means ncRNA; failing either count limit
                // means TE-derived. E.g. with TailleMin 50, length 300 and counts within limits,
                // reste 120 gives TE-derived and reste 300 gives ncRNA.
                if (reste < TailleMin)
                {
                    TE_simil = "\nYour Candidate is a Transposable Sequence!\n";
                    doc.insertString(j, TE_simil, style3);
                    j += TE_simil.length();
                    
                }
                else if (GB.ChrSim < NbChrMax && GB.nbSim < NbHitMax)
                {
                    if (reste >= TailleMin && reste < inputSeq.length())
                    {
                        TE_simil = "Your Candidate is a TE-derived Sequence!\n";
                        doc.insertString(j, TE_simil, style3);
                        j += TE_simil.length();
                    } else if (GB.ChrSim < NbChrMax && GB.nbSim < NbHitMax && reste >= inputSeq.length())
                    {
                        TE_simil = "Your Candidate looks like a ncRNA!\n";
                        doc.insertString(j, TE_simil, style3);
                        j += TE_simil.length();
                    }
                   
                    	
                }
                else
                {
                    TE_simil = "Your Candidate is a TE-derived Sequence!\n";
                    doc.insertString(j, TE_simil, style3);
                    j += TE_simil.length();
                }

            }
            else 
            {
                // Shown in bold style1 rather than the red verdict style.
                TE_simil = "\n\nThere is no match using your sequence and the selected genome!\n";
                doc.insertString(j, TE_simil, style1);
                j += TE_simil.length();
            }
        }
        catch (BadLocationException x)
        {
        }
    }

}
