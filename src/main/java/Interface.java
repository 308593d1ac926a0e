/*
 * Builds and shows the main window: a top area with the sequence text, parameter fields, a genome
 * list and the Run button, and below it four tabs for BLAT results, the alignment, Censor output
 * and a summary. The constructor lays everything out once and then makes the window visible. Other
 * code reaches the components through the public fields or the getters, which return the same
 * instances. ResumeF empties the summary pane and brings its tab to the front.
 */
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JTextPane;

/*
 * Main window of ncRNAClassifier
 */
@SuppressWarnings({ "rawtypes", "unchecked" })
public class Interface extends JFrame
{
    public static final long serialVersionUID = 1L;
    //Genomes known by SantaCruz.DatabaseGenome
    public static final String[] GENOMES = { "Human", "Cat", "Chicken", "Chimp", "Cow", "Dog", "Elephant", "Fugu", "Guinea", "Horse", "Sheep",
        "Lamprey", "Lizard", "Marmoset", "Medaka", "Mouse", "Opossum", "Orangutan", "Panda", "Pig", "Platypus", "Rabbit", "Rat", "Rhesus",
        "Stickleback", "Tetraodon", "Frog", "Zebrafinch", "Zebrafish", "Lancelet", "Sea Hare", "C. elegans", "C. briggsae", "D. melanogaster",
        "D. pseudoobscura", "D. yakuba", "D. simulans", "D. virilis", "D. ananassae", "D. erecta", "D. grimshawi", "D. persimilis",
        "D. sechellia", "D. mojavensis", "A. gambiae", "A. mellifera", "C. intestinalis", "C. remanei", "C. brenneri", "C. japonica",
        "S. cerevisiae", "S. purpuratus", "P. pacificus" };

    //Input
    public JTextArea textSeq = new JTextArea(">toto\nATACTACTAG", 6, 60);
    public JTextField name = new JTextField("toto", 10);
    public JTextField numchrom = new JTextField("0", 4);
    public JTextField posstart = new JTextField("0", 8);
    public JTextField posend = new JTextField("0", 8);
    // Default filter thresholds are at least 20 hits, 6 chromosomes and 50 percent similarity,
    // with a mature size of 24.
    public JTextField numTHit = new JTextField("20", 4);
    public JTextField numTChrom = new JTextField("6", 4);
    public JTextField numTPercent = new JTextField("50", 4);
    public JTextField numTMature = new JTextField("24", 4);
    // Starts as the first entry, Human; nothing in this class changes it when another genome is
    // picked in the combo box.
    public String nameGenome = GENOMES[0];
    private JComboBox genome = new JComboBox(GENOMES);
    private JButton button = new JButton("Run");
    private JButton save = new JButton("Save");
    private JButton reset = new JButton("New sequence");
    private JPanel panelCoord = new JPanel(new BorderLayout());
    private JProgressBar progres = new JProgressBar();
    private JPanel panelFIN = new JPanel();
    private JPanel information = new JPanel(new BorderLayout());

    //BLAT results
    public JTextField jtHit = new JTextField(5);
    public JTextField nbChrom = new JTextField(5);
    public JTextField sim = new JTextField(5);
    public JTextField nbChromSim = new JTextField(5);
    // Eight rows by seven columns, one column per header below, so the BLAT table is built with
    // eight rows.
    public Object[][] tabledata = new Object[8][7];
    public JTable tableauResultat = new JTable(tabledata, new Object[] { "CHR", "Start", "End", "Direction", "Size", "Similarity", "Link" });
    private JScrollPane table = new JScrollPane(tableauResultat);
    private JPanel BLAT = new JPanel(new BorderLayout());

    //Alignment
    public MyTextPane alignement2 = new MyTextPane();

    //Censor
    public JTable tableGIRI = new JTable(new Object[1][6], new Object[] { "Start", "End", "TE name", "TE start", "TE end", "Similarity" });
    public JTextArea transposon = new JTextArea();
    private JPanel censor = new JPanel(new BorderLayout());

    //Summary
    public JTextPane resultPane = new JTextPane();
    private JScrollPane summary = new JScrollPane(resultPane);
    private JTabbedPane onglets = new JTabbedPane();

    public Interface()
    {
        super("ncRNAClassifier");
        //input panel
        JPanel champs = new JPanel(new GridLayout(0, 6));
        JTextField[] fields = { name, numchrom, posstart, posend, numTHit, numTChrom, numTPercent, numTMature };
        String[] labels = { "Name", "Chromosome", "Start", "End", "Min. hits", "Min. chromosomes", "Min. similarity (%)", "Mature size" };
        for (int i = 0; i < fields.length; i++)
        {
            champs.add(new JLabel(labels[i]));
            champs.add(fields[i]);
            // Genome is placed right after Name, so it shares the first row with Name and
            // Chromosome.
            if (i == 0)
            {
                champs.add(new JLabel("Genome"));
                champs.add(genome);
            }
        }
        information.add(new JScrollPane(textSeq), BorderLayout.CENTER);
        information.add(champs, BorderLayout.SOUTH);
        // Indeterminate mode animates without a known amount of work.
        progres.setIndeterminate(true);
        panelCoord.add(button, BorderLayout.CENTER);
        information.add(panelCoord, BorderLayout.EAST);

        //BLAT panel
        JPanel compteurs = new JPanel(new GridLayout(1, 8));
        JTextField[] counters = { jtHit, nbChrom, sim, nbChromSim };
        String[] counterLabels = { "Hits", "Chromosomes", "Similar hits", "Chromosomes of similar hits" };
        for (int i = 0; i < counters.length; i++)
        {
            // The counters only display results, so the user cannot edit them.
            counters[i].setEditable(false);
            compteurs.add(new JLabel(counterLabels[i]));
            compteurs.add(counters[i]);
        }
        BLAT.add(compteurs, BorderLayout.NORTH);
        BLAT.add(table, BorderLayout.CENTER);

        //Censor panel
        JScrollPane giri = new JScrollPane(tableGIRI);
        // A 45-pixel preferred height keeps the Censor table a short strip at the top, leaving the
        // centre to the transposon text.
        giri.setPreferredSize(new Dimension(800, 45));
        transposon.setEditable(false);
        // A fixed-width font keeps text columns lined up.
        transposon.setFont(new Font("Monospaced", Font.PLAIN, 12));
        censor.add(giri, BorderLayout.NORTH);
        censor.add(new JScrollPane(transposon), BorderLayout.CENTER);

        // The alignment also uses a fixed-width font so aligned sequences stay in register column
        // by column.
        alignement2.setEditable(false);
        alignement2.setFont(new Font("Monospaced", Font.PLAIN, 12));
        resultPane.setEditable(false);
        onglets.addTab("BLAT", BLAT);
        onglets.addTab("Alignment", new JScrollPane(alignement2));
        onglets.addTab("Censor", censor);
        onglets.addTab("Summary", summary);

        add(information, BorderLayout.NORTH);
        add(onglets, BorderLayout.CENTER);
        setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        setSize(1000, 700);
        // Shown last, after every component has been added.
        setVisible(true);
    }

    //summary ready for a new result, and shown
    public void ResumeF()
    {
        resultPane.setText("");
        // Selection is by component, so summary must be the same scroll pane that was added as the
        // Summary tab.
        onglets.setSelectedComponent(summary);
    }

    // Each getter returns the live component, so changes made through it appear directly in the
    // window.
    public JTextArea getTEXTSequence() {return textSeq;}
    public JTextField getTEXTName() {return name;}
    public JTextField getnumchrom() {return numchrom;}
    public JTextField getposstart() {return posstart;}
    public JTextField getposend() {return posend;}
    public JTextField getnumTHit() {return numTHit;}
    public JTextField getnumTChrom() {return numTChrom;}
    public JTextField getnumTPercent() {return numTPercent;}
    public JComboBox getGenome() {return genome;}
    public JButton getButton() {return button;}
    public JButton getSave() {return save;}
    public JButton getReset() {return reset;}
    public JPanel getPanelCoord() {return panelCoord;}
    public JProgressBar getProgres() {return progres;}
    public JPanel getPanelFIN() {return panelFIN;}
    public JPanel getInformation() {return information;}
    public JTextField getHIT() {return jtHit;}
    public JTextField getCHR() {return nbChrom;}
    public JTextField getSIM() {return sim;}
    public JTextField getCHRSim() {return nbChromSim;}
    public JScrollPane getTable() {return table;}
    public JPanel getBLAT() {return BLAT;}
    public MyTextPane getMultiAlign() {return alignement2;}
    public JTextArea getTransposon() {return transposon;}
    public JPanel getCensor() {return censor;}
}
