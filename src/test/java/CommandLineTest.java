import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.AWTEvent;
import java.awt.Container;
import java.awt.Toolkit;
import java.awt.event.AWTEventListener;
import java.awt.event.WindowEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.swing.JFrame;
import javax.swing.text.JTextComponent;

import org.junit.Test;

/*
 * The command line as a user runs it: main in its own JVM (it calls System.exit), through the stand-in.
 */
public class CommandLineTest
{
    /**
     * Set by the most recent run call. It holds nothing before the first run.
     */
    public int exitCode;

    /**
     * dir becomes the child's working directory, so files the program looks up by relative path,
     * such as the clustalw binary, are found there. The classpath is made absolute so the child
     * still finds its classes when dir is a temporary directory.
     */
    public String run(File dir, String... args) throws Exception
    {
        List<String> command = new ArrayList<String>(Arrays.asList(System.getProperty("java.home") + "/bin/java",
            "-Dhttp.proxyHost=localhost", "-Dhttp.proxyPort=" + StandIn.port(),
            "-cp", new File("target/classes").getAbsolutePath() + File.pathSeparator + new File("target/test-classes").getAbsolutePath(),
            "CommandLineTest"));
        command.addAll(Arrays.asList(args));
        // Output goes to a file rather than a pipe that is read only after waitFor. A pipe would
        // fill up and block a child that prints a lot.
        File out = File.createTempFile("run", ".txt");
        out.deleteOnExit();
        Process p = new ProcessBuilder(command).directory(dir).redirectErrorStream(true).redirectOutput(out).start();
        boolean ended = p.waitFor(120, TimeUnit.SECONDS);
        // The child is killed whether or not it ended, so a child that hangs past 120 s does not
        // outlive the test. assertTrue then fails before exitValue is called on a process that has
        // not ended.
        p.destroyForcibly();
        assertTrue(ended);
        exitCode = p.exitValue();
        return new String(Files.readAllBytes(out.toPath()));
    }

    public String run(String... args) throws Exception
    {
        // Runs from the current directory, where the real clustalw binary is expected.
        return run(new File("."), args);
    }

    // main of the child JVM: ncRNAClassifier's main, telling each window that opens and its text
    public static void main(String[] args) throws Exception
    {
        // The listener is installed before the program's main runs, so it sees the first window.
        // It reads the first component of the content pane as a Container and that container's
        // first child as a text component.
        Toolkit.getDefaultToolkit().addAWTEventListener(new AWTEventListener()
        {
            public void eventDispatched(AWTEvent e)
            {
                if (e.getID() == WindowEvent.WINDOW_OPENED && e.getSource() instanceof JFrame)
                {
                    JFrame window = (JFrame) e.getSource();
                    Container panel = (Container) window.getContentPane().getComponent(0);
                    System.out.println("WINDOW " + window.getTitle() + ": " + ((JTextComponent) panel.getComponent(0)).getText());
                }
            }
        }, AWTEvent.WINDOW_EVENT_MASK);
        // This call may end the JVM through System.exit, which is why each run needs a separate
        // process.
        ncRNAClassifier.main(args);
    }

    @Test
    public void helpAndGenomes() throws Exception
    {
        assertTrue(run("-h").contains("java -jar ncRNAClassifier -i 'genome' 'name' 'sequence' [OPTIONS]"));
        // -G lists the genomes the program offers.
        String genomes = run("-G");
        assertTrue(genomes.contains("The genome available is Genome Browser is:"));
        assertTrue(genomes.contains("\tHuman"));
    }

    @Test
    public void transposableElement() throws Exception
    {
        // The TE candidate gives 5 hits on 4 chromosomes. All 5 are similar, and RepeatMasker
        // names them SynTE1.
        String out = run("-i", "Human", "te", StandIn.TE);
        assertTrue(out, out.contains("Hits 5\tChrom 4\tSimilar Hits 5\tChrom 4\tTE name SynTE1"));
        assertTrue(out, out.endsWith("Your Candidate is a Transposable Sequence!\n"));
    }

    @Test
    public void ncRNA() throws Exception
    {
        String out = run("-i", "Human", "uniq", StandIn.UNIQUE);
        assertTrue(out, out.contains("Similar Hits 1\tChrom 1\tTE name None"));
        assertTrue(out, out.endsWith("Your Candidate looks like a ncRNA!\n"));
    }

    @Test
    public void teDerived() throws Exception
    {
        String out = run("-i", "Human", "der", StandIn.DERIVED);
        assertTrue(out, out.contains("TE name SynTE2"));
        assertTrue(out, out.contains("Nucleotides unrecognizing as TE 120\t"));
        assertTrue(out, out.endsWith("Your Candidate is a TE-derived Sequence!\n"));
    }

    @Test
    public void familyByThresholds() throws Exception
    {
        // With the default thresholds, 3 similar hits on 3 chromosomes are too few for a TE
        // verdict. Passing -T with 3 hits and 3 chromosomes (the next two values are the percent
        // and mature thresholds, left at 50 and 24) turns the same hits into a TE-derived verdict.
        String out = run("-i", "Human", "fam", StandIn.FAMILY);
        assertTrue(out, out.contains("Similar Hits 3\tChrom 3\tTE name None"));
        assertTrue(out, out.endsWith("Your Candidate looks like a ncRNA!\n"));
        out = run("-i", "Human", "fam", StandIn.FAMILY, "-T", "3", "3", "50", "24");
        assertTrue(out, out.endsWith("Your Candidate is a TE-derived Sequence!\n"));
    }

    @Test
    public void coordinates() throws Exception
    {
        // -C takes chromosome, start and end. The region chr1:900-1400 encloses the candidate's
        // source, chr1:1001-1320, which is 320 nt.
        String out = run("-i", "Human", "te", StandIn.TE, "-C", "1", "900", "1400");
        assertTrue(out, out.contains("Coordinate's user: Chrom: 1 Start: 900 - End: 1400\t320 nt of SynTE1 annotated\t"));
    }

    @Test
    public void noMatch() throws Exception
    {
        // The sequence is reversed but not complemented, so it matches neither strand of the
        // genome.
        String out = run("-i", "Human", "none", new StringBuilder(StandIn.UNIQUE).reverse().toString());
        assertTrue(out, out.endsWith("There is no match using your sequence and the selected genome!\n"));
    }

    @Test
    public void verboseAligner() throws Exception
    {
        // an aligner whose progress output is larger than a pipe holds
        File dir = Files.createTempDirectory("verbose").toFile();
        // The wrapper script writes 1,000,000 bytes of progress text and then runs the real
        // clustalw from the project root with the same arguments. The run only reaches its verdict
        // if the program keeps reading the aligner's output while the aligner is still running.
        File clustalw = new File(dir, "clustalw");
        Files.write(clustalw.toPath(), ("#!/bin/sh\nyes 'Aligning...' | head -c 1000000\nexec " + new File("clustalw").getAbsolutePath() + " \"$@\"\n").getBytes());
        clustalw.setExecutable(true);
        String out = run(dir, "-i", "Human", "te", StandIn.TE);
        assertTrue(out, out.endsWith("Your Candidate is a Transposable Sequence!\n"));
    }

    @Test
    public void withoutClustal() throws Exception
    {
        // The empty directory has no clustalw. The program should show its error window, print no
        // results line and exit with code 1.
        File dir = Files.createTempDirectory("noclustal").toFile();
        String out = run(dir, "-i", "Human", "te", StandIn.TE);
        assertTrue(out, out.contains("WINDOW Hit Alignment: You must copy the 'clustalw' binary in the ncRNACheck directory !"));
        assertFalse(out, out.contains("Name te"));
        assertEquals(1, exitCode);
    }
}
