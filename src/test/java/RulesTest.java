import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.FileWriter;
import java.util.Random;

import org.junit.Test;

/*
 * The rules the analysis rests on
 */
public class RulesTest
{
    public String blatLine(String chrom, String identity, int start, int span)
    {
        return "<A HREF=\"../cgi-bin/hgTracks?db=hg19\">browser</A> <A HREF=\"../cgi-bin/hgc?c=" + chrom + "&l=" + start
            + "\">details</A> YourSeq   600     1   300   300  " + identity + "%  " + chrom + "   +    " + start + "   " + (start + span - 1) + "    " + span + "\n";
    }

    @Test
    public void blatHitsAndGenomes()
    {
        SantaCruz GB = new SantaCruz();
        GB.setLongueur(300);
        // Candidate length 300, so a similar hit needs a span of 240 to 360 and at least 80%
        // identity. Rows 1 (99.0, 300), 2 (80.0, 240) and 3 (95.5, 360) pass, with both bounds
        // inclusive. Row 4 fails on 79.9%, and rows 5 and 6 fail on spans 239 and 361. The three
        // similar rows lie on chr1 and chr2, which gives ChrSim 2; across all six rows there are 4
        // chromosomes.
        GB.ligneInfo("<PRE>\n   ACTIONS      QUERY           SCORE\n" + blatLine("chr1", "99.0", 100, 300) + blatLine("chr2", "80.0", 100, 240)
            + blatLine("chr2", "95.5", 900, 360) + blatLine("chr1", "79.9", 500, 300) + blatLine("chr3", "90.0", 10, 239)
            + blatLine("chr4", "90.0", 50, 361) + "</PRE>\n");
        assertEquals(6, GB.nbHit);
        for (int i = 0; i < GB.nbHit; i++)
            GB.InformationUtileBLAT(GB.Hits[i]);
        assertEquals(4, GB.nbChrom);
        // similar: a span of 0.8 to 1.2 times the candidate and 80% identity
        assertEquals(3, GB.nbSim);
        assertEquals(2, GB.ChrSim);
        // The relative details link is rebuilt on the UCSC host. The end is start + span - 1, so
        // 900 + 360 - 1 = 1259.
        assertEquals("http://genome.ucsc.edu/cgi-bin/hgc?c=chr2&l=900", GB.lien[2]);
        assertEquals(95.5, GB.Similarite[2], 0);
        assertEquals(1259, GB.FIN[2]);

        // A genome name maps to the same database with or without its assembly suffix. An unknown
        // name gives "".
        assertEquals("hg19", GB.DatabaseGenome("Human"));
        assertEquals("hg19", GB.DatabaseGenome("Human Feb.2009/GRCh37"));
        assertEquals("dm3", GB.DatabaseGenome("D. melanogaster"));
        assertEquals("anoCar2", GB.DatabaseGenome("Lizard May.2010/Broad_AnoCar2.0"));
        assertEquals("", GB.DatabaseGenome("Martian"));
    }

    @Test
    public void clustalAlignmentAndConsensus() throws Exception
    {
        // A fixed seed makes the random 60-base core the same on every run.
        Random random = new Random(7);
        String core = "";
        for (int i = 0; i < 60; i++)
            core += "ACGT".charAt(random.nextInt(4));
        SantaCruz GB = new SantaCruz();
        GB.nbSim = 3;
        for (int i = 0; i < 3; i++)
        {
            // Each hit is an 8-base prefix plus the core, with one base changed at index 20, 35 or
            // 50. No column holds more than one change, so in every column the majority is the
            // unchanged base.
            char[] hit = ("GATTCAGG" + core).toCharArray();
            hit[20 + 15 * i] = hit[20 + 15 * i] == 'A' ? 'C' : 'A';
            GB.Align[i] = new String(hit);
        }
        // The alignment file is written in the working directory. The candidate is the bare core.
        new SequenceFasta().EcrireAlign("rulesClustal.txt", GB, "cand", core);
        Alignement clustal = new Alignement("rulesClustal.txt", GB.nbSim);
        clustal.ReadClustal("cand");
        // The candidate comes first, followed by the hits numbered from 1.
        assertArrayEquals(new String[] { "cand", "1", "2", "3" }, java.util.Arrays.copyOf(clustal.seqID, 4));
        assertEquals(core, clustal.seqAlign[0].replace("-", ""));
        assertEquals(GB.Align[2], clustal.seqAlign[3].replace("-", ""));
        clustal.CreateConsensus();
        // The consensus is the unchanged hit. distanceDEB 8 is the length of the prefix in front
        // of where the candidate starts, and tailleConsenus is 8 + 60 = 68.
        assertEquals("GATTCAGG" + core, clustal.consensFinal);
        assertEquals(8, clustal.distanceDEB);
        assertEquals(68, clustal.tailleConsenus);
    }

    public CensorEBI censor(String seq, int threshold) throws Exception
    {
        StandIn.port();
        CensorEBI censor = new CensorEBI();
        censor.LanceCensor(seq);
        censor.Attente();
        censor.lectureGIRI(threshold);
        return censor;
    }

    @Test
    public void censorThresholdAndNoHit() throws Exception
    {
        // DERIVED holds a 90-nt fragment of SynTE2 at positions 121-210, with similarity 0.97.
        // Only that fragment is masked, so X starts at position 121.
        CensorEBI censor = censor(StandIn.DERIVED, 50);
        assertEquals(1, censor.nbTE);
        assertArrayEquals(new String[] { "121", "210", "SynTE2", "101", "190", "0.97" },
            new String[] { censor.startSeq[0], censor.endSeq[0], censor.nameET[0], censor.startET[0], censor.endET[0], censor.Similarite[0] });
        assertEquals(StandIn.DERIVED.substring(0, 120) + "XXXXXXXXXX", censor.Masked.substring(0, 130));
        // At 98 the 0.97 hit is dropped, which leaves nbTE 0 with "None" as the name.
        censor = censor(StandIn.DERIVED, 98);
        assertEquals(0, censor.nbTE);
        assertEquals("None", censor.nameET[0]);
        // A sequence with no repeat gives one "None" entry, so nbTE is 1, and Masked holds the
        // site's no-hit sentence.
        censor = censor(StandIn.UNIQUE, 50);
        assertEquals(1, censor.nbTE);
        assertEquals("None", censor.nameET[0]);
        assertEquals("Run against Eukaryota-related repeats didn't produce any hits.", censor.Masked);
    }

    // a page that the site doesn't give (the stand-in answers 404)
    @Test
    public void pagesThatFail() throws Exception
    {
        StandIn.port();
        SantaCruz GB = new SantaCruz();
        GB.lien[0] = "http://genome.ucsc.edu/cgi-bin/missing";
        GB.SequencesBLAT(0, 0);
        assertEquals("", GB.Align[0]);
        GB.RecupWEBpage(0);
        assertEquals("", GB.pageWeb);
        CensorEBI censor = new CensorEBI();
        censor.adressResult = "http://www.ebi.ac.uk/Tools/es/cgi-bin/missing";
        censor.lectureGIRI(50);
        assertEquals(1, censor.nbTE);
        assertEquals("Error on the EBI Website !", censor.Masked);
    }

    @Test
    public void longestRunNotTE()
    {
        // The TE runs cover 10-20 and 35-40. The longest stretch without TE lies between them: 35
        // - 20 = 15 within 1-50. Within 21-30, which neither run touches, it is 30 - 21 = 9.
        ncRNAClassifier classifier = new ncRNAClassifier();
        classifier.censor2 = new CensorEBI();
        classifier.censor2.nbTE = 2;
        classifier.censor2.startSeq[0] = "10";
        classifier.censor2.endSeq[0] = "20";
        classifier.censor2.startSeq[1] = "35";
        classifier.censor2.endSeq[1] = "40";
        assertEquals(15, classifier.percentageTE(1, 50, 50));
        assertEquals(9, classifier.percentageTE(21, 30, 50));
    }

    @Test
    public void sequenceFasta() throws Exception
    {
        // The name is the header's first word. Lower-case bases are raised to upper case, U
        // becomes T and the lines are joined, so "acgu" plus "ACGT" gives ACGTACGT of length 8.
        File file = File.createTempFile("candidate", ".fa");
        FileWriter writer = new FileWriter(file);
        writer.write(">mir-1 a candidate\nacgu\nACGT\n");
        writer.close();
        SequenceFasta fasta = new SequenceFasta(file.getPath());
        assertEquals("mir-1", fasta.getNom());
        assertEquals("ACGTACGT", fasta.getSequence());
        assertEquals(8, fasta.getLongueur());

        // Header lines are dropped, and each record's sequence line is kept on its own line.
        assertEquals("ACG\nTT", fasta.FASTAtoSTADEN(">a\nACG\n>b\nTT"));
        // 0 means every character is a nucleotide or IUPAC code, 1 means a '>' inside the
        // sequence, and 2 means any other character.
        assertEquals(0, fasta.CheckSequence("ACGTUNRYKMSWBDHV"));
        assertEquals(1, fasta.CheckSequence("ACG>TT"));
        assertEquals(2, fasta.CheckSequence("ACGXTT"));
    }
}
