import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/*
 * The window's jobs, driven through ncRNAClassifier's listeners, with the stand-in
 */
public class WindowTest
{
    public ncRNAClassifier classifier;
    /**
     * Set in open(). It holds the Interface that the classifier created, so the fields the test
     * fills are the ones the classifier reads.
     */
    public Interface inter;

    @Before
    public void open() throws Exception
    {
        StandIn.port();
        classifier = new ncRNAClassifier();
        classifier.AvecInterface();
        inter = classifier.inter;
    }

    @After
    public void close() throws Exception
    {
        // Disposal runs on the event thread, and the call waits for it to finish before the next
        // test opens a window.
        SwingUtilities.invokeAndWait(new Runnable()
        {
            public void run()
            {
                for (Window window : Window.getWindows())
                    window.dispose();
            }
        });
    }

    public void waitFor(Callable<Boolean> condition) throws Exception
    {
        // Polls at most 600 times, 100 ms apart, which is about a minute. The final assertion
        // checks the condition once more, so a condition that never holds fails the test.
        for (int i = 0; i < 600 && !condition.call(); i++)
            Thread.sleep(100);
        assertTrue(condition.call());
    }

    public void click(final AbstractButton button)
    {
        // invokeLater rather than invokeAndWait: a click that opens a modal dialog does not return
        // until the dialog closes, so waiting for it would hang the test. The dialog is found
        // afterwards by polling.
        SwingUtilities.invokeLater(new Runnable()
        {
            public void run()
            {
                button.doClick();
            }
        });
    }

    // the component of the modal dialog that shows, once it is there
    @SuppressWarnings("unchecked")
    public <T> T dialog(final Class<T> type) throws Exception
    {
        // An array lets the anonymous Callable store its result. If several dialogs match, the
        // last one in Window.getWindows() order is kept.
        final Object[] found = new Object[1];
        waitFor(new Callable<Boolean>()
        {
            public Boolean call()
            {
                for (Window window : Window.getWindows())
                    if (window instanceof JDialog && window.isShowing() && type.isInstance(((JDialog) window).getContentPane().getComponent(0)))
                        found[0] = ((JDialog) window).getContentPane().getComponent(0);
                return found[0] != null;
            }
        });
        return (T) found[0];
    }

    public String message() throws Exception
    {
        final JOptionPane pane = dialog(JOptionPane.class);
        SwingUtilities.invokeAndWait(new Runnable()
        {
            public void run()
            {
                // Setting a value on the option pane closes the dialog it is shown in, which lets
                // the blocked click handler return.
                pane.setValue(JOptionPane.OK_OPTION);
            }
        });
        return pane.getMessage().toString();
    }

    public void fill(String name, String seq, String chrom, String start, String end)
    {
        // The fields are set from the test thread, before the click is queued on the event thread.
        inter.name.setText(name);
        inter.textSeq.setText(seq);
        inter.numchrom.setText(chrom);
        inter.posstart.setText(start);
        inter.posend.setText(end);
    }

    public String summary()
    {
        return inter.resultPane.getText();
    }

    // the summary of the run is there when its verdict, the last line it writes, is
    public void runAndWait() throws Exception
    {
        // The summary is captured before the click, so a verdict left from an earlier run
        // (newSearch runs twice) cannot satisfy the wait.
        final String before = summary();
        click(inter.getButton());
        waitFor(new Callable<Boolean>()
        {
            public Boolean call()
            {
                // The verdict or the no-match sentence is the last thing a run writes, so once it
                // appears the rest of the results are in place.
                return !summary().equals(before) && (summary().contains("Your Candidate") || summary().contains("There is no match"));
            }
        });
    }

    @Test
    public void opensWithDefaults() throws Exception
    {
        assertTrue(inter.isShowing());
        assertEquals("Human", inter.nameGenome);
        assertEquals("Human", inter.getGenome().getItemAt(0));
        // Every genome the combo box offers must map to a known database name.
        for (int i = 0; i < inter.getGenome().getItemCount(); i++)
            assertFalse(new SantaCruz().DatabaseGenome(inter.getGenome().getItemAt(i).toString()).equals(""));
        String[] values = { inter.numchrom.getText(), inter.posstart.getText(), inter.posend.getText(), inter.numTHit.getText(),
            inter.numTChrom.getText(), inter.numTPercent.getText(), inter.numTMature.getText() };
        // Coordinates start at 0. The thresholds default to 20 hits, 6 chromosomes, 50 percent and
        // 24 for mature.
        assertEquals("[0, 0, 0, 20, 6, 50, 24]", java.util.Arrays.toString(values));
        assertFalse(inter.textSeq.getText().equals(""));
        // A mouse press on the sequence area clears the example sequence shown at start.
        inter.textSeq.dispatchEvent(new MouseEvent(inter.textSeq, MouseEvent.MOUSE_PRESSED, 0, 0, 1, 1, 1, false));
        assertEquals("", inter.textSeq.getText());
        SwingUtilities.invokeAndWait(new Runnable()
        {
            public void run()
            {
                // The selection is changed on the event thread, and nameGenome follows it.
                inter.getGenome().setSelectedItem("Mouse");
            }
        });
        assertEquals("Mouse", inter.nameGenome);
    }

    @Test
    public void inputChecks() throws Exception
    {
        // Each row gives name, sequence, chromosome, start, end and the message expected. Three
        // zeros mean no coordinates were given. A second header inside the sequence gives the
        // STADEN or FASTA message, and the X gives the illegal-character message.
        String[][] cases = {
            { "", "ACGT", "0", "0", "0", "You must put a Sequence and a Name" },
            { "c", "ACGT", "0", "10", "20", "You don't enter a chromosome" },
            { "c", "ACGT", "1", "0", "20", "You don't enter a Start position" },
            { "c", "ACGT", "1", "10", "", "You don't enter an End position" },
            { "c", "ACGT", "0", "0", "0", "You don't enter a threshold" },
            { "c", "ACGT\n>b\nACGT", "0", "0", "0", "You must put a Sequence in STADEN Format or FASTA" },
            { "c", ">a\nACGT\nACXT", "0", "0", "0", "You put an illegal character in your Sequence" } };
        for (String[] c : cases)
        {
            fill(c[0], c[1], c[2], c[3], c[4]);
            // The hit threshold is emptied only for the threshold case and restored to 20 for
            // every other case.
            inter.numTHit.setText(c[5].contains("threshold") ? "" : "20");
            click(inter.getButton());
            assertEquals(c[5], message());
            // The pause lets the window settle. After it, the Run button must still sit in the
            // coordinate panel and no BLAT search may have run.
            Thread.sleep(300);
            assertSame(inter.getPanelCoord(), inter.getButton().getParent());
            assertEquals(0, classifier.GB.nbHit);
        }
    }

    @Test
    public void run() throws Exception
    {
        // The candidate is given in FASTA across two lines. The coordinates chr1:900-1400 enclose
        // its source, chr1:1001-1320.
        fill("te", ">te candidate\n" + StandIn.TE.substring(0, 160) + "\n" + StandIn.TE.substring(160) + "\n", "1", "900", "1400");
        runAndWait();
        // HIT, CHR, SIM and CHRSim read 5 4 5 4, so every hit is similar.
        assertEquals("5 4 5 4", inter.getHIT().getText() + " " + inter.getCHR().getText() + " " + inter.getSIM().getText() + " " + inter.getCHRSim().getText());
        assertEquals(5, inter.tableauResultat.getRowCount());
        assertEquals("chr1", inter.tableauResultat.getValueAt(0, 0));
        String alignment = inter.getMultiAlign().getText();
        // The candidate's row comes first in the multiple alignment, under its name "te". The five
        // hits and a consensus row follow.
        assertTrue(alignment, alignment.startsWith("te            " + StandIn.TE.substring(0, 20)));
        assertTrue(alignment, alignment.contains("\nHit5 ") && alignment.contains("\nConsensus "));
        assertEquals("SynTE1", inter.tableGIRI.getValueAt(0, 2));
        assertTrue(inter.getTransposon().getText().startsWith("Consensus "));
        assertTrue(summary(), summary().contains("Coordinate's user: Chrom: 1 Start: 900 - End: 1400\n    - TE in coordinate: 320 nt of SynTE1 annotated\n"));
        assertTrue(summary(), summary().contains("- Consensus is similar to SynTE1"));
        assertTrue(summary(), summary().endsWith("Your Candidate is a Transposable Sequence!\n"));
        // After a run, the Save button sits in the final panel in place of the input panel.
        assertSame(inter.getPanelFIN(), inter.getSave().getParent());
    }

    @Test
    public void link() throws Exception
    {
        fill("uniq", StandIn.UNIQUE, "0", "0", "0");
        runAndWait();
        SwingUtilities.invokeAndWait(new Runnable()
        {
            public void run()
            {
                // Column 6 is the Link column, drawn with ButtonRenderer. Editing the cell makes
                // its editor a JButton, and clicking that button opens the "Hit Alignment" window
                // for row 0.
                inter.tableauResultat.editCellAt(0, 6);
                ((JButton) inter.tableauResultat.getEditorComponent()).doClick();
            }
        });
        final JEditorPane[] page = new JEditorPane[1];
        waitFor(new Callable<Boolean>()
        {
            public Boolean call()
            {
                for (Window window : Window.getWindows())
                    if (window.isShowing() && window instanceof JFrame && ((JFrame) window).getTitle().equals("Hit Alignment"))
                        page[0] = (JEditorPane) ((JScrollPane) ((JFrame) window).getContentPane().getComponent(0).getComponentAt(0, 0)).getViewport().getView();
                return page[0] != null && page[0].getText().contains(StandIn.UNIQUE.substring(0, 10).toLowerCase());
            }
        });
        assertEquals(new URL(classifier.GB.pageWeb), page[0].getPage());
        // The alignment page names the genomic region it shows, here the candidate's source on
        // chr2.
        assertTrue(page[0].getText().contains("chr2:2001-2200"));
    }

    @Test
    public void save() throws Exception
    {
        fill("uniq", StandIn.UNIQUE, "0", "0", "0");
        runAndWait();
        // The unique candidate has a single hit, which is below the 3 similar hits an alignment
        // needs.
        assertEquals("There is less than 3 similar hits\nNo alignment created !\n", inter.getMultiAlign().getText());
        final File file = new File(Files.createTempDirectory("report").toFile(), "uniq.txt");
        click(inter.getSave());
        final JFileChooser chooser = dialog(JFileChooser.class);
        SwingUtilities.invokeAndWait(new Runnable()
        {
            public void run()
            {
                chooser.setSelectedFile(file);
                // Approving the file chooser closes its dialog and lets the report be written.
                chooser.approveSelection();
            }
        });
        waitFor(new Callable<Boolean>()
        {
            public Boolean call() throws Exception
            {
                // The file can exist before it is complete, so the wait lasts until its last
                // section, REPBASE RESULT, is there.
                return file.exists() && new String(Files.readAllBytes(file.toPath())).contains("REPBASE RESULT");
            }
        });
        String report = new String(Files.readAllBytes(file.toPath()));
        assertTrue(report, report.startsWith("INPUT SEQUENCE:\n>uniq in Human genome\n" + StandIn.UNIQUE + "\n\n"));
        assertTrue(report, report.contains("Chr\tStart\tEnd\tDirection\tSize\tSimilarity\nchr2\t2001\t2200\t+\t200\t100.0\n"));
        // With no Censor hit, the report ends with the no-hit sentence and a "None" entry.
        assertTrue(report, report.endsWith("REPBASE RESULT:\nConsensus Run against Eukaryota-related repeats didn't produce any hits.\n          \nNone      \n"));
    }

    @Test
    public void newSearch() throws Exception
    {
        fill("uniq", StandIn.UNIQUE, "2", "2001", "2200");
        runAndWait();
        assertTrue(summary().contains("Coordinate's user: Chrom: 2"));
        // censor2.nbTE is 1 after a run with no Censor hit, so its return to 0 shows that Reset
        // has run.
        click(inter.getReset());
        waitFor(new Callable<Boolean>()
        {
            public Boolean call()
            {
                return classifier.censor2.nbTE == 0;
            }
        });
        assertEquals("", inter.textSeq.getText() + inter.name.getText() + inter.getHIT().getText() + inter.getMultiAlign().getText() + inter.getTransposon().getText());
        assertEquals(null, inter.tableauResultat.getValueAt(0, 0));
        assertSame(inter.getPanelCoord(), inter.getButton().getParent());
        // These coordinates are on chr1, while the candidate's hit is on chr2. The expected SynTE1
        // annotation shows that the coordinate check reads the region given, not the candidate's
        // hits.
        fill("uniq", StandIn.UNIQUE, "1", "900", "1400");
        runAndWait();
        assertTrue(summary(), summary().contains("Coordinate's user: Chrom: 1 Start: 900 - End: 1400\n    - TE in coordinate: 320 nt of SynTE1 annotated\n- There are"));
    }
}
